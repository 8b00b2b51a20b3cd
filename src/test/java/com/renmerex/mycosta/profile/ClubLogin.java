package com.renmerex.mycosta.profile;

import android.content.Intent;

import com.renmerex.mycosta.AppHost;
import com.renmerex.mycosta.login.ui.LoginViewModel;
import com.renmerex.mycosta.repository.RepositoryFactory;

import org.robolectric.RuntimeEnvironment;
import com.renmerex.mycosta.Resource;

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
        AppHost.launch();
        assertTrue("splash routes to the welcome slides", AppHost.waitUntil(() -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            return next != null && next.getComponent().getClassName().endsWith("AttractLoopActivity");
        }, 30000));
        LoginViewModel vm = new LoginViewModel();
        vm.costaClubLogin(email, password);
        assertTrue("logged in", AppHost.waitUntil(() -> vm.getLoginLiveData().getValue() != null, 30000));
        Resource<String> r = vm.getLoginLiveData().getValue();
        assertNotNull("login answer " + r.getRetrofitException(), r.getData());
        return r.getData();
    }

    /** Starts the app again as after a restart: the splash logs in with the stored credentials and routes on. */
    public static void restart() {
        RepositoryFactory.clearAll();
        AppHost.launch();
        assertTrue("splash logs in again", AppHost.waitUntil(() -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            return next != null && !next.getComponent().getClassName().endsWith("AttractLoopActivity");
        }, 30000));
        assertNotNull(RepositoryFactory.userRepository().getUserProfile());
    }
}
