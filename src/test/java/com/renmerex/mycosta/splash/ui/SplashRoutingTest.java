/*
 * Checks where the app goes from the splash under a rule that starts it ashore. Each test
 * cold-starts the app, switches one backend setting, launches, and takes the next activity within
 * 30 seconds to check its type and text. Each setting is switched back in finally, so later tests
 * see the default backend.
 */
package com.renmerex.mycosta.splash.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.renmerex.mycosta.AppHost;
import com.renmerex.mycosta.R;
import com.renmerex.mycosta.attractloop.ui.AttractLoopActivity;
import com.renmerex.mycosta.login.ui.StartFlow;
import com.renmerex.mycosta.maintenance.ErrorActivity;
import com.renmerex.mycosta.maintenance.MaintenanceActivity;
import com.renmerex.mycosta.repository.LanguageRepository;
import com.renmerex.mycosta.repository.RepositoryFactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Start routing: maintenance, forced and optional update, backend down. */
@RunWith(RobolectricTestRunner.class)
public class SplashRoutingTest {

    /**
     * Applied to every test, so all routing starts from the ashore state.
     */
    @Rule
    public final TestRule startAshore = StartFlow.startAshore();

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void maintenanceSwitchedOnShowsTheMaintenanceScreen() {
        StartFlow.coldStart();
        AppHost.backend().setMaintenance(true);
        try {
            StartFlow.launch();
            Activity next = StartFlow.next(30000);
            assertTrue(String.valueOf(next), next instanceof MaintenanceActivity);
            assertEquals(LanguageRepository.getInstance().currentLanguage().getPopups().getAlertMaintenancePopup().getTitle(),
                    text(next, R.id.titleMaintenance));
            // Under maintenance the skip button is hidden, so the screen cannot be bypassed.
            assertEquals(View.GONE, next.findViewById(R.id.btnSkipMaintenance).getVisibility());
        } finally {
            AppHost.backend().setMaintenance(false);
        }
    }

    @Test
    public void versionBelowTheMinimumForcesTheUpdateAndItsButtonOpensTheStore() {
        StartFlow.coldStart();
        // A minimum version above the app's forces the update screen with MANDATORY set, and the
        // splash finishes behind it. Pressing go starts an ACTION_VIEW to the store and closes the
        // update screen.
        AppHost.backend().setMinimumVersion("9.0.0");
        try {
            Activity splash = StartFlow.launch();
            Activity update = StartFlow.next(30000);
            assertTrue(String.valueOf(update), update instanceof UpdateActivity);
            assertTrue(update.getIntent().getBooleanExtra(UpdateActivity.MANDATORY, false));
            assertTrue(splash.isFinishing());
            assertEquals(LanguageRepository.getInstance().currentLanguage().getDictionary().getAlertUpdateMandatory(),
                    text(update, R.id.message_mandatory));
            update.findViewById(R.id.go).performClick();
            Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, store.getAction());
            assertEquals("https://play.example/store/app", store.getDataString());
            assertTrue(update.isFinishing());
        } finally {
            // An empty string clears the minimum-version switch.
            AppHost.backend().setMinimumVersion("");
        }
    }

    @Test
    public void optionalUpdateCanBePostponedAndTheStartGoesOn() {
        StartFlow.coldStart();
        AppHost.backend().setOptionalVersion("9.0.0");
        try {
            Activity splash = StartFlow.launch();
            Activity update = StartFlow.next(30000);
            assertTrue(String.valueOf(update), update instanceof UpdateActivity);
            // The default is true, so a missing extra also fails the check.
            assertFalse(update.getIntent().getBooleanExtra(UpdateActivity.MANDATORY, true));
            // The optional message must have its $date placeholder replaced.
            assertFalse(text(update, R.id.message_mandatory).contains("$date"));
            update.findViewById(R.id.close).performClick();
            assertTrue(update.isFinishing());
            // Android hands the closed screen's result back to the splash
            shadowOf(splash).receiveResult(update.getIntent(), Activity.RESULT_CANCELED, null);
            Activity next = StartFlow.next(30000);
            // After the cancelled result, the start goes on to the attract loop.
            assertTrue(String.valueOf(next), next instanceof AttractLoopActivity);
        } finally {
            AppHost.backend().setOptionalVersion("");
        }
    }

    @Test
    public void backendDownShowsTheStartupError() {
        // The backend is started before app.baseUrl is read, so the value saved here is the one in
        // effect while it runs.
        AppHost.backend();
        String url = System.getProperty("app.baseUrl");
        // Points the app at an unreachable local port, so the startup calls fail.
        System.setProperty("app.baseUrl", "http://127.0.0.1:1/");
        try {
            StartFlow.coldStart();
            StartFlow.launch();
            Activity next = StartFlow.next(30000);
            assertTrue(String.valueOf(next), next instanceof ErrorActivity);
            assertEquals(next.getString(R.string.systems_on_maintenance), text(next, R.id.titleMaintenance));
        } finally {
            System.setProperty("app.baseUrl", url);
            // After the URL is restored, a second cold start clears state left from the failed
            // start.
            StartFlow.coldStart();
        }
    }
}
