/*
 * List item wrapping one ExcursionRecommendedModel, tagged with TYPE so it can be told apart.
 */
package com.renmerex.mycosta.itinerary.model

import com.renmerex.mycosta.excursion.model.ExcursionRecommendedModel

class ItineraryPageItemExcursionRecommendedModel(
        val data: ExcursionRecommendedModel)
    : AItineraryPageListItemModel(TYPE) {

    companion object {
        const val TYPE = "cp_excursions_recommended"
    }
}
