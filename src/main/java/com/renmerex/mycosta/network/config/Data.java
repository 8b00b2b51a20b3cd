/*
 * Package-private body of the config response, mapped by Moshi field by field and reached from
 * outside the package only through Config's delegating getters.
 */
package com.renmerex.mycosta.network.config;

import com.squareup.moshi.Json;

import java.util.List;

class Data {

    /**
     * The JSON key is "androidVersion", so the Android-specific version block lands in this field.
     */
    @Json(name = "androidVersion")
    private Version version;

    @Json(name = "taxonomiesToShowAsBadge")
    private List<String> taxonomiesToShowAsBadge;

    @Json(name = "taxonomiesToHide")
    private List<String> taxonomiesToHide;

    @Json(name = "parameters")
    private Parameters parameters;

    @Json(name = "analytics")
    private Analytics analytics;

    /**
     * Any key missing from the JSON leaves its field null.
     */
    public Data() {
    }

    public Version getVersion() {
        return version;
    }

    public List<String> getTaxonomiesToShowAsBadge() {
        return taxonomiesToShowAsBadge;
    }

    public List<String> getTaxonomiesToHide() {
        return taxonomiesToHide;
    }

    public Parameters getParameters() {
        return parameters;
    }

    public Analytics getAnalytics() {
        return analytics;
    }
}
