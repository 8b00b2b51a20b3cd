/*
 * Request body for the session post call, carrying a token and a login IP.
 */
package com.renmerex.mycosta.network.internetPackages.session;

public class InternetPackagesSessionPostRequest {

    private String token;
    private String loginIp;

    public InternetPackagesSessionPostRequest(String token, String loginIp) {
        this.token = token;
        this.loginIp = loginIp;
    }
}
