/*
 * JSON model for one titled item with an image URL and a list of benefit strings.
 */
package com.renmerex.mycosta.network.excursions;

import com.squareup.moshi.Json;

import java.util.List;

public class ItemsItem {

    @Json(name = "benefits")
    private List<String> benefits;

    @Json(name = "title")
    private String title;

    @Json(name = "imageUrl")
    private String imageUrl;

    public List<String> getBenefits() {

        return benefits;
    }

    public String getTitle() {
        return title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * Prints the benefits through the list's own toString and wraps the title and image URL in
     * single quotes; a null list or string prints as "null".
     */
    @Override
    public String toString() {
        return "ItemsItem{" +
                "benefits=" + benefits +
                ", title='" + title + '\'' +
                ", imageUrl='" + imageUrl + '\'' +
                '}';
    }
}
