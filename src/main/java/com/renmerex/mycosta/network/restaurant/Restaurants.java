/*
 * Groups a room and a segment, each with a code and a description, with a list of Availability
 * entries decoded from JSON. The class is not parcelable.
 */
package com.renmerex.mycosta.network.restaurant;

import com.squareup.moshi.Json;

import java.util.List;

public class Restaurants {
    @Json(name = "roomDescription")
    private String roomDescription;
    /**
     * Public and also exposed through a getter, so callers can read or overwrite it directly.
     */
    @Json(name = "room")
    public String room;

    @Json(name = "segmentDescription")
    private String segmentDescription;
    @Json(name = "segmentCode")
    public String segmentCode;

    @Json(name = "availability")
    public List< Availability > availability;

    public String getRoomDescription() {
        return roomDescription;
    }

    public String getRoom() {
        return room;
    }

    public String getSegmentDescription() {
        return segmentDescription;
    }

    public String getSegmentCode() {
        return segmentCode;
    }

    public List< Availability > getAvailability() {
        return availability;
    }
}
