/*
 * Pairs a guest id with a code, both fixed by the constructor; no accessors are exposed.
 */
package com.renmerex.mycosta.network.internetPackages.voucher;

public class InternetPackagesVoucherPostRequest {

    private String guestId;
    private String code;

    public InternetPackagesVoucherPostRequest(String guestId, String code) {
        this.guestId = guestId;
        this.code = code;
    }
}
