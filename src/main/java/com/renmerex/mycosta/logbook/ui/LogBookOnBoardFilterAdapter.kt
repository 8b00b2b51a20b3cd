/*
 * Shows a mixed list of filter items in a RecyclerView: section titles, checkbox filters and a
 * value-cap slider. getItemViewType picks a view type from each item's runtime class,
 * onCreateViewHolder inflates the matching layout, and each holder's onBindHolder reads its item
 * from mData by position. Holders write user input straight back into the shared filter objects,
 * with checkbox clicks setting isChecked and the slider setting currentSelection. After each
 * checkbox change the listener receives a fresh getCheckedFilter result, and resetFilter clears
 * every check and rebinds all rows.
 */
package com.renmerex.mycosta.logbook.ui

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.SeekBar

import com.renmerex.mycosta.R
import com.renmerex.mycosta.extensions.track
import com.renmerex.mycosta.extensions.loadImage
import com.renmerex.mycosta.network.expenses.BaseFilter
import com.renmerex.mycosta.network.expenses.FilterTitle
import com.renmerex.mycosta.network.expenses.ValueCapFilter
import com.renmerex.mycosta.utils.AnalyticsEvent
import com.renmerex.mycosta.widget.CostaSeekBar
import com.renmerex.mycosta.widget.CostaTextView

class LogBookOnBoardFilterAdapter(private var mData: List<BaseFilter>,
                                  val onCheckFilterlistener: OnCheckFilterlistener? = null
) : RecyclerView.Adapter<LogBookOnBoardFilterAdapter.ItemViewHolder>() {

    /**
     * Codes returned by getItemViewType and matched in onCreateViewHolder; they only need to be
     * distinct.
     */
    private val VIEW_TYPE_TITLE = 1
    private val VIEW_TYPE_FILTER = 2
    private val VIEW_TYPE_SEEK_BAR = 3

    /**
     * Any item that is neither FilterTitle nor ValueCapFilter is shown as a checkbox filter, so
     * other BaseFilter subclasses land here by default.
     */
    override fun getItemViewType(position: Int): Int =
            when (mData[position]) {
                is FilterTitle -> VIEW_TYPE_TITLE
                is ValueCapFilter -> VIEW_TYPE_SEEK_BAR
                else -> VIEW_TYPE_FILTER
            }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LogBookOnBoardFilterAdapter.ItemViewHolder =
            when (viewType) {
                VIEW_TYPE_TITLE -> ItemTitleViewHolder(createView(parent, R.layout.filter_title_item))
                VIEW_TYPE_FILTER -> ItemFilterViewHolder(createView(parent, R.layout.filter_item))
                VIEW_TYPE_SEEK_BAR -> ItemFilterSeekBarViewHolder(createView(parent, R.layout.filter_item_seekbar))
                else -> ItemFilterViewHolder(createView(parent, R.layout.filter_title_item))

            }

    override fun onBindViewHolder(holder: LogBookOnBoardFilterAdapter.ItemViewHolder, position: Int) {
        // Holders are never reused, so the listeners set in onBindHolder stay attached to the row
        // and filter they were bound for.
        holder.setIsRecyclable(false)
        holder.onBindHolder(position)
    }

    private fun createView(parent: ViewGroup, layout: Int) =
            LayoutInflater.from(parent.context).inflate(layout, parent, false)

    override fun getItemCount(): Int = mData.size

    /**
     * Walks mData in order and keeps the checked items, so order is preserved: A (checked), B, C
     * (checked) gives [A, C]. Returns an empty list when nothing is checked.
     */
    fun getCheckedFilter(): List<BaseFilter> {
        val list = mutableListOf<BaseFilter>()
        mData.forEach { baseFilter ->  if (baseFilter.isChecked) list.add(baseFilter) }
        return list
    }

    fun resetFilter() {
        // Unchecks every filter. Afterwards getCheckedFilter returns an empty list.
        mData.forEach { it.isChecked = false }
        // Rebinds every row so the checkboxes on screen show the cleared state.
        notifyDataSetChanged()
    }

    abstract inner class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        abstract fun onBindHolder(position: Int)
    }

    inner class ItemTitleViewHolder(
            itemView: View) : ItemViewHolder(itemView) {

        override fun onBindHolder(position: Int) {
            // The cast holds because getItemViewType routes only FilterTitle items to this holder;
            // a null title leaves the text null.
            val title = mData[position] as FilterTitle
            itemView.findViewById<CostaTextView>(R.id.title).text = title.title?.toUpperCase()
        }
    }

    inner class ItemFilterViewHolder(
            itemView: View) : ItemViewHolder(itemView) {

        override fun onBindHolder(position: Int) {
            val filter = mData[position]
            itemView.findViewById<CostaTextView>(R.id.filterName).text = filter.title
            itemView.findViewById<CheckBox>(R.id.checkbox).isChecked = filter.isChecked
            itemView.findViewById<ImageView>(R.id.categoryImage).loadImage(filter.image)
            itemView.findViewById<CheckBox>(R.id.checkbox).isChecked = filter.isChecked
            itemView.findViewById<CostaTextView>(R.id.filterDescription).text = filter.description

            // A click toggles the CheckBox before this runs, so its isChecked is already the new
            // state. That state is copied into the filter and tracked, and then the listener gets
            // the whole checked list, not just this item.
            itemView.findViewById<CheckBox>(R.id.checkbox).setOnClickListener {
                filter.isChecked = (it as CheckBox).isChecked
                itemView.context.track(AnalyticsEvent.trackExcursionsFilterClick(filter.title, filter.isChecked))
                onCheckFilterlistener?.onCheckClick(getCheckedFilter())
            }

        }
    }

    inner class ItemFilterSeekBarViewHolder(
            itemView: View) : ItemViewHolder(itemView) {

        override fun onBindHolder(position: Int) {
            // The cast holds because only ValueCapFilter items map to the seek bar view type.
            val filter = mData[position] as ValueCapFilter
            itemView.findViewById<CostaTextView>(R.id.filterSeekBarName).text = itemView.context.getString(R.string.missing_label)
            itemView.findViewById<CostaTextView>(R.id.filterPrice).text = filter.highCap.toString()
            itemView.findViewById<CostaSeekBar>(R.id.costaSeekBar).setUpperValue(filter.highCap)
            itemView.findViewById<CostaSeekBar>(R.id.costaSeekBar).setCurrentValue(filter.currentSelection)
            itemView.findViewById<CostaSeekBar>(R.id.costaSeekBar).setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                // fromUser is ignored, so any progress change after this listener is set updates
                // both the price label and the filter's currentSelection.
                override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                    itemView.findViewById<CostaTextView>(R.id.filterPrice).text = progress.toString()
                    filter.currentSelection = progress
                }

                override fun onStartTrackingTouch(seekBar: SeekBar?) {}

                override fun onStopTrackingTouch(seekBar: SeekBar?) {}
            })
        }
    }

    /**
     * Receives all checked filters after each checkbox click; slider moves do not call it.
     */
    interface OnCheckFilterlistener {
        fun onCheckClick(filteredList: List<BaseFilter>)
    }

}
