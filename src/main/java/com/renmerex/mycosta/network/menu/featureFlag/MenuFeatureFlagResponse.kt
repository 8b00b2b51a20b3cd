/*
 * Carries the menu feature-flag payload's version and language strings plus its nested menu child
 * data.
 */
package com.renmerex.mycosta.network.menu.featureFlag

import com.squareup.moshi.Json

class MenuFeatureFlagResponse {

    @Json(name = "version")
    var version: String? = null

    @Json(name = "language")
    var language: String? = null

    var menuChildResponse: MenuChildResponse? = null
}
