/*
 * Drives the app's cold start under Robolectric through StartFlow: each test calls coldStart,
 * launches the splash, then waits up to 30 seconds for the activity the start hands over to. The
 * startAshore rule wraps every test, so all three cases begin from the same start conditions. The
 * outcome depends only on what PreferenceStorageManager holds before the launch. With nothing
 * stored, the start reaches the attract loop with the served welcome slides. A stored login that
 * works reaches home. One that is refused shows the auto-login error dialog and clears the stored
 * login, then continues to the attract loop once the dialog is confirmed.
 */
package com.renmerex.mycosta.splash.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.renmerex.mycosta.AppHost;
import com.renmerex.mycosta.login.ui.StartFlow;
import com.renmerex.mycosta.attractloop.presenter.WelcomeViewModel;
import com.renmerex.mycosta.attractloop.ui.AttractLoopActivity;
import com.renmerex.mycosta.home.ui.HomeActivity;
import com.renmerex.mycosta.repository.ConfigRepository;
import com.renmerex.mycosta.repository.LanguageRepository;
import com.renmerex.mycosta.storage.PreferenceStorageManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** The app's start from its launcher intent. */
@RunWith(RobolectricTestRunner.class)
public class SplashStartTest {

    /**
     * JUnit applies this rule around every test method, so the start conditions it sets are shared
     * by all three cases.
     */
    @Rule
    public final TestRule startAshore = StartFlow.startAshore();

    @Test
    public void firstRunLoadsLabelsAndConfigAndShowsTheServedSlides() {
        // coldStart runs first in every test, so any stored login seeded afterwards is written on
        // top of the state it prepares.
        StartFlow.coldStart();
        Activity splash = StartFlow.launch();
        assertTrue(splash instanceof SplashActivity);
        // Waits at most 30000 ms; passing String.valueOf(next) as the message shows which activity
        // arrived if the check fails.
        Activity next = StartFlow.next(30000);
        assertTrue(String.valueOf(next), next instanceof AttractLoopActivity);
        // Both the labels and the config must already be loaded when the splash hands over;
        // blockingGet waits on the config's Single.
        assertNotNull(LanguageRepository.getInstance().currentLanguage().getDictionary());
        assertNotNull(ConfigRepository.getInstance().config().blockingGet().getVersion());
        // The slides travel as a parcelable list extra under "welcome_view_models"; the size and
        // the first and last titles check that all three arrived in order.
        ArrayList<WelcomeViewModel> slides = next.getIntent().getParcelableArrayListExtra("welcome_view_models");
        assertEquals(3, slides.size());
        assertEquals("Welcome aboard", slides.get(0).getTitle());
        assertEquals("Stay in touch", slides.get(2).getTitle());
    }

    @Test
    public void storedLoginLogsInAgainAndReachesHome() {
        StartFlow.coldStart();
        // stored as LoginManager.costaClubLogin stores a club login
        PreferenceStorageManager.getInstance().setLoginCredential("laura.bianchi@example.com", "Sunny2024!", 0);
        // The launch comes after the login is seeded, so the splash finds it stored.
        StartFlow.launch();
        Activity next = StartFlow.next(30000);
        assertTrue(String.valueOf(next), next instanceof HomeActivity);
    }

    @Test
    public void storedLoginThatNoLongerWorksIsClearedAndTheStartGoesOnToTheWelcome() {
        StartFlow.coldStart();
        // Seeded with a password the backend refuses, so the automatic login fails.
        PreferenceStorageManager.getInstance().setLoginCredential("laura.bianchi@example.com", "an-old-password-1", 0);
        Activity splash = StartFlow.launch();
        // Polls until the splash shows at least one dialog text or 30 s pass; the error appears
        // while the splash is still the current activity.
        assertTrue(com.renmerex.mycosta.AppHost.waitUntil(() -> !StartFlow.dialogTexts(splash).isEmpty(), 30000));
        assertTrue(StartFlow.dialogTexts(splash).contains(
                LanguageRepository.getInstance().currentLanguage().getDictionary().getAlertAutologinErrorText()));
        // A login type of -1 shows the stored login was cleared, and it is checked before the
        // dialog is dismissed.
        assertEquals(-1, PreferenceStorageManager.getInstance().getLoginType());
        // The start only goes on after the dialog is confirmed, so the positive button of every
        // DialogFragment on the splash is clicked; the cast requires its dialog to be an
        // android.app.AlertDialog.
        for (android.support.v4.app.Fragment f : ((android.support.v4.app.FragmentActivity) splash).getSupportFragmentManager().getFragments()) {
            if (f instanceof android.support.v4.app.DialogFragment) {
                ((android.app.AlertDialog) ((android.support.v4.app.DialogFragment) f).getDialog())
                        .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
            }
        }
        // After confirming, the start ends at the attract loop, as it does on a first run.
        Activity next = StartFlow.next(30000);
        assertTrue(String.valueOf(next), next instanceof AttractLoopActivity);
    }
}
