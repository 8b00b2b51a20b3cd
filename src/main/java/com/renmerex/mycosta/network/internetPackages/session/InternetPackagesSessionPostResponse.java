/*
 * Result of the session post call: BaseResponse plus a success flag and a numeric code, which are
 * false or 0 when the JSON omits them.
 */
package com.renmerex.mycosta.network.internetPackages.session;

import com.renmerex.mycosta.network.BaseResponse;
import com.squareup.moshi.Json;

public class InternetPackagesSessionPostResponse extends BaseResponse {

    @Json(name = "success")
    private boolean success;

    @Json(name = "error")
    private String error;

    @Json(name = "code")
    private int code;

    public boolean isSuccess() {
        return success;
    }

    public int getCode() {
        return code;
    }
}
