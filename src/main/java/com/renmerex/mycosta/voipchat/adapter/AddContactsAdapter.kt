/*
 * A RecyclerView adapter that lists contacts the user can add, leaving out the current user's own
 * chat username. updateData filters the incoming list, then fills an empty adapter directly or
 * hands the list to updateList for a diffed refresh. Each row shows the contact's initials and
 * name, and an add button whose state follows the contact's friendship status. A tap on the row or
 * the button records an analytics event and passes the contact to the listener.
 */
package com.renmerex.mycosta.voipchat.adapter

import android.content.Context
import android.support.v7.util.DiffUtil
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.renmerex.mycosta.R
import com.renmerex.mycosta.database.chat.FriendshipStatus
import com.renmerex.mycosta.extensions.track
import com.renmerex.mycosta.storage.PreferenceStorageManager
import com.renmerex.mycosta.utils.AnalyticsEvent
import com.renmerex.mycosta.utils.dialog.StringUtils
import com.renmerex.mycosta.voipchat.model.ContactModelView
import com.renmerex.mycosta.widget.CostaRoundImageSimple
import com.renmerex.mycosta.widget.CostaTextView
import com.squareup.picasso.Picasso

class AddContactsAdapter(context: Context, private var listener: OnContactClickListener) : RecyclerView.Adapter<AddContactsAdapter.ItemViewHolder>() {

    private val dataList = arrayListOf<ContactModelView>()
    private val picassoBase64: Picasso = Picasso.Builder(context).downloader(Base64AvatarDownloader()).build()

    /**
     * A null list clears the contacts, because the current user's chat username is filtered out
     * before any refresh.
     */
    fun updateData(dataList: List<ContactModelView>?) {
        val newList = arrayListOf<ContactModelView>()
        // The current user is never offered as a contact
        dataList?.forEach {
            if (PreferenceStorageManager.getInstance().chatJid != it.username) {
                newList.add(it)
            }
        }
        // The first load fills the list and redraws everything, for example 0 rows becoming 3.
        // Later loads go through the diff, so a null or fully filtered list on a filled adapter
        // removes every row.
        if (this.dataList.isEmpty()) {
            this.dataList.clear()
            this.dataList.addAll(newList)
            notifyDataSetChanged()
        } else {
            updateList(newList)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        return ItemViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.contact_item_add, parent, false))
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        holder.bind(getItem(position), listener)
    }

    private fun getItem(position: Int): ContactModelView = dataList[position]

    override fun getItemCount() = dataList.size

    private fun updateList(dataList: List<ContactModelView>?) {
        // The diff has to run before the backing list is cleared, because this.dataList still
        // holds the old rows while it is passed in. The true argument asks DiffUtil to also detect
        // moved items.
        val result = DiffUtil.calculateDiff(
                MyDiffCallback(
                        dataList,
                        this.dataList
                ), true
        )
        this.dataList.clear()
        dataList?.let { this.dataList.addAll(it) }
        result.dispatchUpdatesTo(this)
        notifyDataSetChanged()
    }

    companion object {

        private const val QUERY_PARAM_USERNAME = "username"
    }

    open inner class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * Views are recycled, so both click listeners and both selection branches are set again on
         * every bind. Otherwise a row would keep the state of the contact it showed before.
         */
        fun bind(item: ContactModelView, listener: OnContactClickListener) {
            val contactImg = itemView.findViewById<CostaRoundImageSimple>(R.id.contactImg)
            contactImg.initInitials(StringUtils.getInitials(item.name))
            itemView.findViewById<CostaTextView>(R.id.contactName).text = item.name

            // The row and the button do the same thing. The button is marked selected right away,
            // but it stays clickable until new data arrives with a changed status.
            itemView.setOnClickListener {
                itemView.context.track(AnalyticsEvent.trackChatSendFriendshipRequest())
                listener.onContactAdd(item)
                itemView.findViewById<ImageView>(R.id.addBtn).isSelected = true
            }
            itemView.findViewById<ImageView>(R.id.addBtn).setOnClickListener {
                itemView.context.track(AnalyticsEvent.trackChatSendFriendshipRequest())
                listener.onContactAdd(item)
                itemView.findViewById<ImageView>(R.id.addBtn).isSelected = true
            }
            // Any status other than NONE, meaning a request is pending or the contact is already a
            // friend, shows the button as selected. It also makes both the row and the button
            // unclickable.
            if (item.friendshipStatus != FriendshipStatus.NONE) {
                itemView.findViewById<ImageView>(R.id.addBtn).isSelected = true
                itemView.findViewById<ImageView>(R.id.addBtn).isClickable = false
                itemView.isClickable = false
            } else {
                itemView.findViewById<ImageView>(R.id.addBtn).isSelected = false
                itemView.findViewById<ImageView>(R.id.addBtn).isClickable = true
                itemView.isClickable = true
            }
        }
    }

    /**
     * Called once for each tap on a clickable row or its add button.
     */
    interface OnContactClickListener {
        fun onContactAdd(itemModelView: ContactModelView)
    }
}
