/*
 * Reaches the club's informational pages from the registration landing and from home through
 * StartFlow helpers. openCard opens a card from the start bridge, click, choose and type act on
 * views, and StartFlow.next returns the next started activity. closeAll runs after each test to
 * finish whatever screens are still open, so later tests do not find them.
 */
package com.renmerex.mycosta.registration.ui;

import static com.renmerex.mycosta.login.ui.StartFlow.bridge;
import static com.renmerex.mycosta.login.ui.StartFlow.choose;
import static com.renmerex.mycosta.login.ui.StartFlow.click;
import static com.renmerex.mycosta.login.ui.StartFlow.openCard;
import static com.renmerex.mycosta.login.ui.StartFlow.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.renmerex.mycosta.AppHost;
import com.renmerex.mycosta.R;
import com.renmerex.mycosta.home.ui.HomeActivity;
import com.renmerex.mycosta.home.ui.JoinCostaActivity;
import com.renmerex.mycosta.login.ui.StartFlow;
import com.renmerex.mycosta.profile.ui.JoinCostaClubBenefitsActivity;
import com.renmerex.mycosta.widget.input.CostaEditTextV2;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The club's benefits and collect-points pages from the registration landing, the join teaser from home. */
@RunWith(RobolectricTestRunner.class)
public class ClubTeasersTest {

    @After
    public void closeScreens() {
        StartFlow.closeAll();
    }

    @Test
    public void landingOpensTheMarketsBenefitsPageAndTheCollectPointsPage() {
        Activity landing = openCard(bridge(), "Registration");
        click(landing, R.id.btnRegistrationBenefitsRedirectPrivilegesView);
        // Each redirect button first asks for a market, and choosing one is what starts the next
        // activity.
        choose(landing, "Europe");
        Activity benefits = StartFlow.next(10000);
        assertTrue(String.valueOf(benefits), benefits instanceof JoinCostaClubBenefitsActivity);
        // The URL extra is the backend's base URL plus a fixed file path, so the page follows
        // whichever backend the host runs.
        assertEquals(AppHost.backend().baseUrl() + "files/benefits.html", benefits.getIntent().getStringExtra("URL"));

        // The landing stays open after the benefits page starts, so its second button is clicked
        // on the same activity.
        click(landing, R.id.btnRegistrationBenefitsRedirectHowCollectPointsView);
        choose(landing, "Europe");
        Activity points = StartFlow.next(10000);
        assertTrue(String.valueOf(points), points instanceof RegistrationCollectPointsActivity);
        assertEquals("Points", ((TextView) points.findViewById(R.id.collectPointsTitleView)).getText().toString());
    }

    @Test
    public void homeOfAGuestOutsideTheClubShowsTheJoinTeaserThatLeadsToRegistration() {
        Activity login = openCard(bridge(), "loginBookingNumber");
        type(login, R.id.bookingNumberET, "4711002");
        type(login, R.id.surnameET, "Smith");
        click(login, R.id.loginButton);
        Activity home = StartFlow.next(30000);
        assertTrue(String.valueOf(home), home instanceof HomeActivity);
        // Home starts the join teaser by itself; the test only waits for it.
        Activity teaser = StartFlow.next(15000);
        assertTrue(String.valueOf(teaser), teaser instanceof JoinCostaActivity);
        click(teaser, R.id.joinButton);
        // The queue is read at once with no wait, so the registration screen must already be
        // started when the click returns.
        Intent join = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(RegistrationActivity.class.getName(), join.getComponent().getClassName());
        // step 1 pre-fills his birth date (20 May 1970) as the phone's locale (en_US here) reads it back
        assertEquals("05-20-1970", ((CostaEditTextV2) StartFlow.start(join).findViewById(R.id.birthdateET)).getText());
    }
}
