/*
 * Covers three password-change paths end to end, driving the real screens and a test backend
 * through StartFlow helpers. These are the reset link sent by mail, the card-and-birth-date reset
 * on board, and the change in settings. Other tests log in with the seed guests' passwords, so
 * each test sets the password back in a finally block. Success is judged by whether a club login
 * with the new password works, and whether one with the old password fails.
 */
package com.renmerex.mycosta.forgotpassword.ui;

import static com.renmerex.mycosta.login.ui.StartFlow.bridge;
import static com.renmerex.mycosta.login.ui.StartFlow.click;
import static com.renmerex.mycosta.login.ui.StartFlow.clubLoginWorks;
import static com.renmerex.mycosta.login.ui.StartFlow.openCard;
import static com.renmerex.mycosta.login.ui.StartFlow.shown;
import static com.renmerex.mycosta.login.ui.StartFlow.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.EditText;

import com.renmerex.mycosta.AppHost;
import com.renmerex.mycosta.DeepLinkActivity;
import com.renmerex.mycosta.R;
import com.renmerex.mycosta.home.ui.HomeActivity;
import com.renmerex.mycosta.login.ui.StartFlow;
import com.renmerex.mycosta.network.password.ChangePasswordRequest;
import com.renmerex.mycosta.repository.LanguageRepository;
import com.renmerex.mycosta.repository.ProfileRepository;
import com.renmerex.mycosta.settings.ui.ChangePasswordFragment;
import com.renmerex.mycosta.settings.ui.SettingsActivity;
import com.renmerex.mycosta.splash.ui.SplashActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;
import java.time.ZoneOffset;

/** Forgot password by e-mail (the reset link) and on board, change password from settings. */
@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordJobsTest {


    /**
     * Every test begins from the ashore start that StartFlow sets up.
     */
    @Rule
    public final TestRule startAshore = StartFlow.startAshore();

    /** Gives a guest the seed password back (other tests log in with it). */
    private static void restore(String password, String firstName, String lastName, LocalDate birth) {
        // The birth date becomes midnight UTC of that day in epoch milliseconds, sent as a decimal
        // string in the request.
        long birthMillis = birth.atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli();
        ProfileRepository.getInstance().changePassword(new ChangePasswordRequest(password, firstName, lastName, String.valueOf(birthMillis)))
                .blockingGet();
    }

    private static void restoreLaura() {
        restore("Sunny2024!", "Laura", "Bianchi", LocalDate.of(1985, 3, 14));
    }

    /** The next intent the app starts, resolved through the manifest's filters as Android does for a link. */
    private static Activity nextResolved() {
        // A one-slot array lets the polling lambda store the intent it finds, since a lambda
        // cannot assign a local variable.
        Intent[] next = new Intent[1];
        AppHost.waitUntil(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null, 30000);
        assertNotNull(next[0]);
        // A link intent names no activity, so it is matched against the manifest's intent filters
        // and given the resolved class before being started.
        if (next[0].getComponent() == null) {
            ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(next[0], 0);
            next[0].setClassName(info.activityInfo.packageName, info.activityInfo.name);
        }
        // Starting the resolved intent lets the test follow the route one screen at a time.
        return StartFlow.start(next[0]);
    }

    @Test
    public void resetLinkFromTheMailSetsTheNewPasswordThatThenLogsIn() {
        // The restore runs even if a step fails, so later tests still find the seed password.
        try {
            resetByMail();
        } finally {
            restore("Harbour2024!", "Mark", "Jones", LocalDate.of(1978, 2, 11));
        }
    }

    private void resetByMail() {
        Activity login = openCard(bridge(), "loginCostaClub");
        click(login, R.id.forgotPasswordLink);
        Activity forgot = StartFlow.next(10000);
        assertTrue(shown(forgot) instanceof ForgotPasswordEmailFragment);
        type(forgot, R.id.emailET, "mark.jones@example.com");
        click(forgot, R.id.sendLinkButton);
        // The backend keeps the reset link for the address once it is sent; polling waits for the
        // asynchronous request.
        assertTrue(AppHost.waitUntil(() -> AppHost.backend().resetPasswordLink("mark.jones@example.com") != null, 15000));
        String link = AppHost.backend().resetPasswordLink("mark.jones@example.com");

        Activity deepLink = StartFlow.start(new Intent(Intent.ACTION_VIEW, Uri.parse(link)).setClass(RuntimeEnvironment.getApplication(), DeepLinkActivity.class));
        // The deep-link screen only forwards the link and finishes at once.
        assertTrue(deepLink.isFinishing());
        // the link goes through the start (splash) and back through DeepLinkActivity
        java.util.List<Class<?>> route = new java.util.ArrayList<>();
        Activity setPassword = null;
        // At most six screens are followed. The loop stops at the first ForgotPasswordActivity, so
        // the route recorded holds only the screens up to it.
        for (int i = 0; i < 6 && !(setPassword instanceof ForgotPasswordActivity); i++) {
            setPassword = nextResolved();
            route.add(setPassword.getClass());
        }
        // The message shows the route actually taken if it differs.
        assertTrue(route.toString(), route.equals(java.util.Arrays.asList(SplashActivity.class, DeepLinkActivity.class, ForgotPasswordActivity.class)));
        assertTrue(shown(setPassword) instanceof ForgotPasswordOnBoardFragment);
        type(setPassword, R.id.passwordET, "Lighthouse2025");
        type(setPassword, R.id.password2ET, "Lighthouse2025");
        click(setPassword, R.id.setPasswordButton);
        // Once the new password is set, the backend no longer holds a link for the address. That
        // shows the reset request finished.
        assertTrue(AppHost.waitUntil(() -> AppHost.backend().resetPasswordLink("mark.jones@example.com") == null, 15000));

        // The old password must now fail and the new one must work.
        assertFalse(clubLoginWorks("mark.jones@example.com", "Harbour2024!"));
        assertTrue(clubLoginWorks("mark.jones@example.com", "Lighthouse2025"));
    }

    @Test
    public void onBoardTheCardAndBirthDateLeadToANewPasswordThatLogsIn() {
        // The on-board forgot-password path is offered only when the backend reports being on
        // board. The finally block switches it back off.
        AppHost.backend().setOnboard(true);
        try {
            Activity login = openCard(bridge(), "loginOnboard");
            click(login, R.id.forgotPasswordLink);
            Activity forgot = StartFlow.next(10000);
            assertTrue(shown(forgot) instanceof PreForgotPasswordOnBoardFragment);
            type(forgot, R.id.costaClubText, "51001");
            type(forgot, R.id.birthdateEditText, "03141985");
            click(forgot, R.id.sendLinkButton);
            // A correct card number and birth date replace the form with the change-password step
            // inside the same activity.
            assertTrue(AppHost.waitUntil(() -> shown(forgot) instanceof OnBoardChangePasswordFragment, 15000));
            type(forgot, R.id.passwordET, "Anchor2025x");
            type(forgot, R.id.password2ET, "Anchor2025x");
            click(forgot, R.id.setPasswordButton);
            // The password change runs asynchronously, so the login is retried until it succeeds
            // or twenty seconds pass.
            assertTrue(AppHost.waitUntil(() -> clubLoginWorks("laura.bianchi@example.com", "Anchor2025x"), 20000));
        } finally {
            AppHost.backend().setOnboard(false);
            restoreLaura();
        }
    }

    @Test
    public void changePasswordInSettingsChecksTheOldOneAndTheNewOneLogsIn() {
        try {
            Activity login = openCard(bridge(), "loginCostaClub");
            type(login, R.id.emailET, "laura.bianchi@example.com");
            type(login, R.id.passwordET, "Sunny2024!");
            click(login, R.id.loginButton);
            Activity home = StartFlow.next(30000);
            assertTrue(String.valueOf(home), home instanceof HomeActivity);
            Activity settings = StartFlow.start(new Intent(home, SettingsActivity.class));
            click(settings, R.id.changePassword);
            // The change-password form appears after the click, so the test waits for its save
            // button before filling the fields.
            assertTrue(AppHost.waitUntil(() -> settings.findViewById(R.id.saveUpdateBtn) != null, 5000));
            ((EditText) settings.findViewById(R.id.oldPassword)).setText("not-mine-1");
            ((EditText) settings.findViewById(R.id.newPassword)).setText("Compass2025x");
            ((EditText) settings.findViewById(R.id.confirmNewPassword)).setText("Compass2025x");
            click(settings, R.id.saveUpdateBtn);
            // A wrong old password must bring up the dictionary's alert for the current language,
            // and must not change anything.
            assertTrue(StartFlow.showsDialog(settings,
                    LanguageRepository.getInstance().currentLanguage().getDictionary().getAlertPasswordsOldPasswordNotCorrect()));
            ((EditText) settings.findViewById(R.id.oldPassword)).setText("Sunny2024!");
            click(settings, R.id.saveUpdateBtn);
            // The second save uses the correct old password, and the new one must then log in.
            assertTrue(AppHost.waitUntil(() -> clubLoginWorks("laura.bianchi@example.com", "Compass2025x"), 20000));
        } finally {
            restoreLaura();
        }
    }
}
