/*
 * Drives the login screens end to end under Robolectric, checking both the screen reached and the
 * shared singletons behind it. Each test gets a freshly launched app from StartFlow, walks the
 * welcome slides to the access choice, opens one card, fills its fields, clicks, and waits for the
 * next activity the app starts. The checked singletons are the user and itinerary repositories,
 * the network client's token, and the login type stored in PreferenceStorageManager. These tests
 * expect that type to be 0 after a club login, 1 after a booking-number login, 2 after an on-board
 * card login and -1 when nobody is logged in.
 */
package com.renmerex.mycosta.login.ui;

import static com.renmerex.mycosta.login.ui.StartFlow.bridge;
import static com.renmerex.mycosta.login.ui.StartFlow.cardTypes;
import static com.renmerex.mycosta.login.ui.StartFlow.click;
import static com.renmerex.mycosta.login.ui.StartFlow.openCard;
import static com.renmerex.mycosta.login.ui.StartFlow.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.renmerex.mycosta.AppHost;
import com.renmerex.mycosta.R;
import com.renmerex.mycosta.attractloop.ui.AttractLoopActivity;
import com.renmerex.mycosta.home.ui.HomeActivity;
import com.renmerex.mycosta.network.NetworkClient;
import com.renmerex.mycosta.repository.LanguageRepository;
import com.renmerex.mycosta.repository.ProfileRepository;
import com.renmerex.mycosta.repository.RepositoryFactory;
import com.renmerex.mycosta.settings.ui.SettingsActivity;
import com.renmerex.mycosta.splash.ui.SplashActivity;
import com.renmerex.mycosta.storage.PreferenceStorageManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.content.Intent;

/** The access choice, the login kinds, autologin on a 401, log out. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {

    /**
     * Runs before and after every test. It only sets the starting ship status; the on-board test
     * switches the backend itself and switches it back in its own finally block.
     */
    @Rule
    public final TestRule startAshore = StartFlow.startAshore();

    /** Club login from the welcome screen; returns the home screen. */
    static Activity clubLogin(String email, String password) {
        // Every call goes through a full cold start, so no bridge screen from earlier in the test
        // is reused.
        Activity login = openCard(bridge(), "loginCostaClub");
        // The type check sits here so that a failure message names the activity actually reached.
        assertTrue(String.valueOf(login), login instanceof LoginActivity);
        // the e-mail field is a text field (its keyboard the e-mail one)
        int inputType = ((android.widget.EditText) login.findViewById(R.id.emailET).findViewById(R.id.input_id)).getInputType();
        // The input type combines a class with a variation, so both flags are ORed; a plain-text
        // or number field fails here before anything is typed.
        assertEquals(android.text.InputType.TYPE_CLASS_TEXT | android.text.InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS, inputType);
        type(login, R.id.emailET, email);
        type(login, R.id.passwordET, password);
        click(login, R.id.loginButton);
        // Returns whatever activity starts within 30 s, or null, and callers check its type.
        return StartFlow.next(30000);
    }

    @Test
    public void clubLoginFromTheAccessChoiceReachesHomeWithTheGuestsCruise() {
        Activity bridge = bridge();
        // The order is asserted too: ashore, the middle card is the booking-number login, not the
        // on-board one.
        assertEquals(java.util.Arrays.asList("loginCostaClub", "loginBookingNumber", "Registration"), cardTypes(bridge));
        Activity home = clubLogin("laura.bianchi@example.com", "Sunny2024!");
        assertTrue(String.valueOf(home), home instanceof HomeActivity);
        assertEquals("Laura", RepositoryFactory.userRepository().getFirstName());
        assertEquals("AU2406A", RepositoryFactory.itineraryRepository().getCurrentSellCruiseId());
        // 0 is the stored login type after a club login; the booking and card tests expect 1 and
        // 2.
        assertEquals(0, PreferenceStorageManager.getInstance().getLoginType());
    }

    @Test
    public void wrongPasswordShowsTheMappedTextAndEmptyFieldsAreRefused() {
        Activity login = openCard(bridge(), "loginCostaClub");
        // With both fields empty the click must raise a dialog instead of logging in.
        click(login, R.id.loginButton);
        assertFalse(StartFlow.dialogTexts(login).isEmpty());
        type(login, R.id.emailET, "laura.bianchi@example.com");
        type(login, R.id.passwordET, "wrong-1");
        click(login, R.id.loginButton);
        // The expected text is read from the current language's dictionary, so the check holds in
        // any active language.
        assertTrue(StartFlow.showsDialog(login,
                LanguageRepository.getInstance().currentLanguage().getDictionary().getAlertLoginClubText()));
        // No new activity within 500 ms shows the user stays on the login screen, and -1 shows no
        // login was stored.
        assertNull(StartFlow.next(500));
        assertEquals(-1, PreferenceStorageManager.getInstance().getLoginType());
    }

    @Test
    public void preCruiseLoginAsksWhichPassengerThenReachesHome() {
        Activity login = openCard(bridge(), "loginBookingNumber");
        type(login, R.id.bookingNumberET, "4711001");
        type(login, R.id.surnameET, "Bianchi");
        click(login, R.id.loginButton);
        // After the booking lookup the app stays on a LoginActivity, now listing the booking's
        // passengers.
        Activity passengers = StartFlow.next(30000);
        assertTrue(String.valueOf(passengers), passengers instanceof LoginActivity);
        RecyclerView list = passengers.findViewById(R.id.passengersRecyclerView);
        assertEquals(3, list.getAdapter().getItemCount());
        // The list has no real window in the test, so it is measured and laid out at 1080 by 1920
        // by hand; without this findViewHolderForAdapterPosition returns null and the click
        // throws.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // Position 1 picks the second passenger, whose first name the stored passenger must then
        // carry.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        click(passengers, R.id.loginButton);
        Activity home = StartFlow.next(30000);
        assertTrue(String.valueOf(home), home instanceof HomeActivity);
        assertEquals("Paolo", PreferenceStorageManager.getInstance().getPassenger().getFirstName());
        assertEquals(1, PreferenceStorageManager.getInstance().getLoginType());
    }

    @Test
    public void onBoardCardLoginReachesHome() {
        // On board, the access choice's middle card changes; the finally block restores ashore
        // even when an assertion fails, so later tests are not affected.
        AppHost.backend().setOnboard(true);
        try {
            Activity bridge = bridge();
            assertEquals(java.util.Arrays.asList("loginCostaClub", "loginOnboard", "Registration"), cardTypes(bridge));
            Activity login = openCard(bridge, "loginOnboard");
            type(login, R.id.cardNumberET, "51004");
            type(login, R.id.birthdateET, "05201970");
            click(login, R.id.loginButton);
            Activity home = StartFlow.next(30000);
            assertTrue(String.valueOf(home), home instanceof HomeActivity);
            assertEquals("John", RepositoryFactory.userRepository().getFirstName());
            assertEquals(2, PreferenceStorageManager.getInstance().getLoginType());
        } finally {
            AppHost.backend().setOnboard(false);
        }
    }

    @Test
    public void expiredTokenLogsInAgainWithTheStoredLogin() {
        Activity home = clubLogin("laura.bianchi@example.com", "Sunny2024!");
        assertTrue(String.valueOf(home), home instanceof HomeActivity);
        // Saved to compare against the token the automatic re-login brings.
        String token = NetworkClient.Companion.get().getAccessToken();
        // Expiring on the backend side makes the held token invalid without touching the client.
        AppHost.backend().expireTokens();
        // any call with the expired bearer gets 401
        ProfileRepository.getInstance().userPicture().onErrorReturnItem(new com.renmerex.mycosta.network.profile.response.ProfileUserPicture())
                .blockingGet();
        // each login starts a new network client, which takes the new token
        assertTrue(AppHost.waitUntil(() -> {
            // A null or empty token means the re-login has not finished yet; success is a
            // non-empty token different from the saved one.
            String now = NetworkClient.Companion.get().getAccessToken();
            return now != null && !now.isEmpty() && !now.equals(token);
        }, 15000));
        // The type is still 0, so the re-login used the stored club login.
        assertEquals(0, PreferenceStorageManager.getInstance().getLoginType());
    }

    @Test
    public void logOutClearsTheStoredLoginAndPassengerAndReturnsToTheWelcome() {
        Activity login = openCard(bridge(), "loginBookingNumber");
        type(login, R.id.bookingNumberET, "4711001");
        type(login, R.id.surnameET, "Bianchi");
        click(login, R.id.loginButton);
        Activity passengers = StartFlow.next(30000);
        RecyclerView list = passengers.findViewById(R.id.passengersRecyclerView);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // Position 0 this time; the first name checked below must belong to that passenger.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        click(passengers, R.id.loginButton);
        Activity home = StartFlow.next(30000);
        assertTrue(String.valueOf(home), home instanceof HomeActivity);
        assertEquals("Laura", PreferenceStorageManager.getInstance().getPassenger().getFirstName());

        // Settings is started straight from an intent, and start tracks it for closeAll like the
        // other screens.
        Activity settings = StartFlow.start(new Intent(home, SettingsActivity.class));
        // a subscreen and back first: the log out still starts the splash once
        click(settings, R.id.language);
        // Going into the language subscreen and back before logging out is the case under test;
        // the next activity must still be the splash.
        settings.onBackPressed();
        click(settings, R.id.logout);
        Activity splash = StartFlow.next(15000);
        assertTrue(String.valueOf(splash), splash instanceof SplashActivity);
        // -1 and an empty passenger public id show that both the login and the chosen passenger
        // were cleared.
        assertEquals(-1, PreferenceStorageManager.getInstance().getLoginType());
        assertTrue(android.text.TextUtils.isEmpty(PreferenceStorageManager.getInstance().getPassenger().getPublicId()));
        // From the splash the app goes on to the welcome slides, as on a fresh start.
        assertTrue(StartFlow.next(30000) instanceof AttractLoopActivity);
    }
}
