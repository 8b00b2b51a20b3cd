/*
 * Holds the content of one popup decoded from JSON: a type, title, text and two image URLs, each
 * returned unchanged and null when its key is absent.
 */
package com.renmerex.mycosta.network.language;

import com.squareup.moshi.Json;

public class HelpInfoPopup {

    @Json(name = "imgUrl")
    private String imgUrl;

    @Json(name = "type")
    private String type;

    @Json(name = "title")
    private String title;

    @Json(name = "text")
    private String text;

    @Json(name = "imgUrlProfile")
    private String imgUrlProfile;

    public String getImgUrl() {
        return imgUrl;
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getImgUrlProfile() {
        return imgUrlProfile;
    }

}
