/*
 * Chat row marking a point in time, fixed to the separator layout. It carries only a date and
 * reports no message and state 0.
 */
package com.renmerex.mycosta.voipchat.model;

import com.renmerex.mycosta.R;

import java.util.Date;

public class ChatSendTimeSeparatorModelView extends ChatSendGenericModelView {

    private Date date;

    public ChatSendTimeSeparatorModelView(Date date) {
        super(R.layout.chat_time_separator_item);
        this.date = date;
    }

    /**
     * The date can be replaced after construction.
     */
    public void setDate(Date date) {
        this.date = date;
    }

    @Override
    public Date getDate() {
        return date;
    }

    @Override
    public String getDateString() {
        return "Today 12:30PM";
    }

    @Override
    public String getMessage() {
        return null;
    }


    @Override
    public int getState() {
        return 0;
    }
}
