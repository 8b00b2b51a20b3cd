/*
 * Shows a chat conversation in a RecyclerView where each item's view type is a layout resource id
 * read from its model. onCreateViewHolder maps that layout to a holder class, and onBindViewHolder
 * passes the model at that position to the holder's bind. Outgoing messages show a delivery-state
 * icon. Request items take their texts from currentLanguage and show the current time. The accept
 * and deny buttons forward clicks to the OnRequestClickListener given at construction, and
 * updateData replaces the whole list and redraws every row.
 */
package com.renmerex.mycosta.voipchat.adapter

import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.renmerex.mycosta.R
import com.renmerex.mycosta.extensions.track
import com.renmerex.mycosta.extensions.currentLanguage
import com.renmerex.mycosta.extensions.gone
import com.renmerex.mycosta.extensions.visible
import com.renmerex.mycosta.utils.AnalyticsEvent
import com.renmerex.mycosta.voipchat.model.ChatSendMessageModelView
import kotlinx.android.synthetic.main.chat_message_left_item.view.*
import kotlinx.android.synthetic.main.chat_message_right_item.view.*
import kotlinx.android.synthetic.main.chat_request_buttons.view.*
import kotlinx.android.synthetic.main.chat_request_pending.view.*
import kotlinx.android.synthetic.main.chat_time_separator_item.view.*
import java.text.SimpleDateFormat
import java.util.Calendar

/**
 * The adapter holds mData by reference, so positions always index the list most recently assigned
 * through the constructor or updateData.
 */
class ChatSendPageAdapter(
        var mData: List<ChatSendMessageModelView>,
        private var mListener: OnRequestClickListener,
        private var resendListener: onResendClickListener
) :
        RecyclerView.Adapter<ChatSendPageAdapter.ItemViewHolder>() {
    var phoneNumber = ""


    // The item type is the layout resource inflated for that item
    override fun getItemViewType(position: Int): Int {
        return mData[position].type
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // Each branch inflates viewType itself, so every model type must be a valid layout id. Any
        // id not listed here falls through to ChatRequestDeniedViewHolder, whose bind expects a
        // view that has a `text` child.
        return when (viewType) {
            R.layout.chat_message_left_item -> LeftChatViewHolder(inflater.inflate(viewType, parent, false))
            R.layout.chat_message_right_item -> RightChatViewHolder(inflater.inflate(viewType, parent, false))
            R.layout.chat_time_separator_item -> ChatTimeSeparatorViewHolder(inflater.inflate(viewType, parent, false))
            R.layout.chat_request_pending -> ChatRequestPendingViewHolder(inflater.inflate(viewType, parent, false))
            R.layout.chat_request_buttons -> ChatRequestButtonsViewHolder(inflater.inflate(viewType, parent, false))
            else -> ChatRequestDeniedViewHolder(inflater.inflate(viewType, parent, false))
        }
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        holder.bind(mData[position])
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    /**
     * The new list replaces the old reference without copying. notifyDataSetChanged rebinds every
     * visible row with no per-item animations, then the contents are logged.
     */
    fun updateData(data: List<ChatSendMessageModelView>) {
        mData = data
        this.notifyDataSetChanged()
        checkArray()
    }

    /**
     * Writes each message's text to the debug log under the tag "test". It runs after every
     * updateData.
     */
    fun checkArray() {
        for (message in mData) {
            Log.d("test", "message in array:" + message.message)
        }
    }


    /**
     * The holder is inner so that subclasses can reach the adapter's listeners. Each subclass
     * pairs with one layout chosen in onCreateViewHolder.
     */
    abstract inner class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        abstract fun bind(itemModelView: ChatSendMessageModelView)
    }

    private inner class LeftChatViewHolder(itemView: View) : ItemViewHolder(itemView) {
        override fun bind(itemModelView: ChatSendMessageModelView) {
            itemView.textLeftTV.text = itemModelView.message
            itemView.timeLeftTV.text = itemModelView.dateString
        }
    }

    private inner class RightChatViewHolder(itemView: View) : ItemViewHolder(itemView) {
        override fun bind(itemModelView: ChatSendMessageModelView) {
            itemView.textRightTV.text = itemModelView.message
            itemView.timeRightTV.text = itemModelView.dateString
            // The state only chooses the icons. Both not-sent and none clear stateIcon with
            // resource 0, but only not-sent shows the separate stateNotSentIcon.
            when (itemModelView.state) {
                ChatSendMessageModelView.STATE_SENT -> {
                    itemView.stateNotSentIcon.gone()
                    itemView.stateIcon.setImageResource(R.drawable.ic_chat_sent_to_the_server)
                }
                ChatSendMessageModelView.STATE_RECEIVED -> {
                    itemView.stateNotSentIcon.gone()
                    itemView.stateIcon.setImageResource(R.drawable.ic_chat_sent_to_the_receiver)
                }
                ChatSendMessageModelView.STATE_NOT_SENT -> {
                    itemView.stateNotSentIcon.visible()
                    itemView.stateIcon.setImageResource(0)
                }
                ChatSendMessageModelView.STATE_NONE -> {
                    itemView.stateNotSentIcon.gone()
                    itemView.stateIcon.setImageResource(0)
                }
                else -> {
                    itemView.stateNotSentIcon.gone()
                    itemView.stateIcon.setImageResource(0)
                }
            }

        }

    }

    private inner class ChatTimeSeparatorViewHolder(itemView: View) : ItemViewHolder(itemView) {
        override fun bind(itemModelView: ChatSendMessageModelView) {
            itemView.timeSeparatorTV.text = itemModelView.dateSeparatorString
        }
    }

    private inner class ChatRequestPendingViewHolder(itemView: View) : ItemViewHolder(itemView) {
        override fun bind(itemModelView: ChatSendMessageModelView) {
            itemView.textFriendshipPending.text = itemView.currentLanguage().chatAddUserResearch
            // The time comes from the clock at bind time, not from the model. A row bound at 14:05
            // shows "14:05" in 24-hour form, and it can change when the row is rebound after
            // scrolling.
            itemView.requestDateTimePending.text = SimpleDateFormat("HH:mm").format(Calendar.getInstance().time)
            itemView.text.text = itemView.currentLanguage().chatNotAllowed
        }
    }

    private inner class ChatRequestDeniedViewHolder(itemView: View) : ItemViewHolder(itemView) {
        override fun bind(itemModelView: ChatSendMessageModelView) {
            itemView.text.text = itemView.currentLanguage().chatNotYetAllowed
        }
    }

    inner class ChatRequestButtonsViewHolder(itemView: View) : ItemViewHolder(itemView) {
        override fun bind(itemModelView: ChatSendMessageModelView) {
            itemView.textFriendship.text = itemView.currentLanguage().chatAddUserResearch
            itemView.requestDateTime.text = SimpleDateFormat("HH:mm").format(Calendar.getInstance().time)
            itemView.denyBtn.text = itemView.currentLanguage().buttonDeny
            // The click listeners are set again on every bind, so a recycled holder replaces its
            // earlier handlers. Neither callback receives the item or its position.
            itemView.denyBtn.setOnClickListener {
                mListener.onDeny()
            }
            itemView.acceptBtn.text = itemView.currentLanguage().buttonAcceptChat
            itemView.acceptBtn.setOnClickListener {
                // An analytics event is tracked through the view's context before onAccept is
                // called, so tracking runs even if the listener then changes the list.
                val event = AnalyticsEvent.trackChatStartDenyFriendshipSend()
                itemView.context.track(event)
                mListener.onAccept()
            }
        }
    }

    /**
     * This callback receives a message id and its text. The adapter stores it as resendListener.
     */
    interface onResendClickListener {
        fun onResend(id: String, mex: String)
    }


    /**
     * Both callbacks take no arguments, so the implementer must already know which request they
     * refer to.
     */
    interface OnRequestClickListener {
        fun onAccept()
        fun onDeny()
    }

}
