/*
 * Immutable pair of a country string and a number string, visible only inside this package.
 */
package com.renmerex.mycosta.profile.model;

class InternationalNumberItem {

    private final String country;
    private final String number;

    public InternationalNumberItem(String country, String number) {
        this.country = country;
        this.number = number;
    }

    public String getCountry() {
        return country;
    }

    public String getNumber() {
        return number;
    }
}
