/*
 * Holds the last name, first name and birth date sent inside UserCheckRequest; the birth date is a
 * boxed Long and may be null.
 */
package com.renmerex.mycosta.network.loyalty;

public class UserProduct {

    private String lastName;
    private String firstName;
    private Long birthDate;

    public UserProduct(String lastName, String firstName, Long birthdate) {
        this.lastName = lastName;
        this.firstName = firstName;
        this.birthDate = birthdate;
    }
}
