/*
 * Describes an item with a title, description and filter flag, whose image comes either from a URL
 * or from an integer resource id, chosen by which constructor is used.
 */
package com.renmerex.mycosta.network.language;

import com.squareup.moshi.Json;

public class ItemTypologies {

    @Json(name = "imgUrl")
    private String imgUrl;

    /**
     * Not annotated; the URL constructor sets it to -1, the resource constructor stores the given
     * id, and the no-argument constructor leaves 0.
     */
    private int imgResId;

    @Json(name = "title")
    private String title;

    @Json(name = "description")
    private String description;

    @Json(name = "isFilter")
    private boolean isFilter;

    public ItemTypologies() {
    }

    public ItemTypologies(String title, boolean isFilter, String imgUrl, String description) {
        this.title = title;
        this.isFilter = isFilter;
        this.imgUrl = imgUrl;
        this.description = description;
        imgResId = -1;
    }

    /**
     * imgUrl stays null here.
     */
    public ItemTypologies(String title, boolean isFilter, int imgResId, String description) {
        this.title = title;
        this.isFilter = isFilter;
        this.imgResId = imgResId;
        this.description = description;
    }

    public int getImgResId() {
        return imgResId;
    }

    public String getDescription() {
        return description;
    }

    public String getTitle() {
        return title;
    }

    public boolean isFilter() {
        return isFilter;
    }

    public String getImgUrl() {
        return imgUrl;
    }
}
