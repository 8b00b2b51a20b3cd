package com.renmerex.mycosta.home.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;

import com.renmerex.mycosta.AppHost;
import com.renmerex.mycosta.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    @Test
    public void itineraryPagerShowsOnePagePerCruiseDayAndOpensOnToday() {
        AppHost.backend().setShipTime(AppHost.backend().dayKey(3) + 10 * 3600_000L);
        String page = HomeLogin.onBoard();
        assertTrue(page, page.startsWith("home?"));
        Activity home = AppHost.start(HomeActivity.Companion.createIntent(RuntimeEnvironment.getApplication(), page.split("\\?")[1]));
        ViewPager pager = home.findViewById(R.id.cruiseMainViewPager);
        AppHost.waitUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() > 0, 20000);
        assertEquals(8, pager.getAdapter().getCount());
        assertEquals(3, pager.getCurrentItem());
    }
}
