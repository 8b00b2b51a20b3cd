/*
 * List item model with a title and description, tagged with its TYPE constant.
 */
package com.renmerex.mycosta.itinerary.model

class ItineraryPageItemDescriptionModel(
        val title: String,
        val description: String)
    : AItineraryPageListItemModel(TYPE) {

    companion object {
        const val TYPE = "cp_description"
    }
}
