/*
 * Same shape as the first booking category, but it lists InternetPackagesBookingV2Package items.
 * Moshi fills the fields, strings default to "" on read, and an empty package list is swapped for
 * a new ArrayList.
 */
package com.renmerex.mycosta.network.internetPackages.booking;

import com.renmerex.mycosta.utils.CollectionUtils;
import com.squareup.moshi.Json;

import java.util.ArrayList;
import java.util.List;

public class InternetPackagesBookingV2Category {

    @Json(name = "longDescription")
    private String longDescription;

    @Json(name = "imageDetail")
    private String imageDetail;

    @Json(name = "code")
    private String code;

    @Json(name = "name")
    private String name;

    @Json(name = "id")
    private String id;

    @Json(name = "shortDescription")
    private String shortDescription;

    @Json(name = "title")
    private String title;

    /**
     * The order is text, so ordering by it is lexical and "10" comes before "2".
     */
    @Json(name = "order")
    private String order;

    @Json(name = "internetPackages")
    private List<InternetPackagesBookingV2Package> internetPackages;

    public String getLongDescription() {
        return longDescription == null ? "" : longDescription;
    }

    public String getImageDetail() {
        return imageDetail == null ? "" : imageDetail;
    }

    public String getCode() {
        return code == null ? "" : code;
    }

    public String getName() {
        return name == null ? "" : name;
    }

    public String getId() {
        return id == null ? "" : id;
    }

    public String getShortDescription() {
        return shortDescription == null ? "" : shortDescription;
    }

    public String getTitle() {
        return title == null ? "" : title;
    }

    public String getOrder() {
        return order == null ? "" : order;
    }

    /**
     * The substitute list is rebuilt on every call and not saved, so edits to it are lost; a
     * non-empty list comes back as the stored object.
     */
    public List<InternetPackagesBookingV2Package> getInternetPackages() {
        return CollectionUtils.isEmpty(internetPackages) ? new ArrayList<>() : internetPackages;
    }
}
