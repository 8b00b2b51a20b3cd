/*
 * Checks two booking rules on one tour after the backend's English seats for it have been sold
 * directly through the repository. The test first shows that the detail then offers only Italian.
 * It then walks the booking screen to the participants step and shows that a guest already booked
 * on the tour in another language cannot be selected. The ship clock handling and the step()
 * helper are the same as in the booking job test.
 */
package com.renmerex.mycosta.excursion.booking.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.renmerex.mycosta.AppHost;
import com.renmerex.mycosta.R;
import com.renmerex.mycosta.agenda.AgendaHost;
import com.renmerex.mycosta.login.ui.StartFlow;
import com.renmerex.mycosta.excursion.model.ExcursionDetailsWithLanguageName;
import com.renmerex.mycosta.excursion.model.ExcursionItemModelView;
import com.renmerex.mycosta.excursion.ui.ExcursionListActivity;
import com.renmerex.mycosta.network.excursions.ExcursionPorts;
import com.renmerex.mycosta.network.excursions.PresaleRequest;
import com.renmerex.mycosta.network.excursions.PresaleResponse;
import com.renmerex.mycosta.network.excursions.SaleListItem;
import com.renmerex.mycosta.network.excursions.SaleRequest;
import com.renmerex.mycosta.network.excursions.TicketListItem;
import com.renmerex.mycosta.repository.ExcursionRepository;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class ExcursionBookingRulesTest {

    @After
    public void shipClockRunsAgain() {
        // Releases the frozen ship time after each test so later tests see the running clock.
        AppHost.backend().resetShipTime();
    }

    /** Naples' panoramic tour has two English seats; once they are sold English is not offered, and a guest booked on it in English is refused in Italian. */
    @Test
    public void soldOutLanguageIsNotOfferedAndAGuestBookedOnTheTourInAnotherLanguageIsRefused() {
        BackendServer b = AppHost.backend();
        // a new process, so the app reads this ship time at the login
        StartFlow.coldStart();
        // Same 07:00 on day 2 as the booking job test; the presale below is made for that day's
        // key.
        b.freezeShipTime(b.dayKey(2) + 7 * 3600_000L);
        AgendaHost.onBoardLogin("51004", "20-05-1970");
        // Two tickets for the same English variant at 35.0 each go through presale, and the sale
        // reuses the presale's transaction number. This uses up the tour's English seats before
        // any screen is opened.
        PresaleResponse pre = ExcursionRepository.getInstance().presale(new PresaleRequest(b.dayKey(2),
                Arrays.asList(new TicketListItem("9004", "T201-EN-A", 35.0), new TicketListItem("9005", "T201-EN-A", 35.0)),
                "9004", "AU2406A", "ITNAP")).blockingGet();
        SaleRequest sale = new SaleRequest(false, "EUR", pre.getTransactionNumber());
        // Each sale item is built from the presale's ticket responses in the order they were
        // returned.
        sale.setSaleList(Arrays.asList(new SaleListItem(pre.getTicketReponseList().get(0), 1), new SaleListItem(pre.getTicketReponseList().get(1), 2)));
        ExcursionRepository.getInstance().sale(sale).blockingGet();

        // Fetched after the sale so the port list reflects the sold-out language.
        List<ExcursionPorts> ports = ExcursionRepository.getInstance().excursions().blockingFirst();
        ActivityController<ExcursionListActivity> lc = Robolectric.buildActivity(ExcursionListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ExcursionListActivity.class)
                        .putExtra("pos", ExcursionBookingJobTest.palermo(ports, b.dayKey(2)))).setup();
        RecyclerView categories = lc.get().findViewById(R.id.excursionCategoryList);
        Intent detailIntent = null;
        // The category holding T201 is not known in advance, so this opens the first tour of each
        // category in turn until one has tourId T201. Every click consumes one started intent. If
        // none matches, detailIntent stays null and the next line fails.
        for (int i = 0; i < categories.getAdapter().getItemCount() && detailIntent == null; i++) {
            RecyclerView tours = AgendaHost.row(categories, i).findViewById(R.id.excursion_list);
            AgendaHost.row(tours, 0).performClick();
            Intent next = AgendaHost.nextStarted(10000);
            if ("T201".equals(next.getStringExtra("tourId"))) {
                detailIntent = next;
            }
        }
        ExcursionItemModelView tour = detailIntent.getParcelableExtra("excursionItemModelView");
        List<String> offered = new ArrayList<>();
        for (ExcursionDetailsWithLanguageName l : tour.getLanguages()) {
            offered.add(l.getLanguageID());
        }
        // Only IT may remain in the offered languages once the English seats are gone.
        assertEquals(Arrays.asList("IT"), offered);

        View bookNow = AppHost.start(detailIntent).findViewById(R.id.bookNow);
        assertTrue(AppHost.waitUntil(() -> bookNow.getVisibility() == View.VISIBLE, 20000));
        bookNow.performClick();
        ActivityController<ExcursionBookingActivity> bc = Robolectric.buildActivity(ExcursionBookingActivity.class,
                AgendaHost.nextStarted(20000)).setup();
        ExcursionBookingActivity booking = bc.get();
        // The first step delivers the language list. Next is pressed without choosing anything,
        // since only IT is offered, and the second step brings the participants list.
        ExcursionBookingJobTest.step(bc);
        booking.findViewById(R.id.btnNextStep).performClick();
        ExcursionBookingJobTest.step(bc);
        RecyclerView party = booking.findViewById(R.id.chosePartecipantList);
        View selectAll = booking.findViewById(R.id.containerSelectAll);
        // Disabling select all happens once the party is checked against the existing booking, so
        // the test waits for it. The assert reports the case where it never turns off.
        AppHost.waitUntil(() -> !selectAll.isEnabled(), 20000);
        assertFalse("select all stays on for a guest booked in another language", selectAll.isEnabled());
        // Tapping the first party row must leave the view model's selection empty, which shows
        // that the guest is refused rather than only being shown as greyed out.
        AgendaHost.row(party, 0).performClick();
        AppHost.idle();
        assertTrue(ViewModelProviders.of(booking).get(BookingExcursionViewModel.class).selectedPartecipants.isEmpty());
    }
}
