/*
 * Abstract base for chat list rows, where each row carries a view type plus date, message and
 * state values. The type constants are layout resource IDs, so a row's type also names the layout
 * that renders it.
 */
package com.renmerex.mycosta.voipchat.model;

import com.renmerex.mycosta.R;

import java.util.Date;

/**
 *
 * Chat Generic model class. Further chat models may extend to this abstract class.
 */

public abstract class ChatSendGenericModelView {


    // item type constants
    public static final int TYPE_ITEM_TIME_SEPARATOR = R.layout.chat_time_separator_item;
    public static final int TYPE_ITEM_LEFT = R.layout.chat_message_left_item;
    public static final int TYPE_ITEM_RIGHT = R.layout.chat_message_right_item;

    public static final int TYPE_ITEM_REQUEST_PENDING = R.layout.chat_request_pending;
    public static final int TYPE_ITEM_REQUEST_BUTTONS = R.layout.chat_request_buttons;



    private int type;

    /**
     * Package-private, so only subclasses in this package can set the initial type.
     */
    ChatSendGenericModelView(int viewType) {
        this.type = viewType;
    }

    public int getType() {
        return type;
    }

    /**
     * The type can change after construction, which switches the row to a different layout.
     */
    public void setType(int type) {
        this.type = type;
    }

    abstract public Date getDate();

    abstract public String getDateString();

    abstract public String getMessage();

    abstract public int getState();

}
