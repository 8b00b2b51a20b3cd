package com.renmerex.mycosta;

public final class BuildConfig {
    public static final String ADOBE_KEY = "YOUR_ADOBE_LAUNCH_ENVIRONMENT_ID";
    public static final String APPLICATION_ID = "com.renmerex.mycosta";
    public static final String BASE_URL = "https://api.cruiseapp.example:443/";
    public static final String BUILD_TYPE = "release";
    public static final String CHAT_BASE_URL = "chat.cruiseapp.example";
    public static final boolean DEBUG = false;
    public static final String FLAVOR = "prod";
    public static final int VERSION_CODE = 324;
    public static final String VERSION_NAME = "2.1.0";
}
