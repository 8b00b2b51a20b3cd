/*
 * Shows a list of Traveller entries in a RecyclerView. Each row is inflated from
 * partecipants_item. The pair from findNameOfTraveller supplies its text: the first element goes
 * to the name view and the second to the image text view.
 */
package com.renmerex.mycosta.agenda.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.renmerex.mycosta.R
import com.renmerex.mycosta.extensions.findNameOfTraveller
import com.renmerex.mycosta.network.myagenda.Traveller
import kotlinx.android.synthetic.main.partecipants_item.view.*

class ExcursionPartecipantAdapter(private val mData: List<Traveller>) : RecyclerView.Adapter<ExcursionPartecipantAdapter.ItemViewHolder>() {

    override fun getItemCount(): Int {
        return mData.size
    }

    // The row's views are reached through synthetic accessors on itemView, because the holder
    // stores no view fields of its own.
    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val traveller = mData[position]
        val result = traveller.findNameOfTraveller()

        holder.itemView.partecipantImgText.text = result.second
        holder.itemView.partecipantName.text = result.first
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        // attachToRoot is false because the RecyclerView adds the row to the parent itself.
        val view = layoutInflater.inflate(R.layout.partecipants_item, parent, false)
        return ItemViewHolder(view)
    }

    open inner class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
