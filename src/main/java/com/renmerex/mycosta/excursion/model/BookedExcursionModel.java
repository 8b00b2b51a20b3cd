/*
 * Holds the display data for one booked excursion as a plain mutable bean. It stores a title, a
 * description, an image address, a numeric start hour, meeting points and a language, and each
 * value is set and read through its own getter and setter with no checks or conversion.
 */
package com.renmerex.mycosta.excursion.model;

public class BookedExcursionModel {

    private String mainTitleBooked;
    private String descriptionBooked;
    private String mainImageUrl;
    /**
     * startingHour is a primitive long, so an instance whose setter was never called reads 0 here
     * rather than null. The class does not fix the unit of the number.
     */
    private long startingHour;
    private String meetingPoints;
    private String language;

    public String getMainTitleBooked() {
        return mainTitleBooked;
    }

    public void setMainTitleBooked(String mainTitleBooked) {
        this.mainTitleBooked = mainTitleBooked;
    }

    public String getDescriptionBooked() {
        return descriptionBooked;
    }

    public void setDescriptionBooked(String descriptionBooked) {
        this.descriptionBooked = descriptionBooked;
    }

    public String getMainImageUrl() {
        return mainImageUrl;
    }

    public void setMainImageUrl(String mainImageUrl) {
        this.mainImageUrl = mainImageUrl;
    }

    public long getStartingHour() {
        return startingHour;
    }

    public void setStartingHour(long startingHour) {
        this.startingHour = startingHour;
    }

    public String getMeetingPoints() {
        return meetingPoints;
    }

    public void setMeetingPoints(String meetingPoints) {
        this.meetingPoints = meetingPoints;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }
}
