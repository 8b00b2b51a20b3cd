/*
 * Mutable Moshi model, serialised as an object with "key" and "value" strings. Both stay null
 * until they are set or read from JSON.
 */
package com.renmerex.mycosta.network.chat;

import com.squareup.moshi.Json;

/**
 * One key/value property of a chat profile, e.g. key "isPublic" with value "1".
 */
public class PropertiesItem {

    @Json(name = "key")
    private String key;

    @Json(name = "value")
    private String value;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
