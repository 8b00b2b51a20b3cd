/*
 * Builds a per-day weather view model: a display name, a date, temperatures in Celsius and
 * Fahrenheit, two weather image resources and a list of forecast detail rows. It can be built from
 * a Forecasts response or from raw values. Every field is computed once in a constructor and never
 * changes afterwards. Only the forecast list stays mutable, and its getter returns the live list.
 */
package com.renmerex.mycosta.home.model;

import com.renmerex.mycosta.network.weather.Forecasts;
import com.renmerex.mycosta.utils.WeatherUtils;
import com.renmerex.mycosta.weather.model.ForecastItemModelView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

class WeatherItemModelView {
    private final String name;
    private final Date date;
    /**
     * These are Celsius values as supplied. The Fahrenheit pair below is derived from them with
     * toFahrenheit.
     */
    private final int maxTempC, minTempC;
    private final int maxTempF, minTempF;
    /**
     * These are image resource ids chosen by WeatherUtils from the weather status. The big one
     * also depends on the date.
     */
    private final int bigWeatherImg, smallWeatherImg;
    private final List<ForecastItemModelView> forecastList = new ArrayList<>();

    /**
     * Reads everything from one forecast. The detail list stays empty when the forecast has no
     * details or a null details list.
     */
    public WeatherItemModelView(Forecasts forecast) {
        // A forecast taken while sailing is labelled with the fixed text "At sea" instead of a
        // location description.
        if (forecast.isInNavigation()) {
            name = "At sea";
        } else {
            name = forecast.getLocationDescription();
        }
        // The forecast date is used as epoch milliseconds, and the big image lookup below receives
        // this Date.
        date = new Date(forecast.getDate());
        maxTempC = forecast.getTemperatureMax();
        minTempC = forecast.getTemperatureMin();
        maxTempF = toFahrenheit(forecast.getTemperatureMax());
        minTempF = toFahrenheit(forecast.getTemperatureMin());
        bigWeatherImg = WeatherUtils.getWeatherWhiteBackgroundImgResource(forecast.getWeatherStatus(), date);
        smallWeatherImg = WeatherUtils.getWeatherBlueBackgroundResource(forecast.getWeatherStatus());
        if (forecast.getForecastDetails() != null && !forecast.getForecastDetails().isEmpty()) {
            for (int i = 0; i < forecast.getForecastDetails().size(); i++) {
                forecastList.add(new ForecastItemModelView(forecast.getForecastDetails().get(i)));
            }
        }
    }

    /**
     * Builds a day from explicit values. It always fills the list with exactly four rows: morning,
     * afternoon, evening and night, numbered 1 to 4, all with the same status.
     */
    public WeatherItemModelView(String name, Date date, int maxTempC, int minTempC, int weatherStatus) {
        this.name = name;
        this.date = date;
        this.maxTempC = maxTempC;
        this.minTempC = minTempC;

        maxTempF = toFahrenheit(maxTempC);
        minTempF = toFahrenheit(minTempC);

        bigWeatherImg = WeatherUtils.getWeatherWhiteBackgroundImgResource(weatherStatus, date);
        smallWeatherImg = WeatherUtils.getWeatherBlueBackgroundResource(weatherStatus);
        forecastList.add(new ForecastItemModelView(1, "MORNING", weatherStatus));
        forecastList.add(new ForecastItemModelView(2, "AFTERNOON", weatherStatus));
        forecastList.add(new ForecastItemModelView(3, "EVENING", weatherStatus));
        forecastList.add(new ForecastItemModelView(4, "NIGHT", weatherStatus));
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

    /**
     * Truncates toward zero after the conversion. For example, 21 °C gives 21 × 1.8 + 32 = 69.8,
     * which becomes 69, and -5 °C gives 23.
     */
    private int toFahrenheit(int temperatureC) {
        return (int) (temperatureC * 1.8 + 32);
    }
}
