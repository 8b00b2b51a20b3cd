/*
 * Manages a chat profile through check, create, retrieve, update and delete calls, each a cold
 * Single. Checks and reads are keyed by an auth token sent as a query parameter, create and update
 * carry a RequestUpdateProfile body, and deletion is keyed by badge id.
 */
package com.renmerex.mycosta.network.service;

import com.renmerex.mycosta.network.BaseResponse;
import com.renmerex.mycosta.network.chat.RequestUpdateProfile;
import com.renmerex.mycosta.network.chat.ResponseRetrieveProfile;
import com.renmerex.mycosta.network.chat.ResponseUpdateProfile;

import io.reactivex.Single;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;

/**
 * The network GET, POST, DELETE and PUT calls used by our API
 */
public interface ChatWizardService {

    /**
     * Unlike the other methods this path has no leading slash, so it resolves under the base URL's
     * path.
     */
    @GET("api/chat/check-profile")
    Single<BaseResponse> checkProfile(@Query("authToken") String authToken);

    @POST("/api/chat/create-profile-v2")
    Single<ResponseUpdateProfile> createProfile(@Body RequestUpdateProfile requestUpdateProfile);

    @GET("/api/chat/retrieve-profile-v2")
    Single<ResponseRetrieveProfile> retrieveProfile(@Query("authToken") String authToken);

    @PUT("/api/chat/update-profile-v2")
    Single<ResponseUpdateProfile> updateProfile(@Body RequestUpdateProfile requestUpdateProfile);

    @DELETE("/api/chat/delete-profile")
    Single<BaseResponse> deleteProfile(@Query("badgeId") String badgeId);
}
