/*
 * Moshi model whose only JSON member is "profile". The wrapped Profile stays null until setProfile
 * is called.
 */
package com.renmerex.mycosta.network.chat;

import com.squareup.moshi.Json;

/**
 * Request body that wraps a single profile under the "profile" key, used to create and to update
 * a chat profile.
 */
public class RequestUpdateProfile {

    @Json(name = "profile")
    private Profile profile;

    public Profile getProfile() {
        return profile;
    }

    public void setProfile(Profile profile) {
        this.profile = profile;
    }
}
