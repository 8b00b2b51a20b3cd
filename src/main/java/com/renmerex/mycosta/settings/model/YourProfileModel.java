/*
 * Backs a profile editor on top of a RetrieveCustomerWeb record. Most setters write straight into
 * that record, while title, marital status, country, citizenship and language are also kept here
 * as display text and mapped to record ids or codes through ReferenceData. setRetrieveCustomerWeb
 * must come first, because nearly every accessor dereferences the record. setReferenceData must
 * follow, because it reads the record's ids to fill the description fields, and the description
 * setters use it for lookups. Title and gender map to each other through localized dictionary
 * strings.
 */
package com.renmerex.mycosta.settings.model;

import com.renmerex.mycosta.network.profile.response.RetrieveCustomerWeb;
import com.renmerex.mycosta.network.referencedata.ReferenceData;
import com.renmerex.mycosta.repository.RepositoryFactory;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class YourProfileModel {

    private RetrieveCustomerWeb retrieveCustomerWeb;
    private ReferenceData referenceData;
    private int titlePosition;
    private String title;
    private String maritalStatus;
    private String country;
    private String citizenship;
    private String language;
    private String email;
    private String mobilePhone;
    private String telephone;

    public int getTitlePosition() {
        return titlePosition;
    }

    public void setTitlePosition(int titlePosition) {
        this.titlePosition = titlePosition;
    }

    public RetrieveCustomerWeb getRetrieveCustomerWeb() {
        return retrieveCustomerWeb;
    }

    public void setRetrieveCustomerWeb(RetrieveCustomerWeb retrieveCustomerWeb) {
        this.retrieveCustomerWeb = retrieveCustomerWeb;
        // The comparison ignores case, and any value other than "F", including null, yields the Mr
        // title.
        String gender = retrieveCustomerWeb.getGender();
        if ("F".equalsIgnoreCase(gender)) {
            title = RepositoryFactory.languageRepository().currentLanguage().getDictionary().getYourProfileGenderTitleMrs();
        } else {
            title = RepositoryFactory.languageRepository().currentLanguage().getDictionary().getYourProfileGenderTitleMr();
        }
    }

    public int getCustomerId() {
        // Read from the user repository, not from the wrapped record.
        return RepositoryFactory.userRepository().getCustomerID();
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
        // Any title other than the localized Mrs text counts as male. For example, a record gender
        // of "f" gives Mrs here, which writes back "F". A null title throws NullPointerException.
        boolean male = !title.equalsIgnoreCase(RepositoryFactory.languageRepository().currentLanguage().getDictionary().getYourProfileGenderTitleMrs());
        retrieveCustomerWeb.setGender(male ? "M" : "F");

    }

    public String getName() {
        return retrieveCustomerWeb.getFirstName();
    }

    public void setName(String name) {
        retrieveCustomerWeb.setFirstName(name);
    }

    public String getSurname() {
        return retrieveCustomerWeb.getLastName();
    }

    public void setSurname(String surname) {
        retrieveCustomerWeb.setLastName(surname);
    }

    public Date getDateOfBirth() {
        // The record keeps the birth date as epoch milliseconds, as produced by Date.getTime
        // below, and a new Date is built on each call.
        return new Date(retrieveCustomerWeb.getBirthDate());
    }

    public void setDateOfBirth(Date dob) {
        // A null date leaves the stored birth date unchanged.
        if (dob == null) {
            return;
        }
        retrieveCustomerWeb.setBirthDate(dob.getTime());
    }

    public int getMaritalStatusId() {
        // Always 0; the selected id is stored in retrieveCustomerWeb
        return 0;
    }

    public String getMaritalStatus() {
        return maritalStatus;
    }

    public void setMaritalStatus(String maritalStatus) {
        this.maritalStatus = maritalStatus;
        // The id comes from a lookup by description, so setReferenceData must have run first.
        retrieveCustomerWeb.setMaritalStatusId(referenceData.getMaritalStatusIdForDesc(maritalStatus));
    }

    public String getAddress() {
        return retrieveCustomerWeb.getStreet();
    }

    public void setAddress(String address) {
        retrieveCustomerWeb.setStreet(address);
    }

    public String getStreetNumber() {
        return retrieveCustomerWeb.getStreetNumber();
    }

    public void setStreetNumber(String streetNumber) {
        retrieveCustomerWeb.setStreetNumber(streetNumber);
    }

    public String getCity() {
        return retrieveCustomerWeb.getMajorTown();
    }

    public void setCity(String city) {
        retrieveCustomerWeb.setMajorTown(city);
    }

    public String getPostCode() {
        return retrieveCustomerWeb.getPostCode();
    }

    public void setPostCode(String postCode) {
        retrieveCustomerWeb.setPostCode(postCode);
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
        // The record stores the code, and getCountryCode reads it back from the record rather than
        // from this description.
        retrieveCustomerWeb.setCountryCode(referenceData.getCountryCodeForDesc(country));
    }

    public String getCountryCode() {
        return retrieveCustomerWeb.getCountryCode();
    }

    public String getCitizenship() {
        return citizenship;
    }

    public void setCitizenship(String citizenship) {
        this.citizenship = citizenship;
        retrieveCustomerWeb.setNationalityId(referenceData.getNationalityIdForDesc(citizenship));
    }

    public int getCitizenshipId() {
        return retrieveCustomerWeb.getNationalityId();
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
        retrieveCustomerWeb.setLanguageId(referenceData.getLanguageIdForDesc(language));
    }

    public int getLanguageId() {
        return retrieveCustomerWeb.getLanguageId();
    }

    /**
     * Returns two entries, Mr then Mrs. setTitle treats every value except the Mrs text as male.
     */
    public List<String> getTitleList() {
        List<String> list = new ArrayList<>();
        list.add(RepositoryFactory.languageRepository().currentLanguage().getDictionary().getYourProfileGenderTitleMr());
        list.add(RepositoryFactory.languageRepository().currentLanguage().getDictionary().getYourProfileGenderTitleMrs());
        return list;
    }

    public List<String> getCountryList() {
        return referenceData.getCountryList();
    }

    public List<String> getLanguageList() {
        return referenceData.getLanguageList();
    }

    public List<String> getMaritalStatusList() {
        return referenceData.getMaritalStatusList();
    }

    public List<String> getNationalityList() {
        return referenceData.getNationalityList();
    }

    public String getEmail() {
        return retrieveCustomerWeb.getEmailAddress();
    }

    public void setEmail(String email) {
        retrieveCustomerWeb.setEmailAddress(email);
    }

    public String getMobilePhone() {
        // Mobile maps to the record's second phone number and telephone to its first.
        return retrieveCustomerWeb.getPhoneNumber2();
    }

    public void setMobilePhone(String mobilePhone) {
        retrieveCustomerWeb.setPhoneNumber2(mobilePhone);
    }

    public String getTelephone() {
        return retrieveCustomerWeb.getPhoneNumber1();
    }

    public void setTelephone(String telephone) {
        retrieveCustomerWeb.setPhoneNumber1(telephone);
    }

    public ReferenceData getReferenceData() {
        return referenceData;
    }

    /**
     * Needs retrieveCustomerWeb to be set already, since it converts the record's current ids and
     * code into descriptions. Replacing the record later leaves these descriptions stale until
     * this method runs again.
     */
    public void setReferenceData(ReferenceData referenceData) {
        this.referenceData = referenceData;
        this.maritalStatus = referenceData.getMaritalStatusDescForId(retrieveCustomerWeb.getMaritalStatusId());
        this.country = referenceData.getCountryDescForCode(retrieveCustomerWeb.getCountryCode());
        this.citizenship = referenceData.getNationalityDescForId(retrieveCustomerWeb.getNationalityId());
        this.language = referenceData.getLanguageDescForId(retrieveCustomerWeb.getLanguageId());
    }

    public void setGender(String gender) {
        // Only the record's gender changes, and the cached title text is not recomputed.
        this.retrieveCustomerWeb.setGender(gender);
    }
}
