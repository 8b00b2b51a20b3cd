/*
 * Lists bars and lounges, restaurants and spa services for a cruise, reads reservation info and
 * posts a restaurant booking. The lookups are cold Observables, while the booking is a Single that
 * emits once or fails. All paths are relative, so they resolve under the base URL's path, and a
 * null query argument is dropped from the URL.
 */
package com.renmerex.mycosta.network.service;

import com.renmerex.mycosta.network.restaurant.RequestRestaurantBooking;
import com.renmerex.mycosta.network.restaurant.ResponseBookingRestaurant;
import com.renmerex.mycosta.network.restaurant.ResponseRestaurantDetail;
import com.renmerex.mycosta.network.restaurant.RestaurantsResponse;
import com.renmerex.mycosta.network.restaurant.SpaRootResponse;

import io.reactivex.Observable;
import io.reactivex.Single;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Both list methods share RestaurantsResponse, but only restaurantsList also sends a guest id;
 * reservationInfo takes only the cruise id, with no language.
 */
public interface RestaurantService {
    //api/bars-lounges?sellCruiseId=fake2eb95db1815ec53b491
    @GET("api/bars-lounges")
    Observable<RestaurantsResponse> barAndLoungesList(@Query("lang") String lang, @Query("sellCruiseId") String sellCruiseId);

    //    api/restaurants?sellCruiseId=fake2eb95db1815ec53b491
    @GET("api/restaurants")
    Observable<RestaurantsResponse> restaurantsList(@Query("lang") String lang, @Query("sellCruiseId") String sellCruiseId, @Query("guestId") String guestId);

    //api/spa-typelist?sellCruiseId=fake2eb95db1815ec53b491&spaTypeList="BeautyServices"
    @GET("api/spa-typelist")
    Observable<SpaRootResponse> spaList(@Query("lang") String lang, @Query("sellCruiseId") String sellCruiseId, @Query("spaTypeList") String spaTypeList);


    //    api/reservation-info?sellCruiseId=fake2eb95db1815ec53b491
    @GET("api/reservation-info")
    Observable<ResponseRestaurantDetail> reservationInfo(@Query("sellCruiseId") String sellCruiseId);

    //    api/restaurant-booking
    @POST("api/restaurant-booking")
    Single<ResponseBookingRestaurant> restaurantBooking(@Body RequestRestaurantBooking requestBookingRestaurant);
}
