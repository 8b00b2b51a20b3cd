/*
 * Polls board time and server liveness; both are parameterless cold Singles.
 */
package com.renmerex.mycosta.network.service;

import com.renmerex.mycosta.network.profile.response.BoardTimeResponse;
import com.renmerex.mycosta.network.profile.response.IsAliveResponse;

import io.reactivex.Single;

import retrofit2.http.GET;

public interface CheckService {

    //    api/board-time
    @GET("api/board-time")
    Single<BoardTimeResponse> boardTime();

    /**
     * Absolute path, so it ignores any path part of the base URL.
     */
    @GET("/is_alive")
    Single<IsAliveResponse> isAlive();
}
