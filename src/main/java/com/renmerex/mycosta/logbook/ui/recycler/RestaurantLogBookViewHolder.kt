/*
 * Row holder that shows a Child's restaurants in a horizontal list, setting up its nested
 * RecyclerView during bind rather than at construction.
 */
package com.renmerex.mycosta.logbook.ui.recycler

import android.support.v4.content.ContextCompat
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

import com.renmerex.mycosta.R
import com.renmerex.mycosta.logbook.adapter.LogBookRestaurantAdapter

class RestaurantLogBookViewHolder(itemView: View) : LogBookAdapter.BaseLogBookViewHolder(itemView) {

    override fun bind(element: Element) {
        itemView.apply {
            // The divider is added on the first bind only, so a recycled holder keeps just one.
            if (findViewById<RecyclerView>(R.id.logbookRestaurants).itemDecorationCount == 0) {
                val dividerItemDecoration = DividerItemDecoration(context, DividerItemDecoration.HORIZONTAL)
                dividerItemDecoration.setDrawable(ContextCompat.getDrawable(context, R.drawable.divider_logbook_restaurant)!!)
                findViewById<RecyclerView>(R.id.logbookRestaurants).addItemDecoration(dividerItemDecoration)
            }

            // The layout manager and a fresh LogBookRestaurantAdapter are assigned on every bind,
            // so a recycled holder always shows the newly bound element's restaurants; the element
            // must be a Child or the cast throws.
            findViewById<RecyclerView>(R.id.logbookRestaurants).layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            findViewById<RecyclerView>(R.id.logbookRestaurants).adapter =
                    LogBookRestaurantAdapter((element as Child).restaurants)
        }
    }

}
