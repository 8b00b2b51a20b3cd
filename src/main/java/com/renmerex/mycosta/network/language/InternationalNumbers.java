/*
 * Moshi model of one country's help line: the number, plus a subtitle and a message. All four are
 * plain strings taken from the JSON as they are, with no defaults, so a missing key reads as null.
 */
package com.renmerex.mycosta.network.language;

import com.squareup.moshi.Json;

/**
 * A help phone number of one country.
 */
public class InternationalNumbers {

    @Json(name = "country")
    private String country;

    @Json(name = "number")
    private String number;

    @Json(name = "subtitle")
    private String subtitle;

    @Json(name = "message")
    private String message;

    public String getCountry() {
        return country;
    }

    public String getNumber() {
        return number;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getMessage() {
        return message;
    }
}
