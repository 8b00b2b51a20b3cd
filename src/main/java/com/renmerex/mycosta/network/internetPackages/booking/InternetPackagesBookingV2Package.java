/*
 * One V2 bookable package with ids, category, title, order and a V2 details object, as decoded by
 * Moshi; the string getters default to "", except getOrder.
 */
package com.renmerex.mycosta.network.internetPackages.booking;

import com.squareup.moshi.Json;

public class InternetPackagesBookingV2Package {

    @Json(name = "code")
    private String code;

    @Json(name = "id")
    private String id;

    @Json(name = "category")
    private String category;

    @Json(name = "title")
    private String title;

    @Json(name = "packageDetails")
    private InternetPackagesBookingV2PackageDetails packageDetails;

    @Json(name = "order")
    private String order;

    public String getCode() {
        return code == null ? "" : code;
    }

    public String getId() {
        return id == null ? "" : id;
    }

    public String getCategory() {
        return category == null ? "" : category;
    }

    public String getTitle() {
        return title == null ? "" : title;
    }

    /**
     * A missing details object is replaced by a new empty one on each call, which keeps the chain
     * in InternetPackagesBookingV2GetResponseRoot.getActiveSessionDetail from yielding null.
     */
    public InternetPackagesBookingV2PackageDetails getPackageDetails() {
        return packageDetails == null ? new InternetPackagesBookingV2PackageDetails() : packageDetails;
    }

    /**
     * Returns the order as stored, so it is null when the JSON omits it.
     */
    public String getOrder() {
        return order;
    }
}
