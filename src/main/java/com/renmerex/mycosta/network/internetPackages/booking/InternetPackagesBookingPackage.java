/*
 * Wraps one bookable internet package (identifiers, category, title and its details object) as
 * decoded by Moshi, with getters that substitute "" for missing strings.
 */
package com.renmerex.mycosta.network.internetPackages.booking;

import com.squareup.moshi.Json;

public class InternetPackagesBookingPackage {

    @Json(name = "code")
    private String code;

    @Json(name = "id")
    private String id;

    @Json(name = "category")
    private String category;

    @Json(name = "title")
    private String title;

    @Json(name = "packageDetails")
    private InternetPackagesBookingPackageDetails packageDetails;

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
     * Missing details yield a new, empty details object on each call; it is not kept, so calling
     * createPackageTypeList on it leaves this package unchanged.
     */
    public InternetPackagesBookingPackageDetails getPackageDetails() {
        return packageDetails == null ? new InternetPackagesBookingPackageDetails() : packageDetails;
    }
}
