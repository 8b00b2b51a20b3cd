/*
 * Helpers for the dining tests. login sets the backend on board or ashore and logs in with a badge
 * and a birth date, and start builds an activity from an intent. nextIntent, rows, row and texts
 * read what the app started and shows. call makes direct HTTP calls to the backend as another
 * guest, getting its own token first.
 */
package com.renmerex.mycosta.restaurants.view;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.renmerex.mycosta.AppHost;
import com.renmerex.mycosta.login.ui.StartFlow;
import com.renmerex.mycosta.utils.CostaDateUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

/** The dining tests' part of the host: the app's own login, the activities the app starts, rows of its lists. */
public final class DiningApp {
    private DiningApp() {
    }

    /** Starts the app from its launcher with the ship on board or ashore and logs the guest in as the on-board login screen does. */
    public static void login(boolean onboard, String badgeId, String birthDate) {
        AppHost.backend().setOnboard(onboard);
        // The birth date goes through the app's date utilities so it reaches the login call in the
        // form the on-board screen sends.
        StartFlow.login(false, null, vm -> vm.onBoardLogin(badgeId, CostaDateUtils.formatBirthDateForLogin(
                CostaDateUtils.getBirthDayTimeForgotPasswordOnBoard(birthDate, false))));
        // Activities started by the login are dropped, so nextIntent later returns only what the
        // test's own actions start.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    /** Creates, starts and resumes the activity an intent names, keeping its controller (for new intents). */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> ActivityController<T> start(Intent intent) {
        try {
            // The cast to Class<T> is unchecked; if T does not match the named class, the error
            // shows only where the result is used as T.
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            // setup runs create, start, post-create, resume and visible, and the idle after it
            // lets queued work finish before the controller is returned.
            ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
            AppHost.idle();
            return c;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The next intent the app starts an activity with (null when none in time). */
    public static Intent nextIntent(long timeoutMillis) {
        Intent[] started = new Intent[1];
        AppHost.waitUntil(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null,
                timeoutMillis);
        return started[0];
    }

    /** Waits until the list shows more than min rows, lays all of them out and returns them. */
    public static List<View> rows(RecyclerView list, int min) {
        // Waits up to 20 seconds for more than min items, and on timeout goes on with whatever
        // items there are.
        AppHost.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > min, 20000);
        // Laying the list out at 1080 by 20000 pixels makes the RecyclerView create a child for
        // every row that fits, not just one screenful; rows past that height are not returned.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    /** The row whose text view (id) shows the text. */
    public static View row(List<View> rows, int id, String text) {
        // contentEquals compares characters, so styled text still matches. Throws AssertionError
        // when no row matches.
        for (View v : rows) {
            TextView t = v.findViewById(id);
            if (t != null && text.contentEquals(t.getText())) {
                return v;
            }
        }
        throw new AssertionError("no row " + text);
    }

    /**
     * Returns, in row order, the text of the view with this id in each row that has one; rows
     * without it are skipped.
     */
    public static List<String> texts(List<View> rows, int id) {
        List<String> out = new ArrayList<>();
        for (View v : rows) {
            TextView t = v.findViewById(id);
            if (t != null) {
                out.add(t.getText().toString());
            }
        }
        return out;
    }

    /** A call to the backend stand-in as another guest's device would make it (its own on-board login). */
    static String call(String method, String path, String badgeId, String birthDate, String json) throws Exception {
        // Trailing slashes are removed so the paths, which start with a slash, join without
        // doubling it.
        String base = AppHost.backend().baseUrl().replaceAll("/+$", "");
        // Uses a password grant with badge id and birth date under a Basic header. The
        // access_token is cut out of the JSON reply with a regex; if that field is missing, the
        // regex does not match and the whole reply is used as the token.
        String token = http("POST", base + "/oauth/token", "Basic " + Base64.getEncoder().encodeToString("gigy:".getBytes()),
                "application/x-www-form-urlencoded", "grant_type=password&costaNumber=" + badgeId + "&birthDate=" + birthDate)
                .replaceAll("(?s).*\"access_token\"\\s*:\\s*\"([^\"]+)\".*", "$1");
        return http(method, base + path, "Bearer " + token, "application/json", json);
    }

    private static String http(String method, String url, String auth, String type, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod(method);
        c.setRequestProperty("Authorization", auth);
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", type);
            try (OutputStream os = c.getOutputStream()) {
                os.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        // For status 400 and above the body is read from the error stream, because getInputStream
        // throws there, so error bodies come back as text.
        InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
