/*
 * Reads a JSON reply with data, success, error and code keys through Moshi field bindings; missing
 * keys leave success false and code 0.
 */
package com.renmerex.mycosta.network.internetPackages.voucher;

import com.renmerex.mycosta.network.BaseResponse;
import com.squareup.moshi.Json;

public class InternetPackagesVoucherPostResponse extends BaseResponse {

    @Json(name = "data")
    private String data;

    @Json(name = "success")
    private boolean success;

    @Json(name = "error")
    private String error;

    @Json(name = "code")
    private int code;

    /**
     * Returns an empty string rather than null when data is absent, as getError does for error.
     */
    public String getData() {
        if (data == null) return "";
        return data;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getError() {
        if (error == null) return "";
        return error;
    }

    public int getCode() {
        return code;
    }
}
