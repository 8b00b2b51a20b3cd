/*
 * Turns agenda events into exact AlarmManager alarms that start ReminderService with a title, a
 * message from the current language dictionary and a request code. scheduleAlarm derives the fire
 * time by event type and skips events whose reminder time is not after board time. It records the
 * request code in PreferenceStorageManager under the title. deleteAlarm rebuilds the same title,
 * reads that stored code back to cancel the matching PendingIntent, then stores 0. The static id
 * counter and the title-to-code entries are the state both methods share, so both must build
 * titles the same way.
 */
package com.renmerex.mycosta.notifications;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.renmerex.mycosta.CostaApplication;
import com.renmerex.mycosta.agenda.model.AgendaExcursion;
import com.renmerex.mycosta.agenda.model.AgendaRestaurant;
import com.renmerex.mycosta.agenda.model.BaseAgendaEventObject;
import com.renmerex.mycosta.repository.CheckRepository;
import com.renmerex.mycosta.repository.LanguageRepository;
import com.renmerex.mycosta.storage.PreferenceStorageManager;
import com.renmerex.mycosta.utils.CostaDateUtils;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import timber.log.Timber;

/**
 * Schedules and cancels reminder alarms for agenda events
 */
public class AlarmReceiver extends BroadcastReceiver {

    private static final String TAG = AlarmReceiver.class.getSimpleName();
    public static final String EXTRA_EVENT_ID = "eventId";
    public static final String EXTRA_NOTIFY_TITLE = "eventTitle";
    /**
     * One hour and half an hour in milliseconds: 60 × 60 × 1000 = 3600000, and half of that is
     * 1800000; they are subtracted from the event start.
     */
    private static final Long hourMs = 3600000L;
    private static final Long halfHourMs = 1800000L;

    /**
     * Request-code counter that starts at a random value from 0 to 999 and rises by one after each
     * scheduleAlarm call; being static, it starts from a new random value whenever the class is
     * loaded again.
     */
    private static int id = (int) (Math.random() * 1000); // different id for every alarm

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean isBootCompleted = Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction());
    }

    /**
     * set alarm related to agenda event
     */
    public static void scheduleAlarm(BaseAgendaEventObject agenda) {
        Context ctx = CostaApplication.Companion.getContext().getApplicationContext();
        AlarmManager manager = AlarmManagerProvider.getAlarmManager(ctx);
        Intent alarmIntent = new Intent(ctx, ReminderService.class);
        Bundle args = new Bundle();
        try {

            // The arithmetic below unboxes this, so a null begin time throws into the catch and no
            // alarm is set.
            Long eventTime = agenda.getBeginTime();

            Long push = eventTime;
            String name = "";

            if (agenda instanceof AgendaExcursion) {
                boolean isMitoEvent = ((AgendaExcursion) agenda).hasMitoData();
                // For excursions this one-hour value only decides whether the event is still ahead
                // of board time; the alarm itself is set from the 21:00 UTC value computed below.
                push = push - hourMs; //1 hour
                args.putString("message", LanguageRepository.getInstance().currentLanguage().getDictionary().getNotificationLocalShorexDayBefore());
                // Only excursions with Mito data put the start date in the title. Other excursions
                // use the bare name; deleteAlarm builds the title the same way.
                if (isMitoEvent) {
                    name = CostaDateUtils.formatStartDateForEvent(eventTime) + " - " + agenda.getName();
                } else {
                    name = agenda.getName();
                }
            } else if (agenda instanceof AgendaRestaurant) {
                push = push - halfHourMs; //half hour
                // The $restaurant placeholder in the restaurant message is replaced by the event
                // name.
                args.putString("message", LanguageRepository.getInstance().currentLanguage().getDictionary().getNotificationLocalRestaurant().replace("$restaurant", agenda.getName()));
                name = CostaDateUtils.formatStartDateForEvent(eventTime) + " - " + agenda.getName();
            } else {
                push = push - halfHourMs; //half hour
                args.putString("message", LanguageRepository.getInstance().currentLanguage().getDictionary().getNotificationLocalEvent());
                name = CostaDateUtils.formatStartDateForEvent(eventTime) + " - " + agenda.getName();
            }
            // The title is also the key for the stored request code, so two events with identical
            // titles share one entry and only the first gets an alarm.
            args.putString(EXTRA_NOTIFY_TITLE, name);
            args.putInt(EXTRA_EVENT_ID, id);

            alarmIntent.putExtras(args);

            // FLAG_UPDATE_CURRENT puts the new extras into an existing PendingIntent with the same
            // request code and intent instead of keeping the old ones.
            PendingIntent pendingIntent = PendingIntent.getService(ctx, id, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            // alarm time shifted by the device time zone offset
            long alarmTime = push - TimeZone.getDefault().getOffset(System.currentTimeMillis());
            // When board time is not before the reminder time, no alarm is set and any entry
            // stored for the title is removed.
            long boardTime = CheckRepository.getInstance().getBoardTime();
            if (boardTime < push) {
                // A stored 0 means no request code is held for this title, because it was never
                // scheduled or deleteAlarm reset it, so an already scheduled title is not armed
                // twice.
                if (PreferenceStorageManager.getInstance().getNotification(name) == 0) {
                    // excursions are notified at 21:00 UTC of the day before
                    if (agenda instanceof AgendaExcursion) {
                        // Worked case: a begin time of 10:00 UTC on the 15th gives 21:00 UTC on
                        // the 14th; any begin time on the 15th gives the same, since only the UTC
                        // date is kept.
                        GregorianCalendar cal = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
                        cal.setTimeInMillis(agenda.getBeginTime());
                        cal.set(Calendar.HOUR_OF_DAY, 21);
                        cal.set(Calendar.MINUTE, 0);
                        cal.set(Calendar.SECOND, 0);
                        cal.add(Calendar.DATE, -1);
                        // If board time has already reached that 21:00 value, nothing is armed or
                        // stored for the excursion.
                        if (boardTime < cal.getTimeInMillis()) {
                            // The device offset is taken off the 21:00 value: with an offset of
                            // 7200000 the alarm is set two hours earlier, at 19:00 UTC on the
                            // 14th.
                            push = cal.getTimeInMillis() - TimeZone.getDefault().getOffset(System.currentTimeMillis());
                            // The code is stored before the alarm is armed, so if arming throws
                            // the entry stays and later calls treat the title as scheduled.
                            PreferenceStorageManager.getInstance().addNotification(name, id);
                            Timber.d("notifiche %s %d %d", name, push, id);
                            // From API 23 on, setExactAndAllowWhileIdle is needed for the alarm to
                            // fire in Doze. The older path uses setExact with RTC_WAKEUP.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                manager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, push, pendingIntent);
                            } else {
                                manager.setExact(AlarmManager.RTC_WAKEUP, push, pendingIntent);
                            }
                        }
                    } else {
                        // Other events fire at alarmTime: a restaurant at 20:00 gives push 19:30,
                        // and an offset of 3600000 sets the alarm at 18:30 on the same epoch
                        // scale.
                        PreferenceStorageManager.getInstance().addNotification(name, id);
                        Timber.d("notifiche %s %d %d", name, alarmTime, id);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            manager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, alarmTime, pendingIntent);
                        } else {
                            manager.setExact(AlarmManager.RTC_WAKEUP, alarmTime, pendingIntent);
                        }
                    }
                }
            } else {
                PreferenceStorageManager.getInstance().removeNotification(name);
            }
        } catch (Exception e) {
            Timber.e(e);
        }
        // Runs after a caught exception too, so every call uses up one request code whether or not
        // an alarm was set.
        id++; // next pending intent request code
    }

    /**
     * delete alarm related to agenda event
     */
    public static void deleteAlarm(BaseAgendaEventObject agenda) {
        Context ctx = CostaApplication.Companion.getContext().getApplicationContext();
        AlarmManager manager = AlarmManagerProvider.getAlarmManager(ctx);
        Intent alarmIntent = new Intent(ctx, ReminderService.class);
        Bundle args = new Bundle();
        try {
            Long eventTime = agenda.getBeginTime();
            String name = "";

            // The message extras only rebuild the Bundle; PendingIntent matching ignores extras
            // and relies on the request code and the target service.
            if (agenda instanceof AgendaExcursion) {
                args.putString("message", LanguageRepository.getInstance().currentLanguage().getDictionary().getNotificationLocalShorexDayBefore());
            } else if (agenda instanceof AgendaRestaurant) {
                args.putString("message", LanguageRepository.getInstance().currentLanguage().getDictionary().getNotificationLocalRestaurant().replace("$restaurant", agenda.getName()));
            } else {
                args.putString("message", LanguageRepository.getInstance().currentLanguage().getDictionary().getNotificationLocalEvent());
            }

            // This is the same title rule as scheduleAlarm, a bare name for excursions without
            // Mito data and a date-prefixed name otherwise; a different title would look up the
            // wrong stored code.
            if (agenda instanceof AgendaExcursion && !((AgendaExcursion) agenda).hasMitoData()) {
                name = agenda.getName();
            } else {
                name = CostaDateUtils.formatStartDateForEvent(eventTime) + " - " + agenda.getName();
            }

            args.putString(EXTRA_NOTIFY_TITLE, name);
            args.putInt(EXTRA_EVENT_ID, PreferenceStorageManager.getInstance().getNotification(name));

            alarmIntent.putExtras(args);

            // The stored code is the request code used at scheduling, which lets cancel find that
            // PendingIntent; with code 0 a PendingIntent is still built, but the check below skips
            // cancelling it.
            PendingIntent pendingIntent = PendingIntent.getService(ctx, PreferenceStorageManager.getInstance().getNotification(name), alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            if (PreferenceStorageManager.getInstance().getNotification(name) != 0) {
                manager.cancel(pendingIntent);
                // Writes 0 rather than removing the entry; scheduleAlarm's zero check reads that
                // as free, so the event can be scheduled again.
                PreferenceStorageManager.getInstance().addNotification(name, 0);
            }
        } catch (Exception e) {
            Timber.e(e);
        }
    }
}
