/*
 * Holds a placeholder itinerary page whose bind does nothing, so the item view keeps the content
 * it was inflated with, whatever the model or bundle.
 */
package com.renmerex.mycosta.itinerary.adapter.viewholder

import android.view.View
import com.renmerex.mycosta.itinerary.adapter.viewholder.abstracts.AItineraryPageViewHolder
import com.renmerex.mycosta.itinerary.model.ItineraryPageModel

class EmptyItineraryPageViewHolder(itemView: View)
    : AItineraryPageViewHolder(itemView){

    override fun bind(item: ItineraryPageModel, bundle: AItineraryPageViewHolder.ItineraryPageBundle) {

    }
}
