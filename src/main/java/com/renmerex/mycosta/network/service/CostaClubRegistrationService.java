/*
 * Covers user registration and the data its screens need: terms by path, user check, loyalty,
 * welcome, content quality and phone prefixes. All calls are cold and run on subscription; all but
 * the terms call return Observable.
 */
package com.renmerex.mycosta.network.service;

import com.renmerex.mycosta.network.BaseResponse;
import com.renmerex.mycosta.network.excursions.ResponseCostaQuality;
import com.renmerex.mycosta.network.excursions.ResponsePrefixData;
import com.renmerex.mycosta.network.loyalty.LoyaltyRequest;
import com.renmerex.mycosta.network.loyalty.LoyaltyResponse;
import com.renmerex.mycosta.network.loyalty.UserCheckResponse;
import com.renmerex.mycosta.network.loyalty.WelcomeRequest;
import com.renmerex.mycosta.network.registration.CostaClubRegistrationRequest;
import com.renmerex.mycosta.network.registration.CostaClubRegistrationResponse;
import com.renmerex.mycosta.network.termsAndPrivacy.Term;
import com.renmerex.mycosta.repository.UserProductRequest;

import io.reactivex.Observable;
import io.reactivex.Single;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface CostaClubRegistrationService {

    @POST("/api/user")
    Observable<CostaClubRegistrationResponse> costaClubRegistration(@Body CostaClubRegistrationRequest request);

    /**
     * The whole path comes from the caller; encoded = true keeps its slashes unescaped, and a
     * value starting with a slash bypasses the base URL's path.
     */
    @GET("{path}")
    Single<Term> termsConditionsCostaClub(@Path(value = "path", encoded = true) String path, @Query("lang") String language);

    @POST("/api/user/check")
    Observable<UserCheckResponse> userCheck(@Body UserProductRequest request);

    /**
     * Same endpoint, request and response types as LoyaltyService.loyalty.
     */
    @POST("/api/user/loyalty")
    Observable<LoyaltyResponse> loyalty(@Body LoyaltyRequest loyaltyRequest);

    @POST("/api/welcome")
    Observable<BaseResponse> welcome(@Body WelcomeRequest welcomeRequest);

    /**
     * This path and the prefixes path are relative, so they resolve under the base URL's path,
     * unlike the others here.
     */
    @GET("api/content-quality")
    Observable<ResponseCostaQuality> costaQuality();

    @GET("api/phone-prefixes-list")
    Observable<ResponsePrefixData> getPrefix();

}
