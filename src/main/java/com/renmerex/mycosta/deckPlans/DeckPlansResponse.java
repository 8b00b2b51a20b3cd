/*
 * Moshi-mapped response holding the deck plan entities under the JSON key entities; the
 * constructor starts the list empty, so getEntities returns an empty list rather than null when
 * the field is never set.
 */
package com.renmerex.mycosta.deckPlans;

import com.renmerex.mycosta.network.BaseResponse;
import com.squareup.moshi.Json;

import java.util.ArrayList;
import java.util.List;

public class DeckPlansResponse extends BaseResponse {

    @Json(name = "entities")
    private List<DeckPlansEntityResponse> entities;

    public DeckPlansResponse() {
        this.entities = new ArrayList<>();
    }

    public List<DeckPlansEntityResponse> getEntities() {
        return entities;
    }
}
