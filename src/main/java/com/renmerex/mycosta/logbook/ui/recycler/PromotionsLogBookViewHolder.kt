/*
 * Row holder that shows a Child's promotions in a horizontal list with a drawn divider between
 * items.
 */
package com.renmerex.mycosta.logbook.ui.recycler

import android.support.v4.content.ContextCompat
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

import com.renmerex.mycosta.R
import com.renmerex.mycosta.logbook.adapter.DiaryAdapter

class PromotionsLogBookViewHolder(itemView: View) : LogBookAdapter.BaseLogBookViewHolder(itemView) {

    private val recycler = itemView.findViewById<RecyclerView>(R.id.promoRecycler)

    /**
     * The layout manager and divider are set once per holder here, so recycling the holder never
     * stacks extra dividers; the !! throws if the drawable cannot be loaded.
     */
    init {
        recycler.layoutManager = LinearLayoutManager(itemView.context, LinearLayoutManager.HORIZONTAL, false)
        val dividerItemDecoration = DividerItemDecoration(itemView.context, DividerItemDecoration.HORIZONTAL)
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(itemView.context, R.drawable.divider_logbook_restaurant)!!)
        recycler.addItemDecoration(dividerItemDecoration)
    }

    override fun bind(element: Element) {
        val promotions = (element as Child).promotions
        // A new DiaryAdapter is made on every bind, replacing whatever list the recycled holder
        // showed before.
        recycler.adapter = DiaryAdapter(promotions, DiaryAdapter.TypeDiary.PROMOTIONS)
    }

}
