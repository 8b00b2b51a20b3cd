/*
 * Request body carrying a guest id and a registration source that is always REST.
 */
package com.renmerex.mycosta.network.loyalty;

public class WelcomeRequest {
    private final String guestId;
    private final String regSource;

    public WelcomeRequest(String guestId) {
        this.guestId = guestId;
        regSource = "REST";
    }
}
