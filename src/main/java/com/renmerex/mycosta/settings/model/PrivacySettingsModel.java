/*
 * Immutable holder of three privacy settings kept as strings. Each value is set once by the
 * constructor and only read back through its getter.
 */
package com.renmerex.mycosta.settings.model;

public class PrivacySettingsModel {

    private final String canAdvertise;
    private final String canProfile;
    private final String daa ;

    public PrivacySettingsModel(String canAdvertise, String canProfile, String daa) {
        this.canAdvertise = canAdvertise;
        this.canProfile = canProfile;
        this.daa = daa;
    }

    public String getCanAdvertise() {
        return canAdvertise;
    }

    public String getCanProfile() {
        return canProfile;
    }

    public String getDaa() {
        return daa;
    }
}
