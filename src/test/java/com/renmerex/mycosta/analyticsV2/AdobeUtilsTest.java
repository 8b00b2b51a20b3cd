/*
 * Checks the context data that AdobeUtils attaches to a tracked page state. It reads the data back
 * from what the Adobe SDK writes to the AdobeMobileCore log tag. The same trackState call is made
 * once logged out and once after a club login. The later call is read by taking the last matching
 * log line.
 */
package com.renmerex.mycosta.analyticsV2;

import com.renmerex.mycosta.AppHost;
import com.renmerex.mycosta.profile.ClubLogin;
import com.renmerex.mycosta.repository.RepositoryFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AdobeUtilsTest {

    /**
     * The trailing space after the state name stops a longer state that starts with the same text
     * from matching. The loop keeps the last hit, so a second trackState is read instead of the
     * first. Null is returned when nothing matched.
     */
    private static String lastHit(String state) {
        String hit = null;
        for (ShadowLog.LogItem l : ShadowLog.getLogsForTag("AdobeMobileCore")) {
            if (l.msg.startsWith("track state " + state + " ")) {
                hit = l.msg;
            }
        }
        return hit;
    }

    /** The context data every hit carries: logged out it has no member data; logged in, the guest's tier, booking, ship, group and consents. */
    @Test
    public void commonDataFollowsTheLoggedInGuest() {
        // Only the side effect of this call is needed, and its result is unused. clearAll then
        // gives a logged-out state whatever an earlier test left behind.
        AppHost.backend();
        RepositoryFactory.clearAll();
        // Only the section and the page are passed. The other fifteen arguments are null, so the
        // hit carries just the common data.
        AdobeUtils.Companion.getInstance().trackState("profile", "myProfile", null, null, null, null, null, null, null, null, null, null, null, null, null, null, null);
        String out = lastHit("app:costa:profile:myProfile");
        assertTrue(out, out.contains("loginStatus=not-loggedIn") && out.contains("channel=app") && out.contains("environment=prod"));
        assertFalse(out, out.contains("memberLoyaltyLevel="));

        ClubLogin.login("laura.bianchi@example.com", "Sunny2024!");
        AdobeUtils.Companion.getInstance().trackState("profile", "myProfile", null, null, null, null, null, null, null, null, null, null, null, null, null, null, null);
        String in = lastHit("app:costa:profile:myProfile");
        // Each key=value pair is checked on its own, and the failure message includes the whole
        // hit.
        for (String kv : new String[]{"loginStatus=loggedIn", "memberLoyaltyLevel=GOLD", "booked=yes", "shipName=Aurora",
                "userGroup=pax", "consents=yes|yes", "section=profile", "page=myProfile", "version=2.1.0"}) {
            assertTrue(kv + " in " + in, in.contains(kv));
        }
    }
}
