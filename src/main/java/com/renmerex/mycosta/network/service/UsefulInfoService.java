/*
 * Fetches cabin directory information for a cruise in a given language as a cold Single emitting
 * one response or an error.
 */
package com.renmerex.mycosta.network.service;

import com.renmerex.mycosta.network.usefulInfo.UsefulInfoResponse;

import io.reactivex.Single;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface UsefulInfoService {

    //    api/cabin-directory?sellCruiseId=fake2eb95db1815ec53b491
    @GET("api/cabin-directory")
    Single<UsefulInfoResponse> getUsefulInfo(@Query("lang") String lang, @Query("sellCruiseId") String sellCruiseId);

}
