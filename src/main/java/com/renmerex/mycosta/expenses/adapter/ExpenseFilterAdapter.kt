/*
 * Lists expense filters under section headers: FilterTitle entries render as headers, and every
 * other BaseFilter renders as a checkbox row. Ticking a box writes isChecked back into the item in
 * mData, sends an analytics event, and passes the full set of checked filters from
 * getCheckedFilter to the optional listener. Check state is stored in the mData items, so each
 * bind restores a recycled row from the data.
 */
package com.renmerex.mycosta.expenses.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.support.v7.widget.RecyclerView
import com.renmerex.mycosta.R
import com.renmerex.mycosta.extensions.gone
import com.renmerex.mycosta.extensions.track
import com.renmerex.mycosta.network.expenses.BaseFilter
import com.renmerex.mycosta.network.expenses.FilterTitle
import com.renmerex.mycosta.network.expenses.PayerFilter
import com.renmerex.mycosta.utils.AnalyticsEvent
import kotlinx.android.synthetic.main.filter_item_for_my_exp.view.*
import kotlinx.android.synthetic.main.filter_title_item_for_my_exp.view.*

class ExpenseFilterAdapter(private val mData: List<BaseFilter>, private val onCheckFilterlistener: OnCheckFilterlistener? = null): RecyclerView.Adapter<ExpenseFilterAdapter.ItemViewHolder>() {

    // These view-type codes are produced by getItemViewType and switched on in onCreateViewHolder,
    // so the two must stay in step.
    private val VIEW_TYPE_TITLE = 1
    private val VIEW_TYPE_FILTER = 2


    // A FilterTitle maps to 1. Any other BaseFilter, including a PayerFilter, maps to 2.
    override fun getItemViewType(position: Int): Int {
        return when {
            mData[position] is FilterTitle -> VIEW_TYPE_TITLE
            else -> VIEW_TYPE_FILTER
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        var holder: ItemViewHolder? = null
        when (viewType) {
            VIEW_TYPE_TITLE -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.filter_title_item_for_my_exp, parent, false)
                holder = ItemTitleViewHolder(view)
            }
            VIEW_TYPE_FILTER -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.filter_item_for_my_exp, parent, false)
                holder = ItemFilterViewHolder(view)
            }
            else -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.filter_title_item, parent, false)
                holder = ItemFilterViewHolder(view)
            }
        }
        return holder
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        holder.onBindHolder(position)
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    // This is the base holder for both row kinds. It is open and inner so that subclasses can
    // override onBindHolder and read mData, and each override calls super first.
    open inner class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        open fun onBindHolder(position: Int) {
            val item = mData[position]
        }
    }

    inner class ItemTitleViewHolder(itemView: View) : ExpenseFilterAdapter.ItemViewHolder(itemView) {
        override fun onBindHolder(position: Int) {
            super.onBindHolder(position)
            // The cast holds because this holder is only created for VIEW_TYPE_TITLE, which
            // getItemViewType returns only for a FilterTitle.
            val item = mData[position] as FilterTitle
            itemView.title.text = item.title

        }
    }

    inner class ItemFilterViewHolder(itemView: View) : ExpenseFilterAdapter.ItemViewHolder(itemView) {
        override fun onBindHolder(position: Int) {
            super.onBindHolder(position)
            val filter = mData[position]

            itemView.categoryImage.gone()

            itemView.filterName.text = filter.title
            // Visibility is set in both branches because a recycled row may still carry the state
            // of the filter it showed before.
            if (filter.description == null) {
                itemView.filterDescription.visibility = View.GONE
            } else {
                itemView.filterDescription.visibility = View.VISIBLE
                itemView.filterDescription.text = filter.description
            }
            // Detach the listener of a recycled row before restoring the checked state
            itemView.checkbox.setOnCheckedChangeListener(null)
            // Because no listener is attached at this point, restoring the state fires no
            // analytics event and no callback.
            itemView.checkbox.isChecked = filter.isChecked

            itemView.checkbox.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
                override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
                    run {
                        // filter is the item captured for this bind, so the change is written
                        // straight into the shared mData list.
                        filter.isChecked = buttonView.isChecked
                        // A PayerFilter is tracked by its raw id. Other filters get a prefix, so
                        // id "12" is tracked as "type_12".
                        itemView.context.track(AnalyticsEvent.trackMyExpensesFilterClick((if(filter is PayerFilter) filter.id else "type_${filter.id}"), filter.isChecked))
                        // The checked set is rebuilt from all of mData on every change. If the
                        // listener is null, only the data and analytics are updated.
                        onCheckFilterlistener?.onCheckClick(getCheckedFilter())
                    }
                }
            })
        }
    }

    // Scans mData in order and keeps every item whose isChecked is true, so the result follows
    // list order and is empty when nothing is checked.
    fun getCheckedFilter(): List<BaseFilter> {
        val list: MutableList<BaseFilter> = mutableListOf()
        for(filter in mData){
            if(filter.isChecked){
                list.add(filter)
            }
        }
        return list
    }

    // On each checkbox change, the callback receives a newly built list of the checked filters.
    interface OnCheckFilterlistener{
        fun onCheckClick(filteredList: List<BaseFilter>)
    }

}
