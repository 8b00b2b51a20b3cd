/*
 * Binds a description row of the itinerary page, with a plain title above a body that goes through
 * an HTML text helper.
 */
package com.renmerex.mycosta.itinerary.adapter.pageAdapterListViewHolder

import android.view.View
import android.widget.TextView
import com.renmerex.mycosta.R
import com.renmerex.mycosta.extensions.setTextViewHTML
import com.renmerex.mycosta.itinerary.adapter.ItineraryPageBlockRecyclerAdapter
import com.renmerex.mycosta.itinerary.model.AItineraryPageListItemModel
import com.renmerex.mycosta.itinerary.model.ItineraryPageItemDescriptionModel

class DescriptionViewHolder(itemView: View) : ItineraryPageBlockRecyclerAdapter.AItineraryPageRecyclerViewHolder(itemView) {
    /**
     * Both views are looked up once when the holder is created and reused on every bind, so bind
     * makes no findViewById calls.
     */
    private val cruisePageItemDescriptionTitleView : TextView = itemView.findViewById(R.id.cruisePageItemDescriptionTitleView)
    private val cruisePageItemDescriptionContentView : TextView = itemView.findViewById(R.id.cruisePageItemDescriptionContentView)

    override fun bind(item: AItineraryPageListItemModel) {
        val model = item as ItineraryPageItemDescriptionModel
        cruisePageItemDescriptionTitleView.text = model.title
        // Unlike the title, the description goes through the setTextViewHTML extension rather than
        // being set as plain text.
        cruisePageItemDescriptionContentView.setTextViewHTML(model.description)
    }
}
