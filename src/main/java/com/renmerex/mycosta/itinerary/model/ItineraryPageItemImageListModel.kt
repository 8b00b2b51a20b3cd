/*
 * List item holding image URLs, tagged with the horizontal-list TYPE constant.
 */
package com.renmerex.mycosta.itinerary.model

import java.util.ArrayList

class ItineraryPageItemImageListModel(
        val imageUrlList: ArrayList<String>)
    : AItineraryPageListItemModel(TYPE) {

    companion object {
        const val TYPE = "cp_image_h_list"
    }
}
