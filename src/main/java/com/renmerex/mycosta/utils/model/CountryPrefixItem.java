/*
 * Immutable pair holding one country's display name and its dialling-prefix string, both set once
 * in the constructor.
 */
package com.renmerex.mycosta.utils.model;

class CountryPrefixItem {

    private final String countryName;
    private final String prefix;

    public CountryPrefixItem(String countryName, String prefix) {
        this.countryName = countryName;
        this.prefix = prefix;
    }

    public String getCountryName() {
        return countryName;
    }

    public String getPrefix() {
        return prefix;
    }
}
