/*
 * Shows a port day through PortItineraryViewHolder's title and info logic, but as a page that is
 * never the last one and never shows weather. It fixes isLast to false and overrides the meteo
 * list to stay empty whatever isOnBoard() reports.
 */
package com.renmerex.mycosta.itinerary.adapter.viewholder

import android.support.v4.view.ViewPager
import android.view.View

import com.renmerex.mycosta.agenda.model.BaseAgendaEventObject
import com.renmerex.mycosta.excursion.model.ExcursionRecommendedModel
import com.renmerex.mycosta.home.ui.interfaces.IItineraryToolbarManager
import com.renmerex.mycosta.home.ui.interfaces.IWeatherManager
import com.renmerex.mycosta.itinerary.ItineraryPagerFragment
import com.renmerex.mycosta.itinerary.adapter.viewholder.abstracts.AItineraryPageViewGenericViewHolder
import com.renmerex.mycosta.itinerary.model.ItineraryPageMeteoModel
import com.renmerex.mycosta.itinerary.model.ItineraryPageModel

import io.reactivex.Observable

import java.util.TreeMap

/**
 * Passing false for isLast means the parent's last-page branch never runs here. Tourist,
 * fake-overnight, overnight and ordinary port rules decide the info lines.
 */
class PortOldItineraryPageViewHolder(itemView : View,
                                     viewPager: ViewPager,
                                     toolbarManager: IItineraryToolbarManager,
                                     weatherManager: IWeatherManager,
                                     swipeObservable: Observable<ItineraryPagerFragment.PagerSwipeBundle>,
                                     notificationObservable: Observable<Map<Long, List<BaseAgendaEventObject>>>,
                                     excursionRecommendedObservable: Observable<TreeMap<Long, ExcursionRecommendedModel>>,
                                     listener : AItineraryPageViewGenericViewHolder.IAItineraryPageViewGenericBuilderListener?) :
        PortItineraryViewHolder(itemView,false,viewPager, toolbarManager, weatherManager, swipeObservable, notificationObservable,excursionRecommendedObservable, listener){
    /**
     * Overrides the on-board check in the parent, so this page always has zero meteo entries.
     */
    override fun createMeteoList(item: ItineraryPageModel) = emptyList<ItineraryPageMeteoModel>()

}
