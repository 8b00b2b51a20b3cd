/*
 * Holds the Android version rules from config and turns dotted version strings into comparable
 * ints computed as major*10000 + minor*100 + patch.
 */
package com.renmerex.mycosta.network.config;

import com.squareup.moshi.Json;

public class Version {
    @Json(name = "optionalVersion")
    private String optionalVersion;
    @Json(name = "mandatoryVersion")
    private String mandatoryVersion;
    @Json(name = "postponedUpdateDate")
    private Long postponedUpdateDate;
    @Json(name = "storeLink")
    private String storeLink;

    public String getOptionalVersion() {
        return optionalVersion;
    }

    public String getMandatoryVersion() {
        return mandatoryVersion;
    }

    public Long getPostponedUpdateDate() {
        return postponedUpdateDate;
    }

    public int getMandatoryVersionAsInt() {
        return calculate(mandatoryVersion);
    }

    public int getOptionalVersionAsInt() {
        return calculate(optionalVersion);
    }

    /**
     * Example: "2.15.3" gives 20000 + 1500 + 3 = 21503. Only the first three dot-separated parts
     * are read. Fewer parts throw ArrayIndexOutOfBoundsException, a non-numeric part throws
     * NumberFormatException, and a null version throws NullPointerException. Minor and patch must
     * stay below 100 to keep results distinct, since "1.100.0" and "2.0.0" both give 20000.
     */
    private int calculate(String version) {
        String[] split = version.split("\\.");

        // major
        int major = Integer.parseInt(split[0]) == 0 ? 0 : Integer.parseInt(split[0]) * 10000;

        // minor
        int minor;
        if (Integer.parseInt(split[1]) == 0)
            minor = 0;
        else
            minor = Integer.parseInt(split[1]) * 100;

        // patch
        int patch = Integer.parseInt(split[2]);

        return major + minor + patch;
    }

    public String getStoreLink() {
        return storeLink;
    }
}
