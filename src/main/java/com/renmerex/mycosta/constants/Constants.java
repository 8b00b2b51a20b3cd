/*
 * App-wide constant strings: a code array, two validation regular expressions, and key and value
 * strings grouped under CrashlyticsInfo.
 */
package com.renmerex.mycosta.constants;

public class Constants {

    public static final String[] SAPI_CODE_TO_EXCLUDE = {"B", "H", "A", "E"};

    public static class Regex {
        public static final String MAIL_REGEX = "^[A-Z0-9._%+-]+@[A-Z0-9.-]+\\.[A-Z]{2,6}$";
        /**
         * Matches any string that contains no ASCII digit, including the empty string.
         */
        public static final String NAME_SURNAME_REGEX = "^([^0-9]*)$";
    }

    public static class CrashlyticsInfo {
        public static final String ONBOARD_STATUS = "onboard";
        public static final String ASHORE_STATUS = "ashore";

        public static final String ON_BOARD_LOGIN_TYPE = "ON_BOARD_LIGHT_LOGIN";
        public static final String PRECRUISE_LOGIN_TYPE = "PRECRUISE_LIGHT_LOGIN";
        public static final String COSTA_CLUB_LOGIN_TYPE = "COSTA_CLUB_LOGIN";

        public static final String NO_LOGGED = "NO_LOGGED";

        public static final String STATUS = "status";
        public static final String LOGIN_TYPE = "login_type";
        public static final String SHIP_ID = "ship_id";

    }
}
