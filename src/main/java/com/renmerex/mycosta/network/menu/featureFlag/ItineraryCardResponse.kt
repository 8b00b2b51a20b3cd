/*
 * Holds one itinerary card's id, image, and title and subtitle with their colors. All six are
 * nullable strings that start as null until JSON fills them.
 */
package com.renmerex.mycosta.network.menu.featureFlag

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ItineraryCardResponse {
    @Json(name = "id") var id: String? = null
    @Json(name = "image") var image: String? = null
    @Json(name = "subtitle") var subtitle: String? = null
    @Json(name = "subtitleColor") var subtitleColor: String? = null
    @Json(name = "title") var title: String? = null
    @Json(name = "titleColor") var titleColor: String? = null
}
