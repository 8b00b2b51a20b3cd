/*
 * Moshi model of a title and a description. Both getters turn a missing or null JSON value into an
 * empty string, so the result is never null.
 */
package com.renmerex.mycosta.network.internetPackages;

import com.squareup.moshi.Json;

/**
 * One titled text of the terms or how-it-works sections; getters give "" for null.
 */
public class InfoTexts {

    @Json (name = "title")
    private String title;

    @Json (name = "description")
    private String description;

    public String getTitle() {
        return title == null ? "" : title;
    }

    public String getDescription() {
        return description == null ? "" : description;
    }
}
