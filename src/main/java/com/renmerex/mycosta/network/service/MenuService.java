/*
 * Fetches feature flags for a language as a raw ResponseBody, leaving parsing to the caller, who
 * must also close it.
 */
package com.renmerex.mycosta.network.service;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface MenuService {

    //    api/feature-flag
    @GET("/api/feature-flag")
    Observable<ResponseBody> getMenuFeatureFlag(@Query("lang") String lang);

}
