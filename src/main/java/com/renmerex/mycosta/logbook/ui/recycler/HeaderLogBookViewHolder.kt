/*
 * Binds a Father as a tappable group header. The icon is chosen by comparing the title with the
 * current language's offers and open-restaurants strings. A tap logs the matching analytics event
 * and then hands the group to the listener given through setParentListener.
 */
package com.renmerex.mycosta.logbook.ui.recycler

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.renmerex.mycosta.R
import com.renmerex.mycosta.extensions.track
import com.renmerex.mycosta.extensions.currentLanguage
import com.renmerex.mycosta.utils.AnalyticsEvent

class HeaderLogBookViewHolder(itemView: View) : LogBookAdapter.BaseLogBookViewHolder(itemView) {

    private val headerTitle: TextView = itemView.findViewById(R.id.headerTitle)

    private val iconTitle: ImageView = itemView.findViewById<ImageView>(R.id.iconTitle)

    /**
     * lateinit, so a tap before setParentListener throws UninitializedPropertyAccessException.
     */
    private lateinit var parentListener: LogBookAdapter.OnParentClick

    fun setParentListener(listener: LogBookAdapter.OnParentClick) {
        parentListener = listener
    }

    override fun bind(element: Element) {
        headerTitle.text = (element as Father).title

        // The match is on exact text, so a title built in another language than currentLanguage()
        // matches neither branch.
        if(element.title==currentLanguage().diaryBoardDiscoverOffers) {
            iconTitle.setImageResource(R.drawable.ic_offer_blu)
        }else if(element.title==currentLanguage().diaryBoardOpenRestaurants) {
            iconTitle.setImageResource(R.drawable.ic_restaurant_blu)
        }

        itemView.setOnClickListener {
            if(element.title==currentLanguage().diaryBoardDiscoverOffers) {
                // isExpanded is read before parentListener.onClicked runs, so the event carries
                // the value the group had at the moment of the tap.
                itemView.context.track(AnalyticsEvent.trackDiaryOffersClick(element.isExpanded))
            }else if(element.title==currentLanguage().diaryBoardOpenRestaurants) {
                itemView.context.track(AnalyticsEvent.trackDiaryOpenRestaurantsClick(element.isExpanded))
            }
            parentListener.onClicked(element)
        }
    }

}
