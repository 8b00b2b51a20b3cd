/*
 * One availability slot from a restaurant response: date-time, availability and min and max seat
 * sizes, all kept as strings exactly as the JSON gives them.
 */
package com.renmerex.mycosta.network.restaurant;

import com.squareup.moshi.Json;

public class Availability {
    @Json(name = "dateTime")
    public String dateTime;
    @Json(name = "availability")
    private String availability;
    @Json(name = "seatSizeMax")
    public String seatSizeMax;
    @Json(name = "seatSizeMin")
    public String seatSizeMin;

    public String getSeatSizeMax() {
        return seatSizeMax;
    }

    public String getSeatSizeMin() {
        return seatSizeMin;
    }

    public String getAvailability() {
        return availability;
    }

    public String getDateTime() {
        return dateTime;
    }
}
