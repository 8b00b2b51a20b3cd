/*
 * Empty list row whose bind does nothing, so the row shows its view unchanged.
 */
package com.renmerex.mycosta.itinerary.adapter

import android.view.View
import com.renmerex.mycosta.itinerary.model.AItineraryPageListItemModel

class EmptyViewHolder(itemView: View) : ItineraryPageBlockRecyclerAdapter.AItineraryPageRecyclerViewHolder(itemView) {
    override fun bind(item: AItineraryPageListItemModel) {}
}
