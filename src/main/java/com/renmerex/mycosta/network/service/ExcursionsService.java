/*
 * Lists excursions, loads one excursion's detail, and posts presale and sale requests. List,
 * detail and sale are Observables and presale is a Single; all fire on subscription.
 */
package com.renmerex.mycosta.network.service;

import com.renmerex.mycosta.network.excursions.ExcursionDetailResponse;
import com.renmerex.mycosta.network.excursions.ExcursionsListResponse;
import com.renmerex.mycosta.network.excursions.PresaleRequest;
import com.renmerex.mycosta.network.excursions.PresaleResponse;
import com.renmerex.mycosta.network.excursions.SaleRequest;
import com.renmerex.mycosta.network.excursions.SaleResponse;

import io.reactivex.Observable;
import io.reactivex.Single;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Null query arguments, such as an absent recProductCode, are dropped from the URL rather than
 * sent empty.
 */
public interface ExcursionsService {

    //    /api/excursions-tours?sellCruiseId=fake2eb95db1815ec53b491
    @GET("api/excursions-tours")
    Observable<ExcursionsListResponse> excursions(@Query("lang") String lang, @Query("sellCruiseId") String sellCruiseId, @Query("recProductCode") String recProductCode);

    @GET("api/excursion-detail")
    Observable<ExcursionDetailResponse> excursionDetail(@Query("lang") String lang, @Query("tourId") String tourId);

    /**
     * Emits exactly one PresaleResponse or an error, where the other calls here are Observables.
     */
    @POST("api/excursion-bill-presale")
    Single<PresaleResponse> presale(@Body PresaleRequest presaleRequest);

    @POST("api/excursion-bill-sale")
    Observable<SaleResponse> sale(@Body SaleRequest saleRequest);

}
