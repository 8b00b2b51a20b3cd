/*
 * JSON model pairing a country code with its international dialling prefix, both read-only after
 * parsing.
 */
package com.renmerex.mycosta.network.excursions;

import com.squareup.moshi.Json;

public class PrefixData {

    @Json(name = "countryCode")
    private String countryCode;

    @Json(name = "internationalPrefix")
    private String internationalPrefix;

    public String getCountryCode() {
        return countryCode;
    }


    public String getInternationalPrefix() {
        return internationalPrefix;
    }

}
