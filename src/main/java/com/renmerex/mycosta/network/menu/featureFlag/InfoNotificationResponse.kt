/*
 * Holds one notification's scheme, text, id, image and title; every property is nullable and
 * starts as null, so a key absent from the JSON stays null.
 */
package com.renmerex.mycosta.network.menu.featureFlag

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class InfoNotificationResponse {
    @Json(name = "appSchema") var appSchema: String? = null
    @Json(name = "description") var description: String? = null
    @Json(name = "id") var id: String? = null
    @Json(name = "image") var image: String? = null
    @Json(name = "title") var title: String? = null
}
