/*
 * List item holding image URLs, tagged with the grid TYPE constant.
 */
package com.renmerex.mycosta.itinerary.model

import java.util.ArrayList

class ItineraryPageItemImageGridModel(
        val imageUrlList: ArrayList<String>)
    : AItineraryPageListItemModel(TYPE) {

    companion object {
        const val TYPE = "cp_image_grid"
    }
}
