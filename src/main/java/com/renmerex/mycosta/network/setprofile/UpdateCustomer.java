/*
 * Flattens a retrieved customer profile into the JSON fields of a profile update, renaming and
 * converting values where the two shapes differ. The constructor copies each value from
 * RetrieveCustomerWeb and turns the numeric customer, nationality and language ids into strings.
 * It picks the registration source from the loaded config, depending on whether CheckRepository
 * reports ashore. The privacy and contact-preference fields are public and the constructor does
 * not set them, so they stay null unless assigned afterwards.
 */
package com.renmerex.mycosta.network.setprofile;

import com.renmerex.mycosta.network.profile.response.RetrieveCustomerWeb;
import com.renmerex.mycosta.repository.CheckRepository;
import com.renmerex.mycosta.repository.ConfigRepository;
import com.squareup.moshi.Json;

public class UpdateCustomer {

    @Json(name = "customerId")
    private final String customerId;

    @Json(name = "gender")
    private final String gender;

    @Json(name = "firstName")
    private final String firstName;

    @Json(name = "lastName")
    private final String lastName;

    @Json(name = "address")
    private final String address;

    @Json(name = "addressNumber")
    private final String addressNumber;

    @Json(name = "city")
    private final String city;

    @Json(name = "zipCode")
    private final String zipCode;

    @Json(name = "countryCode")
    private final String countryCode;

    @Json(name = "emailAddress")
    private final String emailAddress;

    @Json(name = "birthDate")
    private final long birthDate;

    @Json(name = "phoneNumber")
    private final String phoneNumber;

    @Json(name = "mobilePhone")
    private final String mobilePhone;

    @Json(name = "maritalStatusId")
    private final int maritalStatusId;

    @Json(name = "nationalityId")
    private final String nationalityId;

    @Json(name = "languageId")
    private final String languageId;

    @Json(name = "source")
    private final String source;

    @Json(name = "privacyTDP")
    public String privacyTDP;

    @Json(name = "privacyIM")
    public String privacyIM;

    @Json(name = "privacyDAA")
    public String privacyDAA;

    @Json(name = "byEmail")
    public String byEmail;

    @Json(name = "byPost")
    public String byPost;

    @Json(name = "byPhone")
    public String byPhone;

    public UpdateCustomer(int customerId, RetrieveCustomerWeb model) {
        // The id is sent as a string, so 42 becomes "42".
        this.customerId = String.valueOf(customerId);
        gender = model.getGender();
        firstName = model.getFirstName();
        lastName = model.getLastName();
        // Street, street number, major town and post code feed the address, addressNumber, city
        // and zipCode keys; phone numbers 1 and 2 below become phoneNumber and mobilePhone.
        address = model.getStreet();
        addressNumber = model.getStreetNumber();
        city = model.getMajorTown();
        zipCode = model.getPostCode();
        countryCode = model.getCountryCode();
        emailAddress = model.getEmailAddress();
        birthDate = model.getBirthDate();
        phoneNumber = model.getPhoneNumber1();
        mobilePhone = model.getPhoneNumber2();
        maritalStatusId = model.getMaritalStatusId();
        nationalityId = String.valueOf(model.getNationalityId());
        languageId = String.valueOf(model.getLanguageId());
        // blockingGet waits on the calling thread until the config source emits and throws if it
        // errors, so constructing this object can block and can fail.
        source = CheckRepository.getInstance().isAshore() ?
                ConfigRepository.getInstance().config().blockingGet().getParameters().getAshoreRegistrationSource() :
                ConfigRepository.getInstance().config().blockingGet().getParameters().getOnboardRegistrationSource();
    }
}
