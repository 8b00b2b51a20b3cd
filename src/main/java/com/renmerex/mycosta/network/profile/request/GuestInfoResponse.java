/*
 * Moshi fills the three private fields from the JSON keys named in @Json, and the getters hand
 * them back unchanged, so a key missing from the reply reads as null.
 */
package com.renmerex.mycosta.network.profile.request;

import com.renmerex.mycosta.network.BaseResponse;
import com.squareup.moshi.Json;

/**
 * Guest data found for a badge id and birth date: the names and the birth date as the server
 * sends them.
 */
public class GuestInfoResponse extends BaseResponse {

    @Json(name = "firstName")
    private String firstName;

    @Json(name = "lastName")
    private String lastName;

    /**
     * Kept as text with no date parsing, so callers must parse or compare the server's own format.
     */
    @Json(name = "birthDate")
    private String birthDate;

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getBirthDate() {
        return birthDate;
    }
}
