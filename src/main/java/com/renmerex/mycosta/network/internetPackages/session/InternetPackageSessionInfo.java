/*
 * Describes one package session from the session list: its package id and token, an active flag,
 * device counts, used and available consumption, and the active session detail. Getters never
 * return null; missing objects are replaced by new empty instances.
 */
package com.renmerex.mycosta.network.internetPackages.session;

import com.squareup.moshi.Json;

public class InternetPackageSessionInfo {

    @Json(name = "packageId")
    private String packageId;

    @Json(name = "token")
    private String token;

    @Json(name = "active")
    private boolean active;

    @Json(name = "currentDevices")
    private int currentDevices;

    @Json(name = "availableDevices")
    private int availableDevices;

    @Json(name = "used")
    private Consumption used;

    @Json(name = "activeSessionDetail")
    private ActiveSessionDetail activeSessionDetail;

    @Json(name = "available")
    private Consumption available;

    public String getPackageId() {
        return packageId == null ? "" : packageId;
    }

    public String getToken() {
        return token == null ? "" : token;
    }

    public boolean isActive() {
        return active;
    }

    public int getCurrentDevices() {
        return currentDevices;
    }

    public int getAvailableDevices() {
        return availableDevices;
    }

    /**
     * A new Consumption here has both sides null, so getTypeOfConsumption on it returns null, and
     * callers must still check for that.
     */
    public Consumption getUsed() {
        return used == null ? new Consumption() : used;
    }

    public ActiveSessionDetail getActiveSessionDetail() {
        return activeSessionDetail == null ? new ActiveSessionDetail() : activeSessionDetail;
    }

    public Consumption getAvailable() {
        return available == null ? new Consumption() : available;
    }
}
