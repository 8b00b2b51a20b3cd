/*
 * Posts login events to two analytics endpoints; each call is a cold Single that sends its body
 * only when subscribed.
 */
package com.renmerex.mycosta.network.service;

import com.renmerex.mycosta.network.BaseResponse;
import com.renmerex.mycosta.network.login.AnalitycsCRMLoginRequest;
import com.renmerex.mycosta.network.login.TrackingLoginRequest;

import io.reactivex.Single;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface AnalyticsLoginService {

    /**
     * Relative path, so it is resolved against the full base URL rather than the host root.
     */
    @POST("api/analytics/login")
    Single<BaseResponse> trackingLogin(@Body TrackingLoginRequest trackingLoginRequest);

    @POST("api/analytics/crm/login")
    Single<BaseResponse> trackCRMLogin(@Body AnalitycsCRMLoginRequest trackingLoginRequest);

}
