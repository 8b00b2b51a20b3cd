// Stand-in for Crashlytics crash reporting (not served here): logs what it is given, sends nothing.
package com.crashlytics.android;

import android.util.Log;

import com.crashlytics.android.core.CrashlyticsCore;

public class Crashlytics {
    private static final String TAG = "Crashlytics";

    public static void logException(Throwable throwable) {
        Log.w(TAG, "logException", throwable);
    }

    public static void log(String message) {
        Log.i(TAG, message);
    }

    public static void setString(String key, String value) {
        Log.i(TAG, key + "=" + value);
    }

    public static class Builder {
        private CrashlyticsCore core;

        public Builder core(CrashlyticsCore core) {
            this.core = core;
            return this;
        }

        /**
         * The core passed in, and so its disabled flag, is dropped here, while the real kit uses
         * it to switch crash reporting off.
         */
        public Crashlytics build() {
            return new Crashlytics();
        }
    }
}
