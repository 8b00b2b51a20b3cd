/*
 * Fetches the weather forecast, with no parameters, as a cold Observable.
 */
package com.renmerex.mycosta.network.service;

import com.renmerex.mycosta.network.weather.WeatherForecast;

import io.reactivex.Observable;

import retrofit2.http.GET;

public interface WeatherService {

//	    api/meteoForecast
    @GET("/api/meteoForecast")
    Observable<WeatherForecast> getForecast();
}
