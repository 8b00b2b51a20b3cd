/*
 * Moshi-mapped base for responses that carry an error code and a string map of additional
 * information, read under the JSON keys given in @Json.
 */
package com.renmerex.mycosta.network;

import com.squareup.moshi.Json;

import java.util.Map;

public class BaseResponse {

    @Json(name = "errorCode")
    private String errorCode;

    @Json(name = "additionalInformations")
    protected Map<String, String> additionalInformations;

    public String getErrorCode() {
        return errorCode;
    }

    public Map<String, String> getAdditionalInformations() {
        return additionalInformations;
    }
}
