/*
 * Holds five display strings read from JSON: an asset image, a title, a main title, a description
 * and text; the same keys as PageInfo, but this class cannot be parceled.
 */
package com.renmerex.mycosta.network.language;

import com.squareup.moshi.Json;

public class GainPoints  {

    @Json(name = "assetImage")
    private String assetImage;

    @Json(name = "title")
    private String title;

    @Json(name = "description")
    private String description;

    @Json(name = "mainTitle")
    private String mainTitle;

    @Json(name = "text")
    private String text;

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

    public String getText() {
        return text;
    }

}
