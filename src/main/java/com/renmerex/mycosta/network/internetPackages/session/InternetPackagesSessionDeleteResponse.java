/*
 * Result of a session delete call on top of BaseResponse: a success flag and a numeric code, which
 * are false or 0 when the JSON leaves them out.
 */
package com.renmerex.mycosta.network.internetPackages.session;

import com.renmerex.mycosta.network.BaseResponse;
import com.squareup.moshi.Json;

public class InternetPackagesSessionDeleteResponse extends BaseResponse {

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
