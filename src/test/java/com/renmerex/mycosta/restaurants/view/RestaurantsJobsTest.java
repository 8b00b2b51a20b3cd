/*
 * Drives the restaurant screens end to end under Robolectric. Each test opens a venue list for a
 * section type, clicks through to the detail, and from there into the menu, the deck map, the
 * booking steps or the web booking link. Expected values are taken from what the backend serves,
 * so assertions follow the data rather than fixed numbers: the raw restaurants JSON, the board
 * time, slot availability and the agenda. The helpers chain together: list builds the intent,
 * detailFromList follows a row click to the detail activity, and stepTwo moves the booking
 * activity to step 2. Every test logs in first. The booking tests change seat availability on the
 * backend, which the later checks depend on.
 */
package com.renmerex.mycosta.restaurants.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.renmerex.mycosta.AppHost;
import com.renmerex.mycosta.R;
import com.renmerex.mycosta.agenda.model.AgendaRestaurant;
import com.renmerex.mycosta.agenda.model.BaseAgendaEventObject;
import com.renmerex.mycosta.agenda.ui.MyAgendaActivity;
import com.renmerex.mycosta.deckPlans.bundle.DeckPlansBundle;
import com.renmerex.mycosta.hybridview.HybridActivity;
import com.renmerex.mycosta.hybridview.HybridDeckPlansActivity;
import com.renmerex.mycosta.network.restaurant.Availability;
import com.renmerex.mycosta.network.restaurant.Restaurants;
import com.renmerex.mycosta.repository.CheckRepository;
import com.renmerex.mycosta.repository.MyAgendaRepository;
import com.renmerex.mycosta.repository.RestaurantsRepository;
import com.renmerex.mycosta.restaurants.model.RestaurantBookingViewModel;
import com.renmerex.mycosta.utils.CostaDateUtils;
import com.renmerex.mycosta.utils.dialog.ErrorDialog;
import com.renmerex.mycosta.widget.CostaNumberPicker;
import com.renmerex.mycosta.widget.input.CostaEditTextV2;

import android.arch.lifecycle.ViewModelProviders;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Scanner;
import java.util.TimeZone;

/** Restaurants, bars and other venues on board and ashore: lists, detail, position, menu and table booking. */
@RunWith(RobolectricTestRunner.class)
public class RestaurantsJobsTest {

    /**
     * The section_type extra chooses which venues the list shows; the tests use
     * restaurantListPath, loungeListPath and wellnessSportListPath. Every list is opened with
     * from_more set to true.
     */
    private static Intent list(String sectionType) {
        return new Intent(RuntimeEnvironment.getApplication(), RestaurantListActivity.class)
                .putExtra("from_more", true).putExtra("section_type", sectionType);
    }

    /** The list row's status as the ship's clock (the app's board time) puts it in the venue's served opening slots. */
    private static String expectedStatus(JsonObject venue, long boardTime) {
        // Records whether any slot starts after board time; once set to true, the |= below keeps
        // it true.
        boolean later = false;
        for (JsonElement e : venue.getAsJsonArray("timeSlots")) {
            long start = e.getAsJsonObject().get("startDateTime").getAsLong();
            long end = e.getAsJsonObject().get("endDateTime").getAsLong();
            // Both bounds are strict, so a board time exactly on a slot's start or end does not
            // count as open. For example, with board time 10 and a slot from 10 to 20, this slot
            // is neither open nor later. If it is the only slot, the method returns null.
            if (start < boardTime && boardTime < end) {
                return "Restaurant open";
            }
            later |= boardTime < start;
        }
        // A trace with slots [10,20] and [30,40] and board time 25: neither slot contains 25, and
        // 25 < 30 sets later, so the result is "Restaurant closed". Null means no slot is current
        // or still ahead.
        return later ? "Restaurant closed" : null;
    }

    /**
     * Starts the list, collects its rows and clicks the row whose name view shows the given name.
     * It waits up to 10 seconds for the next started intent. It checks that the intent targets the
     * detail activity and returns that activity after starting it through DiningApp.
     */
    private static Activity detailFromList(String sectionType, String name) {
        Activity listScreen = AppHost.start(list(sectionType));
        List<View> rows = DiningApp.rows(listScreen.findViewById(R.id.restaurantRecyclerView), 1);
        DiningApp.row(rows, R.id.name, name).performClick();
        Intent detail = DiningApp.nextIntent(10000);
        assertEquals(RestaurantDetailActivity.class.getName(), detail.getComponent().getClassName());
        return DiningApp.start(detail).get();
    }

    @Test
    public void venueListsShowOpenOrClosedByTheShipClock() throws Exception {
        // The app's own board time and a direct HTTP read of the same restaurants endpoint give
        // the expected status for every venue, independently of the list adapter.
        DiningApp.login(true, "51002", "02-11-1983");
        Activity screen = AppHost.start(list("restaurantListPath"));
        List<View> rows = DiningApp.rows(screen.findViewById(R.id.restaurantRecyclerView), 3);
        long board = CheckRepository.getInstance().getBoardTime();
        // The \A delimiter makes Scanner return the whole response body as a single token.
        String json = new Scanner(new URL(AppHost.backend().baseUrl() + "api/restaurants").openStream(), "UTF-8").useDelimiter("\\A").next();
        for (JsonElement e : new JsonParser().parse(json).getAsJsonObject().getAsJsonArray("restaurants")) {
            JsonObject venue = e.getAsJsonObject();
            View row = DiningApp.row(rows, R.id.name, venue.get("name").getAsString());
            TextView status = row.findViewById(R.id.restaurantStatus);
            String expected = expectedStatus(venue, board);
            // When no label is expected, only "not VISIBLE" is required, so either GONE or
            // INVISIBLE passes.
            if (expected == null) {
                assertTrue(status.getVisibility() != View.VISIBLE);
            } else {
                // The venue name is the assertion message, so a failure shows which venue
                // mismatched.
                assertEquals(venue.get("name").getAsString(), expected, status.getText().toString());
            }
        }

        // The bars and wellness lists are only checked for two known names each; other entries and
        // their order are not asserted.
        Activity bars = AppHost.start(list("loungeListPath"));
        List<String> barNames = DiningApp.texts(DiningApp.rows(bars.findViewById(R.id.restaurantRecyclerView), 2), R.id.name);
        assertTrue(barNames.toString(), barNames.contains("Lobby bar") && barNames.contains("Pool bar"));
        Activity shops = AppHost.start(list("wellnessSportListPath"));
        List<String> names = DiningApp.texts(DiningApp.rows(shops.findViewById(R.id.restaurantRecyclerView), 2), R.id.name);
        assertTrue(names.toString(), names.contains("Spa") && names.contains("Gym"));
    }

    @Test
    public void venueDetailShowsPositionAndOpensMenuAndDeckMap() {
        DiningApp.login(true, "51002", "02-11-1983");
        Activity detail = detailFromList("restaurantListPath", "Pizzeria");
        assertEquals("Pizzeria", ((TextView) detail.findViewById(R.id.name)).getText().toString());
        assertEquals("Deck 9, midship", ((TextView) detail.findViewById(R.id.positionDesc)).getText().toString());

        // The menu opens in HybridActivity with the backend's menu page for room R3 passed as
        // web_view_url.
        detail.findViewById(R.id.openMenu).performClick();
        Intent menu = DiningApp.nextIntent(5000);
        assertEquals(HybridActivity.class.getName(), menu.getComponent().getClassName());
        assertEquals(AppHost.backend().baseUrl() + "files/menu/R3.html", menu.getStringExtra("web_view_url"));

        // The zoom on the position opens the deck plans page. The extra bundle carries a query
        // suffix that the deck page receives.
        detail.findViewById(R.id.positionZoom).performClick();
        Intent position = DiningApp.nextIntent(5000);
        assertEquals(HybridDeckPlansActivity.class.getName(), position.getComponent().getClassName());
        assertEquals(AppHost.backend().baseUrl() + "files/decks.html", position.getStringExtra("web_view_url"));
        DeckPlansBundle bundle = position.getParcelableExtra("extra");
        // typeArea echoes the section type the detail was reached from, so the same venue opened
        // from a different list would give a different suffix.
        assertEquals("&idArea=R3&typeArea=restaurantListPath", bundle.getAppendForDetailSPA());

        Activity bar = detailFromList("loungeListPath", "Lobby bar");
        // The text is trimmed so that surrounding whitespace in the rendered description does not
        // affect the comparison.
        assertEquals("Cocktails and live piano.", ((TextView) bar.findViewById(R.id.restaurantContent)).getText().toString().trim());
    }

    /**
     * Blocks for the repository's first emission of restaurant info and searches it by room code.
     * It fails the test with the code as its message if no room matches. Because it fetches fresh
     * data on each call, calling it after a booking sees the updated availability.
     */
    private static Restaurants info(String room) {
        for (Restaurants r : RestaurantsRepository.getInstance().networkInfo().blockingFirst().getRestaurants()) {
            if (r.getRoom().equals(room)) {
                return r;
            }
        }
        throw new AssertionError(room);
    }

    /**
     * Reformats a dd/MM/yyyy day and an HH:mm hour into the yyyy-MM-ddTHH:mm:ssZ form that
     * Availability uses, with seconds always 00. Both formats are in UTC, so the day and hour
     * never shift.
     */
    private static String iso(String day, String hour) throws Exception {
        SimpleDateFormat in = new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.US);
        SimpleDateFormat out = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        in.setTimeZone(TimeZone.getTimeZone("UTC"));
        out.setTimeZone(TimeZone.getTimeZone("UTC"));
        return out.format(in.parse(day + " " + hour));
    }

    /**
     * Returns the seats-left string for the exact dateTime. A slot with no entry reads as "0".
     * Callers parse the result with Integer.parseInt.
     */
    private static String left(Restaurants room, String dateTime) {
        for (Availability a : room.getAvailability()) {
            if (a.getDateTime().equals(dateTime)) {
                return a.getAvailability();
            }
        }
        return "0";
    }

    /** From the detail's "book" to step 2 with the party size, as the app goes. */
    private static ActivityController<RestaurantBookingActivity> stepTwo(Activity detail, int adults) {
        // Step 1 is started as a new activity under a controller. Step 2 is delivered to that same
        // instance through newIntent, so the adult count and view model state carry over. The
        // controller is returned so step 3 can be delivered the same way.
        detail.findViewById(R.id.bookNow).performClick();
        Intent booking = DiningApp.nextIntent(10000);
        assertNotNull("booking started", booking);
        ActivityController<RestaurantBookingActivity> c = DiningApp.start(booking);
        ((CostaNumberPicker) c.get().findViewById(R.id.adult_number)).setNumber(adults);
        c.get().findViewById(R.id.bookNow).performClick();
        Intent step2 = DiningApp.nextIntent(10000);
        assertNotNull("step 2", step2);
        c.newIntent(step2);
        // Idling lets step 2 render and load its date and hour before the caller reads them.
        AppHost.idle();
        return c;
    }

    @Test
    public void tableBookingOnBoardGoesThroughTheStepsToTheAgenda() throws Exception {
        DiningApp.login(true, "51004", "20-05-1970");
        Activity detail = detailFromList("restaurantListPath", "Grill house");
        ActivityController<RestaurantBookingActivity> c = stepTwo(detail, 2);
        RestaurantBookingActivity booking = c.get();
        // The app preselects the day and hour at step 2. The test takes whatever it chose and
        // derives every expectation from those values.
        String day = ((CostaEditTextV2) booking.findViewById(R.id.dateET)).getText();
        String hour = ((CostaEditTextV2) booking.findViewById(R.id.hourET)).getText();
        // every slot of that day the stand-in offers for two is in the hour list, in order
        Restaurants grill = info("GRL");
        List<String> served = new ArrayList<>();
        for (Availability a : grill.getAvailability()) {
            // iso(day, "00:00") cut to 10 characters gives the yyyy-MM-dd prefix of the chosen
            // day. Characters 11 to 16 of an entry are its HH:mm, so "…T19:30:00Z" yields "19:30".
            if (a.getDateTime().startsWith(iso(day, "00:00").substring(0, 10))) {
                served.add(a.getDateTime().substring(11, 16));
            }
        }
        RestaurantBookingViewModel vm = ViewModelProviders.of(booking).get(RestaurantBookingViewModel.class);
        // A list equality check, so the view model must offer exactly these hours in the same
        // order.
        assertEquals(served, vm.getHours(day));
        // Seats left at the chosen slot before booking, kept for the decrement check after the
        // booking.
        String before = left(grill, iso(day, hour));

        // Pressing book shows a confirmation dialog under ErrorDialog.TAG. Its positive button
        // submits the booking, which is why the wait for step 3 is longer.
        booking.findViewById(R.id.bookNow).performClick();
        AppHost.idle();
        DialogFragment confirm = (DialogFragment) booking.getSupportFragmentManager().findFragmentByTag(ErrorDialog.TAG);
        ((AlertDialog) confirm.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent step3 = DiningApp.nextIntent(15000);
        assertNotNull("step 3", step3);
        c.newIntent(step3);
        AppHost.idle();
        assertEquals(hour, ((TextView) booking.findViewById(R.id.bookHour)).getText().toString());
        assertEquals("2", ((TextView) booking.findViewById(R.id.bookPeopleNumber)).getText().toString());
        // "(Today)" follows the date only when the booked day is the ship's today
        boolean today = day.equals(CostaDateUtils.formatDateForCruisePager(CheckRepository.getInstance().getBoardTime()));
        // Any parenthesis in the date text counts as the "(Today)" marker.
        assertEquals(today, ((TextView) booking.findViewById(R.id.bookDate)).getText().toString().contains("("));

        // The booked slot as UTC epoch milliseconds, to compare with agenda begin times. The
        // double-brace initializer sets the time zone inline.
        long slot = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US) {{
            setTimeZone(TimeZone.getTimeZone("UTC"));
        }}.parse(iso(day, hour)).getTime();
        // the agenda as it loads next (the agenda screen opens after "continue")
        boolean inAgenda = false;
        // Collects every agenda event's type and begin time so a failure message shows what was
        // actually loaded.
        StringBuilder seen = new StringBuilder();
        for (List<BaseAgendaEventObject> events : MyAgendaRepository.Companion.getInstance().myAgendaForNotificationsSingle().blockingGet().values()) {
            for (BaseAgendaEventObject e : events) {
                seen.append(e.getClass().getSimpleName()).append(' ').append(e.getBeginTime()).append("; ");
                inAgenda |= e instanceof AgendaRestaurant && e.getBeginTime() != null && e.getBeginTime() == slot;
            }
        }
        assertTrue("booking at " + slot + " in the agenda: " + seen, inAgenda);
        // info is fetched again, and the seats at that slot must have dropped by exactly the party
        // of 2.
        assertEquals(Integer.parseInt(before) - 2, Integer.parseInt(left(info("GRL"), iso(day, hour))));

        // Continue ends the booking with RESULT_OK and then starts the agenda screen.
        booking.findViewById(R.id.continueBtn).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(booking).getResultCode());
        assertEquals(MyAgendaActivity.class.getName(), DiningApp.nextIntent(5000).getComponent().getClassName());
    }

    @Test
    public void aPartyAboveEverySlotsSeatRangeStaysOnStepOne() {
        // With 7 adults the app answers with an error dialog instead of step 2. It is polled for
        // up to 10 seconds, and then no new intent may appear within half a second.
        DiningApp.login(true, "51001", "14-03-1985");
        Activity detail = detailFromList("restaurantListPath", "Grill house");
        detail.findViewById(R.id.bookNow).performClick();
        ActivityController<RestaurantBookingActivity> c = DiningApp.start(DiningApp.nextIntent(10000));
        ((CostaNumberPicker) c.get().findViewById(R.id.adult_number)).setNumber(7);
        c.get().findViewById(R.id.bookNow).performClick();
        assertTrue("no-availability dialog", AppHost.waitUntil(
                () -> c.get().getSupportFragmentManager().findFragmentByTag(ErrorDialog.TAG) != null, 10000));
        assertEquals(null, DiningApp.nextIntent(500));
    }

    @Test
    public void aFullSlotIsNotOffered() throws Exception {
        DiningApp.login(true, "51001", "14-03-1985");
        // The pizzeria's first slot and its current seat count, which the loop below brings to
        // zero.
        Availability first = info("PIZ").getAvailability().get(0);
        int left = Integer.parseInt(first.getAvailability());
        String[][] guests = {{"9002", "51002", "1983-11-02"}, {"9003", "51003", "2016-07-02"}, {"9004", "51004", "1970-05-20"}};
        // Books the slot as up to three other guests through direct POSTs. Each booking takes at
        // most 8 seats, matching the seatSizeMax in the body. Only answers carrying
        // seatBookingCode are subtracted. For example, 20 seats left become 12, then 4, then 0.
        // With more than 24 seats, the loop stops with seats remaining and the next assertion
        // fails.
        for (int g = 0; g < guests.length && left > 0; g++) {
            int n = Math.min(8, left);
            String answer = DiningApp.call("POST", "/api/restaurant-booking", guests[g][1], guests[g][2],
                    "{\"sellCruiseId\":\"AU2406A\",\"dateTime\":\"" + first.getDateTime() + "\",\"room\":\"PIZ\",\"segmentCode\":3,"
                            + "\"seatSizeMin\":1,\"seatSizeMax\":8,\"seatBooking\":" + n + ",\"tableBooking\":1,\"guestId\":" + guests[g][0] + "}");
            if (answer.contains("seatBookingCode")) {
                left -= n;
            }
        }
        assertEquals(0, left);

        Activity detail = detailFromList("restaurantListPath", "Pizzeria");
        // The guest logged in at the start then asks for one seat at step 2.
        RestaurantBookingActivity booking = stepTwo(detail, 1).get();
        // Turns the slot's yyyy-MM-dd into the dd/MM/yyyy day that getHours takes. Both formats
        // are in UTC, so the day stays the same.
        String day = new SimpleDateFormat("dd/MM/yyyy", Locale.US) {{
            setTimeZone(TimeZone.getTimeZone("UTC"));
        }}.format(new SimpleDateFormat("yyyy-MM-dd", Locale.US) {{
            setTimeZone(TimeZone.getTimeZone("UTC"));
        }}.parse(first.getDateTime().substring(0, 10)));
        RestaurantBookingViewModel vm = ViewModelProviders.of(booking).get(RestaurantBookingViewModel.class);
        // The full slot's HH:mm must be missing from the hours offered for that day.
        assertFalse(vm.getHours(day).contains(first.getDateTime().substring(11, 16)));
    }

    @Test
    public void ashoreTheBookingLinkOpensTheWebBookingPage() {
        // Logs in with the first flag false, unlike the other tests. Here the detail shows a label
        // with exactly one clickable span instead of the booking steps.
        DiningApp.login(false, "51002", "02-11-1983");
        Activity detail = detailFromList("restaurantListPath", "Grill house");
        TextView label = detail.findViewById(R.id.bookAshoreLabel);
        Spanned text = (Spanned) label.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(1, links.length);
        // The span is clicked directly because Robolectric does not route touches into text spans.
        // Only the start and end of the resulting link are checked, not its key.
        links[0].onClick(label);
        Intent web = DiningApp.nextIntent(5000);
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertTrue(web.getDataString(), web.getDataString().startsWith("https://www.sample-portal.example/autologin/?key="));
        assertTrue(web.getDataString(), web.getDataString().endsWith("#/restaurants"));
    }
}
