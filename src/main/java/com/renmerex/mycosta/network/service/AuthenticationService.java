/*
 * Obtains, refreshes and revokes OAuth tokens at a single /oauth/token endpoint. The four login
 * variants differ only in which form fields they post, refreshToken posts a refresh_token grant,
 * and logout sends a JSON body with DELETE. Every method carries the same fixed Basic
 * Authorization header. Each returns a cold Single that fires the request on subscription and
 * emits one token response or an error.
 */
package com.renmerex.mycosta.network.service;

import com.renmerex.mycosta.network.BaseResponse;
import com.renmerex.mycosta.network.login.OauthTokenResponse;
import com.renmerex.mycosta.network.registration.LogoutRequest;

import io.reactivex.Single;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.HTTP;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface AuthenticationService {

    @FormUrlEncoded
    @Headers({"Authorization: Basic Z2lneTo=", "Content-Type: application/x-www-form-urlencoded"})
    @POST("/oauth/token")
    Single<OauthTokenResponse> loginCostaClub(@Field("user") String user, @Field("grant_type") String grant_role, @Field("username") String userName, @Field("password") String pass);

    @FormUrlEncoded
    @Headers({"Authorization: Basic Z2lneTo=", "Content-Type: application/x-www-form-urlencoded"})
    @POST("/oauth/token")
    Single<OauthTokenResponse> onBoardLogin(@Field("user") String user, @Field("grant_type") String grant_role, @Field("costaNumber") String costaNumber, @Field("birthDate") String birthDate);

    /**
     * The costaNumber argument is sent as bookingNumber and the birthDate argument as surname, so
     * callers pass booking number and surname in those positions.
     */
    @FormUrlEncoded
    @Headers({"Authorization: Basic Z2lneTo=", "Content-Type: application/x-www-form-urlencoded"})
    @POST("/oauth/token")
    Single<OauthTokenResponse> preCruiseLogin(@Field("user") String user, @Field("grant_type") String grant_role, @Field("bookingNumber") String costaNumber, @Field("surname") String birthDate);

    @FormUrlEncoded
    @Headers({"Authorization: Basic Z2lneTo=", "Content-Type: application/x-www-form-urlencoded"})
    @POST("/oauth/token")
    Single<OauthTokenResponse> onBoardBookingNumberLogin(@Field("user") String user, @Field("grant_type") String grant_role, @Field("bookingNumber") String costaNumber, @Field("firstName") String firstName, @Field("surname") String surname, @Field("birthDate") String birthDate);

    /**
     * Unlike the login variants it sends no user field, only the grant type and the refresh token.
     */
    @FormUrlEncoded
    @Headers({"Authorization: Basic Z2lneTo=", "Content-Type: application/x-www-form-urlencoded"})
    @POST("/oauth/token")
    Single<OauthTokenResponse> refreshToken(@Field("grant_type") String grant_role, @Field("refresh_token") String refreshToken);

    // DELETE with a request body requires @HTTP instead of @DELETE
    @HTTP(method = "DELETE", path = "/oauth/token", hasBody = true)
    @Headers({"Authorization: Basic Z2lneTo=", "Content-Type: application/json"})
    Single<BaseResponse> logout(@Body LogoutRequest  customerId);
}
