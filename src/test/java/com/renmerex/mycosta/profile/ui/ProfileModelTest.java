/*
 * Checks the points history that ProfileViewModel builds for a logged-in club guest. The test
 * waits for retrieveProfileData to fill the profile LiveData, then walks the rows between the
 * first and last separators. Each separator's year must be lower than the one before it, every
 * row's date must fall in its block's year and never increase, and exactly one cruise, one other
 * and one expired row must appear.
 */
package com.renmerex.mycosta.profile.ui;

import com.renmerex.mycosta.AppHost;
import com.renmerex.mycosta.profile.ClubLogin;
import com.renmerex.mycosta.profile.model.PointHistoryGenericModelView;
import com.renmerex.mycosta.profile.model.PointHistorySeparatorModelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ProfileModelTest {

    /**
     * Returns the calendar year of d in the default time zone, used to match a row's date against
     * the year of the separator above it.
     */
    private static int year(java.util.Date d) {
        Calendar c = Calendar.getInstance();
        c.setTime(d);
        return c.get(Calendar.YEAR);
    }

    /** Points history from the stand-in: newest first, a separator opening each year, expired cruises as expired rows, a closing separator. */
    @Test
    public void pointHistoryNewestFirstByYearWithExpiredRows() {
        ClubLogin.login("laura.bianchi@example.com", "Sunny2024!");
        ProfileViewModel vm = new ProfileViewModel();
        vm.retrieveProfileData();
        assertTrue(AppHost.waitUntil(() -> vm.getProfileLiveData().getValue() != null, 10000));
        ProfileModel model = vm.getProfileLiveData().getValue().getData();
        assertEquals("GOLD", model.getCategory());
        assertEquals(3000, model.getPoints());
        List<PointHistoryGenericModelView> rows = model.getPointData();

        int separatorYear = ((PointHistorySeparatorModelView) rows.get(0)).getYear();
        // Starting from Long.MAX_VALUE lets the first row pass the newest-first check.
        long previous = Long.MAX_VALUE;
        int cruise = 0, other = 0, expired = 0;
        // The first and last rows are separators and are left out of the loop; the first one gives
        // the starting year.
        for (PointHistoryGenericModelView row : rows.subList(1, rows.size() - 1)) {
            if (row instanceof PointHistorySeparatorModelView) {
                assertTrue(row.getYear() < separatorYear);
                separatorYear = row.getYear();
                continue;
            }
            assertEquals(separatorYear, year(row.getDate()));
            assertTrue(row.getDate().getTime() <= previous);
            previous = row.getDate().getTime();
            if (row.viewType() == PointHistoryGenericModelView.TYPE_ITEM_CRUISE) cruise++;
            if (row.viewType() == PointHistoryGenericModelView.TYPE_ITEM_OTHER) other++;
            if (row.viewType() == PointHistoryGenericModelView.TYPE_ITEM_EXPIRED) expired++;
        }
        assertEquals(1, cruise);
        assertEquals(1, other);
        assertEquals(1, expired);
        // After the loop, separatorYear holds the oldest block's year, and the closing separator
        // must carry the year below it. For example, if the last block is year Y, the closing
        // separator is Y - 1.
        assertEquals(separatorYear - 1, rows.get(rows.size() - 1).getYear());
    }
}
