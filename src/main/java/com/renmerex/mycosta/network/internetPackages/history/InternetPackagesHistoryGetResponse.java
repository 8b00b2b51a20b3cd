/*
 * Maps the history endpoint reply on top of BaseResponse, adding a currency, a fee flag and a list
 * of HistoryData. Its getters replace a null currency or an empty list with empty defaults.
 */
package com.renmerex.mycosta.network.internetPackages.history;

import com.renmerex.mycosta.network.BaseResponse;
import com.renmerex.mycosta.utils.CollectionUtils;
import com.squareup.moshi.Json;

import java.util.ArrayList;
import java.util.List;

public class InternetPackagesHistoryGetResponse extends BaseResponse {

    @Json(name = "currency")
    private String currency;

    @Json(name = "data")
    private List<HistoryData> data;

    /**
     * A missing key leaves the Java default of false.
     */
    @Json(name = "feePaid")
    private boolean feePaid;

    public String getCurrency() {
        return currency == null ? "" : currency;
    }

    public boolean isFeePaid() {
        return feePaid;
    }

    public List<HistoryData> getData() {
        return CollectionUtils.isEmpty(data)? new ArrayList<>() : data;
    }
}
