package com.renmerex.mycosta.voipchat.adapter

import android.content.Context
import android.graphics.BitmapFactory
import android.net.Uri
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.graphics.drawable.toBitmap
import com.renmerex.mycosta.R
import com.renmerex.mycosta.database.chat.FriendshipStatus
import com.renmerex.mycosta.extensions.color
import com.renmerex.mycosta.extensions.track
import com.renmerex.mycosta.extensions.currentLanguage
import com.renmerex.mycosta.extensions.invisible
import com.renmerex.mycosta.extensions.visible
import com.renmerex.mycosta.repository.ChatRepository
import com.renmerex.mycosta.utils.AnalyticsEvent
import com.renmerex.mycosta.utils.CostaDateUtils
import com.renmerex.mycosta.utils.dialog.StringUtils
import com.renmerex.mycosta.voipchat.chat.ChatPageActivity
import com.renmerex.mycosta.voipchat.model.ConversationModelView
import com.squareup.picasso.Downloader
import com.squareup.picasso.Picasso
import java.io.IOException
import java.util.Date
import kotlinx.android.synthetic.main.chat_list_item.view.*
import timber.log.Timber

class ChatListAdapter(
        private val context: Context,
        private var mListener: OnChatClickListener
) : RecyclerView.Adapter<ChatListAdapter.ItemViewHolder>() {

    var mData: MutableList<ConversationModelView> = ArrayList()

    interface OnChatClickListener {
        fun onClick(itemModelView: ConversationModelView)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val view = layoutInflater.inflate(R.layout.chat_list_item, parent, false)

        return ItemViewHolder(view)
    }

    // Loads the avatar from the vCard of the user named in the "username" query parameter
    private val picassoBase64: Picasso = Picasso.Builder(context)
            .downloader(object : Downloader {
                override fun load(uri: Uri?, networkPolicy: Int): Downloader.Response {
                    val bytes: ByteArray =  uri?.getQueryParameter(QUERY_PARAM_USERNAME)?.let { username ->
                        ChatRepository.getInstance().getVcard(username)?.avatar
                    } ?: throw IOException("no username retrieved")

                    return Downloader.Response(BitmapFactory.decodeByteArray(bytes, 0, bytes.size), false)
                }

                override fun shutdown() {}
            })
            .build()


    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val conversation = mData[position]

        holder.itemView.contactImg.initInitials(StringUtils.getInitials(conversation.nickname))
        holder.itemView.contactName.text = conversation.nickname.capitalize() + " "
        if (conversation.time != 0L) {
            val date = Date(conversation.time)
            val dateStr = when {
                CostaDateUtils.isToday(date) -> CostaDateUtils.formatDateForItinerary(conversation.time)
                CostaDateUtils.isYesterday(date) -> currentLanguage().chatConversationYesterday ?: "Yesterday"
                else -> CostaDateUtils.formatBirthDate(conversation.time)
            }
            holder.itemView.time.text = dateStr
        } else {
            holder.itemView.time.text = ""
        }

        if (conversation.type == FriendshipStatus.TO) {
            holder.itemView.lastMsg.setTextColor(holder.itemView.context.color(R.color.dialog_cancel_button_red))
            holder.itemView.lastMsg.text = currentLanguage().chatConversationRequestReceived
        } else if (conversation.type == FriendshipStatus.FROM) {
            holder.itemView.lastMsg.setTextColor(holder.itemView.context.color(R.color.dialog_cancel_button_red))
            holder.itemView.lastMsg.text = currentLanguage().chatConversationRequestSent
        } else {
            holder.itemView.lastMsg.setTextColor(holder.itemView.context.color(R.color.warm_grey))
            holder.itemView.lastMsg.text = conversation.lastMsg
        }

        holder.itemView.setOnClickListener(View.OnClickListener {
            holder.itemView.context.track(AnalyticsEvent.trackChatOpenConversation())
            context.startActivity(ChatPageActivity.newIntent(context, conversation.nickname, conversation.username,  holder.itemView.contactImg.roundImage.drawable?.toBitmap()  ))
        })

        if (conversation.badge > 0) {
            holder.itemView.badge.visible()
            holder.itemView.badge.text = conversation.badge.toString()
        } else {
            holder.itemView.badge.invisible()
        }

    }

    override fun getItemCount(): Int {
        return mData.size
    }

    @Synchronized
    fun update(chatListModelView: MutableList<ConversationModelView>) {
        Timber.tag("CHATRENZO").d("update " + chatListModelView.size)
        mData = chatListModelView
        notifyDataSetChanged()
    }

    fun removeAt(position: Int) {
        mData.removeAt(position)
        notifyItemRemoved(position)
    }

    open inner class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    companion object {
        private const val QUERY_PARAM_USERNAME = "username"
    }
}
