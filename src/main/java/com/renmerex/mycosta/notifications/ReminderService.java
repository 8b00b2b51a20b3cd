/*
 * Runs when an alarm set by AlarmReceiver fires and shows one notification built from the intent's
 * title, event id and message extras. On Android O and later it first registers a
 * default-importance channel. It then builds a notification that opens SplashActivity with its
 * parent stack when tapped, and posts it under the event id. Any failure while building or posting
 * is reported to Crashlytics, and then no notification is shown.
 */
package com.renmerex.mycosta.notifications;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.renmerex.mycosta.R;
import com.renmerex.mycosta.splash.ui.SplashActivity;
import com.crashlytics.android.Crashlytics;

public class ReminderService extends IntentService {

    private static final String TAG = ReminderService.class.getSimpleName();
    private static final String CHANNEL_NAME = "Costa";
    private static final String CHANNEL_ID = "channel_id";

    public ReminderService() {
        super(TAG);
    }

    private void initChannels(Context context, NotificationManager notificationManager) {
        // Channels exist only from API 26; creating a channel whose ID already exists does not add
        // a second one, so this can run on every intent without duplicates.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        NotificationChannel channel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME,
                NotificationManager.IMPORTANCE_DEFAULT);
        channel.setDescription("Channel description");
        notificationManager.createNotificationChannel(channel);
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        // These reads sit outside the try, so an intent without extras throws here and is not
        // reported to Crashlytics.
        String titolo = intent.getExtras().getString(AlarmReceiver.EXTRA_NOTIFY_TITLE);
        // A missing id extra reads as 0.
        int id = intent.getExtras().getInt(AlarmReceiver.EXTRA_EVENT_ID);

        try {
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            initChannels(this, notificationManager);

            Intent myIntent = new Intent(this, SplashActivity.class);

            TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
            stackBuilder.addNextIntentWithParentStack(myIntent);
            // Request code 0 with FLAG_CANCEL_CURRENT cancels the tap intent of any earlier
            // notification built here and creates a new one, so only the newest notification's tap
            // intent stays valid.
            PendingIntent pendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_CANCEL_CURRENT);

            // The vibrate pattern {1000, 1000} waits one second, then vibrates for one second; on
            // API 26 and later the channel's settings govern sound and vibration instead of these
            // builder calls.
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                    .setContentTitle(titolo)
                    .setContentText(intent.getExtras().getString("message"))
                    .setSmallIcon(R.drawable.iconlauncher)
                    .setContentIntent(pendingIntent)
                    .setGroup(CHANNEL_NAME)
                    .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                    .setVibrate(new long[]{1000, 1000})
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(intent.getExtras().getString("message")));

            Notification notification = builder.build();
            // Posting under the event id means a later reminder carrying the same id replaces this
            // one instead of stacking beside it.
            notificationManager.notify(id, notification);

        } catch (Exception ex) {
            Crashlytics.logException(ex);
        }
    }

}
