/*
 * Caches one weather forecast in a lazily created shared instance and serves it either from memory
 * or from WeatherService. A refreshed fetch stores each received forecast before it reaches the
 * caller, so later non-refresh calls return the last successful result. The cache starts as an
 * empty WeatherForecast built in the constructor.
 */
package com.renmerex.mycosta.repository;

import com.renmerex.mycosta.network.NetworkClient;
import com.renmerex.mycosta.network.service.WeatherService;
import com.renmerex.mycosta.network.weather.WeatherForecast;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

public class WeatherRepository {

    private final WeatherService weatherService;
    private static WeatherRepository instance;

    private WeatherForecast weatherForecast;

    private WeatherRepository() {
        weatherService = NetworkClient.Companion.get().getWeatherService();
        weatherForecast = new WeatherForecast();
    }

    public static WeatherRepository getInstance() {
        if (instance == null) {
            instance = new WeatherRepository();
        }
        return instance;
    }

    /**
     * With refresh false no network call is made and the cached forecast, possibly the empty
     * initial one, is emitted; with refresh true the network result is emitted and errors reach
     * the subscriber unchanged.
     */
    public Single<WeatherForecast> weatherForecast(boolean refresh) {
        if (refresh) {
            return Single.fromObservable(networkWithSave())
                    .onErrorResumeNext(new Function<Throwable, SingleSource<? extends WeatherForecast>>() {
                        @Override
                        public SingleSource<? extends WeatherForecast> apply(Throwable e) {
                            return Single.error(e);
                        }
                    });
        } else {
            return Single.just(weatherForecast);
        }
    }

    /**
     * share lets concurrent subscribers reuse one forecast request instead of each starting its
     * own.
     */
    private Observable<WeatherForecast> networkWithSave() {
        return weatherService.getForecast()
                .doOnNext(new Consumer<WeatherForecast>() {
                    @Override
                    public void accept(@NonNull WeatherForecast weatherForecast) {
                        cacheWeather(weatherForecast);
                    }
                })
                .doOnError(new Consumer<Throwable>() {
                    // Inside this consumer weatherForecast refers to the repository field, so the
                    // cache keeps its last value while the error still propagates.
                    @Override
                    public void accept(Throwable throwable) {
                        // ho un errore leggo cache
                        cacheWeather(weatherForecast);
                    }
                })
                .share();
    }

    private void cacheWeather(WeatherForecast weatherForecast) {
        this.weatherForecast = weatherForecast;
    }

    /**
     * Drops the static reference; the next getInstance builds a new service reference and an empty
     * cache.
     */
    public void clear() {
        this.instance = null;
    }
}
