/*
 * Checks which activity, with which extras, IntentUtils.launchSchema starts for each native page
 * id, and that an unknown page id starts nothing. Every link is followed from the same welcome
 * activity, and follow returns only the intent that link started.
 */
package com.renmerex.mycosta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.renmerex.mycosta.extensions.IntentUtils;
import com.renmerex.mycosta.forgotpassword.ui.ForgotPasswordActivity;
import com.renmerex.mycosta.login.ui.StartFlow;
import com.renmerex.mycosta.profile.ui.JoinCostaClubBenefitsActivity;
import com.renmerex.mycosta.registration.ui.RegistrationActivity;
import com.renmerex.mycosta.termsandprivacy.ui.TermsAndPrivacyActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** mycosta://native?pageID=... links as the app routes them (DeepLinkManager through launchSchema). */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkRoutingTest {

    @After
    public void closeScreens() {
        StartFlow.closeAll();
    }

    private static Intent follow(Activity from, String link) {
        IntentUtils.launchSchema(from, from, link, false, null);
        // Runs the work the routing posts to the main looper before the started intents are read.
        AppHost.idle();
        // The intent is removed from the queue, so a link that starts nothing gives null rather
        // than an earlier link's intent.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void eachPageIdOpensItsScreenAndAnUnknownOneOpensNothing() {
        Activity welcome = StartFlow.welcome();

        Intent forgot = follow(welcome, "mycosta://native?pageID=forgotPassword");
        assertEquals(ForgotPasswordActivity.class.getName(), forgot.getComponent().getClassName());
        assertEquals(ForgotPasswordActivity.PRECRUISE, forgot.getIntExtra(ForgotPasswordActivity.typeFG, 0));

        Intent register = follow(welcome, "mycosta://native?pageID=costaclubregistration");
        assertEquals(RegistrationActivity.class.getName(), register.getComponent().getClassName());

        Intent benefits = follow(welcome, "mycosta://native?pageID=joincostaclubbenefits&pageUrl=https://www.example/benefits");
        assertEquals(JoinCostaClubBenefitsActivity.class.getName(), benefits.getComponent().getClassName());
        // The pageUrl parameter from the link is expected to arrive as the URL extra.
        assertEquals("https://www.example/benefits", benefits.getStringExtra("URL"));

        Intent terms = follow(welcome, "mycosta://native?pageID=termsConditionsApp");
        assertEquals(TermsAndPrivacyActivity.class.getName(), terms.getComponent().getClassName());
        // The default of -1 makes a missing extra fail the check for 0.
        assertEquals(0, terms.getIntExtra("type_termsAndPrivacy", -1));

        assertNull(follow(welcome, "mycosta://native?pageID=noSuchPage"));
    }
}
