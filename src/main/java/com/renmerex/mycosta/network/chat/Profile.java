/*
 * Mutable Moshi model. A profile can be built with its setters, wrapped in RequestUpdateProfile
 * and serialised. Each field maps to the JSON key of the same name, and any field never set or
 * absent from the response stays null. properties carries the extra pairs as PropertiesItem
 * objects.
 */
package com.renmerex.mycosta.network.chat;

import com.squareup.moshi.Json;

import java.util.List;

/**
 * Chat profile as the chat provisioning calls send and return it: the chat login username, the
 * display name, the password and the extra key/value properties.
 */
public class Profile {

    @Json(name = "username")
    private String username;

    @Json(name = "name")
    private String name;

    @Json(name = "password")
    private String password;

    @Json(name = "properties")
    private List<PropertiesItem> properties;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public List<PropertiesItem> getProperties() {
        return properties;
    }

    public void setProperties(List<PropertiesItem> properties) {
        this.properties = properties;
    }
}
