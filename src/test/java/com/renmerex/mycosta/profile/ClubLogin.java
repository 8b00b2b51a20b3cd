/*
 * Test helpers that bring the app to a logged-in club state. login resets the repositories and
 * drives the start flow with a club login call on the login ViewModel. restart relaunches the app
 * and waits for the splash to log in again from what was stored.
 */
package com.renmerex.mycosta.profile;

import android.content.Intent;

import com.renmerex.mycosta.AppHost;
import com.renmerex.mycosta.login.ui.StartFlow;
import com.renmerex.mycosta.repository.RepositoryFactory;

import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Starts the app from its launcher and logs in a club account through the login screen's ViewModel. */
public final class ClubLogin {

    private ClubLogin() {
    }

    /** Returns the route the login flow answered ("profile", "home?..."). */
    public static String login(String email, String password) {
        AppHost.backend(); // first: the repositories clearAll makes again take the stand-in's address
        RepositoryFactory.clearAll();
        return StartFlow.login(true, null, vm -> vm.costaClubLogin(email, password));
    }

    /** Starts the app again as after a restart: the splash logs in with the stored credentials and routes on. */
    public static void restart() {
        RepositoryFactory.clearAll();
        AppHost.launch();
        // Passes once an activity other than AttractLoopActivity has been started, polling for up
        // to 30 seconds. getNextStartedActivity removes each intent it returns, so a started
        // AttractLoopActivity is consumed and polling moves on to the next one.
        assertTrue("splash logs in again", AppHost.waitUntil(() -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            return next != null && !next.getComponent().getClassName().endsWith("AttractLoopActivity");
        }, 30000));
        // A profile in the user repository after relaunch shows that the automatic login reached
        // it.
        assertNotNull(RepositoryFactory.userRepository().getUserProfile());
    }
}
