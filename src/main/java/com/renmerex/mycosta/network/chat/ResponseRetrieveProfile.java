/*
 * Wraps the profile object sent under the JSON key "profile"; getProfile yields null when that key
 * is absent.
 */
package com.renmerex.mycosta.network.chat;

import com.renmerex.mycosta.network.BaseResponse;
import com.squareup.moshi.Json;

public class ResponseRetrieveProfile extends BaseResponse {

    @Json(name = "profile")
    private Profile profile;

    public Profile getProfile() {
        return profile;
    }
}
