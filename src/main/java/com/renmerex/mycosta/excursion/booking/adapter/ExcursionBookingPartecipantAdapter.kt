/*
 * Shows one text row per booking participant, from a fixed list passed in at construction. Each
 * bind asks findNameOfTraveller for the item's name pair and shows only its first value. The view
 * holder carries no state, and binding writes straight into its itemView.
 */
package com.renmerex.mycosta.excursion.booking.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.renmerex.mycosta.R
import com.renmerex.mycosta.excursion.booking.model.PartecipantItemModelView
import com.renmerex.mycosta.extensions.findNameOfTraveller
import kotlinx.android.synthetic.main.partecipants_booking_item.view.*

class ExcursionBookingPartecipantAdapter(private val mData: List<PartecipantItemModelView>) : RecyclerView.Adapter<ExcursionBookingPartecipantAdapter.ItemViewHolder>() {

    override fun getItemCount(): Int {
        return mData.size
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        // Only the pair's first value reaches the screen; the second is not used here.
        val partecipantString = mData[position].findNameOfTraveller()
        holder.itemView.partecipantText.text = partecipantString.first
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        return ItemViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.partecipants_booking_item, parent, false))
    }

    open class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
