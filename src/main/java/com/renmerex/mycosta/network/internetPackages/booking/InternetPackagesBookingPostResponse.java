/*
 * Booking reply decoded by Moshi on top of BaseResponse: the JSON data key lands in token, next to
 * a success flag, an error text and a numeric code. String getters return "" for missing values,
 * while success and code default to false and 0 when absent.
 */
package com.renmerex.mycosta.network.internetPackages.booking;

import com.renmerex.mycosta.network.BaseResponse;
import com.squareup.moshi.Json;

public class InternetPackagesBookingPostResponse extends BaseResponse {

    @Json(name = "data")
    private String token;

    @Json(name = "success")
    private boolean success;

    @Json(name = "error")
    private String error;

    @Json(name = "code")
    private int code;

    public String getToken() {
        return token == null ? "" : token;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getError() {
        return error == null ? "" : error;
    }

    public int getCode() {
        return code;
    }
}
