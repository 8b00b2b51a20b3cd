/*
 * Wraps one UserProduct under the field userProducts, built from last name, first name and birth
 * date, in that order.
 */
package com.renmerex.mycosta.network.loyalty;

public class UserCheckRequest {

    private UserProduct userProducts;

    public UserCheckRequest(String lastName, String firstName, Long birthdate) {
        userProducts = new UserProduct(lastName, firstName, birthdate);
    }
}
