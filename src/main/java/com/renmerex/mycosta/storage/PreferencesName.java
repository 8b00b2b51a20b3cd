/*
 * Holds the preferences file name, the key strings used by the storage classes, and the login type
 * codes stored under LOGIN_TYPE. The key values are what is persisted on the device, so entries
 * written earlier are found only while these strings stay the same.
 */
package com.renmerex.mycosta.storage;

public class PreferencesName {
    /**
     * The file opened by getPreferences; changing it leaves every stored value unreachable.
     */
    static final String PREFERENCES_NAME = "MyCostaApp";

    public static final String LANGUAGE = "LANGUAGE";

    /**
     * The constant names can change freely, but changing a string value orphans data already saved
     * under the old key, including the mixed-case ones such as "costaClubNumber".
     */
    static final String AUTOLOGIN = "AUTOLOGIN";
    static final String USER = "USER";
    static final String PASSWORD = "PASSWORD";
    static final String LOGIN_TYPE = "LOGIN_TYPE";
    static final String CHAT_JID = "CHAT_JID";
    static final String CHAT_CABIN_ID = "CHAT_CABIN_ID";
    static final String PASSENGER = "PASSENGER";
    static final String CHAT_USERNAME = "CHAT_USERNAME";
    static final String CHAT_PASSWORD = "CHAT_PASSWORD";
    static final String CHAT_IS_PUBLIC = "CHAT_IS_PUBLIC";
    static final String CHAT_DISEMBARKING_DATE = "CHAT_DISEMBARKING_DATE";
    static final String CHAT_ACTIVATE = "CHAT_ACTIVATE";
    static final String CHAT_CABIN_NUMBER = "CHAT_CABIN_NUMBER";
    static final String CHAT_COUNTRY = "CHAT_COUNTRY";
    static final String CHAT_AUTH_TOKEN = "CHAT_AUTH_TOKEN";
    static final String CHAT_MOBILE = "CHAT_MOBILE";
    /**
     * Holds the same string as CHAT_MOBILE, so both constants address one entry and a write
     * through either changes both reads.
     */
    static final String CHAT_GROUP = "CHAT_MOBILE";
    static final String CHAT_DATE_OF_BIRTH = "CHAT_DATE_OF_BIRTH";
    static final String CHAT_URL_IMAGE = "CHAT_URL_IMAGE";
    static final String CHAT_NICKNAME = "CHAT_NICKNAME";
    static final String MIDNIGHT_ENABLE = "MIDNIGHT_ENABLE";
    static final String FORCED_PROD = "FORCED_PROD";
    static final String COSTA_CLUB_NUMBER = "costaClubNumber";
    static final String BOOKING_NUMBER = "bookingNumber";
    static final String DDB_DEBUG = "DDB_DEBUG";
    static final String FORCE_EMPTY_LIST = "FORCE_EMPTY_LIST";
    static final String MENU_VOICES = "MENU_VOICES";
    static final String LAST_TIME_BACKGROUND = "LAST_TIME_BACKGROUND";
    static final String SKIP_MAINTENANCE = "skip_maintenance";
    static final String ANALYTICS_UUID = "analytics_uuid";
    static final String MIGRATION_FAVOURITES = "migration_favourites";
    static final String WEATHER_IS_CELSIUS = "WEATHER_CELSIUS";
    static final String VERSION_CODE = "VERSION_CODE";
    static final String ALERT_FLAG = "ALERT_FLAG";
    static final String PORT_ID = "port_id";
    static final String CRM_FLAGS = "CRM_FLAGS";
    static final String PASSENGER_FIRST_NAME = "PASSENGER_FIRST_NAME";
    static final String PASSENGER_LAST_NAME = "PASSENGER_LAST_NAME";
    static final String PASSENGER_BIRTHDATE = "PASSENGER_BIRTHDATE";
    static final String PASSENGER_CUSTOMER_ID = "PASSENGER_CUSTOMER_ID";
    static final String PASSENGER_DISPLAY_FIRST_NAME = "PASSENGER_DISPLAY_FIRST_NAME";
    static final String PASSENGER_DISPLAY_LAST_NAME = "PASSENGER_DISPLAY_LAST_NAME";
    static final String PASSENGER_LOYALTY = "PASSENGER_LOYALTY";
    static final String PASSENGER_PUBLIC_ID = "PASSENGER_PUBLIC_ID";

    /**
     * A prefix joined with an archive id to form one key per archive.
     */
    static final String SHOW_INFO_NOTIFICATION = "show_info_not";

    /**
     * These codes are stored under LOGIN_TYPE. Since 0 means the club login, the "not logged in"
     * state uses -1 instead.
     */
    public static final int PRECRUISE_LOGIN_TYPE = 1;
    public static final int ON_BOARD_LOGIN_TYPE = 2;
    public static final int COSTA_CLUB_LOGIN_TYPE = 0;
}
