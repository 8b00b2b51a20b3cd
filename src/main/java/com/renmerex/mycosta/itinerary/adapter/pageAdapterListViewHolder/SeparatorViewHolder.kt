/*
 * Binds a row that only draws a divider between page blocks. The layout supplies everything, and
 * bind leaves the view unchanged for whatever model it receives.
 */
package com.renmerex.mycosta.itinerary.adapter.pageAdapterListViewHolder

import android.view.View

import com.renmerex.mycosta.itinerary.adapter.ItineraryPageBlockRecyclerAdapter
import com.renmerex.mycosta.itinerary.model.AItineraryPageListItemModel

class SeparatorViewHolder(itemView: View) : ItineraryPageBlockRecyclerAdapter.AItineraryPageRecyclerViewHolder(itemView){
    override fun bind(item: AItineraryPageListItemModel) {
        // a separator has no content to bind
    }
}
