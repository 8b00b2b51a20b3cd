/*
 * Command-line entry that runs the nested Run test through JUnitCore, so Robolectric's runner
 * supplies the Android environment, and exits with 0 on success and 1 otherwise. Run follows the
 * app from its launcher screen for at most ten screens, saving a numbered PNG of each.
 */
package com.renmerex.mycosta;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The run command (README): starts the app from its launcher intent under Robolectric against the backend
 * stand-in, follows it to each screen it routes to, prints each activity and saves a PNG of it under
 * target/screens.
 */
public final class AppLauncher {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Run.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Run {
        @Test
        public void run() throws Exception {
            Activity activity = AppHost.launch();
            for (int screen = 1; activity != null && screen <= 10; screen++) {
                // A condition that never holds turns this into three seconds of looper pumping,
                // letting the screen load before it is drawn.
                AppHost.waitUntil(() -> false, 3000);
                String name = activity.getClass().getSimpleName();
                File png = AppHost.screenshot(activity, new File("target/screens", screen + "-" + name + ".png"));
                System.out.println("screen " + screen + ": " + activity.getClass().getName() + " -> " + png);
                // Null when no new activity starts within 15 seconds, which ends the loop.
                activity = AppHost.next(15000);
            }
        }
    }
}
