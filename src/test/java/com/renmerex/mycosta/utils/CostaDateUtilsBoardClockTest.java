/*
 * Checks the "today"-relative date helpers against the board time from CheckRepository. Expected
 * values are derived from the same clock the helpers read, not from fixed dates. Each test takes
 * the UTC midnight of that time and steps whole days or years around it. The hour test recomputes
 * the time-of-day bucket from the board hour in UTC.
 */
package com.renmerex.mycosta.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.renmerex.mycosta.repository.CheckRepository;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * "Today" is the day of the board clock (CheckRepository; ashore and before any board-time answer it
 * is the device clock).
 */
@RunWith(RobolectricTestRunner.class)
public class CostaDateUtilsBoardClockTest {

    /**
     * Milliseconds in a day, 24 * 60 * 60 * 1000 = 86,400,000; the L makes the product a long.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;

    private static long now() {
        return CheckRepository.getInstance().getBoardTime();
    }

    @Test
    public void relativeDays() {
        // today is the UTC midnight of the board time; today + DAY - 1 is the last millisecond of
        // that day and today - 1 the last of the day before.
        long today = CostaDateUtils.midnightFromDate(now());
        assertTrue(CostaDateUtils.isToday(new Date(today)));
        assertTrue(CostaDateUtils.isToday(new Date(today + DAY - 1)));
        assertFalse(CostaDateUtils.isToday(new Date(today + DAY)));
        assertTrue(CostaDateUtils.isTomorrow(new Date(today + DAY)));
        assertFalse(CostaDateUtils.isTomorrow(new Date(today)));
        assertTrue(CostaDateUtils.isYesterday(new Date(today - 1)));
        assertTrue(CostaDateUtils.isBeforeToday(today - 1));
        assertFalse(CostaDateUtils.isBeforeToday(today));
    }

    @Test
    public void underAgeUntilTheEighteenthBirthday() {
        // A UTC calendar matches the UTC day that midnightFromDate returns.
        Calendar birth = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        birth.setTimeInMillis(CostaDateUtils.midnightFromDate(now()));
        // Calendar.add moves back whole years, keeping the month and day; one day later gives a
        // birthday that is still ahead.
        birth.add(Calendar.YEAR, -18);
        // Eighteen today: of age.
        assertFalse(CostaDateUtils.isUnderAge(birth.getTimeInMillis()));
        // Eighteen tomorrow: still under age.
        assertTrue(CostaDateUtils.isUnderAge(birth.getTimeInMillis() + DAY));
    }

    @Test
    public void timeOfDayFollowsTheBoardHour() {
        // Buckets: hours 5 to 11 are MORNING, 12 to 17 AFTERNOON, 18 to 21 EVENING, everything
        // else NIGHT; for example 11 gives MORNING, 12 AFTERNOON, and both 22 and 4 give NIGHT.
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        calendar.setTimeInMillis(now());
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        CostaDateUtils.TimeOfDay expected = hour >= 5 && hour < 12 ? CostaDateUtils.TimeOfDay.MORNING
                : hour >= 12 && hour < 18 ? CostaDateUtils.TimeOfDay.AFTERNOON
                : hour >= 18 && hour < 22 ? CostaDateUtils.TimeOfDay.EVENING
                : CostaDateUtils.TimeOfDay.NIGHT;
        // timeOfDay takes no argument, so it is compared with the hour of the board time read
        // above.
        assertEquals(expected, CostaDateUtils.timeOfDay());
    }
}
