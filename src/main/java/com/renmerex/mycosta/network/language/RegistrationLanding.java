/*
 * Read-only Moshi model holding an asset image string, a title, a description, a main title and a
 * list of SquareItemModelView items parsed from JSON.
 */
package com.renmerex.mycosta.network.language;

import com.renmerex.mycosta.login.model.SquareItemModelView;
import com.squareup.moshi.Json;

import java.util.List;

public class RegistrationLanding {

    @Json(name = "assetImage")
    private String assetImage;
    @Json(name = "title")
    private String title;
    @Json(name = "description")
    private String description;
    @Json(name = "mainTitle")
    private String mainTitle;
    /**
     * getItems returns this list object itself, so a caller that changes it changes this instance;
     * it is null when the key is missing.
     */
    @Json(name = "items")
    private List<SquareItemModelView> items;

    public String getAssetImage() {
        return assetImage;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getMainTitle() {
        return mainTitle;
    }

    public List<SquareItemModelView> getItems() {
        return items;
    }
}
