/*
 * An end-to-end agenda test. It logs in on board, books an excursion and a restaurant table, and
 * stars an event, all through the app's own repositories. It then opens MyAgendaActivity and
 * checks the list the screen built. The test goes on to the day picker, a reload on resume,
 * filtering through MyAgendaFilterActivityNew, the excursion detail, and a reload after the tokens
 * expire. awaitList compares list identity, so each step waits for the screen to publish a new
 * list object. A list with the same contents still counts.
 */
package com.renmerex.mycosta.agenda.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.renmerex.mycosta.AppHost;
import com.renmerex.mycosta.R;
import com.renmerex.mycosta.agenda.AgendaHost;
import com.renmerex.mycosta.agenda.model.AgendaEvent;
import com.renmerex.mycosta.agenda.model.AgendaExcursion;
import com.renmerex.mycosta.agenda.model.AgendaPort;
import com.renmerex.mycosta.agenda.model.AgendaRestaurant;
import com.renmerex.mycosta.agenda.model.AgendaServices;
import com.renmerex.mycosta.agenda.model.BaseAgendaEventObject;
import com.renmerex.mycosta.network.restaurant.RequestRestaurantBooking;
import com.renmerex.mycosta.repository.AgendaFilter;
import com.renmerex.mycosta.repository.FavouriteV2Repository;
import com.renmerex.mycosta.repository.MyAgendaRepository;
import com.renmerex.mycosta.repository.RepositoryFactory;
import com.renmerex.mycosta.repository.RestaurantsRepository;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class MyAgendaJobTest {

    /** John Smith (card 51004) books an excursion, a table and stars an event, then reads his agenda day by day. */
    @Test
    public void agendaShowsBookingsByDayFiltersOpensDetailAndKeepsItOnAFailedReload() throws Exception {
        // b is the backend the app talks to. It also gives day keys and can expire tokens later in
        // the test.
        BackendServer b = AppHost.backend();
        AgendaHost.onBoardLogin("51004", "20-05-1970");
        // getGuestId returns a string. The table booking below needs it as an int, and parseInt
        // throws if the id is not numeric.
        String guest = RepositoryFactory.userRepository().getGuestId();
        // the bookings, sent as the app's booking screens send them
        AgendaHost.bookAlone(b.dayKey(6), "T600-EN-A", 65.0, "FRMRS");
        RequestRestaurantBooking table = new RequestRestaurantBooking();
        table.setRoom("GRL");
        // Adding 20 × 3,600,000 ms puts the booking 20 hours after b.dayKey(4). Instant.toString
        // gives the ISO-8601 UTC text that the booking request carries.
        table.setDateTime(Instant.ofEpochMilli(b.dayKey(4) + 20 * 3600_000L).toString());
        table.setSeatBooking(2);
        table.setSeatSizeMin(1);
        table.setSeatSizeMax(6);
        table.setTableBooking(1);
        table.setGuestId(Integer.parseInt(guest));
        table.setSellCruiseId("AU2406A");
        RestaurantsRepository.getInstance().networkBooking(table).blockingGet();
        // The favourites list is replaced with exactly one id. Any earlier stars for this guest
        // are not kept.
        FavouriteV2Repository.getInstance().setFavouriteList(new ArrayList<>(Collections.singletonList("D010"))).blockingGet();

        // the menu's agenda entry: a plain intent
        ActivityController<MyAgendaActivity> c = Robolectric.buildActivity(MyAgendaActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyAgendaActivity.class)).setup();
        MyAgendaActivity agenda = c.get();
        // A null before means any list the screen shows is accepted.
        List<AgendaEvent> first = awaitList(agenda, null);
        assertTrue(has(first, e -> e instanceof AgendaExcursion && "T600".equals(((AgendaExcursion) e).getTourId())));
        assertTrue(has(first, e -> e instanceof AgendaRestaurant && ((AgendaRestaurant) e).getName() != null));
        assertTrue(has(first, e -> e instanceof AgendaServices && ((BaseAgendaEventObject) e).isFavourite() && "Opera night".equals(((BaseAgendaEventObject) e).getName())));
        assertTrue(has(first, e -> e instanceof AgendaServices && ((BaseAgendaEventObject) e).isSpecialGroup()));
        // each event sits under the port of its own day; one picker date per port
        long ports = first.stream().filter(e -> e instanceof AgendaPort).count();
        // The number of picker dates must equal the number of port rows. Comparing with the size
        // of the HashSet also proves that no date appears twice.
        assertEquals(ports, agenda.getViewModel().getDates().size());
        assertEquals(ports, new HashSet<>(agenda.getViewModel().getDates()).size());
        AgendaPort day = null;
        // Each port row opens a day, and each later event must format to that port's date. The
        // list must start with a port row, or day.getDate() throws a NullPointerException.
        for (AgendaEvent e : first) {
            if (e instanceof AgendaPort) {
                day = (AgendaPort) e;
            } else {
                assertEquals(day.getDate(), com.renmerex.mycosta.utils.CostaDateUtils.formatDateAgendaPortItem(((BaseAgendaEventObject) e).getBeginTime()));
            }
        }

        // day picker: the header date opens it with each day once
        agenda.dateTextView.performClick();
        // The click posts work to the main looper, so the looper is idled before the dialog
        // fragment is looked up by its tag.
        AppHost.idle();
        assertNotNull(agenda.getSupportFragmentManager().findFragmentByTag("NumberPickerDialog"));

        // coming back reloads without doubling days or entries
        c.pause().resume();
        List<AgendaEvent> again = awaitList(agenda, first);
        assertEquals(first.size(), again.size());
        assertEquals(ports, agenda.getViewModel().getDates().size());

        // filter by kind: excursions only
        agenda.findViewById(R.id.filtersContainerNew).performClick();
        // Robolectric records started activities but does not create them. The filter screen is
        // therefore built by hand from the recorded intent.
        Intent filterIntent = AgendaHost.nextStarted(2000);
        ActivityController<MyAgendaFilterActivityNew> fc = Robolectric.buildActivity(MyAgendaFilterActivityNew.class, filterIntent).setup();
        AgendaFilter[] filters = MyAgendaRepository.Companion.getInstance().filterList();
        int excursions = -1;
        // The loop keeps the last filter whose type is 0. That index is also the row position in
        // the filter screen's list.
        for (int i = 0; i < filters.length; i++) {
            if (filters[i].getType() == 0) {
                excursions = i;
            }
        }
        RecyclerView filterList = fc.get().findViewById(R.id.filterList);
        ((CheckBox) AgendaHost.row(filterList, excursions).findViewById(R.id.checkbox)).setChecked(true);
        fc.get().findViewById(R.id.buttonConfirmFilter).performClick();
        // Confirming the filter must finish the filter screen. Its result intent is then handed
        // back by hand, as receiveResult, because Robolectric does not return results between
        // activities.
        assertTrue(fc.get().isFinishing());
        shadowOf(agenda).receiveResult(filterIntent, Activity.RESULT_OK, shadowOf(fc.get()).getResultIntent());
        List<AgendaEvent> filtered = awaitList(agenda, again);
        assertTrue(has(filtered, e -> e instanceof AgendaExcursion));
        assertFalse(has(filtered, e -> e instanceof AgendaRestaurant || e instanceof AgendaServices));

        // the excursion entry opens its detail
        int pos = -1;
        // The loop keeps the index of the last excursion row. That index is the adapter position
        // that gets clicked.
        for (int i = 0; i < filtered.size(); i++) {
            if (filtered.get(i) instanceof AgendaExcursion) {
                pos = i;
            }
        }
        AgendaHost.row(agenda.agendaRecyclerView, pos).performClick();
        // AppHost.next waits up to 2000 ms for the activity the click started and returns it
        // brought up.
        Activity detail = AppHost.next(2000);
        assertTrue(detail instanceof MyAgendaExcursionDetailActivity);
        assertEquals("T600", ((TextView) detail.findViewById(R.id.codeLabelA)).getText().toString());

        // a failed reload on board keeps the agenda it had
        b.expireTokens();
        c.pause().resume();
        List<AgendaEvent> afterFailure = awaitList(agenda, filtered);
        assertTrue(has(afterFailure, e -> e instanceof AgendaExcursion && "T600".equals(((AgendaExcursion) e).getTourId())));
        assertEquals(first.size(), afterFailure.size());
        // the refused calls log the guest in again: the wait lets those logins end in this test, as they store the
        // guest's credentials, which the next test's start would otherwise find
        AppHost.waitUntil(() -> false, 2000);
    }

    /** Waits for the agenda list the screen shows to be replaced by a new one. */
    static List<AgendaEvent> awaitList(MyAgendaActivity agenda, List<AgendaEvent> before) {
        // The one-slot array carries the value out of the polling lambda.
        List<?>[] now = new List<?>[1];
        AppHost.waitUntil(() -> {
            try {
                // Reading mList can throw before the screen has set it. A RuntimeException here
                // means the list is not there yet and is not a failure.
                now[0] = agenda.mList;
            } catch (RuntimeException notYet) {
                return false;
            }
            // The check is identity (!=), not equals, so a reload that gives the same contents is
            // still seen as new.
            return now[0] != null && now[0] != before;
        }, 20000);
        assertNotNull("agenda not shown", now[0]);
        // The cast is unchecked because mList was read through a List<?> slot.
        @SuppressWarnings("unchecked") List<AgendaEvent> list = (List<AgendaEvent>) now[0];
        return list;
    }

    /**
     * The result is false for an empty list.
     */
    static boolean has(List<AgendaEvent> list, java.util.function.Predicate<AgendaEvent> p) {
        return list.stream().anyMatch(p);
    }
}
