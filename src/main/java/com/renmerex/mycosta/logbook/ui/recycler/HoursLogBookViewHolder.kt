/*
 * Shows a Child as a time label above a horizontal list of its hours assets. The layout manager
 * and divider are set once in init, when the holder is created. bind only swaps the adapter, so a
 * recycled holder keeps a single divider instead of gaining one per bind.
 */
package com.renmerex.mycosta.logbook.ui.recycler

import android.support.v4.content.ContextCompat
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView

import com.renmerex.mycosta.logbook.adapter.DiaryAdapter
import com.renmerex.mycosta.R

class HoursLogBookViewHolder(itemView: View) : LogBookAdapter.BaseLogBookViewHolder(itemView) {

    private val timeLabel: TextView = itemView.findViewById(R.id.time)

    private val recyclerView: RecyclerView = itemView.findViewById(com.renmerex.mycosta.R.id.recyclerView)

    init {
        recyclerView.layoutManager = LinearLayoutManager(itemView.context,LinearLayoutManager.HORIZONTAL, false)
        val dividerItemDecoration = DividerItemDecoration(itemView.context, DividerItemDecoration.HORIZONTAL)
        // The !! throws if the drawable cannot be loaded, which makes creating the holder fail.
        val divider = ContextCompat.getDrawable(itemView.context, com.renmerex.mycosta.R.drawable.divider_logbook_restaurant)!!
        dividerItemDecoration.setDrawable(divider)
        recyclerView.addItemDecoration(dividerItemDecoration)
    }

    override fun bind(element: Element) {
        timeLabel.text = (element as Child).title

        // A new DiaryAdapter is built on every bind; an empty hours list yields an empty row.
        recyclerView.adapter = DiaryAdapter(element.hours, DiaryAdapter.TypeDiary.HOURS)
    }

}
