/*
 * Moshi model whose text fields start as "", so a key missing from the JSON reads as empty. An
 * explicit JSON null still replaces that default with null.
 */
package com.renmerex.mycosta.network.language;

import com.squareup.moshi.Json;

/**
 * A message of the profile points screen; a new instance has empty texts and is not activated.
 */
public class ProfileMessage {

    @Json(name = "title")
    private String title = "";

    @Json(name = "message")
    private String message = "";

    @Json(name = "isActivated")
    private boolean isActivated;

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public boolean isActivated() {
        return isActivated;
    }
}
