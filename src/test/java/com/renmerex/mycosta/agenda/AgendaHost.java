/*
 * Test helpers shared by the agenda and excursion tests. They log a guest in on board, book one
 * excursion seat, lay out a list row, and catch the next activity the app asked to start.
 * onBoardLogin has to run before bookAlone, because bookAlone reads the guest id that the login
 * stored. row and nextStarted only drive the Robolectric application and views. They keep no state
 * of their own.
 */
package com.renmerex.mycosta.agenda;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.renmerex.mycosta.AppHost;
import com.renmerex.mycosta.login.ui.StartFlow;
import com.renmerex.mycosta.manager.LoginManager;
import com.renmerex.mycosta.network.excursions.PresaleRequest;
import com.renmerex.mycosta.network.excursions.PresaleResponse;
import com.renmerex.mycosta.network.excursions.SaleListItem;
import com.renmerex.mycosta.network.excursions.SaleRequest;
import com.renmerex.mycosta.network.excursions.TicketListItem;
import com.renmerex.mycosta.repository.ExcursionRepository;
import com.renmerex.mycosta.repository.RepositoryFactory;
import com.renmerex.mycosta.utils.CostaDateUtils;

import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

/** The agenda and excursion jobs' part of the host: the on-board card login as the login screen sends it, rows of lists. */
public final class AgendaHost {
    /**
     * Static helpers only, so the class is never instantiated.
     */
    private AgendaHost() {
    }

    /** Brings the app up from its launcher and logs in on board with a card number and birth date (dd-MM-yyyy). */
    public static void onBoardLogin(String card, String birthDate) {
        // The backend is switched to on-board mode before logging in, so the login request takes
        // the on-board path.
        AppHost.backend().setOnboard(true);
        // whoever an earlier test logged in logs out first, as the settings screen does
        RepositoryFactory.logout();
        // The birth date is first read as dd-MM-yyyy and then re-formatted for the login request.
        // The lambda runs the on-board login inside StartFlow's start sequence.
        StartFlow.login(false, null, () -> new LoginManager().onBoardLogin(card,
                CostaDateUtils.formatBirthDateForLogin(CostaDateUtils.getBirthDayTimeForgotPasswordOnBoard(birthDate, false))));
        // getNextStartedActivity removes one intent from Robolectric's queue each time it is
        // called. The empty loop empties that queue, so a later nextStarted sees only intents
        // started after this login.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // the pages the start and the login opened are not this job's
        }
    }

    /** Books one seat of a tour (its ticket code and price) for the logged-in guest alone, as the booking screens send it. */
    public static void bookAlone(long day, String ticketCode, double price, String port) {
        // The guest id comes from the login above. It is both the traveller on the ticket and the
        // buyer.
        String guest = RepositoryFactory.userRepository().getGuestId();
        // blockingGet waits for the presale and throws if it fails. The presale returns the
        // transaction number and the ticket responses that the sale must quote.
        PresaleResponse pre = ExcursionRepository.getInstance().presale(new PresaleRequest(day,
                Collections.singletonList(new TicketListItem(guest, ticketCode, price)), guest, "AU2406A", port)).blockingGet();
        SaleRequest sale = new SaleRequest(false, "EUR", pre.getTransactionNumber());
        // Only the first ticket response is sold, with a count of 1, which matches the single
        // TicketListItem sent in the presale.
        sale.setSaleList(Collections.singletonList(new SaleListItem(pre.getTicketReponseList().get(0), 1)));
        ExcursionRepository.getInstance().sale(sale).blockingGet();
    }

    /** The row view of an adapter position, laid out on screen. */
    public static View row(RecyclerView list, int position) {
        // Scrolling first makes the RecyclerView bind the row, so a holder exists for a position
        // that is off screen.
        list.scrollToPosition(position);
        AppHost.idle();
        // The list is measured and laid out on a fixed 1080 by 1920 pixel area, because under
        // Robolectric the views get no real layout pass and would have no size.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        // A null holder means the position was not laid out, for example when it is out of range.
        // The test then fails with a readable message instead of a NullPointerException.
        if (holder == null) {
            throw new AssertionError("row " + position + " not laid out");
        }
        return holder.itemView;
    }

    /** The next activity the app asked to start (not brought up), or null. */
    public static Intent nextStarted(long timeoutMillis) {
        // The one-slot array lets the polling lambda store what it read. The lambda can only
        // capture final locals.
        Intent[] started = new Intent[1];
        // Each poll takes one intent off Robolectric's queue. When nothing starts before the
        // timeout, the last poll stored null, and that null is returned.
        AppHost.waitUntil(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null, timeoutMillis);
        return started[0];
    }
}
