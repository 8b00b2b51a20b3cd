/*
 * Checks AnalyticsDao on a fresh in-memory Room database for each test. Inserts return generated
 * ids that count up by one. Reading all items orders them by timestamp with the newest first,
 * whatever order they were inserted in. Items are deleted by an inclusive id range or all at once.
 */
package com.renmerex.mycosta.database.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.arch.persistence.room.Room;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

/** The queued analytics items: insert with generated ids, read newest first, delete by id range. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AnalyticsDaoTest {

    private AnalyticsDatabase db;
    private AnalyticsDao dao;

    @Before
    public void open() {
        db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), AnalyticsDatabase.class)
                .allowMainThreadQueries().build();
        dao = db.analyticsDao();
    }

    @After
    public void close() {
        db.close();
    }

    /**
     * The id is left unset, so Room generates it, and insertAnalytics returns the new row id.
     */
    private long insert(long timestamp, String item) {
        AnalyticsCached cached = new AnalyticsCached();
        cached.timestamp = timestamp;
        cached.analyticsItem = item;
        return dao.insertAnalytics(cached);
    }

    @Test
    public void itemsGetIdsAndComeBackNewestFirst() {
        long first = insert(100, "a");
        long second = insert(300, "b");
        long third = insert(200, "c");
        assertEquals(first + 1, second);
        assertEquals(second + 1, third);

        // The timestamps are 100, 300 and 200, so the newest-first order is b (300), c (200), a
        // (100). Insertion order was a, b, c.
        List<AnalyticsCached> all = dao.getAllAnalitycs().blockingGet();

        assertEquals(3, all.size());
        assertEquals("b", all.get(0).analyticsItem);
        assertEquals("c", all.get(1).analyticsItem);
        assertEquals("a", all.get(2).analyticsItem);
        assertEquals(second, all.get(0).id);
    }

    @Test
    public void deletesByRangeAndAll() {
        // The cast to int is needed because the range delete takes ints while insert returns a
        // long.
        int first = (int) insert(1, "a");
        insert(2, "b");
        insert(3, "c");

        // The range from first to first + 1 removes 2 rows, so both ends are included. Only c, the
        // third id, is left.
        assertEquals(2, dao.deleteBlokWithRange(first, first + 1));
        List<AnalyticsCached> left = dao.getAllAnalitycs().blockingGet();
        assertEquals(1, left.size());
        assertEquals("c", left.get(0).analyticsItem);

        dao.deleteAllItem();
        assertTrue(dao.getAllAnalitycs().blockingGet().isEmpty());
    }
}
