/*
 * Top level of the deck plan payload: the JSON key data maps to a list of DeckPlansResponse, each
 * holding entities with a deck plan URL, and the list starts empty.
 */
package com.renmerex.mycosta.deckPlans;

import com.renmerex.mycosta.network.BaseResponse;
import com.squareup.moshi.Json;

import java.util.ArrayList;
import java.util.List;

public class DeckPlansRootResponse extends BaseResponse {

    @Json(name = "data")
    private List<DeckPlansResponse> data;

    public DeckPlansRootResponse() {
        this.data = new ArrayList<>();
    }

    public List<DeckPlansResponse> getData() {
        return data;
    }
}
