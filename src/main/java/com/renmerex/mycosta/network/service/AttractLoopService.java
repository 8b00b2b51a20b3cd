/*
 * Fetches the attract-loop data and streams file downloads, each as a cold Observable.
 */
package com.renmerex.mycosta.network.service;

import com.renmerex.mycosta.network.attractloop.DataWelcomeKit;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface AttractLoopService {

    @GET("/api/attractloop")
    Observable<DataWelcomeKit> attractLoop();

    @Streaming
    @GET
    Observable<Response<ResponseBody>> downloadFile(@Url String fileUrl);
}
