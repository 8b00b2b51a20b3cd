/*
 * Supplies the page content for a port itinerary day. The title is the day name, and meteo entries
 * come from the model only while isOnBoard() is true. The info lines are built from localized
 * dictionary templates by replacing the literal $location and $time placeholders with day fields.
 * Which lines appear depends on checks made in a fixed order: the last page first, then tourist
 * attractions, then fake overnights, then the overnight type, then the ordinary arrival,
 * all-on-board and departure sequence. The class is open so that subclasses can swap the meteo
 * behaviour.
 */
package com.renmerex.mycosta.itinerary.adapter.viewholder

import android.support.v4.view.ViewPager
import android.view.View

import com.renmerex.mycosta.agenda.model.BaseAgendaEventObject
import com.renmerex.mycosta.excursion.model.ExcursionRecommendedModel
import com.renmerex.mycosta.extensions.isOnBoard
import com.renmerex.mycosta.extensions.OvernightType
import com.renmerex.mycosta.home.ui.interfaces.IItineraryToolbarManager
import com.renmerex.mycosta.home.ui.interfaces.IWeatherManager
import com.renmerex.mycosta.itinerary.ItineraryPagerFragment
import com.renmerex.mycosta.itinerary.adapter.viewholder.abstracts.AItineraryPageViewGenericViewHolder
import com.renmerex.mycosta.itinerary.model.ItineraryPageMeteoModel
import com.renmerex.mycosta.itinerary.model.ItineraryPageModel
import com.renmerex.mycosta.network.language.Datum
import com.renmerex.mycosta.repository.RepositoryFactory

import io.reactivex.Observable

import java.util.ArrayList
import java.util.TreeMap

/**
 * isLast marks the final page and replaces the whole info logic with a single arrival line or a
 * line break.
 */
open class PortItineraryViewHolder(itemView: View,
                              private val isLast: Boolean,
                              viewPager: ViewPager,
                              toolbarManager: IItineraryToolbarManager,
                              weatherManager: IWeatherManager,
                              swipeObservable: Observable<ItineraryPagerFragment.PagerSwipeBundle>,
                              notificationObservable: Observable<Map<Long, List<BaseAgendaEventObject>>>,
                              excursionRecommendedObservable: Observable<TreeMap<Long, ExcursionRecommendedModel>>,
                              listener: AItineraryPageViewGenericViewHolder.IAItineraryPageViewGenericBuilderListener?) :
        AItineraryPageViewGenericViewHolder(itemView ,viewPager, toolbarManager, weatherManager, swipeObservable, notificationObservable,excursionRecommendedObservable, listener){
    override fun createMeteoList(item: ItineraryPageModel): List<ItineraryPageMeteoModel> = if(isOnBoard()) item.createMeteoList() else emptyList()
    override fun createTitle(item: ItineraryPageModel): String = item.itineraryDay.name!!
    override fun createInfoList(item: ItineraryPageModel): List<String> {
        // The dictionary holds the templates, such as arrivalToAt, allOnboardAt and departureAt,
        // used by every branch below.
        val repository: Datum = RepositoryFactory.languageRepository().currentLanguage()
        val dictionary = repository.dictionary
        val day = item.itineraryDay
        val list = ArrayList<String>()
        if(isLast){
            // The middle or last day of an overnight on the final page gets a one-entry list
            // holding a line break instead of arrival text.
            if(day.overnightType == OvernightType.MIDDLE || day.overnightType == OvernightType.LAST){
                list.add("\n")
                return list
            }

            // The escaped \$ is a literal dollar sign, so with name "Name" and arrivalTime "08:00"
            // each placeholder becomes those values. The isLast check comes before the
            // tourist-attraction check, so a last page still gets this line.
            val farrivalAt = dictionary.arrivalToAt.replace("\$location",day.name).replace("\$time",day.arrivalTime)
            list.add(farrivalAt)
            return list
        }

        // Tourist attractions get an empty list and skip every text below.
        if(day.isTouristAttraction) return list
        if (day.isFakeOvernight){
            // The fake-overnight arrival time field is inserted as $time, and the two following
            // day strings are added as they are, without templating.
            val farrivalAt = dictionary.arrivalToAt.replace("\$location",day.name).replace("\$time",day.fakeOvernightArrivalTimeMillis)
            list.add(farrivalAt)
            list.add(day.fakeOvernighAllOnBoard)
            list.add(day.fakeOvernighDepartureTime)
            return list
        }else{
            if(day.isOvernight){
                // FIRST gives arrival plus overnight, MIDDLE gives overnight only, and LAST gives
                // the boarding line plus departure. Any other type adds nothing, so an overnight
                // day of another type returns an empty list.
                when(day.overnightType){
                    OvernightType.FIRST -> {
                        list.add(dictionary.arrivalToAt.replace("\$location",day.name).replace("\$time",day.arrivalTime))
                        list.add(dictionary.overnight)
                    }
                    OvernightType.MIDDLE -> list.add(dictionary.overnight)
                    OvernightType.LAST -> {
                        // For a technical port, the technical-port text takes the place of the
                        // all-on-board time.
                        list.add(if(day.isTechnicalPort) dictionary.technicalPortInfo else dictionary.allOnboardAt.replace("\$time",day.onBoardTime))
                        list.add(dictionary.departureAt.replace("\$time",day.departureTime))
                    }
                    else -> {}
                }
            }else{
                // An ordinary port day gives three lines in order: arrival, boarding (or
                // technical-port text), then departure.
                list.add(dictionary.arrivalToAt.replace("\$location",day.name).replace("\$time",day.arrivalTime))
                list.add(if(day.isTechnicalPort) dictionary.technicalPortInfo else dictionary.allOnboardAt.replace("\$time",day.onBoardTime))
                list.add(dictionary.departureAt.replace("\$time",day.departureTime))
            }
            return list
        }
    }
}
