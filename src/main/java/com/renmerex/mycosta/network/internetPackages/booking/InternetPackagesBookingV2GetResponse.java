/*
 * One entry of the V2 booking data array, holding its package categories; an empty category list
 * comes back as a new ArrayList, so get(0) on it throws rather than returning null.
 */
package com.renmerex.mycosta.network.internetPackages.booking;

import com.renmerex.mycosta.network.BaseResponse;
import com.renmerex.mycosta.utils.CollectionUtils;
import com.squareup.moshi.Json;

import java.util.ArrayList;
import java.util.List;

public class InternetPackagesBookingV2GetResponse extends BaseResponse {

    @Json(name = "internetPackagesCategories")
    private List<InternetPackagesBookingV2Category> internetPackagesCategories;

    public List<InternetPackagesBookingV2Category> getInternetPackagesCategories() {
        return CollectionUtils.isEmpty(internetPackagesCategories) ? new ArrayList<>() : internetPackagesCategories;
    }
}
