/*
 * Response body wrapping the list of country dialling prefixes under the JSON key "data".
 */
package com.renmerex.mycosta.network.excursions;

import com.renmerex.mycosta.network.BaseResponse;
import com.squareup.moshi.Json;

import java.util.List;

public class ResponsePrefixData extends BaseResponse {
    @Json(name = "data")
    private List<PrefixData> data;

    public List<PrefixData> getData() {
        return data;
    }
}
