/*
 * Describes one entry of the token response's passengers list: names, display names, customer id,
 * loyalty flag, birth date and public id, each bound by @Json to its JSON key. Every field has
 * both a getter and a setter.
 */
package com.renmerex.mycosta.network.login;

import com.squareup.moshi.Json;

public class Passenger {

    @Json(name = "firstName")
    private String firstName;

    @Json(name = "lastName")
    private String lastName;

    /**
     * A boxed Integer that is null when absent, unlike the int customerID in OauthTokenResponse.
     */
    @Json(name = "customerId")
    private Integer customerId;

    @Json(name = "isLoyalty")
    private boolean isLoyalty;

    @Json(name = "displayFirstName")
    private String displayFirstName;

    @Json(name = "displayLastName")
    private String displayLastName;

    /**
     * Arrives as a number here, not as the String form that OauthTokenResponse keeps.
     */
    @Json(name = "birthDate")
    private Long birthDate;

    @Json(name = "publicId")
    private String publicId;

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setLoyalty(boolean loyalty) {
        isLoyalty = loyalty;
    }

    public void setDisplayFirstName(String displayFirstName) {
        this.displayFirstName = displayFirstName;
    }

    public void setDisplayLastName(String displayLastName) {
        this.displayLastName = displayLastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setBirthDate(Long birthDate) {
        this.birthDate = birthDate;
    }

    public Long getBirthDate() {
        return birthDate;
    }

    public String getFirstName() {
        return firstName;
    }

    /**
     * Joins firstName and lastName with one space, so "A" and "B" give "A B". A null part is
     * written as the text null, and the display names are not used.
     */
    public String getName() {
        return firstName + " " + lastName;
    }

    public String getLastName() {
        return lastName;
    }

    public Integer getCustomerId() {
        return customerId;
    }

    public boolean isLoyalty() {
        return isLoyalty;
    }

    public String getDisplayFirstName() {
        return displayFirstName;
    }

    public String getDisplayLastName() {
        return displayLastName;
    }

    public void setCustomerId(Integer customerId) {
        this.customerId = customerId;
    }

    public String getPublicId() {
        return publicId;
    }

    public void setPublicId(String publicId) {
        this.publicId = publicId;
    }
}
