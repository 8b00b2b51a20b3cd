/*
 * Groups the menu sections (bottomBar, moreMenu, deckPlans), the itinerary cards and the info
 * notifications, with each list starting empty until it is assigned.
 */
package com.renmerex.mycosta.network.menu.featureFlag

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class MenuChildResponse {
    @Json(name = "bottomBar")
    var bottomBar: List<MenuChildBaseResponse> = emptyList()

    @Json(name = "moreMenu")
    var moreMenu: List<MenuChildBaseResponse> = emptyList()

    @Json(name = "itinerary")
    var itinerary: List<ItineraryRootCardResponse> = emptyList()

    @Json(name = "deckPlans")
    var deckPlans: List<MenuChildBaseResponse> = emptyList()

    /**
     * Transient backing fields make Moshi leave language and version out of JSON reading and
     * writing, so both stay null unless code assigns them.
     */
    @field:Transient
    @Json(name = "language")
    var language: String? = null

    @field:Transient
    @Json(name = "version")
    var version: String? = null

    @Json(name = "printTicket")
    var printTicket: Boolean? = null

    @Json(name = "deckNumber")
    var deckNumber: Int = -1

    @Json(name = "infoNotification")
    var infoNotification: List<InfoNotificationResponse> = emptyList()
}
