/*
 * Checks which open/closed status RestaurantUtils.status gives a venue, as measured against the
 * board time CheckRepository reads. Each case builds a venue whose time slots sit at fixed offsets
 * around that time. On board, a venue is open inside a slot that is not marked closed. It is
 * closed when a later slot follows, and unknown once its last slot has ended. Ashore, the status
 * is always unknown.
 */
package com.renmerex.mycosta.extensions;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;
import com.renmerex.mycosta.AppHost;
import com.renmerex.mycosta.network.restaurant.Restaurant;
import com.renmerex.mycosta.repository.CheckRepository;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A venue's open/closed state by the ship's clock (the rule the venue lists and detail show). */
@RunWith(RobolectricTestRunner.class)
public class RestaurantStatusTest {
    /**
     * One hour in milliseconds; slot offsets are multiples of it.
     */
    private static final long HOUR = 3600_000L;

    /** A venue as the app decodes it from the detail intent, with slots {start, end, closed(0/1)} relative to now. */
    private static Restaurant venue(long now, long[]... slots) {
        // Builds JSON rather than a Restaurant object so the venue goes through the same Gson
        // decoding as the app's data. For example, {-HOUR, HOUR, 0} gives an open slot from one
        // hour before now to one hour after.
        StringBuilder json = new StringBuilder("{\"name\":\"V\",\"timeSlots\":[");
        for (int i = 0; i < slots.length; i++) {
            // The third slot value becomes the closed flag: only 1 gives true.
            json.append(i > 0 ? "," : "").append("{\"startDateTime\":").append(now + slots[i][0]).append(",\"endDateTime\":")
                    .append(now + slots[i][1]).append(",\"closed\":").append(slots[i][2] == 1).append(",\"showEndTime\":true}");
        }
        return new Gson().fromJson(json.append("]}").toString(), Restaurant.class);
    }

    /**
     * The onboard flag has to be set before the blocking refresh, so the refresh sees the new
     * mode; only then is the board time read.
     */
    private static long shipClock(boolean onboard) {
        AppHost.backend().setOnboard(onboard);
        CheckRepository.getInstance().refreshIsAliveSingle().blockingGet();
        return CheckRepository.getInstance().getBoardTime();
    }

    @Test
    public void onBoardOpenInsideASlotClosedUntilTheNextUnknownAfterTheLast() {
        long now = shipClock(true);
        assertEquals(Restaurant.Status.OPEN, RestaurantUtils.status(venue(now, new long[]{-HOUR, HOUR, 0})));
        // Both slots are in the past or the future, so now falls in the gap before the next one.
        assertEquals(Restaurant.Status.CLOSED, RestaurantUtils.status(venue(now, new long[]{-3 * HOUR, -2 * HOUR, 0}, new long[]{HOUR, 2 * HOUR, 0})));
        // A slot marked closed does not count as open, even while it covers now.
        assertEquals(Restaurant.Status.CLOSED, RestaurantUtils.status(venue(now, new long[]{-HOUR, HOUR, 1}, new long[]{2 * HOUR, 3 * HOUR, 0})));
        assertEquals(Restaurant.Status.UNKNOWN, RestaurantUtils.status(venue(now, new long[]{-3 * HOUR, -2 * HOUR, 0})));
    }

    @Test
    public void ashoreTheStateIsNotShown() {
        long now = shipClock(false);
        assertEquals(Restaurant.Status.UNKNOWN, RestaurantUtils.status(venue(now, new long[]{-HOUR, HOUR, 0})));
    }
}
