/*
 * Adds a single int card number to BaseResponse; the number stays 0 if it is never set.
 */
package com.renmerex.mycosta.network.loyalty;

import com.renmerex.mycosta.network.BaseResponse;

public class LoyaltyResponse extends BaseResponse {

    private int cardNumber;

    public int getCardNumber() {
        return cardNumber;
    }
}
