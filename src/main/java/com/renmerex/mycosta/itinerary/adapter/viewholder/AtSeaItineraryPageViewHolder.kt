/*
 * Builds the at-sea variant of an itinerary page. It passes every constructor dependency unchanged
 * to AItineraryPageViewGenericViewHolder and overrides only the three hooks that supply the page
 * title, the info lines and the weather entries. Shared behaviour such as swiping, the toolbar,
 * notifications and recommended excursions stays in the base class.
 */
package com.renmerex.mycosta.itinerary.adapter.viewholder

import android.support.v4.view.ViewPager
import android.view.View
import com.renmerex.mycosta.agenda.model.BaseAgendaEventObject
import com.renmerex.mycosta.excursion.model.ExcursionRecommendedModel
import com.renmerex.mycosta.extensions.isOnBoard
import com.renmerex.mycosta.extensions.currentLanguage
import com.renmerex.mycosta.home.ui.interfaces.IItineraryToolbarManager
import com.renmerex.mycosta.home.ui.interfaces.IWeatherManager
import com.renmerex.mycosta.itinerary.ItineraryPagerFragment
import com.renmerex.mycosta.itinerary.adapter.viewholder.abstracts.AItineraryPageViewGenericViewHolder
import com.renmerex.mycosta.itinerary.model.ItineraryPageMeteoModel
import com.renmerex.mycosta.itinerary.model.ItineraryPageModel
import io.reactivex.Observable
import java.util.TreeMap

class AtSeaItineraryPageViewHolder(itemView: View,
                                   viewPager: ViewPager,
                                   toolbarManager: IItineraryToolbarManager,
                                   weatherManager: IWeatherManager,
                                   swipeObservable: Observable<ItineraryPagerFragment.PagerSwipeBundle>,
                                   notificationObservable: Observable<Map<Long, List<BaseAgendaEventObject>>>,
                                   excursionRecommendedObservable: Observable<TreeMap<Long, ExcursionRecommendedModel>>,
                                   listener: IAItineraryPageViewGenericBuilderListener?)
    : AItineraryPageViewGenericViewHolder(itemView, viewPager, toolbarManager, weatherManager, swipeObservable,
                                          notificationObservable, excursionRecommendedObservable, listener){

    override fun createTitle(item: ItineraryPageModel): String {
        // The !! throws a NullPointerException if the current language has no atSea text, so a
        // missing translation fails the bind instead of showing an empty title.
        return currentLanguage().atSea!!
    }

    override fun createInfoList(item: ItineraryPageModel): List<String> {

        val list = mutableListOf<String>()
        // The list always holds exactly one entry: the inNavigationTo label, one space, then the
        // next port name taken from the page's itinerary day.
        list.add(currentLanguage().inNavigationTo + " " + item.itineraryDay.nextPortName)

        return list
    }

    override fun createMeteoList(item: ItineraryPageModel): List<ItineraryPageMeteoModel> {
        // Weather rows come from the page model only while isOnBoard() is true; otherwise the page
        // gets an empty list and shows no meteo entries.
        if(isOnBoard()){
            return item.createMeteoList()
        }else{
            return emptyList()
        }
    }
}
