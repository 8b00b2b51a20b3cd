/*
 * Holds a set of titles, headers, footers, body texts and image references that Moshi reads from
 * one JSON object, binding each private field to the key named in its @Json annotation. The
 * getters return whatever the payload held, and a key absent from the payload leaves its field
 * null. Only title, header, privacyIm, privacyTdp and footer have setters, so callers can
 * overwrite those five texts after parsing. Every other field changes only when a new payload is
 * parsed.
 */
package com.renmerex.mycosta.network.language;

import com.squareup.moshi.Json;

public class Privacy {

    @Json(name = "title")
    private String title;
    @Json(name = "header")
    private String header;
    @Json(name = "privacy_im")
    private String privacyIm;
    @Json(name = "privacy_tdp")
    private String privacyTdp;
    @Json(name = "privacy_daa")
    private String privacyDaa;
    @Json(name = "footer")
    private String footer;

    /**
     * Title strings for the im, tdp and daa texts above; they can be read through getters but not
     * set.
     */
    @Json(name = "privacy_im_title")
    private String privacyImTitle;
    @Json(name = "privacy_tdp_title")
    private String privacyTdpTitle;
    @Json(name = "privacy_daa_title")
    private String privacyDaaTitle;

    /**
     * Image fields are kept as the raw strings sent in the payload; nothing in this class loads or
     * checks them.
     */
    @Json(name = "privacy_im_image")
    private String privacyImImage;
    @Json(name = "privacy_tdp_image")
    private String privacyTdpImage;

    @Json(name = "privacy_tdp_im")
    private String privacyTdpIm;

    /**
     * Separate titles are stored for the checked and not-checked cases; this class never chooses
     * between them, so the caller picks the getter that fits its state.
     */
    @Json(name = "additional_privacy_checked_title")
    private String additionalPrivacyCheckedTitle;
    @Json(name = "additional_privacy_not_checked_title")
    private String additionalPrivacyNotCheckedTitle;
    @Json(name = "additional_privacy_im_image")
    private String additionalPrivacyImImage;
    @Json(name = "additional_privacy_im")
    private String additionalPrivacyIm;
    @Json(name = "additional_privacy_tdp_image")
    private String additionalPrivacyTdpImage;
    @Json(name = "additional_privacy_tdp")
    private String additionalPrivacyTdp;

    /**
     * Unlike the other body texts declared near it, privacyDaa has no setter.
     */
    public String getPrivacyDaa() {
        return privacyDaa;
    }

    public String getTitle() {
        return title;
    }

    /**
     * A setter changes this one object in place, so every holder of a reference to it sees the new
     * value.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public String getPrivacyIm() {
        return privacyIm;
    }

    public void setPrivacyIm(String privacyIm) {
        this.privacyIm = privacyIm;
    }

    public String getPrivacyTdp() {
        return privacyTdp;
    }

    public void setPrivacyTdp(String privacyTdp) {
        this.privacyTdp = privacyTdp;
    }

    public String getFooter() {
        return footer;
    }

    public void setFooter(String footer) {
        this.footer = footer;
    }

    public String getPrivacyImTitle() {
        return privacyImTitle;
    }

    public String getPrivacyTdpTitle() {
        return privacyTdpTitle;
    }

    public String getPrivacyDaaTitle() {
        return privacyDaaTitle;
    }

    public String getPrivacyImImage() {
        return privacyImImage;
    }

    public String getPrivacyTdpImage() {
        return privacyTdpImage;
    }

    public String getPrivacyTdpIm() {
        return privacyTdpIm;
    }

    public String getAdditionalPrivacyCheckedTitle() {
        return additionalPrivacyCheckedTitle;
    }

    public String getAdditionalPrivacyNotCheckedTitle() {
        return additionalPrivacyNotCheckedTitle;
    }

    public String getAdditionalPrivacyImImage() {
        return additionalPrivacyImImage;
    }

    public String getAdditionalPrivacyIm() {
        return additionalPrivacyIm;
    }

    public String getAdditionalPrivacyTdpImage() {
        return additionalPrivacyTdpImage;
    }

    public String getAdditionalPrivacyTdp() {
        return additionalPrivacyTdp;
    }
}
