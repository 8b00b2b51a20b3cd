/*
 * Holds privacy consent values built from two inputs.
 */
package com.renmerex.mycosta.network.privacy;

public class PrivacySettings {

    private String privacyDAA;

    private String privacyTDP;

    private String privacyIM;

    private String byPost;

    private String byEmail;

    private String byPhone;

    public PrivacySettings(String privacyIM, String privacyTDP) {
        this.privacyTDP = privacyTDP;
        this.privacyIM = privacyIM;
        // The IM value is copied to all three contact channels, so post, email and phone start
        // equal; privacyDAA is not set here and stays null.
        this.byPost = privacyIM;
        this.byEmail = privacyIM;
        this.byPhone = privacyIM;
    }
}
