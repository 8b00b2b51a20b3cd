/*
 * Wrapper holding one Customer, reached from LoyaltyScore in Profile.getCustomer.
 */
package com.renmerex.mycosta.network.profile.response;

public class Loyalty {

    private Customer customer;

    public Customer getCustomer() {
        return customer;
    }
}
