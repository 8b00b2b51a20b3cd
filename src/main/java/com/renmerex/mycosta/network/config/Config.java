/*
 * Top-level config response: Moshi fills the nested Data from the "data" key, and each getter
 * forwards to it, so callers never handle Data directly.
 */
package com.renmerex.mycosta.network.config;

import com.renmerex.mycosta.network.BaseResponse;
import com.squareup.moshi.Json;

import java.util.List;

public class Config extends BaseResponse {
    @Json(name = "data")
    private Data data;

    /**
     * Every getter here throws NullPointerException if the response had no "data" object.
     */
    public Version getVersion() {
        return data.getVersion();
    }

    public List<String> getTaxonomiesToShowAsBadge() {
        return data.getTaxonomiesToShowAsBadge();
    }

    public List<String> getTaxonomiesToHide() {
        return data.getTaxonomiesToHide();
    }

    public Parameters getParameters() {
        return data.getParameters();
    }

    public Analytics getAnalyticsConfig() {
        return data.getAnalytics();
    }

}
