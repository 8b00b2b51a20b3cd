/*
 * Shows header elements with their child rows in a RecyclerView, and lets some headers expand and
 * collapse their children. The constructor flattens the input into visibleItems, getItemViewType
 * maps each visible element to a layout resource id, and onCreateViewHolder inflates that id and
 * picks the matching holder. Header holders get a click callback into toggleParent, which edits
 * visibleItems in place and sends range notifications. The RecyclerView saved on attach is used to
 * scroll after expanding.
 */
package com.renmerex.mycosta.logbook.ui.recycler

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.renmerex.mycosta.R

class LogBookAdapter(elements: List<Element>) : RecyclerView.Adapter<LogBookAdapter.BaseLogBookViewHolder>() {

    companion object {
        const val HEADER_LAYOUT = R.layout.logbook_header_group
        const val HEADER_CHILD_LAYOUT = R.layout.logbook_header_child
        const val HOURS_LAYOUT = R.layout.logbook_hours_child
        const val PROMOTION_LAYOUT = R.layout.logbook_promotion_child
        const val RESTAURANT_LAYOUT = R.layout.logbook_restaurant_child
    }

    /**
     * Set in onAttachedToRecyclerView and read by toggleParent when expanding, so a toggle before
     * attachment would throw.
     */
    private lateinit var recyclerView: RecyclerView
    private val allElements = ArrayList<Element>()
    /**
     * The rows currently shown; every position the adapter receives indexes this list.
     */
    private val visibleItems = ArrayList<Element>()

    interface OnParentClick {
        fun onClicked(element: Element)
    }

    abstract class BaseLogBookViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        abstract fun bind(element: Element)
    }

    init {
        for (element in elements) {
            allElements.add(element)
            visibleItems.add(element)
            // A Father with shouldExpand false has its children shown at once and, as a
            // HEADER_CHILD_LAYOUT row, gets no toggle listener; one with shouldExpand true starts
            // with its children hidden.
            if (element is Father) {
                allElements.addAll(element.items)
                if (!element.shouldExpand) {
                    visibleItems.addAll(element.items)
                }
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        val element =  visibleItems[position]
        // The returned value is a layout resource id that onCreateViewHolder inflates directly;
        // any element that is not a Father must be a Child or the cast throws.
        return when {
            (element is Father && element.shouldExpand) -> HEADER_LAYOUT
            (element is Father) -> HEADER_CHILD_LAYOUT
            else -> (element as Child).viewType
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseLogBookViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(viewType, parent, false)
        return when(viewType) {
            HEADER_CHILD_LAYOUT -> HeaderLogBookViewHolderChild(view)
            HEADER_LAYOUT -> HeaderLogBookViewHolder(view).apply {
                setParentListener(object : OnParentClick {
                    override fun onClicked(element: Element) = toggleParent(element)
                })
            }
            PROMOTION_LAYOUT -> PromotionsLogBookViewHolder(view)
            RESTAURANT_LAYOUT -> RestaurantLogBookViewHolder(view)
            else -> HoursLogBookViewHolder(view)
        }
    }

    override fun onBindViewHolder(holderLogBook: BaseLogBookViewHolder, position: Int) = holderLogBook.bind(visibleItems[position])

    override fun getItemCount() = visibleItems.size

    fun updateFavourites() {
        notifyDataSetChanged()
    }

    private fun toggleParent(element: Element) {
        // Assumes the children sit directly after the parent: for a parent at position 3 with 2
        // children, collapsing removes and notifies positions 4 and 5, and expanding inserts them
        // there again.
        val position = visibleItems.indexOf(element)
        val parent = element as Father

        val childElementsOfParent = parent.items
        val childCount = childElementsOfParent.size

        if (parent.isExpanded) {
            visibleItems.removeAll(childElementsOfParent)
            notifyItemRangeRemoved(position + 1, childCount)
            parent.isExpanded = false
        } else {
            visibleItems.addAll(position + 1, childElementsOfParent)
            notifyItemRangeInserted(position + 1, childCount)
            parent.isExpanded = true
            recyclerView.scrollToPosition(position)
        }
    }

}
