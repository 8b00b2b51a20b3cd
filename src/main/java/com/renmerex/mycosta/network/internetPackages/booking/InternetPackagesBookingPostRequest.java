/*
 * Request body that pairs a package id with a guest id; both fields are set only by the
 * constructor and have no getters or setters.
 */
package com.renmerex.mycosta.network.internetPackages.booking;

public class InternetPackagesBookingPostRequest {

    private String packageId;

    private String guestId;

    public InternetPackagesBookingPostRequest(String packageId, String guestId) {
        this.packageId = packageId;
        this.guestId = guestId;
    }
}
