/*
 * Opens CostaQualityActivity for one port and tour after a club login. It waits until the screen
 * has set its list's adapter, which happens only once the content has loaded, and then counts the
 * rows.
 */
package com.renmerex.mycosta.costaquality;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.renmerex.mycosta.AppHost;
import com.renmerex.mycosta.R;
import com.renmerex.mycosta.costaquality.ui.CostaQualityActivity;
import com.renmerex.mycosta.profile.ClubLogin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CostaQualityJobTest {

    /** The excursion's quality button opens the stand-in's quality content: a header row, then one row per item. */
    @Test
    public void qualityContentFromStandIn() {
        ClubLogin.login("laura.bianchi@example.com", "Sunny2024!");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CostaQualityActivity.class);
        // FLAG_ACTIVITY_NEW_TASK is set because the intent is started from the application
        // context, not from an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(CostaQualityActivity.Companion.getPORT_ID(), "GOA");
        intent.putExtra(CostaQualityActivity.Companion.getTOUR_ID(), "T1");
        CostaQualityActivity activity = (CostaQualityActivity) AppHost.start(intent);
        RecyclerView list = activity.findViewById(R.id.costaQualityList);
        // The adapter is set only after loading, so a missing adapter after 10 seconds fails the
        // test before getItemCount is called.
        assertTrue(AppHost.waitUntil(() -> list.getAdapter() != null, 10000));
        // Three rows: one header row plus the items returned for port GOA and tour T1.
        assertEquals(3, list.getAdapter().getItemCount());
    }
}
