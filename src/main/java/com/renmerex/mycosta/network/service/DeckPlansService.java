/*
 * Fetches deck plan data for a cruise in a given language as a cold Single; a null query argument
 * is omitted from the URL.
 */
package com.renmerex.mycosta.network.service;

import com.renmerex.mycosta.deckPlans.DeckPlansRootResponse;

import io.reactivex.Single;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface DeckPlansService {

    @GET("/api/ships")
    Single<DeckPlansRootResponse> getDeckPlanSVG(@Query("lang") String lang, @Query("sellCruiseId") String sellCruiseId);

}
