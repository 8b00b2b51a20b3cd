/*
 * Top-level response whose data key holds a list of SpaResponse, each with its own entities list
 * of Restaurant objects.
 */
package com.renmerex.mycosta.network.restaurant;

import com.renmerex.mycosta.network.BaseResponse;
import com.squareup.moshi.Json;

import java.util.ArrayList;
import java.util.List;

public class SpaRootResponse extends BaseResponse {

    public List<SpaResponse> getData() {
        return data;
    }

    /**
     * Starts as an empty list, so getData returns an empty list unless decoding assigns another
     * value.
     */
    @Json(name = "data")
    private List<SpaResponse> data = new ArrayList<>();
}
