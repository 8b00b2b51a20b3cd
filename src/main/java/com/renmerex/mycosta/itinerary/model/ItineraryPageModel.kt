/*
 * Page model for one itinerary day, holding a date string and a type tag. The tag defaults to
 * TYPE_ITINERARY_ITEM, while TYPE_PRE_CRUISE_COUNTER is the other defined value. It can build
 * weather rows from the day's temperatures, with labels taken from the current language
 * dictionary.
 */
package com.renmerex.mycosta.itinerary.model

import com.renmerex.mycosta.home.ui.ItineraryDay
import com.renmerex.mycosta.repository.RepositoryFactory

import java.util.ArrayList

data class ItineraryPageModel(
    val itineraryDay: ItineraryDay,
    val dateString: String,
    val type: String = TYPE_ITINERARY_ITEM
) {

    /**
     * Returns a list with at most one entry: the weather status plus min and max rows, each
     * pairing a dictionary label with the day's value.
     */
    fun createMeteoList(): ArrayList<ItineraryPageMeteoModel> {
        val languageData = RepositoryFactory.languageRepository().currentLanguage()
        val dictionary = languageData.getDictionary()

        val meteoList = ArrayList<ItineraryPageMeteoModel>()

        // An entry is added if either temperature is non-empty, so min "18" with an empty max
        // still gives one entry whose second row value is empty; two empty values give an empty
        // list.
        if (itineraryDay.minTemp.isNotEmpty() || itineraryDay.maxTemp.isNotEmpty()) {
            val statusMeteo = itineraryDay.weatherStatus

            val tempMin = Pair(dictionary.getDegreeMin(), itineraryDay.minTemp)
            val tempMax = Pair(dictionary.getDegreeMax(), itineraryDay.maxTemp)

            meteoList.add(ItineraryPageMeteoModel(statusMeteo, tempMin, tempMax))
        }

        return meteoList
    }

    companion object {
        const val TYPE_ITINERARY_ITEM = "type_itinerary_item"
        const val TYPE_PRE_CRUISE_COUNTER = "type_pre_cruise_counter"
    }
}
