/*
 * Mutable record of one seat booking in the agenda: booking and segment codes, room, guest, table
 * and seat counts, seat size bounds, a served flag and two timestamps. Each timestamp is kept both
 * as text and as milliseconds. Every field has a plain getter and setter, and nothing is derived
 * or checked, so values stay exactly as set.
 */
package com.renmerex.mycosta.network.myagenda;

public class RestaurantsItem {

    private boolean served;
    /**
     * registrationDateTime and registrationDateTimeInMillis are independent fields, and setting
     * one leaves the other unchanged; the same holds for dateTime and dateTimeInMillis.
     */
    private String registrationDateTime;
    private long registrationDateTimeInMillis;
    private String seatBookingCode;
    /**
     * seatSizeMax and seatSizeMin are stored separately, and their setters accept any int,
     * including a minimum above the maximum.
     */
    private int seatSizeMax;
    private String segmentDescription;
    private String dateTime;
    /**
     * tableBooked and seatBooked are plain int counts that stay 0 until set.
     */
    private int tableBooked;
    private int seatBooked;
    /**
     * An int here, while ExcursionsItem keeps its guest id as a String; the guest field holds
     * separate text.
     */
    private int guestId;
    private int seatSizeMin;
    private long dateTimeInMillis;
    private String room;
    private String guest;
    private String segmentCode;

    public String getSegmentDescription() {
        return segmentDescription;
    }

    public void setSegmentDescription(String segmentDescription) {
        this.segmentDescription = segmentDescription;
    }

    public int getSeatSizeMin() {
        return seatSizeMin;
    }

    public void setSeatSizeMin(int seatSizeMin) {
        this.seatSizeMin = seatSizeMin;
    }

    public boolean isServed() {
        return served;
    }

    public void setServed(boolean served) {
        this.served = served;
    }

    public String getRoom() {
        return room;
    }

    public void setRoom(String room) {
        this.room = room;
    }

    public String getSegmentCode() {
        return segmentCode;
    }

    public void setSegmentCode(String segmentCode) {
        this.segmentCode = segmentCode;
    }

    public String getSeatBookingCode() {
        return seatBookingCode;
    }

    public void setSeatBookingCode(String seatBookingCode) {
        this.seatBookingCode = seatBookingCode;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public String getRegistrationDateTime() {
        return registrationDateTime;
    }

    public void setRegistrationDateTime(String registrationDateTime) {
        this.registrationDateTime = registrationDateTime;
    }

    public int getGuestId() {
        return guestId;
    }

    public void setGuestId(int guestId) {
        this.guestId = guestId;
    }

    public int getSeatSizeMax() {
        return seatSizeMax;
    }

    public void setSeatSizeMax(int seatSizeMax) {
        this.seatSizeMax = seatSizeMax;
    }

    public int getTableBooked() {
        return tableBooked;
    }

    public void setTableBooked(int tableBooked) {
        this.tableBooked = tableBooked;
    }

    public int getSeatBooked() {
        return seatBooked;
    }

    public void setSeatBooked(int seatBooked) {
        this.seatBooked = seatBooked;
    }

    public String getGuest() {
        return guest;
    }

    public void setGuest(String guest) {
        this.guest = guest;
    }

    public long getRegistrationDateTimeInMillis() {
        return registrationDateTimeInMillis;
    }

    public void setRegistrationDateTimeInMillis(long registrationDateTimeInMillis) {
        this.registrationDateTimeInMillis = registrationDateTimeInMillis;
    }

    public long getDateTimeInMillis() {
        return dateTimeInMillis;
    }

    public void setDateTimeInMillis(long dateTimeInMillis) {
        this.dateTimeInMillis = dateTimeInMillis;
    }
}
