/*
 * Request body carrying only the session token to delete.
 */
package com.renmerex.mycosta.network.internetPackages.session;

public class InternetPackagesSessionDeleteRequest {

    private String token;

    public InternetPackagesSessionDeleteRequest(String token) {
        this.token = token;
    }
}
