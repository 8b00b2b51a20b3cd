/*
 * Maps the integer weather statuses from WeatherConstants to drawable resource ids for white and
 * blue backgrounds, and converts temperatures. Both white-background lookups reduce their input to
 * a day-or-night flag and share whiteImg. The blue lookup has no night variant. A result of -1
 * marks a status without an icon, so a caller can tell it apart from a resource id.
 */
package com.renmerex.mycosta.utils;

import com.renmerex.mycosta.R;
import com.renmerex.mycosta.common.weather.WeatherConstants;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * Weather icons by WeatherConstants.WeatherStatus, and the temperature conversion.
 */
public class WeatherUtils {

    /**
     * True for a status that names a weather (CLEAR..FOG), false for NOT_AVAILABLE or any
     * other value.
     */
    public static boolean isWeatherStatus(int status) {
        // A range check, so every int from CLEAR to FOG inclusive counts as a weather.
        return status >= WeatherConstants.WeatherStatus.CLEAR && status <= WeatherConstants.WeatherStatus.FOG;
    }

    /**
     * The icon for a white background at the time of [date]: the night icon from 20:00 to 06:00
     * (ship clock, see CostaDateUtils). -1 when the status names no weather.
     */
    public static int getWeatherWhiteBackgroundImgResource(int status, Date date) {
        // The hour is read in UTC, not in the device's zone. Night covers hours 20 through 5:
        // 05:59 is night, 06:00 is day, 19:59 is day and 20:00 is night.
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        calendar.setTime(date);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        return whiteImg(status, hour >= 20 || hour < 6);
    }

    /**
     * The icon for a white background in a part of the day (WeatherConstants.DayPeriod): the night
     * icon for NIGHT. -1 when the status names no weather.
     */
    public static int getWeatherWhiteBackgroundImgResource(int status, int weatherDayPeriod) {
        // Any period other than NIGHT gets the day icon.
        return whiteImg(status, weatherDayPeriod == WeatherConstants.DayPeriod.NIGHT);
    }

    /**
     * The icon for a blue background. -1 when the status names no weather.
     */
    public static int getWeatherBlueBackgroundResource(int status) {
        // Each status has a single blue icon, whatever the time of day.
        switch (status) {
            case WeatherConstants.WeatherStatus.CLEAR:
                return R.drawable.weather_blue_clear;
            case WeatherConstants.WeatherStatus.RARE_CLOUDY:
                return R.drawable.weather_blue_rare_cloudy;
            case WeatherConstants.WeatherStatus.PARTIAL_CLOUDY:
                return R.drawable.weather_blue_partial_cloudy;
            case WeatherConstants.WeatherStatus.CLOUDY:
                return R.drawable.weather_blue_cloudy;
            case WeatherConstants.WeatherStatus.OVERCAST:
                return R.drawable.weather_blue_overcast;
            case WeatherConstants.WeatherStatus.RAIN:
                return R.drawable.weather_blue_rain;
            case WeatherConstants.WeatherStatus.SHOWERS:
                return R.drawable.weather_blue_showers;
            case WeatherConstants.WeatherStatus.THUNDERSTORMS:
                return R.drawable.weather_blue_thunderstorms;
            case WeatherConstants.WeatherStatus.SNOW:
                return R.drawable.weather_blue_snow;
            case WeatherConstants.WeatherStatus.VARIABLE:
                return R.drawable.weather_blue_variable;
            case WeatherConstants.WeatherStatus.UNSETTLED:
                return R.drawable.weather_blue_unsettled;
            case WeatherConstants.WeatherStatus.MIST:
                return R.drawable.weather_blue_mist;
            case WeatherConstants.WeatherStatus.FOG:
                return R.drawable.weather_blue_fog;
            default:
                return -1;
        }
    }

    /**
     * Degrees Celsius to Fahrenheit, rounded.
     */
    public static int toFahrenheit(int celsius) {
        // Computes in float, then Math.round rounds halves up. For example, 21 gives 69.8 and so
        // 70, 37 gives 98.6 and so 99, and -40 stays -40.
        return Math.round(celsius * 9f / 5f + 32f);
    }

    /**
     * Only CLEAR, RARE_CLOUDY and PARTIAL_CLOUDY have night icons; every other status ignores the
     * flag.
     */
    private static int whiteImg(int status, boolean night) {
        switch (status) {
            case WeatherConstants.WeatherStatus.CLEAR:
                return night ? R.drawable.weather_white_clear_night : R.drawable.weather_white_clear;
            case WeatherConstants.WeatherStatus.RARE_CLOUDY:
                return night ? R.drawable.weather_white_rare_cloudy_night : R.drawable.weather_white_rare_cloudy;
            case WeatherConstants.WeatherStatus.PARTIAL_CLOUDY:
                return night ? R.drawable.weather_white_partial_cloudy_night : R.drawable.weather_white_partial_cloudy;
            case WeatherConstants.WeatherStatus.CLOUDY:
                return R.drawable.weather_white_cloudy;
            case WeatherConstants.WeatherStatus.OVERCAST:
                return R.drawable.weather_white_overcast;
            case WeatherConstants.WeatherStatus.RAIN:
                return R.drawable.weather_white_rain;
            case WeatherConstants.WeatherStatus.SHOWERS:
                return R.drawable.weather_white_showers;
            case WeatherConstants.WeatherStatus.THUNDERSTORMS:
                return R.drawable.weather_white_thunderstorms;
            case WeatherConstants.WeatherStatus.SNOW:
                return R.drawable.weather_white_snow;
            case WeatherConstants.WeatherStatus.VARIABLE:
                return R.drawable.weather_white_variable;
            case WeatherConstants.WeatherStatus.UNSETTLED:
                return R.drawable.weather_white_unsettled;
            case WeatherConstants.WeatherStatus.MIST:
                return R.drawable.weather_white_mist;
            case WeatherConstants.WeatherStatus.FOG:
                return R.drawable.weather_white_fog;
            default:
                return -1;
        }
    }
}
