/*
 * Describes one language option as four strings read from JSON: a display name and three
 * separately keyed culture or language values, so each of the three can differ from the others.
 */
package com.renmerex.mycosta.network.language;

import com.squareup.moshi.Json;

public class SupportedLanguage {

    @Json(name = "displayName")
    private String displayName;
    @Json(name = "cruiseCulture")
    private String cruiseCulture;
    @Json(name = "analyticsCulture")
    private String analyticsCulture;
    @Json(name = "exploreDecksLanguage")
    private String exploreDecksLanguage;

    /**
     * Keeps a public no-argument constructor available to code and parsers that create instances
     * reflectively before filling fields.
     */
    public SupportedLanguage() {
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getCruiseCulture() {
        return cruiseCulture;
    }

    public String getAnalyticsCulture() {
        return analyticsCulture;
    }

    public String getExploreDecksLanguage() {
        return exploreDecksLanguage;
    }

}
