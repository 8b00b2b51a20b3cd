/*
 * Groups integer codes for three separate enumerations: periods of the day, weather conditions and
 * ship status. Numbering restarts at 0 in each group, so a code means something only together with
 * its group.
 */
package com.renmerex.mycosta.common.weather;

public interface WeatherConstants {

    interface DayPeriod {
        int CURRENT = 0;
        int MORNING = 1;
        int AFTERNOON = 2;
        int EVENING = 3;
        int NIGHT = 4;
        int OUTLOOK = 5;
    }

    interface WeatherStatus {

        int NOT_AVAILABLE = 0;
        int CLEAR = 1;
        int RARE_CLOUDY = 2;
        int PARTIAL_CLOUDY = 3;
        int CLOUDY = 4;
        int OVERCAST = 5;
        int RAIN = 6;
        int SHOWERS = 7;
        int THUNDERSTORMS = 8;
        int SNOW = 9;
        int VARIABLE = 10;
        int UNSETTLED = 11;
        int MIST = 12;
        int FOG = 13;
    }

    interface ShipStatus {

        int UNDEFINED = 0;
        int AT_SEA = 1;
        int DOCKED = 2;
    }
}
