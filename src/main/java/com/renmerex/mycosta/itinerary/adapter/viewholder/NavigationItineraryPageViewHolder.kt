/*
 * Supplies the page content for an itinerary day whose text is about being under way, which the
 * generic base view holder places into its layout. The title is the day name and the single info
 * line names the next port. The meteo list holds one compass-heading entry, or none when the day
 * has no navigation data. updateNavigationInfo always shows the navigation container and fills its
 * three value views from the same navigation data, or with dashes when it is missing.
 */
package com.renmerex.mycosta.itinerary.adapter.viewholder

import android.annotation.SuppressLint
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.LinearLayout

import com.renmerex.mycosta.R
import com.renmerex.mycosta.agenda.model.BaseAgendaEventObject
import com.renmerex.mycosta.excursion.model.ExcursionRecommendedModel
import com.renmerex.mycosta.extensions.currentLanguage
import com.renmerex.mycosta.extensions.visible
import com.renmerex.mycosta.home.ui.interfaces.IItineraryToolbarManager
import com.renmerex.mycosta.home.ui.interfaces.IWeatherManager
import com.renmerex.mycosta.itinerary.ItineraryPagerFragment
import com.renmerex.mycosta.itinerary.adapter.viewholder.abstracts.AItineraryPageViewGenericViewHolder
import com.renmerex.mycosta.itinerary.model.ItineraryPageMeteoModel
import com.renmerex.mycosta.itinerary.model.ItineraryPageModel
import com.renmerex.mycosta.widget.CostaTextView

import io.reactivex.Observable

import java.util.TreeMap

class NavigationItineraryPageViewHolder(itemView : View,
                                        viewPager: ViewPager,
                                        toolbarManager: IItineraryToolbarManager,
                                        weatherManager: IWeatherManager,
                                        swipeObservable: Observable<ItineraryPagerFragment.PagerSwipeBundle>,
                                        notificationObservable: Observable<Map<Long, List<BaseAgendaEventObject>>>,
                                        excursionRecommendedObservable: Observable<TreeMap<Long, ExcursionRecommendedModel>>,
                                        listener : AItineraryPageViewGenericViewHolder.IAItineraryPageViewGenericBuilderListener?) :
        AItineraryPageViewGenericViewHolder(itemView ,viewPager, toolbarManager, weatherManager, swipeObservable, notificationObservable,excursionRecommendedObservable, listener){

    /**
     * The !! throws a NullPointerException if the day has no name, so binding a nameless day fails
     * here rather than showing an empty title.
     */
    override fun createTitle(item: ItineraryPageModel): String = item.itineraryDay.name!!
    override fun createMeteoList(item: ItineraryPageModel): List<ItineraryPageMeteoModel> {
        val navigationData = item.itineraryDay.navigationData
        // With no navigation data there is no meteo row at all. Otherwise there is exactly one
        // entry with index 0: the localized compass label (or "" if the dictionary lacks it)
        // paired with the heading plus a degree sign, so a compass of 270 shows "270°". Both
        // second elements stay empty.
        return if (navigationData == null) emptyList() else listOf(ItineraryPageMeteoModel(0,Pair(currentLanguage().itineraryCompass ?: "", ""), Pair("${navigationData.compass}°","")))
    }

    /**
     * One line: the localized "in navigation to" text, then a space, then the next port name.
     */
    override fun createInfoList(item: ItineraryPageModel): List<String>
            = listOf("${currentLanguage().inNavigationTo} ${item.itineraryDay.nextPortName}")

    /**
     * Suppressed because the texts below are built by concatenating values with unit labels rather
     * than from formatted resources.
     */
    @SuppressLint("SetTextI18n")
    override fun updateNavigationInfo(view: View, item: ItineraryPageModel) {
        // Made visible before the null check, so the container shows in both branches, with dashes
        // when there is no data.
        val layout : LinearLayout = view.findViewById(R.id.itineraryDayNavigationInfoContainer)
        layout.visible()
        val navData = item.itineraryDay.navigationData
        // The let block ends in an assignment and so returns Unit, never null. The run branch
        // therefore executes only when navData itself is null.
        navData?.let {
            val shipSpeedvalueCostaTextView : CostaTextView = view.findViewById(R.id.shipSpeedValueView)
            // Ship speed uses the knots label and wind speed the kilometres label, for example 18
            // becomes "18 " followed by the localized knots text.
            shipSpeedvalueCostaTextView.text = "${it.shipSpeed} ${currentLanguage().windKnots}"

            val humidityvalueCostaTextView : CostaTextView = view.findViewById(R.id.humidityValueView)
            humidityvalueCostaTextView.text = "${it.humidity} %"

            val windSpeedValueView : CostaTextView = view.findViewById(R.id.windSpeedValueView)
            windSpeedValueView.text = "${it.windSpeed} ${currentLanguage().windKilometers}"
        }?: kotlin.run {
            // Each of the three value views gets a single dash so that a recycled view never keeps
            // values from an earlier day.
            val shipSpeedvalueCostaTextView : CostaTextView = view.findViewById(R.id.shipSpeedValueView)
            shipSpeedvalueCostaTextView.text = "-"

            val humidityvalueCostaTextView : CostaTextView = view.findViewById(R.id.humidityValueView)
            humidityvalueCostaTextView.text = "-"

            val windSpeedValueView : CostaTextView = view.findViewById(R.id.windSpeedValueView)
            windSpeedValueView.text = "-"
        }
    }
}
