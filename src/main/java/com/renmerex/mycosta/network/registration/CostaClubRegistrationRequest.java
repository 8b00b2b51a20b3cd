/*
 * Body of a registration request, set once through the constructor with most fields final. The
 * constructor copies the caller's values, turns the birth date into epoch milliseconds and picks
 * the registration source from the loaded config depending on whether CheckRepository reports
 * being on board.
 */
package com.renmerex.mycosta.network.registration;

import com.renmerex.mycosta.network.config.Config;
import com.renmerex.mycosta.network.config.Parameters;
import com.renmerex.mycosta.network.privacy.PrivacySettings;
import com.renmerex.mycosta.repository.CheckRepository;
import com.renmerex.mycosta.repository.ConfigRepository;

import java.util.Date;

public class CostaClubRegistrationRequest {

    // the eighth argument is accepted but not sent with the request
    public CostaClubRegistrationRequest(String firstName, String lastName, Date birthDate, String emailAddress,
                                        String countryCode, PrivacySettings privacySettings, String forceEmail, String unused, String cardNumber, String mobilePhone) {
        this.firstName = firstName;
        this.lastName = lastName;
        // Epoch milliseconds as a decimal string, e.g. a date one second after the epoch gives
        // "1000"; a null birthDate throws NullPointerException.
        this.birthDate = String.valueOf(birthDate.getTime());
        this.emailAddress = emailAddress;
        this.forceEmail = forceEmail;
        this.countryCode = countryCode;
        this.phoneNumber = "";
        this.mobilePhone = mobilePhone;
        // blockingGet waits for the config, so constructing a request can block the calling
        // thread.
        Parameters parameters = ConfigRepository.getInstance().config().blockingGet().getParameters();
        source = CheckRepository.getInstance().isOnBoard() ?
                parameters.getOnboardRegistrationSource() :
                parameters.getAshoreRegistrationSource();
        this.privacySettings = privacySettings;
        this.cardNumber = cardNumber;

    }

    private final String firstName;
    private final String lastName;
    private final String birthDate;
    private final String emailAddress;
    private final String forceEmail;
    private final String countryCode;
    /**
     * languageId, note, zipCode, trackingCode and gender have no setter or constructor argument,
     * so they stay null.
     */
    private String languageId;
    private String note;
    private final String phoneNumber;
    private String zipCode;
    private final String mobilePhone;
    private String trackingCode;
    private final String source;
    private final PrivacySettings privacySettings;
    private String gender;
    private final String cardNumber;
}
