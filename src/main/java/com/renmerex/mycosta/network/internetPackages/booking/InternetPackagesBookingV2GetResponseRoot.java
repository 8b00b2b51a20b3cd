/*
 * Top level of the V2 booking response, holding a list of category groups plus a currency string;
 * getData and getCurrency stand in empty values for missing ones, and getActiveSessionDetail digs
 * out the first package's details.
 */
package com.renmerex.mycosta.network.internetPackages.booking;

import com.renmerex.mycosta.network.BaseResponse;
import com.renmerex.mycosta.utils.CollectionUtils;
import com.squareup.moshi.Json;

import java.util.ArrayList;
import java.util.List;

public class InternetPackagesBookingV2GetResponseRoot extends BaseResponse {

    @Json(name = "data")
    private List<InternetPackagesBookingV2GetResponse> data;

    @Json(name = "currency")
    private String currency;

    public String getCurrency() {
        return currency == null ? "" : currency;
    }

    public List<InternetPackagesBookingV2GetResponse> getData() {
        return CollectionUtils.isEmpty(data) ? new ArrayList<>() : data;
    }

    // Details of the first package, or empty details when any level is missing
    public InternetPackagesBookingV2PackageDetails getActiveSessionDetail() {
        // Reads data directly rather than through getData, so null data throws
        // NullPointerException and empty data throws IndexOutOfBoundsException, and both are
        // caught below. Empty category or package lists come back as new empty lists whose get(0)
        // throws the same way. getPackageDetails never yields null, so this method never returns
        // null.
        try {
            return data.get(0)
                    .getInternetPackagesCategories().get(0)
                    .getInternetPackages().get(0)
                    .getPackageDetails();
        } catch (Exception ex) {
            // Catching Exception also covers any other runtime error in the chain, and each
            // fallback is a fresh object.
            return new InternetPackagesBookingV2PackageDetails();
        }

    }
}
