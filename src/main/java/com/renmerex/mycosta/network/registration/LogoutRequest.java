/*
 * Moshi writes the two constructor arguments under the keys accessToken and refreshToken; nothing
 * in the class changes them after construction.
 */
package com.renmerex.mycosta.network.registration;

import com.squareup.moshi.Json;

/**
 * Body of the logout call: the tokens to revoke.
 */
public class LogoutRequest {

    @Json(name = "accessToken")
    private String accessToken;

    @Json(name = "refreshToken")
    private String refreshToken;

    public LogoutRequest(String accessToken, String refreshToken) {
        this.accessToken = accessToken;
        this.refreshToken = refreshToken;
    }
}
