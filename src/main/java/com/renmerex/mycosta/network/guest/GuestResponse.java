/*
 * Wraps a single full Guest decoded from the key guest; getGuest returns null if that key is
 * missing.
 */
package com.renmerex.mycosta.network.guest;

import com.renmerex.mycosta.network.BaseResponse;
import com.squareup.moshi.Json;

public class GuestResponse extends BaseResponse{

    @Json(name = "guest")
    private Guest guest;

    public Guest getGuest() {
        return guest;
    }
}
