/*
 * The first call looks up the system AlarmManager and caches it in a static field; later calls
 * return that same instance. The method is synchronized, so concurrent first calls cannot race.
 */
package com.renmerex.mycosta.notifications;

import android.app.AlarmManager;
import android.content.Context;

/**
 * Hands out the system AlarmManager used to schedule and cancel reminder alarms.
 */
public class AlarmManagerProvider {

    private static AlarmManager alarmManager;

    public static synchronized AlarmManager getAlarmManager(Context context) {
        if (alarmManager == null) {
            alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        }
        return alarmManager;
    }
}
