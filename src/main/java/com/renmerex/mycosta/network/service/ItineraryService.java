/*
 * Fetches one cruise's itinerary in a given language as a cold Observable; note the argument
 * order, cruise id before language.
 */
package com.renmerex.mycosta.network.service;

import com.renmerex.mycosta.network.itinerary.ItineraryResponse;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ItineraryService {

    //    api/itinerary?sellCruiseId=fake2eb95db1815ec53b491
    @GET("/api/itinerary")
    Observable<ItineraryResponse> itinerary(@Query("sellCruiseId") String sellCruiseId, @Query("lang") String lang);

}
