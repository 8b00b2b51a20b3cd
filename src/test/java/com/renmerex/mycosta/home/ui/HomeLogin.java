/*
 * Logs a seed guest in through the app's own LoginManager calls, either on board or ashore, and
 * returns the page the login answers with. Before each login, the backend mode is set and the user
 * repository is cleared. Activities the splash started are then drained, so the caller's
 * next-activity checks see only its own screens. home() combines the on-board login with opening
 * HomeActivity for the returned page.
 */
package com.renmerex.mycosta.home.ui;

import android.app.Activity;

import com.renmerex.mycosta.AppHost;
import org.robolectric.RuntimeEnvironment;
import com.renmerex.mycosta.login.ui.StartFlow;
import com.renmerex.mycosta.manager.LoginManager;
import com.renmerex.mycosta.utils.CostaDateUtils;

/** Brings the app up from its launcher and logs the seed guest Laura in on board as the on-board login screen does. */
public final class HomeLogin {
    /**
     * Only static helpers; no instances.
     */
    private HomeLogin() {
    }

    /** Returns the page the login answers with (e.g. "home?AU2406A"). */
    public static String onBoard() {
        // as LoginOnBoardFragment: card number + masked birth date (dd-MM-yyyy) -> formatBirthDateForLogin
        return onBoard(() -> new LoginManager().onBoardLogin("880001", CostaDateUtils.formatBirthDateForLogin(
                CostaDateUtils.getBirthDayTimeForgotPasswordOnBoard("14-03-1985", false))));
    }

    /** Logs Laura in ashore with her club e-mail and password, as the club login screen does. */
    public static String ashore() {
        // Ashore mode is set before logging in, so the app takes the club login path.
        AppHost.backend().setOnboard(false);
        return login(() -> new LoginManager().costaClubLogin("laura.bianchi@example.com", "Sunny2024!"));
    }

    /** Brings the app up on board and runs the given login as the login screen does. */
    public static String onBoard(java.util.function.Supplier<io.reactivex.subjects.Subject<String>> login) {
        AppHost.backend().setOnboard(true);
        return login(login);
    }

    private static String login(java.util.function.Supplier<io.reactivex.subjects.Subject<String>> login) {
        // a new process starts without the user repository of an earlier test (and its "popup seen" state)
        com.renmerex.mycosta.repository.RepositoryFactory.userRepository().clear();
        String page = StartFlow.login(false, null, login);
        // what the splash started before the login (the welcome slides) is not what the test follows
        while (org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            AppHost.idle();
        }
        return page;
    }

    /** Logs in on board and opens the home the login leads to, as LoginActivity.showHome does. */
    public static Activity home() {
        String page = onBoard();
        // The part after "?" in the page, for example the booking code in "home?AU2406A", is
        // passed to the home intent.
        return AppHost.start(HomeActivity.Companion.createIntent(RuntimeEnvironment.getApplication(), page.split("\\?")[1]));
    }
}
