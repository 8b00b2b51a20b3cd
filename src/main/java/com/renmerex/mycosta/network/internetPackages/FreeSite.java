/*
 * Moshi model of a free site with a title and a link. A key missing from the JSON and an explicit
 * JSON null both read as "", so callers need no null checks.
 */
package com.renmerex.mycosta.network.internetPackages;

import com.squareup.moshi.Json;

/**
 * A site reachable without a package, as listed in the list response; getters give "" for null.
 */
public class FreeSite {

    @Json (name = "title")
    private String title;

    @Json (name = "link")
    private String link;

    public String getTitle() {
        return title == null ? "" : title;
    }

    public String getLink() {
        return link == null ? "" : link;
    }
}
