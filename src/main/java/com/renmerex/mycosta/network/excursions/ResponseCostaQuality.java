/*
 * Response body wrapping a list of DataItem entries under the JSON key "data".
 */
package com.renmerex.mycosta.network.excursions;

import com.renmerex.mycosta.network.BaseResponse;
import com.squareup.moshi.Json;

import java.util.List;

public class ResponseCostaQuality extends BaseResponse {
    @Json(name = "data")
    private List<DataItem> data;

    public List<DataItem> getData() {
        return data;
    }
}
