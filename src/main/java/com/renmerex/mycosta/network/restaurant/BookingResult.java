/*
 * Booking outcome parsed from JSON: registration date-time and seat booking code, both strings.
 */
package com.renmerex.mycosta.network.restaurant;

import com.squareup.moshi.Json;

public class BookingResult {
    @Json(name = "registrationDateTime")
    public String registrationDateTime;
    @Json(name = "seatBookingCode")
    public String seatBookingCode;
}
