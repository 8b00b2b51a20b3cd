/*
 * Moshi maps each JSON key named in @Json onto the private field of the same name. Every field has
 * a plain getter and setter, so a caller can change any value in place. Absent string keys stay
 * null, while birthDate and the three ids are primitives that read 0 instead.
 */
package com.renmerex.mycosta.network.profile.response;

import com.squareup.moshi.Json;

/**
 * Customer data of the profile: personal data, address and contacts, the reference-data ids
 * (marital status, nationality, language) and the privacy consents ("Y" or "N"). birthDate is in
 * epoch milliseconds.
 */
public class RetrieveCustomerWeb {

    /**
     * Free text as sent; no set of allowed values is checked here.
     */
    @Json(name = "gender")
    private String gender;

    @Json(name = "firstName")
    private String firstName;

    @Json(name = "lastName")
    private String lastName;

    /**
     * A long of epoch milliseconds: 0 means 1 January 1970 UTC, which is also what a missing key
     * gives, so 0 cannot tell that date from an absent one.
     */
    @Json(name = "birthDate")
    private long birthDate;

    @Json(name = "street")
    private String street;

    /**
     * Text rather than a number, so a value such as "12B" fits.
     */
    @Json(name = "streetNumber")
    private String streetNumber;

    @Json(name = "majorTown")
    private String majorTown;

    @Json(name = "postCode")
    private String postCode;

    /**
     * Country of the address as a code string, apart from nationalityId below, which is a numeric
     * reference id.
     */
    @Json(name = "countryCode")
    private String countryCode;

    @Json(name = "emailAddress")
    private String emailAddress;

    /**
     * Two phone slots; neither is marked here as primary or required.
     */
    @Json(name = "phoneNumber1")
    private String phoneNumber1;

    @Json(name = "phoneNumber2")
    private String phoneNumber2;

    /**
     * Numeric ids into reference lists held elsewhere; as primitives they read 0 when the key is
     * missing.
     */
    @Json(name = "maritalStatusId")
    private int maritalStatusId;

    @Json(name = "nationalityId")
    private int nationalityId;

    @Json(name = "languageId")
    private int languageId;

    /**
     * These consents are strings, not booleans, so checks must compare the exact letter; an absent
     * key leaves null, a third state beside "Y" and "N".
     */
    @Json(name = "privacyIM")
    private String privacyIM;

    @Json(name = "privacyTDP")
    private String privacyTDP;

    @Json(name = "privacyDAA")
    private String privacyDAA;

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public long getBirthDate() {
        return birthDate;
    }

    /**
     * Takes epoch milliseconds, such as Date.getTime(); a value in seconds would land within
     * January 1970.
     */
    public void setBirthDate(long birthDate) {
        this.birthDate = birthDate;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getStreetNumber() {
        return streetNumber;
    }

    public void setStreetNumber(String streetNumber) {
        this.streetNumber = streetNumber;
    }

    public String getMajorTown() {
        return majorTown;
    }

    public void setMajorTown(String majorTown) {
        this.majorTown = majorTown;
    }

    public String getPostCode() {
        return postCode;
    }

    public void setPostCode(String postCode) {
        this.postCode = postCode;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }

    public String getPhoneNumber1() {
        return phoneNumber1;
    }

    public void setPhoneNumber1(String phoneNumber1) {
        this.phoneNumber1 = phoneNumber1;
    }

    public String getPhoneNumber2() {
        return phoneNumber2;
    }

    public void setPhoneNumber2(String phoneNumber2) {
        this.phoneNumber2 = phoneNumber2;
    }

    public int getMaritalStatusId() {
        return maritalStatusId;
    }

    public void setMaritalStatusId(int maritalStatusId) {
        this.maritalStatusId = maritalStatusId;
    }

    public int getNationalityId() {
        return nationalityId;
    }

    public void setNationalityId(int nationalityId) {
        this.nationalityId = nationalityId;
    }

    public int getLanguageId() {
        return languageId;
    }

    public void setLanguageId(int languageId) {
        this.languageId = languageId;
    }

    public String getPrivacyIM() {
        return privacyIM;
    }

    public void setPrivacyIM(String privacyIM) {
        this.privacyIM = privacyIM;
    }

    public String getPrivacyTDP() {
        return privacyTDP;
    }

    public void setPrivacyTDP(String privacyTDP) {
        this.privacyTDP = privacyTDP;
    }

    public String getPrivacyDAA() {
        return privacyDAA;
    }

    public void setPrivacyDAA(String privacyDAA) {
        this.privacyDAA = privacyDAA;
    }
}
