/*
 * Mutable pair of a badge id and a birth date, both kept as strings. The setters allow either one
 * to change after construction.
 */
package com.renmerex.mycosta.network.profile.request;

public class GuestInfoRequest {
    private String badgeid;

    private String birthdate;

    public GuestInfoRequest(String badgeid, String birthdate) {
        this.badgeid = badgeid;
        this.birthdate = birthdate;
    }

    public String getBadgeid() {
        return badgeid;
    }

    public void setBadgeid(String badgeid) {
        this.badgeid = badgeid;
    }

    public String getBirthdate() {
        return birthdate;
    }

    public void setBirthdate(String birthdate) {
        this.birthdate = birthdate;
    }
}
