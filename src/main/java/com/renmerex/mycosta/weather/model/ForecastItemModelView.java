/*
 * Immutable view data for one period of a day's forecast, holding the period number, its label and
 * an image resource. Both constructors compute the image from a weather status and the period
 * number, so the same status can map to different images for different periods.
 */
package com.renmerex.mycosta.weather.model;

import com.renmerex.mycosta.network.weather.ForecastDetails;
import com.renmerex.mycosta.utils.WeatherUtils;

public class ForecastItemModelView {

    private final int weatherDayPeriod;
    private final String weatherDayPeriodString;
    private final int weatherImg;

    /**
     * Copies the period and label from the network detail object; the status is used only to pick
     * the image and is not stored.
     */
    public ForecastItemModelView(final ForecastDetails forecastDetails) {

        this.weatherDayPeriod = forecastDetails.getWeatherDayPeriod();
        this.weatherDayPeriodString = forecastDetails.getWeatherDayPeriodString();
        this.weatherImg = WeatherUtils.getWeatherWhiteBackgroundImgResource(forecastDetails.getWeatherStatus(), weatherDayPeriod);
    }

    /**
     * Builds an item from plain values instead of a ForecastDetails, as WeatherItemModelView does
     * for periods 1 to 4.
     */
    public ForecastItemModelView(int weatherDayPeriod, String weatherDayPeriodString, int weatherStatus){

        this.weatherDayPeriod = weatherDayPeriod;
        this.weatherDayPeriodString = weatherDayPeriodString;
        this.weatherImg = WeatherUtils.getWeatherWhiteBackgroundImgResource(weatherStatus, weatherDayPeriod);
    }

    public int getWeatherDayPeriod() {
        return weatherDayPeriod;
    }

    public String getWeatherDayPeriodString() {
        return weatherDayPeriodString;
    }

    public int getWeatherImg() {
        return weatherImg;
    }
}
