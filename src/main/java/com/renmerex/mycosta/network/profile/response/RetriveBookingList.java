/*
 * One booking entry from the profile response: error id and text, ship, booking number, paxTTG,
 * sell-cruise id, status, cabin, start and end dates, and duration. Setters exist only for ship id
 * and name, booking number, sell-cruise id, cabin number and the two dates, so the other fields
 * stay as received.
 */
package com.renmerex.mycosta.network.profile.response;

public class RetriveBookingList {
    /**
     * errorId and errorDesc belong to each entry rather than to the whole response; errorId
     * defaults to 0 when absent.
     */
    private int errorId;

    private String errorDesc;

    /**
     * shipId is a string and shipCode is an int; they are separate fields, and neither is computed
     * from the other here.
     */
    private String shipId;

    private String shipName;

    /**
     * Profile.currentBookingNumber returns this value for the matching entry. 0 is also its
     * no-match result, so a booking numbered 0 would look like no match.
     */
    private int bookingNumber;

    private int paxTTG;

    /**
     * Profile.currentBookingNumber calls equalsIgnoreCase on this value, so it must not be null
     * for any entry in that list.
     */
    private String sellCruiseId;

    private String cruiseStatus;

    private int shipCode;

    private String cabinNumber;

    private String cabinTypeId;

    private String cabinDeckId;

    /**
     * The start and end dates are boxed Long and can be null; duration is a separate int and is
     * not derived from them here.
     */
    private Long startDate;

    private Long endDate;

    private int duration;

    public String getShipId() {
        return shipId;
    }

    public void setShipId(String shipId) {
        this.shipId = shipId;
    }

    public int getErrorId() {
        return errorId;
    }

    public String getErrorDesc() {
        return errorDesc;
    }

    public int getBookingNumber() {
        return bookingNumber;
    }

    public void setBookingNumber(int bookingNumber) {
        this.bookingNumber = bookingNumber;
    }

    public int getPaxTTG() {
        return paxTTG;
    }

    public String getSellCruiseId() {
        return sellCruiseId;
    }

    public void setSellCruiseId(String sellCruiseId) {
        this.sellCruiseId = sellCruiseId;
    }

    public String getCruiseStatus() {
        return cruiseStatus;
    }

    public int getShipCode() {
        return shipCode;
    }

    public String getCabinNumber() {
        return cabinNumber;
    }

    public void setCabinNumber(String cabinNumber) {
        this.cabinNumber = cabinNumber;
    }

    public String getCabinTypeId() {
        return cabinTypeId;
    }

    public String getCabinDeckId() {
        return cabinDeckId;
    }

    public Long getStartDate() {
        return startDate;
    }

    public void setStartDate(Long startDate) { this.startDate = startDate; }

    public Long getEndDate() {
        return endDate;
    }

    public void setEndDate(Long endDate) { this.endDate = endDate; }

    public int getDuration() {
        return duration;
    }

    public String getShipName() {
        return shipName;
    }

    public void setShipName(String shipName) {
        this.shipName = shipName;
    }

}
