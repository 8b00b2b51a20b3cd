/*
 * Carries the boardDiaryfavourites string list in a response. The constructor overwrites the
 * field's null initializer, and the getter returns the stored list itself.
 */
package com.renmerex.mycosta.network.favourites;

import com.renmerex.mycosta.network.BaseResponse;
import com.squareup.moshi.Json;

import java.util.List;

public class FavouritesResponse extends BaseResponse {

    @Json(name = "boardDiaryfavourites")
    private List<String> boardDiaryfavourites = null;

    public FavouritesResponse(List<String> boardDiaryfavourites){
        this.boardDiaryfavourites = boardDiaryfavourites;
    }

    public List<String> getBoardDiaryfavourites(){
        return this.boardDiaryfavourites;
    }
}
