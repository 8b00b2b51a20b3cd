/*
 * getItemViewType tells title rows from filter rows, onCreateViewHolder inflates the matching
 * layout, and onBindViewHolder hands the position to that holder's onBindHolder. The adapter keeps
 * no selection of its own: the checked flag lives on the BaseFilter objects, which a checkbox
 * change writes back to, and checkedFilter recomputes the set from them on every read. The list
 * passed in is kept as it is and never changed here.
 */
package com.renmerex.mycosta.excursion.ui

import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import com.renmerex.mycosta.R
import com.renmerex.mycosta.extensions.gone
import com.renmerex.mycosta.extensions.loadImage
import com.renmerex.mycosta.extensions.visible
import com.renmerex.mycosta.network.expenses.BaseFilter
import com.renmerex.mycosta.network.expenses.FilterTitle
import com.renmerex.mycosta.repository.LanguageRepository
import kotlinx.android.synthetic.main.filter_item.view.*
import kotlinx.android.synthetic.main.filter_title_item.view.*

/**
 * Excursion filter rows: FilterTitle items are group titles, every other BaseFilter a checkable
 * row with its image. Each check change reports the whole checked set to the listener.
 */
class ExcursionFilterAdapter(private val mData: List<BaseFilter>, private val listener: OnCheckFilterlistener) : RecyclerView.Adapter<ExcursionFilterAdapter.ItemViewHolder>() {

    // Private row type ids; any two distinct values work, since they only pass between
    // getItemViewType and onCreateViewHolder.
    private val VIEW_TYPE_TITLE = 1
    private val VIEW_TYPE_FILTER = 2

    /**
     * The checked filters, in list order; empty when nothing is checked.
     */
    val checkedFilter: List<BaseFilter>
        get() = mData.filter { it !is FilterTitle && it.isChecked }

    override fun getItemViewType(position: Int): Int {
        // Any FilterTitle item is a title row, whatever its other fields hold; e.g. a list of a
        // title, a filter and a filter gives the types 1, 2, 2.
        return if (mData[position] is FilterTitle) VIEW_TYPE_TITLE else VIEW_TYPE_FILTER
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        // Any type other than the title id gets the filter layout, which keeps the holder classes
        // in step with getItemViewType.
        return if (viewType == VIEW_TYPE_TITLE) {
            ItemTitleViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.filter_title_item, parent, false))
        } else {
            ItemFilterViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.filter_item, parent, false))
        }
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        holder.onBindHolder(position)
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    abstract inner class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        abstract fun onBindHolder(position: Int)
    }

    inner class ItemTitleViewHolder(itemView: View) : ItemViewHolder(itemView) {
        override fun onBindHolder(position: Int) {
            // Title rows show only the title; the checked flag, image and description are ignored.
            itemView.title.text = mData[position].title
        }
    }

    inner class ItemFilterViewHolder(itemView: View) : ItemViewHolder(itemView) {
        override fun onBindHolder(position: Int) {
            val filter = mData[position]

            itemView.filterName.text = filter.title

            // Hidden for null or empty text and shown again otherwise, because a recycled row may
            // come from a filter that hid it.
            if (TextUtils.isEmpty(filter.description)) {
                itemView.filterDescription.gone()
            } else {
                itemView.filterDescription.visible()
                itemView.filterDescription.text = filter.description
            }

            // The "other" typology has no image of its own and shows the bundled one.
            val shorexTypologyOtherTitle = LanguageRepository.getInstance().currentLanguage().dictionary.shorexTypologyOtherTitle
            // The filter id is compared with the current language's typology title text, so
            // whether it matches depends on the language in use.
            if (filter.id == shorexTypologyOtherTitle) {
                itemView.categoryImage.setImageResource(R.drawable.posizione_blu_new)
            } else {
                itemView.categoryImage.loadImage(filter.image)
            }

            // Detach the listener of a recycled row before restoring the checked state
            itemView.checkbox.setOnCheckedChangeListener(null)
            // Without the null listener set above, this assignment would fire the previous
            // filter's listener on a recycled row and flip that filter's flag.
            itemView.checkbox.isChecked = filter.isChecked
            itemView.checkbox.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
                override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
                    // The flag is written onto the filter first, so the checkedFilter read on the
                    // next line already includes or drops it.
                    filter.isChecked = isChecked
                    listener.onCheckClick(checkedFilter)
                }
            })
        }
    }

    interface OnCheckFilterlistener {
        fun onCheckClick(filteredList: List<BaseFilter>)
    }
}
