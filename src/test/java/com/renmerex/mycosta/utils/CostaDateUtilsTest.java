/*
 * Pins the date formats and parsers to one fixed instant T and its UTC midnight. The JVM default
 * zone is switched to Tokyo for every test, so a formatter that used the device zone would shift
 * the hour or the day and fail. setUp saves the default zone and locale and tearDown restores
 * both, since one test also changes the default locale. The utc helper builds expected strings for
 * named days and months with the same dateLocale the utilities use, so those tests hold whatever
 * that locale is.
 */
package com.renmerex.mycosta.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Formats and day arithmetic: every time is the ship's wall clock encoded as UTC ms, so results
 * must not depend on the device's time zone (the tests run in Tokyo time to show it).
 */
public class CostaDateUtilsTest {

    /** 2024-03-05 14:30 UTC. */
    private static final long T = 1709649000000L;
    /** 2024-03-05 00:00 UTC. */
    private static final long MIDNIGHT = 1709596800000L;
    /**
     * Milliseconds in a day, 86,400,000, as a long.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;

    /**
     * Saved defaults, restored in tearDown so the Tokyo zone and any changed locale do not leak
     * into other tests in the same JVM.
     */
    private TimeZone defaultZone;
    private Locale defaultLocale;

    @Before
    public void setUp() {
        defaultZone = TimeZone.getDefault();
        defaultLocale = Locale.getDefault();
        // Tokyo is UTC+9 with no daylight saving: T reads 23:30 there and MIDNIGHT 09:00, so any
        // use of the device zone shows in the hour and day checks.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tokyo"));
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(defaultZone);
        Locale.setDefault(defaultLocale);
    }

    /**
     * Formats in UTC with CostaDateUtils.dateLocale, giving the expected text for locale-dependent
     * patterns.
     */
    private static String utc(String pattern, long time) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, CostaDateUtils.dateLocale);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(time));
    }

    @Test
    public void midnightIsTheStartOfTheUtcDay() {
        // T - MIDNIGHT = 52,200,000 ms = 14.5 h, so T truncates to MIDNIGHT; the day includes its
        // first millisecond and MIDNIGHT + DAY - 1, while MIDNIGHT + DAY starts the next one.
        assertEquals(MIDNIGHT, CostaDateUtils.midnightFromDate(T));
        assertEquals(MIDNIGHT, CostaDateUtils.midnightFromDate(MIDNIGHT));
        assertEquals(MIDNIGHT, CostaDateUtils.midnightFromDate(MIDNIGHT + DAY - 1));
        assertEquals(MIDNIGHT + DAY, CostaDateUtils.midnightFromDate(MIDNIGHT + DAY));
    }

    @Test
    public void dayKeysAreEqualWithinADayAndDifferAcrossDays() {
        // formatDateForPorts serves as a day key: equal for two instants in the same UTC day,
        // different across the boundary in either direction.
        assertEquals(CostaDateUtils.formatDateForPorts(MIDNIGHT), CostaDateUtils.formatDateForPorts(T));
        assertEquals(CostaDateUtils.formatDateForPorts(MIDNIGHT), CostaDateUtils.formatDateForPorts(MIDNIGHT + DAY - 1));
        assertNotEquals(CostaDateUtils.formatDateForPorts(MIDNIGHT), CostaDateUtils.formatDateForPorts(MIDNIGHT + DAY));
        assertNotEquals(CostaDateUtils.formatDateForPorts(MIDNIGHT), CostaDateUtils.formatDateForPorts(MIDNIGHT - 1));
        assertEquals(CostaDateUtils.formatDateAgendaPortItem(MIDNIGHT), CostaDateUtils.formatDateAgendaPortItem(T));

        // MIDNIGHT - 1 and T both fall on the same Tokyo day (08:59:59.999 and 23:30), yet
        // isSameDay must say no, so it compares UTC days.
        assertTrue(CostaDateUtils.isSameDay(new Date(MIDNIGHT), new Date(T)));
        assertFalse(CostaDateUtils.isSameDay(new Date(MIDNIGHT - 1), new Date(T)));
    }

    @Test
    public void hoursAreTheShipClock() {
        // In Tokyo time every one of these would read 23:30, so "14:30" shows the UTC wall clock
        // is used.
        assertEquals("14:30", CostaDateUtils.formatDateForItinerary(T));
        assertEquals("14:30", CostaDateUtils.formatDateAgendaItem(T));
        assertEquals("14:30", CostaDateUtils.formatHourForRestaurantDetailAgenda(T));
        assertEquals("14:30", CostaDateUtils.formatExcursionMeetingTime(T));
        assertEquals("14:30", CostaDateUtils.formatStartDateForEvent(T));
        assertEquals("14:30", CostaDateUtils.formatDateForMyExpenceReceiptV2OnlyHour(T));
        // MIDNIGHT formats as "00:00": a 24-hour clock starting at 00.
        assertEquals("00:00", CostaDateUtils.formatHourForRestaurantDetailAgenda(MIDNIGHT));
        // Restaurant.java reads hour and minute at 0-2 and 3-5.
        String hour = CostaDateUtils.formatDateOnlyHour(T);
        // Parsing at fixed offsets needs a zero-padded two-digit hour and a single separator
        // before the minutes.
        assertEquals(14, Integer.parseInt(hour.substring(0, 2)));
        assertEquals(30, Integer.parseInt(hour.substring(3, 5)));
    }

    @Test
    public void numericDates() {
        // Numeric dates are day first and zero-padded, day 05 before month 03.
        assertEquals("05/03/2024", CostaDateUtils.formatDateForCruisePager(T));
        assertEquals("05/03/2024 - 14:30", CostaDateUtils.formatDateForMyExpenceReceipt(T));
        assertEquals("05/03/24", CostaDateUtils.formatDateFormyExpenceTotalDetail(T));
        assertEquals("05/03", CostaDateUtils.formatDateForFakeOvernight(T));
        // formatDateForMyMoments writes year, month and day with no separators, so its strings
        // sort by date.
        assertEquals("20240305", CostaDateUtils.formatDateForMyMoments(T));
        assertEquals("05/03/2024", CostaDateUtils.formatBirthDate(T));
        assertEquals("05/03/2024", CostaDateUtils.formatDateInPointHistory(new Date(T)));
        // The login format is year-month-day with dashes.
        assertEquals("2024-03-05", CostaDateUtils.formatBirthDateForLogin(T));
    }

    @Test
    public void namedDatesUseTheAppLocale() {
        // Month and weekday names depend on the locale, so the expected text comes from the utc
        // helper instead of a literal.
        assertEquals(utc("dd MMM yyyy", T), CostaDateUtils.formatItineraryToolbar(T));
        assertEquals(utc("dd MMM yyyy", T), CostaDateUtils.formatDateAgendaPortItem(T));
        assertEquals(utc("dd MMMM yyyy", T), CostaDateUtils.formatDateForMyExpenceReceiptV3(T));
        assertEquals(utc("E dd/MM", T), CostaDateUtils.formatDateForWeatherHorizontalAdapter(T));
        assertEquals(utc("EEEE dd/MM", T), CostaDateUtils.formatDateForWeatherVerticalAdapter(T));
        // The itinerary's day strings come back as the cover's long date.
        assertEquals(utc("EEE dd MMMM yyyy", T),
                CostaDateUtils.convertItineraryDateToCoverItemDate(CostaDateUtils.formatItineraryToolbar(T)));
        // A booking day from formatDateForCruisePager written out in full.
        assertEquals(utc("dd MMMM yyyy", T),
                CostaDateUtils.formatDateRestaurantBooking(CostaDateUtils.formatDateForCruisePager(T)));
    }

    @Test
    public void parsedDatesAreTheirUtcMidnight() {
        // Parsing yields the UTC midnight of the day, not Tokyo midnight, and round-trips with
        // formatBirthDateForLogin.
        assertEquals(MIDNIGHT, CostaDateUtils.getLoginOnBoardForgotPasswordOnBoard("2024-03-05"));
        assertEquals(MIDNIGHT, CostaDateUtils.getLoginOnBoardForgotPasswordOnBoard(CostaDateUtils.formatBirthDateForLogin(T)));
        // The date picker writes "d/M/yyyy".
        assertEquals(MIDNIGHT, CostaDateUtils.getBirthDayTimeForgotPasswordOnBoard("5/3/2024"));
        // The masked fields: month first for en_US, day first otherwise.
        assertEquals(MIDNIGHT, CostaDateUtils.getBirthDayTimeForgotPasswordOnBoard("03-05-2024", true));
        assertEquals(MIDNIGHT, CostaDateUtils.getBirthDayTimeForgotPasswordOnBoard("05-03-2024", false));
        // A day-first slash date, the form formatDateForCruisePager writes, also parses to its UTC
        // midnight.
        assertEquals(MIDNIGHT, CostaDateUtils.formatDateForInfoPoint("05/03/2024"));
    }

    @Test
    public void afterNineteenOnTheShipClock() {
        // 19 * 3600_000 = 68,400,000 ms after midnight; 19:00:00.000 already counts and the day's
        // last millisecond still does. In Tokyo that instant would be 04:00, so the UTC hour is
        // the one tested.
        assertFalse(CostaDateUtils.isAfterNineteen(new Date(MIDNIGHT + 19 * 3600_000L - 1)));
        assertTrue(CostaDateUtils.isAfterNineteen(new Date(MIDNIGHT + 19 * 3600_000L)));
        assertTrue(CostaDateUtils.isAfterNineteen(new Date(MIDNIGHT + DAY - 1)));
    }

    @Test
    public void maskedDateFieldsFollowTheLocale() {
        // Italy expects day-month-year: "12-31-1990" fails on month 31 and "31-02-1990" on a day
        // February lacks, so parsing is strict; mask letters and an empty string fail too.
        Locale.setDefault(Locale.ITALY);
        assertTrue(CostaDateUtils.dateIsValid("31-12-1990"));
        assertFalse(CostaDateUtils.dateIsValid("12-31-1990"));
        assertFalse(CostaDateUtils.dateIsValid("31-02-1990"));
        assertFalse(CostaDateUtils.dateIsValid("31-12-19YY"));
        assertFalse(CostaDateUtils.dateIsValid(""));

        // With the US locale the order flips to month first, so the same pair of strings swaps
        // results.
        Locale.setDefault(Locale.US);
        assertTrue(CostaDateUtils.dateIsValid("12-31-1990"));
        assertFalse(CostaDateUtils.dateIsValid("31-12-1990"));
        // The pattern follows the default locale set just above; tearDown puts the original locale
        // back.
        assertEquals("MM-dd-yyyy", CostaDateUtils.simpleDateFormatForLocale().toPattern());
    }

    @Test
    public void maskPlaceholders() {
        // cleanNumbers keeps only the digits: "12-0M-YYYY" gives 1, 2, 0, so "120".
        assertEquals("120", CostaDateUtils.cleanNumbers("12-0M-YYYY"));
        assertEquals("", CostaDateUtils.cleanNumbers("DD-MM-YYYY"));
        // As these cases show, getDays and getMonths give one letter per missing digit up to two,
        // and nothing for zero or less; getYears() adds the separator to four Ys, while
        // getYears(n) gives n Ys alone.
        assertEquals("DD", CostaDateUtils.getDays(2));
        assertEquals("DD", CostaDateUtils.getDays(4));
        assertEquals("D", CostaDateUtils.getDays(1));
        assertEquals("", CostaDateUtils.getDays(0));
        assertEquals("MM", CostaDateUtils.getMonths(3));
        assertEquals("", CostaDateUtils.getMonths(-1));
        assertEquals("-YYYY", CostaDateUtils.getYears());
        assertEquals("YYY", CostaDateUtils.getYears(3));
        assertEquals("", CostaDateUtils.getYears(-2));
        // The registration mask for no digits typed.
        assertEquals("DD-MM-YYYY", CostaDateUtils.getDays(2) + "-" + CostaDateUtils.getMonths(4) + CostaDateUtils.getYears());
    }
}
