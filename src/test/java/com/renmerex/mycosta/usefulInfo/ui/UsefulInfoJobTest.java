/*
 * Walks the useful-info screens after a DiningApp login. The main screen lists the directory
 * cards, and clicking one produces an intent for the list screen, which the test then starts
 * itself. Clicking a list item produces an intent for HybridActivity with the page URL. DiningApp
 * reads the rows of each RecyclerView and captures the next intent. Each step therefore asserts on
 * the intent before the next activity is started by hand.
 */
package com.renmerex.mycosta.usefulInfo.ui;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.renmerex.mycosta.AppHost;
import com.renmerex.mycosta.R;
import com.renmerex.mycosta.hybridview.HybridActivity;
import com.renmerex.mycosta.restaurants.view.DiningApp;
import com.renmerex.mycosta.usefulInfo.bundle.UsefulInfoBundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

/** Useful info: the cabin directory from the stand-in, an entry's list, and an item's page. */
@RunWith(RobolectricTestRunner.class)
public class UsefulInfoJobTest {

    @Test
    public void cabinDirectoryOpensAnEntryAndItsPage() {
        DiningApp.login(true, "51002", "02-11-1983");
        UsefulInfoBundle bundle = new UsefulInfoBundle();
        bundle.setHeaderTitle("Useful information");
        // The bundle goes in under the "extra" key with only its header title set.
        Activity screen = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), UsefulInfoActivity.class).putExtra("extra", bundle));
        List<View> cards = DiningApp.rows(screen.findViewById(R.id.usefulInfoRecyclerView), 2);
        // Labels are compared as an ordered list, so the order of the cards is checked too.
        assertEquals(Arrays.asList("Safety", "Services"), DiningApp.texts(cards, R.id.usefulInfodescriptionLabel));

        // The click goes to the card's image container, not to its label.
        DiningApp.row(cards, R.id.usefulInfodescriptionLabel, "Services").findViewById(R.id.usefulInfoImageContainer).performClick();
        // The intent is captured within 5 s instead of being followed; AppHost.start then launches
        // it so the list screen can be checked.
        Intent entry = DiningApp.nextIntent(5000);
        assertEquals(UsefulInfoListActivity.class.getName(), entry.getComponent().getClassName());
        Activity list = AppHost.start(entry);
        List<View> items = DiningApp.rows(list.findViewById(R.id.usefulInfoListRecyclerView), 1);
        assertEquals(Arrays.asList("Guest services", "Laundry"), DiningApp.texts(items, R.id.usefulInfoListLabel));

        DiningApp.row(items, R.id.usefulInfoListLabel, "Laundry").findViewById(R.id.usefulInfoListContainer).performClick();
        Intent page = DiningApp.nextIntent(5000);
        assertEquals(HybridActivity.class.getName(), page.getComponent().getClassName());
        // The page URL travels as the "web_view_url" extra: the backend's base URL directly
        // followed by the item's relative file path.
        assertEquals(AppHost.backend().baseUrl() + "files/info/laundry.html", page.getStringExtra("web_view_url"));
    }
}
