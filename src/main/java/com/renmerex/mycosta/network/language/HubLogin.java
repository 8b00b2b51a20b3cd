/*
 * Moshi model of the login hub: a title and the cards to show, parsed straight into
 * SquareItemModelView objects. Either field stays null when its key is missing from the JSON.
 */
package com.renmerex.mycosta.network.language;

import com.renmerex.mycosta.login.model.SquareItemModelView;
import com.squareup.moshi.Json;

import java.util.List;

/**
 * Title and access cards of the login hub.
 */
public class HubLogin {

    @Json(name = "title")
    private String title;

    @Json(name = "items")
    private List<SquareItemModelView> items;

    public String getTitle() {
        return title;
    }

    public List<SquareItemModelView> getItems() {
        return items;
    }
}
