/*
 * Base view holder for itinerary pages in a pager adapter that gives each attach-to-detach span
 * its own set of Rx subscriptions. Subclasses fill the page in bind, using the page model and an
 * ItineraryPageBundle holding a counter-page flag and a position.
 */
package com.renmerex.mycosta.itinerary.adapter.viewholder.abstracts

import android.view.View
import android.view.ViewGroup

import com.renmerex.mycosta.itinerary.model.ItineraryPageModel
import com.renmerex.mycosta.widget.adapter.viewpager.RecyclerPagerAdapter

import io.reactivex.disposables.CompositeDisposable

/**
 * Abstract itinerary base view holder
 *
 * Receive [ItineraryPageBundle] object with bundle information.
 */
abstract class AItineraryPageViewHolder(itemView: View) : RecyclerPagerAdapter.ViewHolder(itemView) {

    /**
     * Only valid after attach has run; reading it earlier, including from a detach that comes
     * before any attach, throws for an uninitialized lateinit property.
     */
    protected lateinit var disposables: CompositeDisposable

    abstract fun bind(item: ItineraryPageModel, bundle: ItineraryPageBundle)

    override fun attach(parent: ViewGroup?, position: Int) {
        super.attach(parent, position)

        // A fresh container is made on each attach because the one from the last detach is already
        // disposed, and RxJava disposes anything added to a disposed container at once.
        disposables = CompositeDisposable()
    }

    override fun detach(parent: ViewGroup?) {
        super.detach(parent)

        // Disposing here ends every subscription the subclass added while the page was attached.
        disposables.dispose()
    }

    /**
     * Data for the complex itinerary cells.
     */
    data class ItineraryPageBundle(
            val hasCounterPage: Boolean,
            val position: Int
    )
}
