/*
 * Reads and writes a user's favourites on one path, both keyed by customer id in the query.
 */
package com.renmerex.mycosta.network.service;

import com.renmerex.mycosta.network.BaseResponse;
import com.renmerex.mycosta.network.favourites.FavouritesRequest;
import com.renmerex.mycosta.network.favourites.FavouritesResponse;

import io.reactivex.Single;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface FavouritesService {

    /**
     * The costaClubLevel argument is sent as the customerId query value.
     */
    @GET("/api/user/favourites")
    Single<FavouritesResponse> getFavourites(@Query("customerId") String costaClubLevel);
    /**
     * Sends the favourites in the body and the customer id in the query.
     */
    @POST("/api/user/favourites")
    Single<BaseResponse> setFavourites(@Body FavouritesRequest favouritesRequest, @Query("customerId") String customerId);

}
