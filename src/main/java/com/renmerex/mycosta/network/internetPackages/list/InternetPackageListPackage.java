/*
 * Describes one bookable package within a category. Every getter hands back a non-null value: a
 * missing string becomes an empty one, and missing details become a fresh
 * InternetPackagesListPackageDetails with default values.
 */
package com.renmerex.mycosta.network.internetPackages.list;

import com.squareup.moshi.Json;

public class InternetPackageListPackage {

    @Json (name = "code")
    private String code;

    @Json (name = "id")
    private String id;

    @Json (name = "category")
    private String category;

    @Json (name = "title")
    private String title;

    @Json (name = "packageDetails")
    private InternetPackagesListPackageDetails packageDetails;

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
     * The fallback is a new instance on each call, so changes made to it are not kept between
     * calls.
     */
    public InternetPackagesListPackageDetails getPackageDetails() {
        return packageDetails == null ? new InternetPackagesListPackageDetails() : packageDetails;
    }
}
