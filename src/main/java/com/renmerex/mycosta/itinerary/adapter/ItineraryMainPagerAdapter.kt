/*
 * Builds the itinerary pages of a ViewPager, one page per ItineraryPageModel, and picks a view
 * holder class from the model's counter type, date, list position and sea or navigation flags.
 * updateData fills the list, getItemViewType sorts each page into a kind, onCreateViewHolder
 * inflates and builds the matching holder, and onBindViewHolder hands it the model with a small
 * bundle. The pager, toolbar and weather managers, the three observables and the listener are
 * passed unchanged to every holder except the counter one.
 */
package com.renmerex.mycosta.itinerary.adapter

import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.ViewGroup
import com.renmerex.mycosta.R
import com.renmerex.mycosta.agenda.model.BaseAgendaEventObject
import com.renmerex.mycosta.excursion.model.ExcursionRecommendedModel
import com.renmerex.mycosta.home.ui.interfaces.IItineraryToolbarManager
import com.renmerex.mycosta.home.ui.interfaces.IWeatherManager
import com.renmerex.mycosta.itinerary.ItineraryPagerFragment
import com.renmerex.mycosta.itinerary.adapter.viewholder.AtSeaItineraryPageViewHolder
import com.renmerex.mycosta.itinerary.adapter.viewholder.IntroAshoreItineraryPageViewHolder
import com.renmerex.mycosta.itinerary.adapter.viewholder.NavigationItineraryPageViewHolder
import com.renmerex.mycosta.itinerary.adapter.viewholder.PortItineraryViewHolder
import com.renmerex.mycosta.itinerary.adapter.viewholder.PortOldItineraryPageViewHolder
import com.renmerex.mycosta.itinerary.adapter.viewholder.abstracts.AItineraryPageViewGenericViewHolder
import com.renmerex.mycosta.itinerary.adapter.viewholder.abstracts.AItineraryPageViewHolder
import com.renmerex.mycosta.itinerary.model.ItineraryPageModel
import com.renmerex.mycosta.repository.CheckRepository
import com.renmerex.mycosta.utils.CostaDateUtils
import com.renmerex.mycosta.widget.adapter.viewpager.RecyclerPagerAdapter
import io.reactivex.Observable
import java.util.Date
import java.util.TreeMap

class ItineraryMainPagerAdapter(
        private val viewPager: ViewPager,
        private val toolbarManager: IItineraryToolbarManager,
        private val weatherManager: IWeatherManager,
        private val swipeObservable: Observable<ItineraryPagerFragment.PagerSwipeBundle>,
        private val notificationObservable: Observable<Map<Long, List<BaseAgendaEventObject>>>,
        private val excursionRecommendedObservable: Observable<TreeMap<Long, ExcursionRecommendedModel>>,
        private val listener: ItineraryMainPagerAdapter.IItineraryMainPagerAdapterListener?
) : RecyclerPagerAdapter<AItineraryPageViewHolder>() {

    /**
     * View type codes. getItemViewType returns them and onCreateViewHolder maps them back to
     * holders, so the two must stay in step.
     */
    companion object {
        private const val TYPE_COUNTER = 0
        private const val TYPE_PORT_OLD = 1
        private const val TYPE_PORT = 2
        private const val TYPE_PORT_LAST = 3
        private const val TYPE_NAVIGATION = 4
        private const val TYPE_AT_SEE = 5
    }

    /**
     * Taken once from the repository's board time when the adapter is built. Later date checks
     * compare against this instant for the adapter's whole life.
     */
    private val today = Date(CheckRepository.getInstance().boardTime)

    private val dataList = ArrayList<ItineraryPageModel>()

    /**
     * Copies the given items into the adapter's own list. notifyDataSetChanged makes the pager ask
     * for the count and pages again.
     */
    fun updateData(dataList: List<ItineraryPageModel>) {
        this.dataList.clear()
        this.dataList.addAll(dataList)
        notifyDataSetChanged()
    }

    /**
     * Rules are checked in order and the first match wins. So a past last day is TYPE_PORT_OLD,
     * and a future last day is TYPE_PORT_LAST even when it is at sea. Any model that is not the
     * counter needs a non-null itineraryDate, or the !! throws.
     */
    override fun getItemViewType(position: Int): Int {
        val model = getItem(position)
        return when {
            model.type == "type_pre_cruise_counter" -> TYPE_COUNTER
            // A day counts as old only if it is before today and is not the same day. A port
            // earlier today still falls through to the later rules.
            Date(model.itineraryDay.itineraryPort.itineraryDate!!).before(today) && !CostaDateUtils.isToday(Date(model.itineraryDay.itineraryPort.itineraryDate!!)) -> TYPE_PORT_OLD
            position == dataList.size - 1 -> TYPE_PORT_LAST
            model.itineraryDay.isInNavigation -> TYPE_NAVIGATION
            model.itineraryDay.isAtSea -> TYPE_AT_SEE
            else -> TYPE_PORT
        }
    }

    /**
     * The counter page uses the intro layout and every other kind shares view_itinerary_page_item.
     * An unknown type code throws.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AItineraryPageViewHolder {
        val inflater = LayoutInflater.from(parent.context)

        return when (viewType) {
            TYPE_COUNTER -> {
                val view = inflater.inflate(R.layout.itinerary_at_intro_port_page_ashore, parent, false)
                IntroAshoreItineraryPageViewHolder(view)
            }
            TYPE_PORT_OLD -> {
                val view = inflater.inflate(R.layout.view_itinerary_page_item, parent, false)
                PortOldItineraryPageViewHolder(view, viewPager, toolbarManager, weatherManager, swipeObservable, notificationObservable, excursionRecommendedObservable, listener)
            }
            TYPE_PORT -> {
                val view = inflater.inflate(R.layout.view_itinerary_page_item, parent, false)
                PortItineraryViewHolder(view, false, viewPager, toolbarManager, weatherManager, swipeObservable, notificationObservable, excursionRecommendedObservable, listener)
            }
            TYPE_PORT_LAST -> {
                val view = inflater.inflate(R.layout.view_itinerary_page_item, parent, false)
                // Same holder as TYPE_PORT, with the flag set to true for the final page.
                PortItineraryViewHolder(view, true, viewPager, toolbarManager, weatherManager, swipeObservable, notificationObservable, excursionRecommendedObservable, listener)
            }
            TYPE_NAVIGATION -> {
                val view = inflater.inflate(R.layout.view_itinerary_page_item, parent, false)
                NavigationItineraryPageViewHolder(view, viewPager, toolbarManager, weatherManager, swipeObservable, notificationObservable, excursionRecommendedObservable, listener)
            }
            TYPE_AT_SEE -> {
                val view = inflater.inflate(R.layout.view_itinerary_page_item, parent, false)
                AtSeaItineraryPageViewHolder(view, viewPager, toolbarManager, weatherManager, swipeObservable, notificationObservable, excursionRecommendedObservable, listener)
            }
            else -> throw RuntimeException("viewType not allowed")
        }
    }

    override fun onBindViewHolder(holder: AItineraryPageViewHolder, position: Int) {
        // True when at least one page is not the counter type. For example, [counter, port] gives
        // true and [counter] alone gives false. The list is scanned again on each bind.
        val todayHaveCounterRemaining = dataList.firstOrNull { dataModel -> dataModel.type != "type_pre_cruise_counter" } != null
        val model = getItem(position)
        holder.bind(model, AItineraryPageViewHolder.ItineraryPageBundle(todayHaveCounterRemaining, position))
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    fun getItem(position: Int): ItineraryPageModel = dataList[position]

    /**
     * Adds no members of its own. It lets callers pass one listener that the page holders use as
     * their builder listener.
     */
    interface IItineraryMainPagerAdapterListener : AItineraryPageViewGenericViewHolder.IAItineraryPageViewGenericBuilderListener
}
