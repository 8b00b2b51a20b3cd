/*
 * Wrapper around a Loyalty, the middle step from UserProfile to Customer.
 */
package com.renmerex.mycosta.network.profile.response;

public class LoyaltyScore {

    private Loyalty loyalty;

    public Loyalty getLoyalty() {
        return loyalty;
    }
}
