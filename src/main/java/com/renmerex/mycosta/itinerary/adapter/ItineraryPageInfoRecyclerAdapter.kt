/*
 * Shows a list of plain info strings, one text row for each entry. updateData replaces the strings
 * and sets one page-wide flag, which every row uses to show or hide its dot marker. Each row's
 * text is set to its string on bind.
 */
package com.renmerex.mycosta.itinerary.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.renmerex.mycosta.R
import com.renmerex.mycosta.widget.CostaTextView

class ItineraryPageInfoRecyclerAdapter : RecyclerView.Adapter<ItineraryPageInfoRecyclerAdapter.ViewHolder>() {

    private val dataList: MutableList<String> = mutableListOf()
    /**
     * A single flag for the whole list, not one for each row.
     */
    private var infoNotAvailable = false

    fun updateData(dataList: List<String>, infoNotAvailable: Boolean) {
        this.dataList.clear()
        this.dataList.addAll(dataList)
        this.infoNotAvailable = infoNotAvailable
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: View = LayoutInflater.from(parent.context).inflate(R.layout.view_itinerary_page_list_item_info, parent, false)
        return ViewHolder(view)
    }

    /**
     * Every row at this position gets the same infoNotAvailable flag.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val itemString: String? = getItem(position)
        if (itemString != null) {
            val item = getItem(position)
            holder.bind(item, infoNotAvailable)
        }
    }

    override fun getItemCount(): Int {
        return this.dataList.size
    }

    fun getItem(position: Int): String {
        return this.dataList[position]
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * Both branches set the dot's visibility, because recycled holders keep their previous
         * state. If a branch were missing, a reused row could show a stale dot.
         */
        fun bind(item: String, infoNotAvailable: Boolean) {
            // The dot marker is shown only when the info is not available
            if (infoNotAvailable) {
                val infoLabelViewDOT: CostaTextView = itemView.findViewById(R.id.infoLabelViewDOT)
                infoLabelViewDOT.visibility = View.VISIBLE
            } else {
                val infoLabelViewDOT: CostaTextView = itemView.findViewById(R.id.infoLabelViewDOT)
                infoLabelViewDOT.visibility = View.GONE
            }
            val infoLabelView: CostaTextView = itemView.findViewById(R.id.infoLabelView)
            infoLabelView.text = item
        }
    }
}
