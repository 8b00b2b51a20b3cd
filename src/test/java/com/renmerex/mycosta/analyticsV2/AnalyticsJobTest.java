/*
 * Follows analytics from a club login and the settings screens to three places. The backend's
 * recorded analytics events get the login and CRM-login events. The AdobeMobileCore and
 * FirebaseAnalytics log tags get the page states and taps. Counting the backend events first means
 * only events sent during this test are inspected. The expected user id is recomputed here as an
 * MD5 hash, so the login event's body can be matched exactly.
 */
package com.renmerex.mycosta.analyticsV2;

import com.google.gson.JsonObject;
import com.renmerex.mycosta.AppHost;
import com.renmerex.mycosta.R;
import com.renmerex.mycosta.profile.ClubLogin;
import com.renmerex.mycosta.settings.SettingsJobTest;
import com.renmerex.mycosta.settings.ui.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.List;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsJobTest {

    private static String md5(String s) throws Exception {
        byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
        // BigInteger(1, d) reads the digest as a positive number. %032X prints it as 32 upper-case
        // hex digits and keeps leading zeros: a digest that starts with byte 0x0A still gives text
        // that starts with "0A".
        return String.format("%032X", new BigInteger(1, d));
    }

    private static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(l -> l.msg).collect(Collectors.toList());
    }

    /** Login posts the login and CRM-login events to the backend; settings screens and taps reach Adobe and Firebase. */
    @Test
    public void loginAndSettingsTrackingReachTheStandIns() throws Exception {
        // Events recorded before the login are skipped by this offset. Earlier tests or the app
        // start cannot then satisfy the checks.
        int before = AppHost.backend().analyticsEvents().size();
        ClubLogin.login("laura.bianchi@example.com", "Sunny2024!");
        String userId = md5("ashore_4711001_700001");
        // The test waits up to 10 seconds for exactly one crmLogin event after the offset. A
        // second one would also fail the check.
        assertTrue(AppHost.waitUntil(() -> AppHost.backend().analyticsEvents().stream().skip(before)
                .filter(e -> e.get("type").getAsString().equals("crmLogin")).count() == 1, 10000));
        List<JsonObject> sent = AppHost.backend().analyticsEvents().subList(before, AppHost.backend().analyticsEvents().size());
        // get() throws if no login event was sent after the offset.
        JsonObject login = sent.stream().filter(e -> e.get("type").getAsString().equals("login")).findFirst().get();
        assertEquals(userId, login.getAsJsonObject("body").get("userId").getAsString());
        assertEquals("AU2406A", login.getAsJsonObject("body").get("sellCruiseId").getAsString());
        assertEquals("PAX", login.getAsJsonObject("body").get("group").getAsString());

        SettingsActivity settings = SettingsJobTest.openSettings(SettingsActivity.MAIN);
        // The whole log is put in the failure message, so a missing settingList state shows what
        // was tracked instead.
        assertTrue(logs("AdobeMobileCore").toString(), logs("AdobeMobileCore").stream()
                .anyMatch(m -> m.startsWith("track state app:costa:profile:settingList ") && m.contains("page=settingList")));
        SettingsJobTest.click(settings.findViewById(R.id.language));
        assertTrue(logs("FirebaseAnalytics").toString(), logs("FirebaseAnalytics").stream().anyMatch(m -> m.startsWith("event navigation_content ")
                && m.contains("eventLabel=to_change_language") && m.contains("eventCategory=profile_settings")));
        // The language tap must also track the changeLanguage state, carrying event1 in its events
        // field.
        assertTrue(logs("AdobeMobileCore").stream()
                .anyMatch(m -> m.startsWith("track state app:costa:profile:changeLanguage ") && m.contains("&&events=event1")));
    }
}
