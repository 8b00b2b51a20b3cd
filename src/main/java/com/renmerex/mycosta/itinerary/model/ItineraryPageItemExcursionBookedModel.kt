/*
 * List item wrapping one AgendaExcursion, tagged with TYPE so it can be told apart.
 */
package com.renmerex.mycosta.itinerary.model

import com.renmerex.mycosta.agenda.model.AgendaExcursion

class ItineraryPageItemExcursionBookedModel(
        val data: AgendaExcursion)
    : AItineraryPageListItemModel(TYPE) {

    companion object {
        const val TYPE = "cp_excursions_booked"
    }
}
