/*
 * Maps the package list endpoint reply onto BaseResponse, adding a currency code and a list of
 * InternetPackagesListData blocks. Both getters return empty defaults in place of null or empty
 * values.
 */
package com.renmerex.mycosta.network.internetPackages.list;

import com.renmerex.mycosta.network.BaseResponse;
import com.renmerex.mycosta.utils.CollectionUtils;
import com.squareup.moshi.Json;

import java.util.ArrayList;
import java.util.List;

public class InternetPackagesListGetResponse extends BaseResponse {

    @Json(name = "currency")
    private String currency;

    @Json(name = "data")
    private List<InternetPackagesListData> data;

    public String getCurrency() {
        return currency == null ? "" : currency;
    }

    public List<InternetPackagesListData> getData() {
        return CollectionUtils.isEmpty(data)? new ArrayList<>() : data;
    }
}
