/*
 * Books one tour through the real screens and then checks every place the booking should show up.
 * The flow goes from the port's excursion list to the detail, the booking steps, the confirmation,
 * the agenda and the expenses service. The ship clock is frozen before login and released after
 * each test, so the app and the backend agree on the current day. The booking screen is singleTop
 * and asks for each next step by starting itself, so step() catches that intent and feeds it back
 * through onNewIntent. palermo and englishSeats are shared with the rules test.
 */
package com.renmerex.mycosta.excursion.booking.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.support.v4.app.DialogFragment;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.renmerex.mycosta.AppHost;
import com.renmerex.mycosta.R;
import com.renmerex.mycosta.agenda.AgendaHost;
import com.renmerex.mycosta.login.ui.StartFlow;
import com.renmerex.mycosta.agenda.model.AgendaEvent;
import com.renmerex.mycosta.agenda.model.AgendaExcursion;
import com.renmerex.mycosta.agenda.ui.MyAgendaActivity;
import com.renmerex.mycosta.excursion.ui.ExcursionDetailActivity;
import com.renmerex.mycosta.excursion.ui.ExcursionListActivity;
import com.renmerex.mycosta.network.NetworkClient;
import com.renmerex.mycosta.network.excursions.ExcursionPorts;
import com.renmerex.mycosta.network.excursions.Tour;
import com.renmerex.mycosta.network.expenses.Receipt;
import com.renmerex.mycosta.repository.ExcursionRepository;
import com.renmerex.mycosta.repository.RepositoryFactory;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class ExcursionBookingJobTest {

    @After
    public void shipClockRunsAgain() {
        // Runs after every test, even a failing one, so a frozen ship time never leaks into the
        // next test.
        AppHost.backend().resetShipTime();
    }

    /** Laura books Palermo's tour in English for her party (two adults, a child) on the morning of day 2. */
    @Test
    public void bookingAnExcursionConfirmsTakesSeatsAndShowsInAgendaAndExpenses() {
        BackendServer b = AppHost.backend();
        // a new process, so the app reads this ship time at the login
        StartFlow.coldStart();
        // 7 * 3600_000L is 25,200,000 ms, so the clock stands at 07:00 after day 2's key. It must
        // be frozen after coldStart and before the login, because the app reads the time at login.
        b.freezeShipTime(b.dayKey(2) + 7 * 3600_000L);
        AgendaHost.onBoardLogin("880001", "14-03-1985");
        List<ExcursionPorts> ports = ExcursionRepository.getInstance().excursions().blockingFirst();
        // palermo matches purely by date, so this is whichever port has day 3's key, and pos is
        // its index in the repository's port list.
        int pos = palermo(ports, b.dayKey(3));
        // Read before booking so it can be compared, minus the three booked seats, once the
        // booking is confirmed.
        int seats = englishSeats(ports.get(pos));

        // Palermo's list (the port list's deep link) -> its excursion -> detail -> book now
        ActivityController<ExcursionListActivity> lc = Robolectric.buildActivity(ExcursionListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ExcursionListActivity.class).putExtra("pos", pos)).setup();
        RecyclerView categories = lc.get().findViewById(R.id.excursionCategoryList);
        // Tours are nested lists inside each category row; this opens the first tour of the first
        // category, which must be T300.
        RecyclerView tours = AgendaHost.row(categories, 0).findViewById(R.id.excursion_list);
        AgendaHost.row(tours, 0).performClick();
        Intent detailIntent = AgendaHost.nextStarted(10000);
        assertEquals("T300", detailIntent.getStringExtra("tourId"));
        ExcursionDetailActivity detail = (ExcursionDetailActivity) AppHost.start(detailIntent);
        View bookNow = detail.findViewById(R.id.bookNow);
        // bookNow becomes visible only after the detail finishes loading, so the test polls for up
        // to 20 s instead of checking once.
        assertTrue(AppHost.waitUntil(() -> bookNow.getVisibility() == View.VISIBLE, 20000));
        bookNow.performClick();
        Intent bookingIntent = AgendaHost.nextStarted(20000);
        assertNotNull("booking not started", bookingIntent);

        // the booking screen restarts itself for each step (singleTop)
        ActivityController<ExcursionBookingActivity> bc = Robolectric.buildActivity(ExcursionBookingActivity.class, bookingIntent).setup();
        ExcursionBookingActivity booking = bc.get();
        // The first step shows the language list; without delivering this intent the list would
        // not be populated.
        step(bc);
        RecyclerView languages = booking.findViewById(R.id.languageList);
        // Finds EN by walking the languages in the intent's parcelable and using the same index
        // for the adapter row. This relies on the adapter keeping that order; if EN is missing,
        // english stays -1.
        int english = -1;
        for (int i = 0; i < languages.getAdapter().getItemCount(); i++) {
            if ("EN".equals(((com.renmerex.mycosta.excursion.model.ExcursionItemModelView) bookingIntent.getParcelableExtra("excursionItemModelView"))
                    .getLanguages().get(i).getLanguageID())) {
                english = i;
            }
        }
        AgendaHost.row(languages, english).findViewById(R.id.radioButtonLanguage).performClick();
        // Confirming the language makes the screen start itself again, and the next step() turns
        // that into the participants step.
        booking.findViewById(R.id.btnNextStep).performClick();
        step(bc);

        // participants: the party with the presale's prices (Laura is a club member: her discount)
        RecyclerView party = booking.findViewById(R.id.chosePartecipantList);
        // Waits for three party rows and for the third row's price to hold more than two
        // characters, which shows the presale prices have arrived. The boolean result is ignored
        // because the asserts below report a timeout more clearly.
        AppHost.waitUntil(() -> party.getAdapter() != null && party.getAdapter().getItemCount() == 3
                && ((TextView) AgendaHost.row(party, 2).findViewById(R.id.price)).getText().length() > 2, 20000);
        // The message lists the fragments currently attached, which helps explain a failure when
        // the wrong step is showing.
        assertEquals(String.valueOf(booking.getSupportFragmentManager().getFragments()), 3, party.getAdapter().getItemCount());
        assertEquals("30.0 €", ((TextView) AgendaHost.row(party, 2).findViewById(R.id.price)).getText().toString());
        booking.findViewById(R.id.containerSelectAll).performClick();
        // Lets the select-all click settle so the total is recomputed before it is read.
        AppHost.idle();
        String total = ((TextView) booking.findViewById(R.id.total)).getText().toString();
        // Only the leading digit of the total is checked, not its exact value.
        assertTrue(total, total.startsWith("1"));
        booking.findViewById(R.id.confirmView).performClick();
        AppHost.idle();
        // The confirmation prompt is a dialog fragment registered under the tag ErrorDialog;
        // pressing its positive button sends the booking and starts the next step.
        DialogFragment confirm = (DialogFragment) booking.getSupportFragmentManager().findFragmentByTag("ErrorDialog");
        ((AlertDialog) confirm.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        step(bc);

        // confirmation; the seats drop by three in the list
        Fragment shown = booking.getSupportFragmentManager().findFragmentById(R.id.container);
        assertTrue(String.valueOf(shown), shown instanceof BookingExcursionConfirmedFragment);
        // Reads the port again from the repository by the same pos, after the booking has
        // refreshed it, and expects the count to differ by exactly the three booked people.
        assertEquals(seats - 3, englishSeats(ExcursionRepository.getInstance().getPortFiltered(pos)));

        // continue: the agenda lists it
        shown.getView().findViewById(R.id.continueBtn).performClick();
        Intent agendaIntent = AgendaHost.nextStarted(2000);
        MyAgendaActivity agenda = (MyAgendaActivity) AppHost.start(agendaIntent);
        // Polls the agenda's mList until it holds an excursion entry for T300, since the agenda
        // loads asynchronously.
        assertTrue(AppHost.waitUntil(() -> agenda.mList != null && agenda.mList.stream().anyMatch(
                e -> e instanceof AgendaExcursion && "T300".equals(((AgendaExcursion) e).getTourId())), 20000));

        // and the folio has its receipt
        List<Receipt> receipts = NetworkClient.Companion.get().getExpenseService()
                .getMyExpenses(RepositoryFactory.userRepository().getGuestId()).blockingFirst().getReceipts();
        // A receipt must carry exactly three expense lines whose description starts with the
        // tour's name, one for each booked participant.
        assertTrue(receipts.stream().anyMatch(r -> r.getExpenses().stream().filter(e -> e.getItemDescription().startsWith("Monreale cathedral")).count() == 3));
    }

    /** Delivers the booking screen's request to itself (it is singleTop) as onNewIntent. */
    static void step(ActivityController<ExcursionBookingActivity> bc) {
        Intent next = AgendaHost.nextStarted(30000);
        assertNotNull("no next booking step", next);
        assertEquals(ExcursionBookingActivity.class.getName(), next.getComponent().getClassName());
        bc.newIntent(next);
        AppHost.idle();
    }

    /**
     * Returns the first port whose date equals the day key exactly, and fails the test with an
     * AssertionError if there is none. Despite its name it works for any day.
     */
    static int palermo(List<ExcursionPorts> ports, long day) {
        for (int i = 0; i < ports.size(); i++) {
            if (ports.get(i).getDate() == day) {
                return i;
            }
        }
        throw new AssertionError("no port on " + day);
    }

    /**
     * Scans the port's tours for T300 and returns the sold adult quantity from its EN details. If
     * T300 is not among the tours, the test fails.
     */
    static int englishSeats(ExcursionPorts port) {
        for (Tour t : port.getTours()) {
            if ("T300".equals(t.getTourId())) {
                return t.getExcursionDetails("EN").getExcursionDetailsAttributesX().getSoldAdultQuantity();
            }
        }
        throw new AssertionError("T300 not listed");
    }
}
