/*
 * Moshi model that pairs a language value with the ordered slides for it. items stays null when
 * the JSON has no items key.
 */
package com.renmerex.mycosta.network.attractloop;

import com.squareup.moshi.Json;

import java.util.List;

/**
 * Welcome kit slides of one language.
 */
public class WelcomeKitConfig {

    @Json(name = "language")
    private String language;

    @Json(name = "items")
    private List<ItemWelcomeKit> items;

    public String getLanguage() {
        return language;
    }

    public List<ItemWelcomeKit> getItems() {
        return items;
    }
}
