/*
 * List item with no data of its own, carrying only the TYPE tag.
 */
package com.renmerex.mycosta.itinerary.model

class ItineraryPageItemEmptyModel : AItineraryPageListItemModel(TYPE) {

    companion object {
        const val TYPE = "cp_empty"
    }
}
