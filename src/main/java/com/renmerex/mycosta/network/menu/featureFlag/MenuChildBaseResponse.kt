/*
 * Describes one menu entry for Moshi, which is asked to build its adapter. The non-null properties
 * start with defaults (false, an empty string, an empty list, a new FallbackResponse) that remain
 * when their keys are absent.
 */
package com.renmerex.mycosta.network.menu.featureFlag

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class MenuChildBaseResponse {

    @Json(name = "appSchema")
    var appSchema: String? = null

    @Json(name = "atSea")
    var atSea: Boolean = false

    @Json(name = "availabilityShips")
    var availabilityShips: Boolean = false

    @Json(name = "name")
    var name: String? = null

    @Json(name = "visibilityShips")
    var visibilityShips: Boolean = false

    @Json(name = "id")
    var id: String = ""

    @Json(name = "version")
    var version: String = ""

    @Json(name = "images")
    var images: List<String> = emptyList()

    @Json(name = "fallback")
    var fallback: FallbackResponse = FallbackResponse()
}
