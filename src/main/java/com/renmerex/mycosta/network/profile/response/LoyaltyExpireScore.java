/*
 * Expiring score amount with its date; the date is a boxed Long that may be null, and the score
 * defaults to 0.
 */
package com.renmerex.mycosta.network.profile.response;

public class LoyaltyExpireScore {

    private Long expiringDate;

    private int expiringScore;

    public Long getExpiringDate() {
        return expiringDate;
    }

    public int getExpiringScore() {
        return expiringScore;
    }
}
