/*
 * Extends the booking details with session data, all decoded by Moshi: prebook and prepurchase
 * flags, a token, device counts, an ActiveSessionDetail, and used and available Consumption
 * figures. Most string getters turn null into "", and the Consumption getters supply a new
 * Consumption when the value is absent. getToken, getId and getActiveSessionDetail return the
 * stored values, which may be null. setId is the only mutator.
 */
package com.renmerex.mycosta.network.internetPackages.booking;

import com.renmerex.mycosta.network.internetPackages.PackageType;
import com.renmerex.mycosta.network.internetPackages.session.ActiveSessionDetail;
import com.renmerex.mycosta.network.internetPackages.session.Consumption;
import com.renmerex.mycosta.utils.CollectionUtils;
import com.squareup.moshi.Json;

import java.util.ArrayList;
import java.util.List;

public class InternetPackagesBookingV2PackageDetails {

    @Json(name = "id")
    private String id;

    @Json(name = "description")
    private String description;

    @Json(name = "isPrepaid")
    private boolean isPrepaid;

    @Json(name = "language")
    private String language;

    @Json(name = "name")
    private String name;

    @Json(name = "packageId")
    private String packageId;

    @Json(name = "price")
    private double price;

    @Json(name = "externalId")
    private String externalId;

    @Json(name = "active")
    private boolean active;

    @Json(name = "bookingTime")
    private String bookingTime;

    @Json(name = "types")
    private List<PackageType> types;

    @Json(name = "bffPrebooked")
    private boolean bffPrebooked;

    @Json(name = "bffPrepurchased")
    private boolean bffPrepurchased;

    @Json(name = "token")
    private String token;

    @Json(name = "activeSessionDetail")
    private ActiveSessionDetail activeSessionDetail;

    @Json(name = "used")
    private Consumption used;

    @Json(name = "available")
    private Consumption available;

    /**
     * Device counts are ints that read as 0 when absent, which cannot be told apart from a real
     * zero.
     */
    @Json(name = "currentDevices")
    private int currentDevices;

    @Json(name = "availableDevices")
    private int availableDevices;

    public String getDescription() {
        return description == null ? "" : description;
    }

    public boolean isPrepaid() {
        return isPrepaid;
    }

    public String getLanguage() {
        return language == null ? "" : language;
    }

    public String getName() {
        return name == null ? "" : name;
    }

    public String getPackageId() {
        return packageId == null ? "" : packageId;
    }

    public double getPrice() {
        return price;
    }

    /**
     * An empty types list yields a new, unlinked ArrayList, and nothing in this class fills types
     * after decoding.
     */
    public List<PackageType> getPackageTypeList() {
        return CollectionUtils.isEmpty(types) ? new ArrayList<>() : types;
    }

    public String getExternalId() {
        return externalId == null ? "" : externalId;
    }

    public boolean isActive() {
        return active;
    }

    public String getBookingTime() {
        return bookingTime == null ? "" : bookingTime;
    }

    /**
     * Unlike the other string getters, this returns null when the JSON has no token.
     */
    public String getToken() {
        return token;
    }

    public int getCurrentDevices() {
        return currentDevices;
    }

    public int getAvailableDevices() {
        return availableDevices;
    }

    public boolean isBffPrebooked() {
        return bffPrebooked;
    }

    public boolean isBffPrepurchased() {
        return bffPrepurchased;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * The fallback Consumption is created anew on each call and never stored, so two calls return
     * different objects and changes made to the fallback are lost.
     */
    public Consumption getUsed() {
        if (used != null)
            return used;
        else return new Consumption();
    }

    /**
     * No fallback here: a missing activeSessionDetail comes back as null.
     */
    public ActiveSessionDetail getActiveSessionDetail() {
        return activeSessionDetail;
    }

    public Consumption getAvailable() {
        if (available != null)
            return available;
        else return new Consumption();
    }
}
