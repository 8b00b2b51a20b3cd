// Stand-in for the Adobe mobile SDK's MobileCore (not served here): keeps the setup and the lifecycle session in memory, records tracked states and actions and logs them; nothing leaves the device.
package com.adobe.marketing.mobile;

import android.app.Application;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MobileCore {
    private static final String TAG = "AdobeMobileCore";

    private static Application application;
    private static LoggingMode logLevel;
    private static final Set<String> extensions = new LinkedHashSet<>();
    private static boolean started;
    private static String appId;
    private static final List<String> hits = new ArrayList<>();
    private static long sessionStart;

    public static synchronized void setApplication(Application app) {
        application = app;
    }

    public static synchronized void setLogLevel(LoggingMode mode) {
        logLevel = mode;
    }

    // Extensions register through here; like the SDK, registering before setApplication fails.
    static synchronized void registerExtension(String name) throws InvalidInitException {
        if (application == null) {
            throw new InvalidInitException();
        }
        extensions.add(name);
        log("registered extension " + name);
    }

    /**
     * Here start only sets a flag and calls the callback at once on the caller's thread, while the
     * SDK starts its extensions asynchronously and calls back later.
     */
    public static void start(AdobeCallback<Object> completionCallback) {
        synchronized (MobileCore.class) {
            started = true;
            log("started with extensions " + extensions);
        }
        if (completionCallback != null) {
            completionCallback.call(null);
        }
    }

    public static synchronized void configureWithAppID(String id) {
        // Only the id is kept here, while the SDK uses it to download the app's remote
        // configuration.
        appId = id;
        log("configured with app id " + id);
    }

    public static void trackState(String state, Map<String, String> contextData) {
        record("state", state, contextData);
    }

    public static void trackAction(String action, Map<String, String> contextData) {
        record("action", action, contextData);
    }

    // A session starts once and runs until lifecyclePause, as the Lifecycle extension counts it.
    public static synchronized void lifecycleStart(Map<String, String> additionalContextData) {
        if (!extensions.contains("Lifecycle") || sessionStart != 0) {
            return;
        }
        sessionStart = System.currentTimeMillis();
        log("lifecycle start " + (additionalContextData != null ? additionalContextData : ""));
    }

    public static synchronized void lifecyclePause() {
        if (sessionStart == 0) {
            return;
        }
        log("lifecycle pause after " + (System.currentTimeMillis() - sessionStart) + " ms");
        sessionStart = 0;
    }

    // Hits are kept only when the Analytics extension is registered, as the SDK sends them only then.
    private static synchronized void record(String type, String name, Map<String, String> contextData) {
        if (!extensions.contains("Analytics")) {
            return;
        }
        String hit = type + " " + name + " " + (contextData != null ? new HashMap<>(contextData) : "{}");
        hits.add(hit);
        log((started ? "" : "(queued before start) ") + "track " + hit + " for " + appId);
    }

    private static void log(String message) {
        if (logLevel == LoggingMode.DEBUG) {
            Log.d(TAG, message);
        }
    }
}
