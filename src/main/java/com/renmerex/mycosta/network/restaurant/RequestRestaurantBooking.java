/*
 * Mutable body of a restaurant booking request, filled through setters and written as JSON under
 * the @Json keys, which here equal the field names.
 */
package com.renmerex.mycosta.network.restaurant;

import com.squareup.moshi.Json;

public class RequestRestaurantBooking {
    /**
     * sellCruiseId and userId have setters but no getters.
     */
    @Json(name = "sellCruiseId")
    private String sellCruiseId;
    /**
     * dateTime and room are strings sent as given, with no format applied here.
     */
    @Json(name = "dateTime")
    private String dateTime;
    @Json(name = "room")
    private String room;
    /**
     * The int fields default to 0, so any setter left uncalled sends 0 rather than leaving the key
     * out.
     */
    @Json(name = "segmentCode")
    private int segmentCode;
    /**
     * seatSizeMin and seatSizeMax are ints here, while Availability carries the same sizes as
     * strings.
     */
    @Json(name = "seatSizeMin")
    private int seatSizeMin;
    @Json(name = "seatSizeMax")
    private int seatSizeMax;
    @Json(name = "seatBooking")
    private int seatBooking;
    @Json(name = "tableBooking")
    private int tableBooking;
    /**
     * guestId is an int here, while the registration response returns guestId as a String.
     */
    @Json(name = "guestId")
    private int guestId;
    @Json(name = "seatInventorySegno")
    private int seatInventorySegno;
    @Json(name = "userId")
    private String userId;

    public void setSellCruiseId(String sellCruiseId) {
        this.sellCruiseId = sellCruiseId;
    }


    public void setUserId(String userId) {
        this.userId = userId;
    }


    public int getSeatInventorySegno() {
        return seatInventorySegno;
    }

    public void setSeatInventorySegno(int seatInventorySegno) {
        this.seatInventorySegno = seatInventorySegno;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public String getRoom() {
        return room;
    }

    public void setRoom(String room) {
        this.room = room;
    }

    public int getSegmentCode() {
        return segmentCode;
    }

    public void setSegmentCode(int segmentCode) {
        this.segmentCode = segmentCode;
    }

    public int getSeatSizeMin() {
        return seatSizeMin;
    }

    public void setSeatSizeMin(int seatSizeMin) {
        this.seatSizeMin = seatSizeMin;
    }

    public int getSeatSizeMax() {
        return seatSizeMax;
    }

    public void setSeatSizeMax(int seatSizeMax) {
        this.seatSizeMax = seatSizeMax;
    }

    public int getSeatBooking() {
        return seatBooking;
    }

    public void setSeatBooking(int seatBooking) {
        this.seatBooking = seatBooking;
    }

    public int getTableBooking() {
        return tableBooking;
    }

    public void setTableBooking(int tableBooking) {
        this.tableBooking = tableBooking;
    }

    public int getGuestId() {
        return guestId;
    }

    public void setGuestId(int guestId) {
        this.guestId = guestId;
    }
}
