/*
 * Exercises the logbook screens with the backend's ship clock set to 10:00 on cruise day 3.
 * openDay logs in and starts HomeActivity with the query of the page the login answers. It then
 * opens the requested day and waits for the pager and a handful of texts. The tests find rows
 * through Screen by their text, click them and check which activity AppHost.next reports. Starring
 * an event is followed from the saved favourite, through the scheduled reminder alarm, to the
 * posted notification and the screen it opens.
 */
package com.renmerex.mycosta.logbook.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.renmerex.mycosta.AppHost;
import com.renmerex.mycosta.R;
import com.renmerex.mycosta.agenda.ui.MyAgendaExcursionDetailActivity;
import com.renmerex.mycosta.home.ui.HomeActivity;
import com.renmerex.mycosta.home.ui.HomeLogin;
import com.renmerex.mycosta.home.ui.Screen;
import com.renmerex.mycosta.logbook.attachment.ui.AttachmentDetailActivity;
import com.renmerex.mycosta.manager.LoginManager;
import com.renmerex.mycosta.repository.MyAgendaRepository;
import com.renmerex.mycosta.repository.RepositoryFactory;
import com.renmerex.mycosta.utils.CostaDateUtils;
import com.renmerex.mycosta.notifications.AlarmManagerProvider;
import com.renmerex.mycosta.notifications.AlarmReceiver;
import com.renmerex.mycosta.notifications.ReminderService;
import com.renmerex.mycosta.splash.ui.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.IntentServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.function.Supplier;

import backend.BackendServer;

/**
 * The h3000dp qualifier gives a very tall window, so the logbook lists can lay out their rows
 * without scrolling.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h3000dp")
public class LogBookJobsTest {

    /**
     * Logs in on board and opens the given day's logbook as the app does. The ship's clock stands at 10:00 of
     * cruise day 3 in all these tests (the app reads it once a process).
     */
    static Activity openDay(int day) {
        return openDay(day, HomeLogin::onBoard);
    }

    /** The same, with the given login (it answers the page the login leads to, as HomeLogin.onBoard). */
    static Activity openDay(int day, Supplier<String> login) {
        // The ship time is a day key plus ten hours in milliseconds. It is set before the login
        // supplier runs, and a supplier may move it.
        AppHost.backend().setShipTime(AppHost.backend().dayKey(3) + 10 * 3600_000L);
        String page = login.get();
        // Only the part after the first ? of the login's page is passed to HomeActivity. A page
        // without ? throws ArrayIndexOutOfBoundsException.
        Activity home = AppHost.start(HomeActivity.Companion.createIntent(RuntimeEnvironment.getApplication(), page.split("\\?")[1]));
        LogBookActivity.start(home, AppHost.backend().dayKey(day));
        Activity logbook = AppHost.next(5000);
        ViewPager pager = logbook.findViewById(R.id.logBookViewPager);
        // More than five texts shows that the day's content is on screen. A further fixed second
        // then lets later loads settle.
        AppHost.waitUntil(() -> pager.getAdapter() != null
                && Screen.texts(logbook.getWindow().getDecorView()).size() > 5, 20000);
        AppHost.waitUntil(() -> false, 1000);
        return logbook;
    }

    @Test
    public void seaDayOnBoardTabGroupsTheDaysEventsByTimeOfDay() {
        Activity logbook = openDay(1);
        List<String> texts = Screen.texts(logbook.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("Morning stretch"));
        assertTrue(texts.toString(), texts.contains("Quiz time"));
        // indexOf gives pre-order positions, so these comparisons check the on-screen order of the
        // time-of-day boards and their events.
        assertTrue(texts.toString(), texts.indexOf("Diary board morning") < texts.indexOf("Cooking class")
                && texts.indexOf("Cooking class") < texts.indexOf("Diary board afternoon")
                && texts.indexOf("Diary board afternoon") < texts.indexOf("Quiz time")
                && texts.indexOf("Diary board evening") < texts.indexOf("White night party"));
        assertFalse(texts.toString(), texts.contains("Happy hour"));
        // The text view has no listener of its own, so clickable climbs to the row that has one.
        View row = Screen.clickable(Screen.find(logbook.getWindow().getDecorView(), "Cooking class"));
        row.performClick();
        Activity detail = AppHost.next(5000);
        assertEquals(AttachmentDetailActivity.class, detail.getClass());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.attachmentPayment).getVisibility());
    }

    @Test
    public void portDayAshoreTabShowsAshoreInformationThatOpensItsDetail() {
        Activity logbook = openDay(2);
        ViewPager pager = logbook.findViewById(R.id.logBookViewPager);
        // A port day has two tabs, and the second (ashore) is selected.
        assertEquals(2, pager.getAdapter().getCount());
        pager.setCurrentItem(1);
        AppHost.waitUntil(() -> Screen.texts(logbook.getWindow().getDecorView()).contains("Diary board land information"), 10000);
        List<String> texts = Screen.texts(logbook.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("Diary board ashore excursions description"));
        // Clicking the ancestor of groupInformation that has a listener opens the information
        // detail.
        Screen.clickable(logbook.findViewById(R.id.groupInformation)).performClick();
        Activity detail = AppHost.next(5000);
        assertEquals(LogBookInformationDetailActivity.class, detail.getClass());
        AppHost.waitUntil(() -> Screen.texts(detail.getWindow().getDecorView()).contains("Port talk: Naples"), 5000);
        assertTrue(Screen.texts(detail.getWindow().getDecorView()).toString(),
                Screen.texts(detail.getWindow().getDecorView()).contains("Port talk: Naples"));
    }

    /** John (card 51004) booked Pompeii on day 1, as the booking screens send it; Naples' ashore tab lists it with the port info. */
    @Test
    public void portDayAshoreTabShowsTheGuestsBookedExcursionThatOpensItsDetail() {
        try {
            // The supplier switches to another guest: it logs out the previous guest and logs in.
            // It then freezes the clock at 10:00 on day 1 while booking the day 2 excursion, and
            // moves the clock to day 3 before the logbook opens.
            Activity logbook = openDay(2, () -> {
                // another guest logs in after a logout, as the settings screen does (the profile repository keeps the last guest's party)
                RepositoryFactory.logout();
                String page = HomeLogin.onBoard(() -> new LoginManager().onBoardLogin("51004", CostaDateUtils.formatBirthDateForLogin(
                        CostaDateUtils.getBirthDayTimeForgotPasswordOnBoard("20-05-1970", false))));
                BackendServer b = AppHost.backend();
                b.freezeShipTime(b.dayKey(1) + 10 * 3600_000L);
                com.renmerex.mycosta.agenda.AgendaHost.bookAlone(b.dayKey(2), "T200-EN-A", 69.0, "ITNAP");
                b.setShipTime(b.dayKey(3) + 10 * 3600_000L);
                return page;
            });
            logbook.<ViewPager>findViewById(R.id.logBookViewPager).setCurrentItem(1);
            AppHost.waitUntil(() -> Screen.texts(logbook.getWindow().getDecorView()).contains("Pompeii ruins"), 10000);
            List<String> texts = Screen.texts(logbook.getWindow().getDecorView());
            assertTrue(texts.toString(), texts.contains("Pompeii ruins") && texts.contains("Diary board land information"));
            // With a booked excursion, the generic ashore description is no longer listed.
            assertFalse(texts.toString(), texts.contains("Diary board ashore excursions description"));
            Screen.clickable(Screen.find(logbook.getWindow().getDecorView(), "Pompeii ruins")).performClick();
            Activity detail = AppHost.next(5000);
            assertEquals(MyAgendaExcursionDetailActivity.class, detail.getClass());
            // The detail's code label shows T200, while the booking was made with T200-EN-A.
            assertEquals("T200", ((android.widget.TextView) detail.findViewById(R.id.codeLabelA)).getText().toString());
        } finally {
            // the next test's guest finds no profile of John's
            RepositoryFactory.logout();
        }
    }

    @Test
    public void hourChangeInformationOpensTheHourChangeScreen() {
        Activity logbook = openDay(4);
        ViewPager pager = logbook.findViewById(R.id.logBookViewPager);
        // Day 4 also has two tabs. The last laid-out row of the information list is the one
        // clicked to reach the hour-change screen.
        assertEquals(2, pager.getAdapter().getCount());
        pager.setCurrentItem(1);
        AppHost.waitUntil(() -> logbook.findViewById(R.id.logbookInformationsList) != null, 5000);
        AppHost.waitUntil(() -> false, 500);
        android.support.v7.widget.RecyclerView list = logbook.findViewById(R.id.logbookInformationsList);
        Screen.clickable(list.getChildAt(list.getChildCount() - 1)).performClick();
        Activity hour = AppHost.next(5000);
        assertEquals(LogBookChangeHourActivity.class, hour.getClass());
    }

    @Test
    public void filterNarrowsTheListAndItsCountAndResetRestoresIt() {
        Activity logbook = openDay(1);
        android.widget.TextView button = logbook.findViewById(R.id.logbookFilterButton);
        // The counter in the button's label is checked three times: 5 unfiltered, 3 once Parties
        // is ticked, and 5 again after the reset.
        assertEquals("Diary board filter button 5", button.getText().toString());
        button.performClick();
        Activity filter = AppHost.next(5000);
        // rowWith climbs from the Parties text to the ancestor that holds R.id.checkbox, and that
        // checkbox is clicked.
        Screen.rowWith(Screen.find(filter.getWindow().getDecorView(), "Parties"), R.id.checkbox).performClick();
        android.widget.TextView confirm = filter.findViewById(R.id.buttonConfirmFilter);
        assertEquals("Diary board filter button 3", confirm.getText().toString());
        confirm.performClick();
        // Morning stretch disappearing shows that the logbook has rebuilt its list with the filter
        // applied.
        AppHost.waitUntil(() -> !Screen.texts(logbook.getWindow().getDecorView()).contains("Morning stretch"), 5000);
        List<String> texts = Screen.texts(logbook.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("Quiz time") && !texts.contains("Magic show"));
        assertEquals("Diary board filter button 3", button.getText().toString());

        button.performClick();
        Activity again = AppHost.next(5000);
        again.findViewById(R.id.toolbar).findViewWithTag("toolbar_action_filter");
        // Filters reset clears the selection. The logbook list gets Magic show back and the button
        // returns to 5.
        Screen.clickable(Screen.find(again.getWindow().getDecorView(), "Filters reset")).performClick();
        AppHost.waitUntil(() -> Screen.texts(logbook.getWindow().getDecorView()).contains("Morning stretch"), 5000);
        assertTrue(Screen.texts(logbook.getWindow().getDecorView()).contains("Magic show"));
        assertEquals("Diary board filter button 5", button.getText().toString());
    }

    private static List<String> agendaNames() {
        // A CopyOnWriteArrayList lets the subscription add names while waitUntil reads the list.
        List<String> names = new java.util.concurrent.CopyOnWriteArrayList<>();
        // take(1) reads a single emission, and names are flattened from every entry's events.
        MyAgendaRepository.Companion.getInstance().myAgendaObservable().take(1).subscribe(
                map -> map.values().forEach(events -> events.forEach(e -> names.add(e.getName()))), Throwable::printStackTrace);
        // Returns after ten seconds even if no name arrived. The caller then reads again.
        AppHost.waitUntil(() -> !names.isEmpty(), 10000);
        return names;
    }

    @Test
    public void starredEventIsSavedRemindedAndShownInTheAgenda() {
        Activity logbook = openDay(3);
        // rowWith finds the favourite icon in the Opera night row, and clicking it stars the
        // event.
        Screen.rowWith(Screen.find(logbook.getWindow().getDecorView(), "Opera night"), R.id.favouriteIcon).performClick();
        AppHost.waitUntil(() -> reminder("Opera night") != null, 10000);
        Intent reminder = reminder("Opera night");
        assertNotNull(reminder);

        // the saved favourite comes back in the guest's agenda (a reload once the stand-in has it)
        List<String> names = agendaNames();
        // Up to ten further reads of the agenda, each taking one emission, until the favourite
        // shows up.
        for (int i = 0; i < 10 && !names.contains("Opera night"); i++) {
            names = agendaNames();
        }
        assertTrue(names.toString(), names.contains("Opera night"));

        // the alarm's intent posts the reminder, which opens the app
        IntentServiceController<ReminderService> service = Robolectric.buildIntentService(ReminderService.class, reminder).create();
        service.get().onStart(reminder, 1);
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        AppHost.waitUntil(() -> !shadowOf(nm).getAllNotifications().isEmpty(), 5000);
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals(reminder.getStringExtra(AlarmReceiver.EXTRA_NOTIFY_TITLE), n.extras.getString(Notification.EXTRA_TITLE));
        // The last of the pending intent's saved intents is the screen that ends up on top, the
        // splash.
        Intent[] opens = shadowOf(n.contentIntent).getSavedIntents();
        assertEquals(SplashActivity.class.getName(), opens[opens.length - 1].getComponent().getClassName());
    }

    /** The intent of the scheduled reminder alarm whose title names the event, or null. */
    private static Intent reminder(String name) {
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms()).getScheduledAlarms()) {
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            String title = intent.getStringExtra(AlarmReceiver.EXTRA_NOTIFY_TITLE);
            // Only the title's ending is matched, a dash and space before the event name, so any
            // prefix is accepted.
            if (title != null && title.endsWith(" - " + name)) {
                return intent;
            }
        }
        return null;
    }

    private static AlarmManager alarms() {
        // Alarms are read from the manager the app's provider gives, the one the reminder was
        // scheduled on.
        return AlarmManagerProvider.getAlarmManager(RuntimeEnvironment.getApplication());
    }
}
