/*
 * Robolectric tests that drive the home screen of a logged-in guest: the day pager and its date
 * picker, the MORE menu with weather and fallback screens, the join-club popup, the pre-cruise
 * countdown and the banners on today's page. Each test logs in through HomeLogin, and most start
 * HomeActivity with the query part of the page string that HomeLogin returns. Six tests first set
 * the backend's ship time to day 3 at 10:00. Tests that call StartFlow.coldStart make the app read
 * the ship clock again, so keepShipClock and restoreShipClock save and put back that static
 * reading around every test. Several tests change shared backend or repository state and undo it
 * in finally blocks.
 */
package com.renmerex.mycosta.home.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;

import com.renmerex.mycosta.AppHost;
import com.renmerex.mycosta.R;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import java.util.List;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The qualifiers give a 360dp by 3000dp screen, so content far below a phone's usual height is
 * still laid out and its texts can be found by Screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h3000dp")
public class HomeJobsTest {

    /** The app's ship-clock reading (its board-time offset, taken once a process) as the test found it. */
    private Object shipClock;

    @Before
    public void keepShipClock() throws ReflectiveOperationException {
        // shipClock() returns a reflective Field, and get(null) reads it as a static, so the value
        // is kept before each test can replace it.
        shipClock = com.renmerex.mycosta.login.ui.StartFlow.shipClock().get(null);
    }

    /** Tests that start a new process read the ship's clock again; the tests after them get the earlier reading back. */
    @After
    public void restoreShipClock() throws ReflectiveOperationException {
        com.renmerex.mycosta.login.ui.StartFlow.shipClock().set(null, shipClock);
    }

    /** The pager's page that shows the text. */
    private static android.view.View pageWith(ViewPager pager, String text) {
        // Screen.find gives the innermost view holding the text, which can sit deep inside a page.
        android.view.View page = Screen.find(pager, text);
        // The loop climbs parents until it reaches the view whose direct parent is the pager,
        // which is that page's root. The text must be inside the pager, or the climb runs past the
        // pager's top.
        while (page.getParent() != pager) {
            page = (android.view.View) page.getParent();
        }
        return page;
    }

    @Test
    public void itineraryPagerShowsOnePagePerCruiseDayAndOpensOnToday() {
        // a new process reads the ship's clock at this login: day 3 on board, while the phone's date is day 2
        com.renmerex.mycosta.login.ui.StartFlow.coldStart();
        // Ship time is day 3 plus 10 h (10 × 3,600,000 ms). It is set after coldStart so that the
        // clock read at this login picks it up.
        AppHost.backend().setShipTime(AppHost.backend().dayKey(3) + 10 * 3600_000L);
        String page = HomeLogin.onBoard();
        assertTrue(page, page.startsWith("home?"));
        // split("\\?")[1] passes only the part after '?' of a "home?..." page string to
        // createIntent.
        Activity home = AppHost.start(HomeActivity.Companion.createIntent(RuntimeEnvironment.getApplication(), page.split("\\?")[1]));
        ViewPager pager = home.findViewById(R.id.cruiseMainViewPager);
        // Pages are filled asynchronously. Waiting up to 20 s for a non-empty adapter keeps the
        // count check from reading 0.
        AppHost.waitUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() > 0, 20000);
        // Eight pages, one per cruise day. The page index equals the day number, so today (day 3)
        // opens on item 3.
        assertEquals(8, pager.getAdapter().getCount());
        assertEquals(3, pager.getCurrentItem());
        List<String> pages = Screen.texts(pager);
        assertTrue(pages.toString(), pages.containsAll(java.util.Arrays.asList("Genoa", "At sea", "Naples", "Palermo")));

        // Tapping the toolbar's day/date area opens a NumberPickerDialog, which is looked up by
        // its tag once the fragment manager has added it.
        home.findViewById(R.id.itineraryDayDateContainerToolbarView).performClick();
        AppHost.waitUntil(() -> ((android.support.v4.app.FragmentActivity) home).getSupportFragmentManager()
                .findFragmentByTag(com.renmerex.mycosta.utils.dialog.NumberPickerDialog.TAG) != null, 5000);
        android.support.v4.app.DialogFragment picker = (android.support.v4.app.DialogFragment) ((android.support.v4.app.FragmentActivity) home)
                .getSupportFragmentManager().findFragmentByTag(com.renmerex.mycosta.utils.dialog.NumberPickerDialog.TAG);
        android.app.AlertDialog dialog = (android.app.AlertDialog) picker.getDialog();
        // The wheel is not reached by id; it is found by walking the dialog's decor view.
        android.widget.NumberPicker wheel = findPicker(dialog.getWindow().getDecorView());
        // Picking 6 and pressing the positive button must move the pager to page 6, the same index
        // as the picked value.
        wheel.setValue(6);
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.waitUntil(() -> pager.getCurrentItem() == 6, 5000);
        assertEquals(6, pager.getCurrentItem());
    }

    /**
     * Depth-first search that returns the first NumberPicker in child order, the given view
     * included. It returns null if the tree holds none.
     */
    private static android.widget.NumberPicker findPicker(android.view.View v) {
        if (v instanceof android.widget.NumberPicker) {
            return (android.widget.NumberPicker) v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                android.widget.NumberPicker p = findPicker(((android.view.ViewGroup) v).getChildAt(i));
                if (p != null) {
                    return p;
                }
            }
        }
        return null;
    }

    @Test
    public void moreMenuOpensWeatherWhoseUnitSwitchConvertsAndIsRemembered() {
        AppHost.backend().setShipTime(AppHost.backend().dayKey(3) + 10 * 3600_000L);
        Activity home = HomeLogin.home();
        // The MORE entry is found by its text, and the clickable view that Screen.clickable gives
        // for it is pressed.
        Screen.clickable(Screen.find(home.getWindow().getDecorView(), "MORE")).performClick();
        // This is the activity started by the click, as AppHost.next returns it within 10 s.
        Activity menu = AppHost.next(10000);
        assertTrue(Screen.texts(menu.getWindow().getDecorView()).containsAll(java.util.Arrays.asList("Daily programme", "Weather", "Chat")));
        // On board, no item carries the ship-only note.
        assertFalse(Screen.texts(menu.getWindow().getDecorView()).contains("Menu feature available on board"));
        Screen.clickable(Screen.find(menu.getWindow().getDecorView(), "Weather")).performClick();
        Activity weather = AppHost.next(10000);
        // A condition that never holds makes waitUntil simply let 2 s pass so the forecast can
        // load. Its result is ignored.
        AppHost.waitUntil(() -> false, 2000);
        // today's forecast (day 3, Palermo 21-27 °C) comes first, then the days after it
        List<String> celsius = Screen.texts(weather.getWindow().getDecorView());
        // Positions in the text list: index 1 is the unit, index 2 the port, and indexes 5 to 7
        // are today's minimum, label and maximum.
        assertEquals(java.util.Arrays.asList("°C", "Palermo"), celsius.subList(1, 3));
        assertEquals(java.util.Arrays.asList("21°", "Degree max", "27°"), celsius.subList(5, 8));
        assertTrue(celsius.toString(), celsius.contains("At sea") && celsius.contains("Genoa"));
        weather.findViewById(R.id.weatherUnitSwitch).performClick();
        AppHost.idle();
        List<String> fahrenheit = Screen.texts(weather.getWindow().getDecorView());
        assertEquals(java.util.Arrays.asList("°F", "Palermo"), fahrenheit.subList(1, 3));
        // The same temperatures converted: 21 × 9/5 + 32 = 69.8 shows as 70°, and 27 × 9/5 + 32 =
        // 80.6 shows as 81°.
        assertEquals(java.util.Arrays.asList("70°", "Degree max", "81°"), fahrenheit.subList(5, 8));
        // A fresh weather activity must show exactly the Fahrenheit texts, which proves the unit
        // choice outlives the screen that made it.
        Activity again = AppHost.start(new android.content.Intent(home, weather.getClass()));
        AppHost.waitUntil(() -> Screen.texts(again.getWindow().getDecorView()).contains("Palermo"), 5000);
        assertEquals(fahrenheit, Screen.texts(again.getWindow().getDecorView()));
    }

    @Test
    public void infoBannerOnTodaysPageOpensItsLinkAndStaysDismissed() {
        AppHost.backend().setShipTime(AppHost.backend().dayKey(3) + 10 * 3600_000L);
        Activity home = HomeLogin.home();
        // The info banner comes with the asynchronously built pages, so the test waits up to 20 s
        // for its text.
        AppHost.waitUntil(() -> Screen.find(home.getWindow().getDecorView(), "Have a nice cruise.") != null, 20000);
        Screen.clickable(Screen.find(home.getWindow().getDecorView(), "Have a nice cruise.")).performClick();
        // Pressing the banner must start some activity, the one its link opens.
        assertTrue(AppHost.next(10000) != null);
        // A new HomeActivity is started, so the banner state must come from stored data rather
        // than from the old screen.
        Activity again = AppHost.start(HomeActivity.Companion.createIntent(home, "AU2406A"));
        AppHost.waitUntil(() -> Screen.texts(again.getWindow().getDecorView()).contains("Palermo"), 20000);
        assertTrue(Screen.texts(again.getWindow().getDecorView()).contains("Arrival in Palermo at 09:00"));
        // Once its link has been opened, the banner is not shown again.
        assertFalse(Screen.texts(again.getWindow().getDecorView()).contains("Have a nice cruise."));
    }

    @Test
    public void ashoreMoreMenuMarksShipOnlyItemsAndOpensTheirFallback() {
        String page = HomeLogin.ashore();
        // Logged in ashore, home is started from the query part of the returned page string.
        Activity home = AppHost.start(HomeActivity.Companion.createIntent(RuntimeEnvironment.getApplication(), page.split("\\?")[1]));
        Screen.clickable(Screen.find(home.getWindow().getDecorView(), "MORE")).performClick();
        Activity menu = AppHost.next(10000);
        List<String> items = Screen.texts(menu.getWindow().getDecorView());
        // ship-only items carry the on-board note ashore: the diary, internet, chat and expenses
        assertEquals(4, java.util.Collections.frequency(items, "Menu feature available on board"));
        // Each note follows its item in the text list: Chat is directly followed by the note,
        // while Weather is directly followed by Restaurants and so carries none.
        assertEquals("Menu feature available on board", items.get(items.indexOf("Chat") + 1));
        assertEquals("Restaurants", items.get(items.indexOf("Weather") + 1));
        Screen.clickable(Screen.find(menu.getWindow().getDecorView(), "Chat")).performClick();
        Activity fallback = AppHost.next(10000);
        // A ship-only item opened ashore leads to FallbackActivity.
        assertEquals(com.renmerex.mycosta.fallbacks.FallbackActivity.class, fallback.getClass());
        assertTrue(Screen.texts(fallback.getWindow().getDecorView()).contains("Available on board only."));
        // The toolbar is visible here because this fallback was opened from the MORE menu.
        assertEquals(android.view.View.VISIBLE, fallback.findViewById(R.id.toolbar).getVisibility());
        // reused with a new payload (singleTop), it reads the new one: not from "more", so no toolbar
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(fallback,
                new android.content.Intent(fallback, fallback.getClass()).putExtra("from", false));
        assertEquals(android.view.View.GONE, fallback.findViewById(R.id.toolbar).getVisibility());
    }

    @Test
    public void guestWithoutClubCardGetsTheJoinClubPopup() {
        // John has no club card (the seed's Paolo gets one in the registration tests); a fresh install: a new
        // process, nobody logged in (the app's log-out), the popup never shown for his booking
        com.renmerex.mycosta.login.ui.StartFlow.coldStart();
        // Logging out means this login starts with nobody logged in.
        com.renmerex.mycosta.repository.RepositoryFactory.logout();
        // Removing the SHOWPOPUP key for the booking number used below makes the popup count as
        // never shown. commit() writes the change before the login runs.
        RuntimeEnvironment.getApplication().getSharedPreferences("MyCostaApp", 0)
                .edit().remove("SHOWPOPUP4711002").commit();
        // An on-board login by booking number, name and a birth date that CostaDateUtils converts
        // to the login format.
        String page = HomeLogin.onBoard(() -> new com.renmerex.mycosta.manager.LoginManager().onBoardBookingNumberLogin("4711002", "John", "Smith",
                com.renmerex.mycosta.utils.CostaDateUtils.formatBirthDateForLogin(
                        com.renmerex.mycosta.utils.CostaDateUtils.getBirthDayTimeForgotPasswordOnBoard("20-05-1970", false))));
        AppHost.start(HomeActivity.Companion.createIntent(RuntimeEnvironment.getApplication(), page.split("\\?")[1]));
        // among the screens started from here on (a late one of the splash may come first)
        assertTrue(AppHost.waitUntil(() -> {
            android.content.Intent started;
            while ((started = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (JoinCostaActivity.class.getName().equals(started.getComponent().getClassName())) {
                    return true;
                }
            }
            return false;
        }, 10000));
    }

    @Test
    public void beforeTheCruiseTheFirstPageCountsTheDaysToDeparture() {
        // Day 0 is saved before the cruise start moves, and it is restored in finally, followed by
        // a cold start for the tests that come after.
        long start = AppHost.backend().dayKey(0);
        // a new process, logged in ashore for a cruise that starts in ten days
        com.renmerex.mycosta.login.ui.StartFlow.coldStart();
        // The cruise start is set 10 days (864,000,000 ms) from now.
        AppHost.backend().setCruiseStart(System.currentTimeMillis() + 10 * 86_400_000L);
        try {
            String page = HomeLogin.ashore();
            Activity home = AppHost.start(HomeActivity.Companion.createIntent(RuntimeEnvironment.getApplication(), page.split("\\?")[1]));
            ViewPager pager = home.findViewById(R.id.cruiseMainViewPager);
            AppHost.waitUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() > 0, 20000);
            // the countdown page comes before the eight cruise days
            assertEquals(9, pager.getAdapter().getCount());
            // Before the cruise the pager opens on the countdown page at index 0, not on a cruise
            // day.
            assertEquals(0, pager.getCurrentItem());
            assertTrue(Screen.texts(pager).contains("Welcome Laura on board Aurora"));
            // to Genoa's departure (17:00 ship time on day 0), counted against the phone's local clock
            long now = System.currentTimeMillis();
            // This is the milliseconds to 17:00 of day 0, minus now, minus the default zone's
            // offset at now. Integer division by one day floors a positive value, so for example
            // 9.6 days of milliseconds gives 9.
            long left = AppHost.backend().dayKey(0) + 17 * 3600_000L - now - java.util.TimeZone.getDefault().getOffset(now);
            assertEquals(left / 86_400_000L, ((com.renmerex.mycosta.widget.CountDownItemView) pager.findViewById(R.id.days)).getValue());
            // The activity is finished before finally resets the cruise start, so it does not
            // outlive this test.
            home.finish();
        } finally {
            AppHost.backend().setCruiseStart(start);
            com.renmerex.mycosta.login.ui.StartFlow.coldStart();
        }
    }

    @Test
    public void todaysPageShowsTheGuestsUpcomingAgendaEventsAsBanners() {
        // a new process, so the app reads the ship's clock (day 3, 10:00) at this login
        com.renmerex.mycosta.login.ui.StartFlow.coldStart();
        AppHost.backend().setShipTime(AppHost.backend().dayKey(3) + 10 * 3600_000L);
        String page = HomeLogin.onBoard();
        // The current favourites are kept in before so that finally can put them back.
        com.renmerex.mycosta.repository.FavouriteV2Repository favourites = com.renmerex.mycosta.repository.FavouriteV2Repository.getInstance();
        java.util.List<String> before = favourites.getFavouriteList().blockingGet().getBoardDiaryfavourites();
        // Laura stars tonight's opera (day 3, 21:30); the safety drill of day 0 is on everyone's agenda
        favourites.setFavouriteList(new java.util.ArrayList<>(java.util.Collections.singletonList("D010"))).blockingGet();
        try {
            // the app's next start: its login loads the agenda (home then refreshes it from that copy)
            page = HomeLogin.onBoard();
            // The test waits until the agenda repository holds an event named "Opera night" on
            // some day, so that home reads a loaded agenda.
            assertTrue(AppHost.waitUntil(() -> com.renmerex.mycosta.repository.MyAgendaRepository.Companion.getInstance().getAgenda().values().stream()
                    .anyMatch(day -> day.stream().anyMatch(e -> "Opera night".equals(e.getName()))), 15000));
            Activity home = AppHost.start(HomeActivity.Companion.createIntent(RuntimeEnvironment.getApplication(), page.split("\\?")[1]));
            ViewPager pager = home.findViewById(R.id.cruiseMainViewPager);
            assertTrue(Screen.texts(pager).toString(), AppHost.waitUntil(() -> Screen.texts(pager).contains("21:30 - Opera night"), 20000));
            // on today's page (day 3, Palermo)
            assertEquals(3, pager.getCurrentItem());
            // The page holding the event banner must also show Palermo, which ties the banner to
            // today's page.
            assertTrue(Screen.texts(pageWith(pager, "21:30 - Opera night")).contains("Palermo"));
            // past events get no banner
            assertFalse(Screen.texts(pager).contains("17:30 - Safety drill"));
            // closing today's info banner rebuilds the pages from recycled ones: the banner stays on today's page alone
            pageWith(pager, "Have a nice cruise.").findViewById(R.id.close).performClick();
            AppHost.waitUntil(() -> Screen.find(pager, "Have a nice cruise.") == null, 5000);
            // After the rebuild there must still be exactly one copy of the event banner, which
            // shows it did not spread to recycled pages.
            assertEquals(1, java.util.Collections.frequency(Screen.texts(pager), "21:30 - Opera night"));
            assertTrue(Screen.texts(pageWith(pager, "21:30 - Opera night")).contains("Palermo"));
            home.finish();
        } finally {
            // the closed banner comes back at the next start
            com.renmerex.mycosta.repository.MenuRepository.getInstance().setShowInfoNotification(true);
            // A null list from before is restored as an empty list, because ArrayList cannot copy
            // null.
            favourites.setFavouriteList(new java.util.ArrayList<>(before == null ? java.util.Collections.emptyList() : before)).blockingGet();
        }
    }

    @Test
    public void ashoreTodaysPageShowsTheLocalContactReadOnBoardWhichOpensItsDetail() {
        // The on-board flag and day 0 are saved so that finally can restore both.
        boolean onboard = AppHost.backend().isOnboard();
        long start = AppHost.backend().dayKey(0);
        // a new process reads the ship's clock (day 3, Palermo) at this on-board login, which loads the day's contact;
        // the phone's clock is on day 3 too, as ashore the app goes by the phone's clock
        com.renmerex.mycosta.login.ui.StartFlow.coldStart();
        // The cruise start is moved 3 days back, so the phone's date falls on cruise day 3 like
        // the ship clock.
        AppHost.backend().setCruiseStart(System.currentTimeMillis() - 3 * 86_400_000L);
        AppHost.backend().setShipTime(AppHost.backend().dayKey(3) + 10 * 3600_000L);
        String page = HomeLogin.onBoard();
        com.renmerex.mycosta.repository.MyAgendaRepository agenda = com.renmerex.mycosta.repository.MyAgendaRepository.Companion.getInstance();
        // The day's local contact loads asynchronously after the login, so the test waits up to 15
        // s for it.
        assertTrue(AppHost.waitUntil(() -> agenda.currentLocalContact() != null, 15000));
        try {
            // The app is switched to ashore, and the alive check is refreshed so the app sees that
            // state before home starts.
            AppHost.backend().setOnboard(false);
            com.renmerex.mycosta.repository.CheckRepository.getInstance().refreshIsAliveSingle().blockingGet();
            Activity home = AppHost.start(HomeActivity.Companion.createIntent(RuntimeEnvironment.getApplication(), page.split("\\?")[1]));
            ViewPager pager = home.findViewById(R.id.cruiseMainViewPager);
            AppHost.waitUntil(() -> Screen.find(pager, "Arrival in Palermo at 09:00") != null, 20000);
            assertEquals(3, pager.getCurrentItem());
            android.view.View today = pageWith(pager, "Arrival in Palermo at 09:00");
            // today's banners: the missing-connection notice ashore first, then the local contact
            android.support.v7.widget.RecyclerView banners = today.findViewById(R.id.notificationRecyclerView);
            // There are two banners: the missing-connection notice at row 0 and the local contact
            // at row 1.
            assertTrue(AppHost.waitUntil(() -> banners.getAdapter().getItemCount() == 2, 10000));
            android.view.View contact = com.renmerex.mycosta.agenda.AgendaHost.row(banners, 1);
            // The assertion message shows the row's texts if the contact line is missing.
            assertTrue(Screen.texts(contact).toString(), Screen.texts(contact).contains("Palermo port agent : +39 091 333 333"));
            Screen.clickable(contact).performClick();
            Activity detail = AppHost.next(10000);
            assertEquals(com.renmerex.mycosta.logbook.ui.LogBookInformationDetailActivity.class, detail.getClass());
            assertTrue(Screen.texts(detail.getWindow().getDecorView()).contains("+39 091 333 333"));
            home.finish();
        } finally {
            AppHost.backend().setOnboard(onboard);
            AppHost.backend().setCruiseStart(start);
            // The alive check is refreshed again, so the app picks up the restored on-board state.
            com.renmerex.mycosta.repository.CheckRepository.getInstance().refreshIsAliveSingle().blockingGet();
        }
    }

    @Test
    public void ashoreTheDiaryOfTheShipsMenuOpensTheDiaryCarousel() {
        boolean onboard = AppHost.backend().isOnboard();
        AppHost.backend().setShipTime(AppHost.backend().dayKey(3) + 10 * 3600_000L);
        Activity home = HomeLogin.home();
        // the guest goes ashore with the menu the ship gave (daily programme enabled there)
        AppHost.backend().setOnboard(false);
        try {
            Screen.clickable(Screen.find(home.getWindow().getDecorView(), "MORE")).performClick();
            Activity menu = AppHost.next(10000);
            Screen.clickable(Screen.find(menu.getWindow().getDecorView(), "Daily programme")).performClick();
            Activity carousel = AppHost.next(10000);
            assertEquals(com.renmerex.mycosta.diarycarousel.ui.DiaryCarouselActivity.class, carousel.getClass());
            assertTrue(Screen.texts(carousel.getWindow().getDecorView()).contains("Diary ashore header title"));
            // on board, restaurants, excursions; no club sign-up page for a club member
            assertEquals(3, ((ViewPager) carousel.findViewById(R.id.pager)).getAdapter().getCount());
            // its links open the app's own screens
            Screen.clickable(Screen.find(carousel.getWindow().getDecorView(), "Diary ashore restaurants cta")).performClick();
            assertEquals(com.renmerex.mycosta.restaurants.view.RestaurantListActivity.class, AppHost.next(10000).getClass());
            ((ViewPager) carousel.findViewById(R.id.pager)).setCurrentItem(2, false);
            Screen.clickable(Screen.find(carousel.getWindow().getDecorView(), "Diary ashore excursions cta")).performClick();
            assertEquals(com.renmerex.mycosta.excursion.ui.ExcursionPortListActivity.class, AppHost.next(10000).getClass());
        } finally {
            // The on-board flag is put back even if an assertion above failed.
            AppHost.backend().setOnboard(onboard);
        }
    }
}
