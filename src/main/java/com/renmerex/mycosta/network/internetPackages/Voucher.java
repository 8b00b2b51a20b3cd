/*
 * Moshi model of the voucher card. Visibility is kept as raw text and is not checked against the
 * allowed values here, so callers do the comparing. An unset visibility reads as "", which matches
 * none of those values.
 */
package com.renmerex.mycosta.network.internetPackages;

import com.squareup.moshi.Json;

/**
 * The voucher card of the list response: who may see it (none, both, crew, pax) and its texts;
 * getters give "" for null.
 */
public class Voucher {

    @Json (name = "visibility")
    private String visibility;

    @Json (name = "title")
    private String title;

    @Json (name = "description")
    private String description;

    @Json (name = "image")
    private String image;

    @Json (name = "buttonText")
    private String buttonText;

    /**
     * Leaves every field null, and the getters report each one as "".
     */
    public Voucher() {
    }

    public String getVisibility() {
        return visibility == null ? "" : visibility;
    }

    public String getTitle() {
        return title == null ? "" : title;
    }

    public String getDescription() {
        return description == null ? "" : description;
    }

    public String getImage() {
        return image == null ? "" : image;
    }

    public String getButtonText() {
        return buttonText == null ? "" : buttonText;
    }
}
