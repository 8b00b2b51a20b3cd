/*
 * Response type that adds one string field to those of BaseResponse, filled by Moshi from the JSON
 * key someKey.
 */
package com.renmerex.mycosta.network.password;

import com.renmerex.mycosta.network.BaseResponse;
import com.squareup.moshi.Json;

public class SetPasswordResponse extends BaseResponse {

    @Json(name = "someKey")
    private String someKey;

    public String getSomeKey() {
        return someKey;
    }

    public void setSomeKey(String someKey) {
        this.someKey = someKey;
    }
}
