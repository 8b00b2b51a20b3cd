/*
 * Models one package category from the list reply: display texts, an image reference, identifiers,
 * a sort value and the packages it holds. Every getter is null-safe, so callers can use the values
 * without null checks.
 */
package com.renmerex.mycosta.network.internetPackages.list;

import com.renmerex.mycosta.utils.CollectionUtils;
import com.squareup.moshi.Json;

import java.util.ArrayList;
import java.util.List;

public class InternetPackagesListCategory {

    @Json (name = "longDescription")
    private String longDescription;

    @Json (name = "imageDetail")
    private String imageDetail;

    @Json (name = "code")
    private String code;

    @Json (name = "name")
    private String name;

    @Json (name = "id")
    private String id;

    @Json (name = "internetPackages")
    private List<InternetPackageListPackage> internetPackages;

    @Json (name = "shortDescription")
    private String shortDescription;

    @Json (name = "title")
    private String title;

    /**
     * The order value arrives as a string, so sorting on it compares text unless the caller parses
     * it; for example "10" sorts before "9" as text.
     */
    @Json (name = "order")
    private String order;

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
     * When CollectionUtils.isEmpty reports the list empty, a new ArrayList is returned on each
     * call. Otherwise the stored list itself comes back, so edits to the result stick only in that
     * case.
     */
    public List<InternetPackageListPackage> getInternetPackages() {
        return CollectionUtils.isEmpty(internetPackages)? new ArrayList<>() : internetPackages;
    }
}
