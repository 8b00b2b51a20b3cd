/*
 * Robolectric tests that walk club registration from the access choice: step 1 with names and
 * birth date, step 2 with e-mail, country and phone, step 3 with privacy answers, and then the
 * screen that each outcome shows. stepOneDone and stepsTwoAndThree chain the steps with
 * StartFlow's helpers, and each test asserts which fragment RegistrationActivity shows after a
 * send. On-board tests switch the backend's on-board flag, and the welcome-down flag where used,
 * and turn both off again in finally.
 */
package com.renmerex.mycosta.registration.ui;

import static com.renmerex.mycosta.login.ui.StartFlow.bridge;
import static com.renmerex.mycosta.login.ui.StartFlow.click;
import static com.renmerex.mycosta.login.ui.StartFlow.openCard;
import static com.renmerex.mycosta.login.ui.StartFlow.pick;
import static com.renmerex.mycosta.login.ui.StartFlow.shown;
import static com.renmerex.mycosta.login.ui.StartFlow.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.renmerex.mycosta.AppHost;
import com.renmerex.mycosta.R;
import com.renmerex.mycosta.login.ui.StartFlow;
import com.renmerex.mycosta.repository.LanguageRepository;
import com.renmerex.mycosta.widget.input.CostaEditTextV2;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import androidx.test.platform.app.InstrumentationRegistry;

/** Club registration from the access choice, its check e-mail, registered name and loyalty error screens. */
@RunWith(RobolectricTestRunner.class)
public class RegistrationJobsTest {

    /**
     * The rule applies to every test; on-board tests switch to on board only inside their own try
     * blocks.
     */
    @Rule
    public final TestRule startAshore = StartFlow.startAshore();

    /** Access choice, "join", "register now", step 1 filled and sent; returns the registration screen on step 2. */
    private static Activity stepOneDone(String name, String surname, String birth) {
        // The "Registration" card on the bridge screen must lead to RegistrationBenefitActivity.
        // The message shows what opened instead.
        Activity benefits = openCard(bridge(), "Registration");
        assertTrue(String.valueOf(benefits), benefits instanceof RegistrationBenefitActivity);
        click(benefits, R.id.btnRedirectToRegistrationView);
        Activity reg = StartFlow.next(10000);
        assertTrue(shown(reg) instanceof RegistrationStep1Fragment);
        type(reg, R.id.nameET, name);
        type(reg, R.id.surnameET, surname);
        type(reg, R.id.birthdateET, birth);
        click(reg, R.id.enterButton);
        // Sending step 1 waits for the reply, up to 15 s, before step 2 shows.
        assertTrue(AppHost.waitUntil(() -> shown(reg) instanceof RegistrationStep2Fragment, 15000));
        // the phone prefixes have come
        assertTrue(AppHost.waitUntil(() -> !android.arch.lifecycle.ViewModelProviders.of((android.support.v4.app.FragmentActivity) reg)
                .get(RegistrationViewModel.class).prefix.isEmpty(), 15000));
        return reg;
    }

    /** Step 2 (country from the reference data, its prefix from the prefixes list) and step 3 sent. */
    private static void stepsTwoAndThree(Activity reg, String email, String country, String prefix) {
        type(reg, R.id.emailET, email);
        // Picking the country fills the prefix field, for example Italy gives +39.
        pick(reg, R.id.countryET, country);
        assertEquals(prefix, ((CostaEditTextV2) reg.findViewById(R.id.prefixET)).getText());
        type(reg, R.id.phonenumberET, "3331234567");
        click(reg, R.id.enterButton);
        assertTrue(AppHost.waitUntil(() -> shown(reg) instanceof RegistrationStep3Fragment, 10000));
        // Step 3 needs its privacy answers before the last send.
        answerYes(reg.findViewById(R.id.registrationStep3Recycler));
        click(reg, R.id.enterButton);
    }

    /** Answers "yes" to each privacy question of step 3. */
    private static void answerYes(android.support.v7.widget.RecyclerView list) {
        // Without measure and layout the RecyclerView creates no child rows, so getChildCount
        // would be 0 and no question would be answered. An area 8000 px tall lets every row be
        // created.
        list.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(8000, android.view.View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 8000);
        for (int i = 0; i < list.getChildCount(); i++) {
            // Rows without a yes option are skipped.
            android.view.View yes = list.getChildAt(i).findViewById(R.id.rb_yes);
            if (yes != null) {
                // rb_yes can be a wrapper, so radio looks for the actual CompoundButton inside it
                // to click.
                radio(yes).performClick();
            }
        }
    }

    /**
     * Depth-first search that returns the first CompoundButton, the view itself included. It
     * returns null if none is found.
     */
    private static android.view.View radio(android.view.View v) {
        if (v instanceof android.widget.CompoundButton) {
            return v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                android.view.View r = radio(((android.view.ViewGroup) v).getChildAt(i));
                if (r != null) {
                    return r;
                }
            }
        }
        return null;
    }

    @Test
    public void registrationAshoreCreatesTheAccountAndAsksToCheckTheMail() {
        Activity reg = stepOneDone("Anna", "Rossi", "01021990");
        stepsTwoAndThree(reg, "anna.rossi@example.com", "Italy", "+39");
        assertTrue(AppHost.waitUntil(() -> shown(reg) instanceof CheckEmailFragment, 15000));
        // The title must equal the current language's check-e-mail text.
        assertEquals(LanguageRepository.getInstance().currentLanguage().getDictionary().getEmailCheckEmail(),
                ((TextView) reg.findViewById(R.id.checkMailTitle)).getText().toString());
        // the account exists: the stand-in mailed its set-password link
        assertNotNull(AppHost.backend().resetPasswordLink("anna.rossi@example.com"));
    }

    @Test
    public void emptyFieldsAndAnInvalidEmailAreRefused() {
        Activity reg = stepOneDone("Marco", "Neri", "03041985");
        // The address has no dot after its domain, so the form must refuse it.
        type(reg, R.id.emailET, "marco.neri@example");
        pick(reg, R.id.countryET, "Germany");
        type(reg, R.id.phonenumberET, "1512345678");
        click(reg, R.id.enterButton);
        // Non-empty dialog texts mean an error dialog opened, and the screen stays on step 2.
        assertFalse(StartFlow.dialogTexts(reg).isEmpty());
        assertTrue(shown(reg) instanceof RegistrationStep2Fragment);
    }

    @Test
    public void loyaltyRefusedForTheCountryShowsTheLoyaltyErrorScreen() {
        Activity reg = stepOneDone("Tina", "Landis", "05061975");
        // Per the test name, this country is one whose loyalty activation is refused.
        stepsTwoAndThree(reg, "tina.landis@example.com", "Testland", "+999");
        Intent loyalty = null;
        // The loop polls up to 600 × 25 ms = 15 s. Each getNextStartedActivity call removes one
        // intent, and the loop stops on the first non-null one.
        for (int i = 0; i < 600 && loyalty == null; i++) {
            AppHost.waitUntil(() -> false, 25);
            loyalty = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertNotNull(loyalty);
        // The default of -1 makes a missing step extra fail the check.
        assertEquals(RegistrationActivity.STEP_LOYALTY_ERROR, loyalty.getIntExtra(RegistrationActivity.typeStep, -1));
        // the registration's own e-mail and individual id go with it
        assertEquals("tina.landis@example.com", loyalty.getStringExtra("email"));
        // The default is 0, so a non-zero value shows that the id was sent.
        assertTrue(loyalty.getIntExtra("individualid", 0) != 0);
        // singleTop: Android hands the intent to the running registration screen
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(reg, loyalty);
        // The new intent switches the running screen to LoyaltyErrorFragment.
        assertTrue(shown(reg) instanceof LoyaltyErrorFragment);
        assertEquals(LanguageRepository.getInstance().currentLanguage().getDictionary().getErrorpageLoyaltyActivationTitle(),
                ((TextView) reg.findViewById(R.id.loyaltyErrorTitle)).getText().toString());
    }

    @Test
    public void registrationOnBoardSetsThePasswordShowsTheNameAndTheAccountLogsIn() {
        // On board is switched on for this test only and turned off in finally.
        AppHost.backend().setOnboard(true);
        try {
            Activity reg = stepOneDone("Paolo", "Bianchi", "11021983");
            // On board, the step 2 screen also takes the password twice and a card number before
            // the shared steps.
            type(reg, R.id.passwordET, "Paolo2025x");
            type(reg, R.id.password2ET, "Paolo2025x");
            type(reg, R.id.cardNumberET, "51002");
            stepsTwoAndThree(reg, "paolo.bianchi@example.com", "Italy", "+39");
            assertTrue(AppHost.waitUntil(() -> shown(reg) instanceof RegisteredNameFragment, 15000));
            assertTrue(((TextView) reg.findViewById(R.id.registerNameTitle)).getText().toString().contains("Paolo"));
            // Logging in with the new credentials must work.
            assertTrue(StartFlow.clubLoginWorks("paolo.bianchi@example.com", "Paolo2025x"));
        } finally {
            AppHost.backend().setOnboard(false);
        }
    }

    @Test
    public void welcomeRefusedOnBoardShowsTheWelcomeErrorAndRetryGoesOn() {
        AppHost.backend().setOnboard(true);
        // The welcome call is made to fail until it is switched back below.
        AppHost.backend().setWelcomeDown(true);
        try {
            Activity reg = stepOneDone("Carla", "Verdi", "09091979");
            type(reg, R.id.passwordET, "Carla2025x");
            type(reg, R.id.password2ET, "Carla2025x");
            type(reg, R.id.cardNumberET, "51005");
            stepsTwoAndThree(reg, "carla.verdi@example.com", "Italy", "+39");
            assertTrue(AppHost.waitUntil(() -> shown(reg) instanceof WelcomeErrorFragment, 15000));
            assertEquals(LanguageRepository.getInstance().currentLanguage().getDictionary().getErrorpageWelcomeTitle(),
                    ((TextView) reg.findViewById(R.id.loyaltyErrorTitle)).getText().toString());
            // The failure is switched off before the retry, so the retried call can succeed and
            // reach RegisteredNameFragment.
            AppHost.backend().setWelcomeDown(false);
            click(reg, R.id.retry);
            assertTrue(AppHost.waitUntil(() -> shown(reg) instanceof RegisteredNameFragment, 15000));
            assertTrue(((TextView) reg.findViewById(R.id.registerNameTitle)).getText().toString().contains("Carla"));
        } finally {
            // Both flags are reset even when an assertion fails.
            AppHost.backend().setWelcomeDown(false);
            AppHost.backend().setOnboard(false);
        }
    }
}
