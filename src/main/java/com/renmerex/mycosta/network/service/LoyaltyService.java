/*
 * Posts a loyalty request and returns the response as a cold Observable;
 * CostaClubRegistrationService declares the identical call.
 */
package com.renmerex.mycosta.network.service;

import com.renmerex.mycosta.network.loyalty.LoyaltyRequest;
import com.renmerex.mycosta.network.loyalty.LoyaltyResponse;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface LoyaltyService {

    @POST("/api/user/loyalty")
    Observable<LoyaltyResponse> loyalty(@Body LoyaltyRequest loyaltyRequest);

}
