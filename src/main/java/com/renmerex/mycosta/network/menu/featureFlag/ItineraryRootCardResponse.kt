/*
 * Describes a root itinerary card: its scheme links, id, name, version and flags for sea and ship
 * availability and visibility, plus one nested card. The Boolean flags are nullable, so a missing
 * flag stays null rather than false.
 */
package com.renmerex.mycosta.network.menu.featureFlag

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ItineraryRootCardResponse {
    @Json(name = "appSchema") var appSchema: String? = null
    @Json(name = "atSea") var atSea: Boolean? = null
    @Json(name = "atSeaAppSchema") var atSeaAppSchema: String? = null
    @Json(name = "availabilityShips") var availabilityShips: Boolean? = null
    @Json(name = "id") var id: String? = null
    @Json(name = "name") var name: String? = null
    @Json(name = "version") var version: String? = null
    @Json(name = "visibilityShips") var visibilityShips: Boolean? = null
    /**
     * Starts as an empty ItineraryCardResponse rather than null, so a new instance already holds a
     * card whose fields are all null.
     */
    @Json(name = "itineraryCard") var itineraryCard: ItineraryCardResponse? = ItineraryCardResponse()
}
