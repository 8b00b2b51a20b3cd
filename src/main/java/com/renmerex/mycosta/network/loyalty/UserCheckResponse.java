/*
 * Adds three values to BaseResponse: whether upcoming cruises exist, a loyalty score and a loyalty
 * status flag, each bound to its JSON key.
 */
package com.renmerex.mycosta.network.loyalty;

import com.renmerex.mycosta.network.BaseResponse;
import com.squareup.moshi.Json;

public class UserCheckResponse extends BaseResponse {

    /**
     * All three are primitives, so an absent key reads as false or 0.
     */
    @Json(name = "hasUpcomingCruises")
    private boolean hasUpcomingCruises;

    @Json(name = "loyaltyScore")
    private int loyaltyScore;

    @Json(name = "loyaltyStatus")
    private boolean loyaltyStatus;

    public int getLoyaltyScore() {
        return loyaltyScore;
    }

    public boolean isHasUpcomingCruises() {
        return hasUpcomingCruises;
    }

    public boolean isLoyaltyStatus() {
        return loyaltyStatus;
    }
}
