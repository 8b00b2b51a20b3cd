/*
 * Request wrapper holding one UserPrivacy built from the constructor arguments.
 */
package com.renmerex.mycosta.network.privacy;

public class PrivacySettingsRequest {

    private final UserPrivacy userPrivacy;

    public PrivacySettingsRequest(int customerNumber, String email, String privacyIM, String privacyTDP) {
        // Building this blocks until the config repository yields its value, through UserPrivacy's
        // constructor.
        this.userPrivacy = new UserPrivacy(customerNumber, email, privacyIM, privacyTDP);
    }
}
