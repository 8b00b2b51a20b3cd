/*
 * Wraps the guests array of a response as a list of GuestsItem summaries; the getter returns that
 * list, or null if the key was absent.
 */
package com.renmerex.mycosta.network.guest;

import com.renmerex.mycosta.network.BaseResponse;
import com.squareup.moshi.Json;

import java.util.List;

public class GuestListResponse extends BaseResponse {

    @Json(name = "guests")
    private List<GuestsItem> guests;

    public List<GuestsItem> getGuests() {
        return guests;
    }
}
