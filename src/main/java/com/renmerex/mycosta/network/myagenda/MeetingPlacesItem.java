/*
 * One meeting place: departure code, description, location, and a meeting time held as a boxed
 * Long that is null when absent.
 */
package com.renmerex.mycosta.network.myagenda;

import android.text.TextUtils;

import com.squareup.moshi.Json;

public class MeetingPlacesItem {

    @Json(name = "departureCode")
    private String departureCode;

    @Json(name = "description")
    private String description;

    @Json(name = "meetingTime")
    private Long meetingTime;

    @Json(name = "location")
    private String location;

    public Long getMeetingTime() {
        return meetingTime;
    }

    /**
     * TextUtils.isEmpty is true for null and for a zero-length string, so both come back as an
     * empty string; getLocation follows the same rule.
     */
    public String getDescription() {
        return TextUtils.isEmpty(description) ? "" : description;
    }

    public String getLocation() {
        return TextUtils.isEmpty(location) ? "" : location;
    }

    public String getDepartureCode() {
        return departureCode;
    }
}
