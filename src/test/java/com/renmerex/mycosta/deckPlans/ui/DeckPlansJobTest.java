/*
 * Drives the deck plans screen end to end under Robolectric. It logs in, starts the screen with a
 * bundle carrying only a header title, and reads the label of each deck row. It then taps the
 * image of the Bars row and checks that the next started intent opens the restaurant list with the
 * lounge section type.
 */
package com.renmerex.mycosta.deckPlans.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.renmerex.mycosta.AppHost;
import com.renmerex.mycosta.R;
import com.renmerex.mycosta.deckPlans.bundle.DeckPlansBundle;
import com.renmerex.mycosta.restaurants.view.DiningApp;
import com.renmerex.mycosta.restaurants.view.RestaurantListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Deck plans: the list of decks (menu feature flag) opening the venues of a deck area. */
@RunWith(RobolectricTestRunner.class)
public class DeckPlansJobTest {

    @Test
    public void deckListOpensTheVenuesOfAnArea() {
        DiningApp.login(true, "51002", "02-11-1983");
        DeckPlansBundle bundle = new DeckPlansBundle();
        bundle.setHeaderTitle("Deck plans");
        Activity screen = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), DeckPlansActivity.class).putExtra("extra", bundle));
        List<View> rows = DiningApp.rows(screen.findViewById(R.id.deckPlansRecyclerView), 8);
        List<String> names = DiningApp.texts(rows, R.id.usefulInfodescriptionLabel);
        // Order is checked only for the first row, which must be Restaurants; Bars and Useful
        // places just have to appear somewhere. Passing names.toString() as the message prints the
        // whole label list when the check fails.
        assertEquals("Restaurants", names.get(0));
        assertTrue(names.toString(), names.contains("Bars") && names.contains("Useful places"));

        // The row is looked up by its label text, but the click goes to the image container inside
        // it, which is the view that carries the click handling here.
        DiningApp.row(rows, R.id.usefulInfodescriptionLabel, "Bars").findViewById(R.id.usefulInfoImageContainer).performClick();
        // Waits up to 5000 ms for the intent the click starts; the activity itself is not
        // launched, only its target class and extra are checked.
        Intent venues = DiningApp.nextIntent(5000);
        assertEquals(RestaurantListActivity.class.getName(), venues.getComponent().getClassName());
        assertEquals("loungeListPath", venues.getStringExtra("section_type"));
    }
}
