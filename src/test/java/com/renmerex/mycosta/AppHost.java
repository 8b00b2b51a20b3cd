/*
 * Robolectric helpers shared by the tests and the run command. backend starts one backend server
 * per JVM and publishes its address and chat settings as system properties, which launch makes
 * sure exist first. start brings an activity up, and waitUntil and next pump the main looper so
 * results posted there run. screenshot renders a window to a PNG.
 */
package com.renmerex.mycosta;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/**
 * The host's part of running the app under Robolectric, for the tests and the run command: the backend
 * stand-in and the chat server address as settings, the launcher intent, the activities the app starts,
 * the main looper while background work finishes, and pictures of the screens.
 */
public final class AppHost {
    private static BackendServer backend;

    private AppHost() {
    }

    /** One backend stand-in per JVM; the app reaches it (and the chat server) through its settings. */
    public static synchronized BackendServer backend() {
        if (backend == null) {
            // Set before BackendServer.start, as absolute paths so they do not depend on the
            // working directory.
            System.setProperty("backend.prosodyctl",
                    "prosodyctl --config " + new File("target/prosody/prosody.cfg.lua").getAbsolutePath());
            System.setProperty("backend.chatDirectory", new File("target/prosody/directory.tsv").getAbsolutePath());
            // Port 0 lets the system pick a free port, and baseUrl reports the port it got, which
            // is why the app properties come only afterwards.
            backend = BackendServer.start(0);
            System.setProperty("app.baseUrl", backend.baseUrl());
            System.setProperty("app.statementUrl", backend.baseUrl());
            System.setProperty("app.chatHost", "127.0.0.1");
        }
        return backend;
    }

    /** Starts the activity that the launcher intent names, as the device's home screen would. */
    public static Activity launch() {
        backend();
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return start(intent);
    }

    /** Creates, starts and resumes the activity an intent names. */
    @SuppressWarnings("unchecked")
    public static Activity start(Intent intent) {
        try {
            // The intent must name its component explicitly, because the activity class is loaded
            // by that name.
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            // setup runs create, start, post-create, resume and visible, so idle then runs what
            // the resumed activity posted.
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Waits for the next activity the app starts and brings it up; null when none is started in time. */
    public static Activity next(long timeoutMillis) {
        Intent[] started = new Intent[1];
        // The one-slot array carries the intent out of the lambda, whose captured locals cannot be
        // assigned. getNextStartedActivity removes the intent from the queue, so each intent is
        // returned once.
        waitUntil(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null,
                timeoutMillis);
        return started[0] == null ? null : start(started[0]);
    }

    /** Runs the main looper until the condition holds (background work posts its results there). */
    public static boolean waitUntil(BooleanSupplier condition, long timeoutMillis) {
        long end = System.currentTimeMillis() + timeoutMillis;
        // The condition is checked at least once, after an idle, even with a zero timeout. With a
        // false condition and 100 ms, it is checked about every 25 ms, roughly five times, before
        // returning false.
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                // Restores the interrupt flag for the caller and gives up as if timed out.
                Thread.currentThread().interrupt();
                return false;
            }
        }
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Draws the activity's window into a PNG. */
    public static File screenshot(Activity activity, File file) throws IOException {
        View root = activity.getWindow().getDecorView();
        // A window that has not been laid out has zero size, and createBitmap rejects zero, hence
        // the fixed fallback.
        int width = root.getWidth() > 0 ? root.getWidth() : 1080;
        int height = root.getHeight() > 0 ? root.getHeight() : 1920;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The file needs a parent directory in its path; a directory that cannot be made surfaces
        // as the stream's IOException.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
