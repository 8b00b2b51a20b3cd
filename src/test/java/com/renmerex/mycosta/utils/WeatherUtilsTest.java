/*
 * Checks the weather helpers: the Celsius to Fahrenheit conversion on integers, which status codes
 * count as weather, and the drawables for the blue and white backgrounds. For a clear sky the
 * night icon is chosen either from a time of day or from a WeatherConstants.DayPeriod. Statuses
 * that aren't weather map to -1 instead of a drawable id.
 */
package com.renmerex.mycosta.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.renmerex.mycosta.R;
import com.renmerex.mycosta.common.weather.WeatherConstants;

import org.junit.Test;

import java.util.Date;

/** Weather icons by status and time of day, and the Fahrenheit conversion. */
public class WeatherUtilsTest {

    /** 2024-03-05 00:00 UTC. */
    private static final long MIDNIGHT = 1709596800000L;
    /**
     * One hour in milliseconds, 3,600,000.
     */
    private static final long HOUR = 3600_000L;

    @Test
    public void fahrenheit() {
        // F = C * 9 / 5 + 32: 25 gives 45 + 32 = 77, and -40 is where the two scales meet.
        assertEquals(32, WeatherUtils.toFahrenheit(0));
        assertEquals(212, WeatherUtils.toFahrenheit(100));
        assertEquals(-40, WeatherUtils.toFahrenheit(-40));
        assertEquals(77, WeatherUtils.toFahrenheit(25));
    }

    @Test
    public void onlyKnownStatusesAreWeather() {
        assertFalse(WeatherUtils.isWeatherStatus(WeatherConstants.WeatherStatus.NOT_AVAILABLE));
        assertTrue(WeatherUtils.isWeatherStatus(WeatherConstants.WeatherStatus.CLEAR));
        assertTrue(WeatherUtils.isWeatherStatus(WeatherConstants.WeatherStatus.FOG));
        // An int not matched as a known status is rejected as well.
        assertFalse(WeatherUtils.isWeatherStatus(14));
        assertEquals(-1, WeatherUtils.getWeatherBlueBackgroundResource(WeatherConstants.WeatherStatus.NOT_AVAILABLE));
        // The white-background lookup also gives -1 instead of a drawable for this status.
        assertEquals(-1, WeatherUtils.getWeatherWhiteBackgroundImgResource(0, new Date(MIDNIGHT)));
        assertEquals(R.drawable.weather_blue_rain, WeatherUtils.getWeatherBlueBackgroundResource(WeatherConstants.WeatherStatus.RAIN));
    }

    @Test
    public void clearSkyHasANightIcon() {
        int clear = WeatherConstants.WeatherStatus.CLEAR;
        // MIDNIGHT + 12 h is noon UTC and gets the day icon; MIDNIGHT + 23 h is 23:00 UTC and gets
        // the night icon.
        assertEquals(R.drawable.weather_white_clear, WeatherUtils.getWeatherWhiteBackgroundImgResource(clear, new Date(MIDNIGHT + 12 * HOUR)));
        assertEquals(R.drawable.weather_white_clear_night, WeatherUtils.getWeatherWhiteBackgroundImgResource(clear, new Date(MIDNIGHT + 23 * HOUR)));
        assertEquals(R.drawable.weather_white_clear_night, WeatherUtils.getWeatherWhiteBackgroundImgResource(clear, WeatherConstants.DayPeriod.NIGHT));
        // The DayPeriod overload gives the same choice: NIGHT picks the night icon, MORNING the
        // day one.
        assertEquals(R.drawable.weather_white_clear, WeatherUtils.getWeatherWhiteBackgroundImgResource(clear, WeatherConstants.DayPeriod.MORNING));
        // Rain looks the same by night.
        assertEquals(R.drawable.weather_white_rain, WeatherUtils.getWeatherWhiteBackgroundImgResource(WeatherConstants.WeatherStatus.RAIN, WeatherConstants.DayPeriod.NIGHT));
        // The rain and fog drawables must differ, so the rain check above cannot pass through a
        // shared id.
        assertNotEquals(R.drawable.weather_white_rain, R.drawable.weather_white_fog);
    }
}
