/*
 * Moshi wrapper for the "items" array of tier entries, kept in the order the JSON gives.
 */
package com.renmerex.mycosta.network.language;

import com.squareup.moshi.Json;

import java.util.List;

/**
 * Loyalty levels, lowest first.
 */
public class Tiers {

    @Json(name = "items")
    private List<Item> items;

    public List<Item> getItems() {
        return items;
    }
}
