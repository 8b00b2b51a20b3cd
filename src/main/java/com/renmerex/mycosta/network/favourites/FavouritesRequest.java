/*
 * Carries a list of strings in one field; the constructor stores the caller's list itself, not a
 * copy.
 */
package com.renmerex.mycosta.network.favourites;

import java.util.List;

public class FavouritesRequest {
    private List<String> boardDiaryfavourites;

    public FavouritesRequest(List<String> boardDiaryfavourites){
        this.boardDiaryfavourites = boardDiaryfavourites;
    }
}
