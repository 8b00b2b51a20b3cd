/*
 * Shows filter entries as a read-only legend list, with one row layout for section titles and
 * another for every other entry. getItemViewType picks a type from each entry's class, and
 * onCreateViewHolder inflates the matching layout and holder. onBindViewHolder then passes only
 * the position, and the holder reads the entry back from the shared mData list.
 */
package com.renmerex.mycosta.excursion.ui

import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.renmerex.mycosta.R
import com.renmerex.mycosta.extensions.loadImage
import com.renmerex.mycosta.extensions.gone
import com.renmerex.mycosta.extensions.visible
import com.renmerex.mycosta.network.expenses.BaseFilter
import com.renmerex.mycosta.network.expenses.FilterTitle
import com.renmerex.mycosta.network.expenses.ValueCapFilter
import com.renmerex.mycosta.repository.LanguageRepository

import kotlinx.android.synthetic.main.filter_item.view.*
import kotlinx.android.synthetic.main.filter_title_item.view.*

class ExcursionLegendAdapter(private val mData: List<BaseFilter>) : RecyclerView.Adapter<ExcursionLegendAdapter.ItemViewHolder>() {
    private val VIEW_TYPE_TITLE = 1
    private val VIEW_TYPE_FILTER = 2
    private val VIEW_TYPE_SEEK_BAR = 3

    // The order of the `is` checks decides the type: a FilterTitle gives 1, a ValueCapFilter gives
    // 3, and every other BaseFilter gives 2.
    override fun getItemViewType(position: Int): Int {
        return when(mData[position]) {
            is FilterTitle -> VIEW_TYPE_TITLE
            is ValueCapFilter -> VIEW_TYPE_SEEK_BAR
            else -> VIEW_TYPE_FILTER
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        return when (viewType) {
            VIEW_TYPE_TITLE -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.filter_title_item, parent, false)
                ItemTitleViewHolder(view)
            }
            VIEW_TYPE_FILTER -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.filter_item, parent, false)
                ItemFilterViewHolder(view)
            }
            else -> { // VIEW_TYPE_SEEK_BAR
                val view = LayoutInflater.from(parent.context).inflate(R.layout.filter_item, parent, false)
                ItemFilterViewHolder(view)
            }
        }
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        // This is set on every bind, so RecyclerView never hands a bound holder to another
        // position.
        holder.setIsRecyclable(false)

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
            // The cast holds because this holder is only created for type 1, which getItemViewType
            // returns only for a FilterTitle.
            val title = mData[position] as FilterTitle
            itemView.title.text = title.title
        }
    }

    inner class ItemFilterViewHolder(itemView: View) : ItemViewHolder(itemView) {
        override fun onBindHolder(position: Int) {
            val filter = mData[position]

            itemView.filterName.text = filter.title
            itemView.checkbox.gone()

            val currentLanguage = LanguageRepository.getInstance().currentLanguage()
            val shorexTypologyOtherTitle = currentLanguage.dictionary.shorexTypologyOtherTitle

            // An id equal to the current language's shorexTypologyOtherTitle text gets the bundled
            // drawable instead of loading filter.image.
            if (filter.id == shorexTypologyOtherTitle) {
                itemView.categoryImage.setImageResource(R.drawable.posizione_blu_new)
            } else {
                itemView.categoryImage.loadImage(filter.image)
            }

            // TextUtils.isEmpty is true for both null and "", so either case hides the
            // description.
            if (TextUtils.isEmpty(filter.description)) {
                itemView.filterDescription.gone()
            } else {
                itemView.filterDescription.visible()
                itemView.filterDescription.text = filter.description
            }
        }
    }
}
