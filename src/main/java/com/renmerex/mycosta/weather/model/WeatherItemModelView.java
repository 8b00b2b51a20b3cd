/*
 * View data for one day's weather, built either from a network Forecasts object or from plain
 * values. It stores a location name, the date and min/max temperatures in both Celsius and
 * Fahrenheit. It also holds two image resources and a list of per-period ForecastItemModelView
 * entries. Fahrenheit values are always derived from the Celsius inputs via WeatherUtils.
 */
package com.renmerex.mycosta.weather.model;

import com.renmerex.mycosta.network.weather.Forecasts;
import com.renmerex.mycosta.utils.WeatherUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class WeatherItemModelView {

    private final String name;
    private final Date date;
    private final int maxTempC;
    private final int minTempC;
    private final int maxTempF;
    private final int minTempF;
    private final int bigWeatherImg;
    private final int smallWeatherImg;

    /**
     * Filled only inside the constructors; the getter hands out this same list, so callers can
     * change it.
     */
    private final List<ForecastItemModelView> forecastList = new ArrayList<>();

    public WeatherItemModelView(final Forecasts forecasts) {

        // When the forecast reports it is in navigation, the location description is ignored and a
        // fixed label is shown instead.
        if (forecasts.isInNavigation()) {
            this.name = "At sea";
        } else {
            this.name = forecasts.getLocationDescription();
        }
        this.date = new Date(forecasts.getDate());
        this.maxTempC = forecasts.getTemperatureMax();
        this.minTempC = forecasts.getTemperatureMin();
        this.maxTempF = WeatherUtils.toFahrenheit(forecasts.getTemperatureMax());
        this.minTempF = WeatherUtils.toFahrenheit(forecasts.getTemperatureMin());
        // The large image depends on both status and date, while the small one depends on status
        // alone.
        this.bigWeatherImg = WeatherUtils.getWeatherWhiteBackgroundImgResource(forecasts.getWeatherStatus(), date);
        this.smallWeatherImg = WeatherUtils.getWeatherBlueBackgroundResource(forecasts.getWeatherStatus());
        // A null or empty details list leaves forecastList empty rather than throwing; otherwise
        // each detail becomes one item in the same order.
        if (forecasts.getForecastDetails() != null && !forecasts.getForecastDetails().isEmpty()) {
            for (int i = 0; i < forecasts.getForecastDetails().size(); i++) {
                this.forecastList.add(new ForecastItemModelView(forecasts.getForecastDetails().get(i)));
            }
        }
    }


    /**
     * Plain-value constructor. Unlike the Forecasts one, it always fills exactly four periods,
     * numbered 1 to 4 with labels MORNING to NIGHT, all sharing the day's weather status.
     */
    public WeatherItemModelView(String name, Date date, int maxTempC, int minTempC, int weatherStatus){


        this.name = name;
        this.date = date;
        this.maxTempC = maxTempC;
        this.minTempC = minTempC;
        this.maxTempF = WeatherUtils.toFahrenheit(maxTempC);
        this.minTempF = WeatherUtils.toFahrenheit(minTempC);
        this.bigWeatherImg = WeatherUtils.getWeatherWhiteBackgroundImgResource(weatherStatus, date);
        this.smallWeatherImg = WeatherUtils.getWeatherBlueBackgroundResource(weatherStatus);

        this.forecastList.add(new ForecastItemModelView(1, "MORNING", weatherStatus));
        this.forecastList.add(new ForecastItemModelView(2, "AFTERNOON", weatherStatus));
        this.forecastList.add(new ForecastItemModelView(3, "EVENING", weatherStatus));
        this.forecastList.add(new ForecastItemModelView(4, "NIGHT", weatherStatus));
    }

    public String getName() {
        return name;
    }

    public Date getDate() {
        return date;
    }

    public int getMaxTempC() {
        return maxTempC;
    }

    public int getMinTempC() {
        return minTempC;
    }

    public int getMaxTempF() {
        return maxTempF;
    }

    public int getMinTempF() {
        return minTempF;
    }

    public int getBigWeatherImg() {
        return bigWeatherImg;
    }

    public int getSmallWeatherImg() {
        return smallWeatherImg;
    }

    public List<ForecastItemModelView> getForecastList() {
        return forecastList;
    }
}
