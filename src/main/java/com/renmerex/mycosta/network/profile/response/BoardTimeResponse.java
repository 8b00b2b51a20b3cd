/*
 * Moshi reads currentTime into a primitive long, so a reply without that key yields 0, not null.
 */
package com.renmerex.mycosta.network.profile.response;

import com.squareup.moshi.Json;

/**
 * Current time of the ship clock, in milliseconds since the epoch.
 */
public class BoardTimeResponse {

    @Json(name = "currentTime")
    private long currentTime;

    public long getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(long currentTime) {
        this.currentTime = currentTime;
    }
}
