/*
 * Wraps the "restaurants" JSON list; getRestaurants returns that same list, or null if absent.
 */
package com.renmerex.mycosta.network.restaurant;

import com.squareup.moshi.Json;

import java.util.List;

public class ResponseRestaurantDetail  {

    @Json(name = "restaurants")
    public List<Restaurants> restaurants;

    public List<Restaurants> getRestaurants() {
        return restaurants;
    }
}
