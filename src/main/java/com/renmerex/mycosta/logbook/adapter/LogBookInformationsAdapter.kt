/*
 * Lists logbook information groups under a single title row and opens the matching screen when a
 * group is tapped. getItemCount, getItemViewType and onBindViewHolder share the one-row offset for
 * the title. The view type is also the layout resource that onCreateViewHolder inflates. Tapping a
 * group first sends an analytics event, then starts either the hour-change screen or the detail
 * screen.
 */
package com.renmerex.mycosta.logbook.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.renmerex.mycosta.R
import com.renmerex.mycosta.extensions.currentLanguage
import com.renmerex.mycosta.extensions.track
import com.renmerex.mycosta.logbook.ui.LogBookChangeHourActivity
import com.renmerex.mycosta.logbook.ui.LogBookInformationDetailActivity
import com.renmerex.mycosta.network.logbook.InformationsItem
import com.renmerex.mycosta.utils.AnalyticsEvent
import com.renmerex.mycosta.widget.CostaTextView

/**
 * Position 0 is always a title row and the groups follow it, so group rows are indexed from 1; an
 * empty list shows no title either.
 */
class LogBookInformationsAdapter(private val mData: List<InformationsItem>) : RecyclerView.Adapter<LogBookInformationsAdapter.ItemViewHolder>() {

    /**
     * View types are layout resource ids, so onCreateViewHolder inflates the type value directly.
     * Any value other than the title layout produces a group holder.
     */
    private val TYPE_ITEM_INFORMATION_GROUP = R.layout.logbook_header_information_group
    private val TYPE_ITEM_INFORMATION_TITLE = R.layout.logbook_header_information_title

    override fun getItemViewType(position: Int): Int {
        var viewType: Int = TYPE_ITEM_INFORMATION_GROUP

        viewType = if (position == 0) TYPE_ITEM_INFORMATION_TITLE else TYPE_ITEM_INFORMATION_GROUP

        return viewType
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        var holder: ItemViewHolder
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(viewType, parent, false)

        when (viewType) {
            TYPE_ITEM_INFORMATION_TITLE -> {
                holder = InformationViewHolderTitle(view)
            }
            else -> {
                holder = InformationViewHolderGroup(view)
            }
        }
        return holder
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        // Group rows are shifted back by one to skip the title: with three items, positions 1 to 3
        // read mData[0] to mData[2]. The title row also receives mData[0], which its bind ignores.
        holder.bind(if (position == 0) mData[0] else mData[position - 1])
    }

    override fun getItemCount(): Int {
        // The extra row is the title, so three items give four rows.
        return if (mData.isEmpty()) 0 else mData.size + 1
    }

    abstract inner class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        abstract fun bind(itemModelView: InformationsItem)
    }

    inner class InformationViewHolderGroup(itemView: View) : ItemViewHolder(itemView) {
        override fun bind(itemModelView: InformationsItem) {
            val groupText = itemView.findViewById<CostaTextView>(R.id.groupInformation)

            groupText.text = itemModelView.readableGroup
            // The listener captures this row's item, and rebinding the holder replaces it with a
            // listener for the new item.
            itemView.setOnClickListener {
                val cartAnalytics = itemView.context.run {
                    AnalyticsEvent.trackDiaryInformationDetailClick(itemModelView.group)
                }
                itemView.context.track(cartAnalytics)


                // Forward is checked before backward, so a group containing both strings opens the
                // forward screen with false. Both hour-change branches need items to be non-empty,
                // because first() throws on an empty list.
                if (itemModelView.group.contains("hour_change_forward")) {
                    LogBookChangeHourActivity.start(itemView.context, false, itemModelView.items.first(), itemModelView.readableGroup)
                } else if (itemModelView.group.contains("hour_change_backward")) {
                    LogBookChangeHourActivity.start(itemView.context, true, itemModelView.items.first(), itemModelView.readableGroup)
                } else
                    LogBookInformationDetailActivity.start(itemView.context, itemModelView.groupedItems, itemModelView.readableGroup)

            }
        }
    }

    private inner class InformationViewHolderTitle(itemView: View) : ItemViewHolder(itemView) {
        override fun bind(itemModelView: InformationsItem) {
            val headerTitle = itemView.findViewById<CostaTextView>(R.id.headerTitleInformation)
            // The title text comes from the current language, not from the bound item.
            headerTitle.text = currentLanguage().diaryBoardServiceInfo
        }
    }
}
