/*
 * Reads the JSON "success" flag; success() returns false when the key is missing, since that is
 * the primitive default.
 */
package com.renmerex.mycosta.network.chat;

import com.renmerex.mycosta.network.BaseResponse;
import com.squareup.moshi.Json;

public class ResponseUpdateProfile extends BaseResponse {

    @Json(name = "success")
    private boolean success;

    public boolean success(){
        return success;
    }
}
