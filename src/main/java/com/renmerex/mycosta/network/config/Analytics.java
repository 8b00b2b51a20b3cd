/*
 * Plain holder for remote-logging settings that Moshi parses from the config's "analytics" object,
 * exposed only through read-only getters.
 */
package com.renmerex.mycosta.network.config;

import com.squareup.moshi.Json;

public class Analytics {
    @Json(name = "isRemoteLoggingEnabled")
    private boolean isRemoteLoggingEnabled;
    @Json(name = "sendingInterval")
    private int sendingInterval;
    @Json(name = "sendingQuantity")
    private int sendingQuantity;
    @Json(name = "sessionIDDuration")
    private int sessionIDDuration;

    /**
     * The no-arg constructor lets Moshi build the object; numbers stay 0 and the flag stays false
     * when their keys are absent.
     */
    public Analytics() {
    }

    public boolean isRemoteLoggingEnabled() {
        return isRemoteLoggingEnabled;
    }

    public int getSendingInterval() {
        return sendingInterval;
    }

    public int getSendingQuantity() {
        return sendingQuantity;
    }

    public int getSessionIDDuration() {
        return sessionIDDuration;
    }
}
