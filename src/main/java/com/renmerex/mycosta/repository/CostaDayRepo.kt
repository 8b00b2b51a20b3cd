/*
 * Keeps the cruise's days in memory and answers per-date lookups for ports, excursions and
 * itinerary. addItinerary must run first: it builds the day list, and addExcursions and the
 * lookups search that list by exact date.
 */
package com.renmerex.mycosta.repository

import com.renmerex.mycosta.home.ui.ItineraryDay
import com.renmerex.mycosta.network.excursions.ExcursionPorts
import com.renmerex.mycosta.network.excursions.ExcursionsListResponse
import com.renmerex.mycosta.network.itinerary.AemPorts
import com.renmerex.mycosta.network.itinerary.ItineraryResponse

import io.reactivex.Single

object CostaDayRepo {
    private var costaDays: ArrayList<CostaDay> = arrayListOf()

    fun days(): List<Long> {
        return costaDays.map(CostaDay::day)
    }

    /* Excursions */

    fun portInfoForDate(date: Long): AemPorts? {
        return costaDays.forDateAndValid(date)?.aemPort
    }

    /**
     * Throws NoSuchElementException when no day matches date.
     */
    fun portForDate(date: Long): ItineraryDay = costaDays.forDate(date).itinerary
    fun portForDateAndPortCode(date: Long, ttgCode: String): ItineraryDay {
        return costaDays.forDateAndPort(date, ttgCode).itinerary
    }

    fun addItinerary(sellCruiseId: String, itinerary: ItineraryResponse) {
        costaDays = itinerary.toCostaDay()
    }

    /**
     * A port whose date has no day throws and stops the loop; ports before it keep their
     * assignment.
     */
    fun addExcursions(sellCruiseId: String, excursionsListResponse: ExcursionsListResponse) {
        for (excursions in excursionsListResponse.ports) {
            costaDays.forDate(excursions.date).excursionPort = excursions
        }
    }

    fun excursionsForDate(date: Long): Int {
        return try {
            val excursion = costaDays.forDate(date).excursionPort
            // Gives -1 when the port has no excursions at all, dayCount otherwise, and 0 when no
            // day matches the date.
            if (excursion.totalExcursions == 0) -1 else excursion.dayCount
        } catch (e: Exception) {
            0
        }
    }

    fun getExcursions(date: Long): ExcursionPorts {
        return costaDays.forDate(date).excursionPort
    }
    fun getCostaDay(date: Long): CostaDay? {
        return costaDays.forDateAndValid(date)
    }

    /* Itinerary */

    fun itinerary(sellCruiseId: String): Single<List<CostaDay>> {
        // Wraps the list reference held now; a later addItinerary swaps in a new list that this
        // Single does not see.
        return Single.just(costaDays)
    }

    /* LogBook */

    fun addLogBook(sellCruiseId: String) {

    }

    fun addWeather() {

    }
}
