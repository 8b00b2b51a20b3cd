/*
 * Moshi-mapped response body carrying one deck plan URL, read from the JSON key deckPlanUrl,
 * alongside the fields inherited from BaseResponse.
 */
package com.renmerex.mycosta.deckPlans;

import com.renmerex.mycosta.network.BaseResponse;
import com.squareup.moshi.Json;

public class DeckPlansEntityResponse extends BaseResponse {

    @Json(name = "deckPlanUrl")
    private String deckPlanUrl;

    public String getDeckPlanUrl() {
        return deckPlanUrl;
    }

    public void setDeckPlanUrl(String deckPlanUrl) {
        this.deckPlanUrl = deckPlanUrl;
    }
}
