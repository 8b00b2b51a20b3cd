/*
 * A single chat list row that holds its text, id, timestamp, delivery state and a layout resource
 * id as its type. The no-argument constructor builds a time-separator row stamped with
 * boardTime(). The one-argument constructor sets only the type. The full constructor fills every
 * field.
 */
package com.renmerex.mycosta.voipchat.model

import com.renmerex.mycosta.R
import com.renmerex.mycosta.extensions.boardTime
import com.renmerex.mycosta.utils.CostaDateUtils

/**
 * A chat list item. Can be a "normal" message or a Time separator item used by "Message date" item row.
 */
class ChatSendMessageModelView {

    var message: String = ""

    var id: String = "0"

    var type: Int = TYPE_ITEM_LEFT

    var date: Long = 0

    /**
     * Holds one of the STATE_* values; the default 0 equals STATE_NONE.
     */
    var state: Int = 0

    val dateString: String
    get() {
        return CostaDateUtils.formatDateForChat(date)
    }

    /**
     * Recomputed on each read and gives the same text as dateString.
     */
    val dateSeparatorString: String
        get() {
            return CostaDateUtils.formatDateForChat(date)
        }


    constructor()
    {
        type = TYPE_ITEM_TIME_SEPARATOR
        // The separator row takes the current board time, not a message time.
        date = boardTime()
    }

    constructor(type: Int)
    {
        this.type = type
    }

    constructor(id: String?, message: String?, date: Long, state: Int, type: Int)
    {
        // A null id or message becomes an empty string, which also replaces the default id "0".
        this.id = id?:""
        this.type = type
        this.message = message?:""
        this.date = date
        this.state = state

    }

    companion object {
        val STATE_NONE = 0
        val STATE_SENT = 1
        val STATE_RECEIVED = 2
        val STATE_NOT_SENT = 3

        /**
         * The Adapter supported view
         */
        val TYPE_ITEM_LEFT =  R.layout.chat_message_left_item
        val TYPE_ITEM_RIGHT = R.layout.chat_message_right_item
        val TYPE_ITEM_TIME_SEPARATOR = R.layout.chat_time_separator_item
        val TYPE_ITEM_REQUEST_BUTTONS = R.layout.chat_request_buttons
        val TYPE_ITEM_REQUEST_PENDING = R.layout.chat_request_pending
        val TYPE_ITEM_REQUEST_DENIED = R.layout.chat_request_denied
    }
}
