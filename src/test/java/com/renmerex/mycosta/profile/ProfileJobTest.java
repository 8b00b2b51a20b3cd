/*
 * Drives the profile screen of a logged-in club guest under Robolectric. Each test logs in through
 * ClubLogin and opens the main profile with openProfile, then reads rows or clicks them and checks
 * the screens and intents that follow. texts and withText walk the view tree recursively because
 * the rows are nested layouts with no direct handle. Activities started by clicks are read through
 * AppHost.next or the application shadow's started-activity queue.
 */
package com.renmerex.mycosta.profile;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renmerex.mycosta.AppHost;
import com.renmerex.mycosta.R;
import com.renmerex.mycosta.profile.ui.ProfileActivity;
import com.renmerex.mycosta.repository.ItineraryRepository;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProfileJobTest {

    /**
     * Opens ProfileActivity in MAIN mode with app stopping turned off. It returns only once the
     * adapter is set and more than one child is laid out, so callers can read rows at once; the
     * test fails after 20 seconds.
     */
    public static ProfileActivity openProfile() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProfileActivity.class);
        intent.putExtra(ProfileActivity.typeProfile, ProfileActivity.MAIN);
        intent.putExtra(ProfileActivity.SHOULD_STOP_APP, false);
        ProfileActivity activity = (ProfileActivity) AppHost.start(intent);
        RecyclerView list = activity.findViewById(R.id.profileRecycler);
        assertTrue(AppHost.waitUntil(() -> list.getAdapter() != null && list.getChildCount() > 1, 20000));
        return activity;
    }

    /**
     * Collects the text of every visible TextView under v into out, depth first in child order.
     * Visibility is checked on each view alone, so a visible TextView inside a hidden parent is
     * still collected.
     */
    static List<String> texts(View v, List<String> out) {
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), out);
            }
        }
        return out;
    }

    /**
     * Depth-first search for the first TextView that has the given id and exactly the given text;
     * returns null when none matches. Unlike texts, it does not check visibility.
     */
    static View withText(View v, int id, String text) {
        if (v.getId() == id && v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = withText(((ViewGroup) v).getChildAt(i), id, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The club guest's profile: name, tier and points, the booked cruise, the points history. */
    @Test
    public void profileShowsClubCruisesAndHistory() {
        ClubLogin.login("laura.bianchi@example.com", "Sunny2024!");
        ProfileActivity activity = openProfile();
        assertEquals("Laura Bianchi", ((TextView) activity.findViewById(R.id.profileName)).getText().toString());
        List<String> shown = texts(activity.findViewById(R.id.profileRecycler), new ArrayList<>());
        // Each message is the whole list of collected texts, so a failure shows what was on
        // screen.
        assertTrue(shown.toString(), shown.contains("Club tier GOLD"));
        assertTrue(shown.toString(), shown.contains("3000"));
        assertTrue(shown.toString(), shown.contains("4711001"));
        // card, cruises, history title, 3 point rows under 3 year separators, footer
        assertEquals(10, ((RecyclerView) activity.findViewById(R.id.profileRecycler)).getAdapter().getItemCount());
    }

    /** The card row opens the club card with its number; the points row opens the points, and the next tier to reach. */
    @Test
    public void clubCardAndPoints() {
        ClubLogin.login("laura.bianchi@example.com", "Sunny2024!");
        ProfileActivity profile = openProfile();
        profile.findViewById(R.id.cardRow).performClick();
        Activity card = AppHost.next(5000);
        assertNotNull(card);
        // Right after start the card number view may not exist yet, so the test waits for it
        // before reading.
        assertTrue(AppHost.waitUntil(() -> card.findViewById(R.id.costaCardNumber) != null, 5000));
        assertTrue(((TextView) card.findViewById(R.id.costaCardNumber)).getText().toString().contains("880001"));
        // Back leaves the card's screen, as the points' below
        card.onBackPressed();
        assertTrue(card.isFinishing());

        profile.findViewById(R.id.points).performClick();
        Activity points = AppHost.next(5000);
        // Waits until the text is filled and not only until the view exists, because the view can
        // be present before its text is set.
        assertTrue(AppHost.waitUntil(() -> points.findViewById(R.id.costaValidPoints) != null
                && ((TextView) points.findViewById(R.id.costaValidPoints)).getText().length() > 0, 5000));
        // The points use a dot as thousands separator: 3000 is shown as "3.000".
        assertEquals("3.000", ((TextView) points.findViewById(R.id.costaValidPoints)).getText().toString());
        // next tier after GOLD (3000-5999) and the points still missing
        assertEquals("Platinum", ((TextView) points.findViewById(R.id.levelName)).getText().toString());
        // By the tier ranges in the comment above, Platinum starts at 6000, so 6000 minus 3000
        // leaves 3000, shown as "3.000".
        assertTrue(((TextView) points.findViewById(R.id.pointsToNextLevel)).getText().toString().startsWith("3.000"));
        points.onBackPressed();
        assertTrue(points.isFinishing());
    }

    /** Tapping a booked cruise's card switches the current cruise and reopens home for it. */
    @Test
    public void changeCurrentCruise() {
        ClubLogin.login("laura.bianchi@example.com", "Sunny2024!");
        ProfileActivity profile = openProfile();
        View card = withText(profile.findViewById(R.id.profileRecycler), R.id.bookingNumber, "4711001");
        assertNotNull(card);
        // The matched text view has no click listener, so this climbs to the nearest ancestor that
        // has one, which is the card whose click switches the cruise.
        while (!card.hasOnClickListeners()) {
            card = (View) card.getParent();
        }
        card.performClick();
        // A lambda can only capture effectively final locals, so a one-element array carries the
        // intent out of it. getNextStartedActivity also removes the intent from the queue, so it
        // must be kept here for the asserts.
        Intent[] home = new Intent[1];
        assertTrue(AppHost.waitUntil(() -> (home[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null, 15000));
        assertEquals("com.renmerex.mycosta.home.ui.HomeActivity", home[0].getComponent().getClassName());
        assertEquals("AU2406A", home[0].getStringExtra("EXTRA_SELL_CRUISE_ID"));
        // The repository's current cruise must match the id in the intent, which shows the switch
        // is stored and not only passed to home.
        assertEquals("AU2406A", ItineraryRepository.getInstance().getCurrentSellCruiseId());
        assertTrue(profile.isFinishing());
    }
}
