/*
 * Checks LocalContactDao on a fresh in-memory Room database for each test. A row is found by
 * badge, cruise and a day timestamp in milliseconds. A different badge or day finds nothing, and
 * Room reports that as an EmptyResultSetException from the Single. Inserting the same day again
 * replaces its row, and rows are removed by entity delete or by emptying the table.
 */
package com.renmerex.mycosta.database.localcontact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.arch.persistence.room.EmptyResultSetException;
import android.arch.persistence.room.Room;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The local contact cached per day, as MyAgendaRepository stores it on board and reads it ashore. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LocalContactDaoTest {

    /**
     * Milliseconds in one day (24 × 60 × 60 × 1000). Day 10 is therefore stored as 864,000,000.
     */
    private static final long DAY = 86_400_000L;

    private LocalContactDatabase db;
    private LocalContactDao dao;

    @Before
    public void open() {
        db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), LocalContactDatabase.class)
                .allowMainThreadQueries().build();
        dao = db.localContactDao();
    }

    @After
    public void close() {
        db.close();
    }

    /**
     * Badge and cruise are fixed here, so the date alone tells the rows apart.
     */
    private static LocalContactCached contact(long date, String json) {
        LocalContactCached contact = new LocalContactCached();
        contact.badgeId = "badge";
        contact.sellCruiseId = "cruise";
        contact.date = date;
        contact.localContactJson = json;
        return contact;
    }

    @Test
    public void eachDayIsReadBackByItsDate() {
        dao.insertLocalContact(contact(10 * DAY, "day10"));
        dao.insertLocalContact(contact(11 * DAY, "day11"));

        assertEquals("day10", dao.loadLocalContact("badge", "cruise", 10 * DAY).blockingGet().localContactJson);
        assertEquals("day11", dao.loadLocalContact("badge", "cruise", 11 * DAY).blockingGet().localContactJson);
        assertTrue(missing("other", "cruise", 10 * DAY));
        // A day with nothing stored, here day 12, is reported as missing rather than read as a
        // neighbouring day.
        assertTrue(missing("badge", "cruise", 12 * DAY));
    }

    @Test
    public void sameDayReplacesTheRowAndDeleteRemovesIt() {
        dao.insertLocalContact(contact(10 * DAY, "first"));
        // A second insert for day 10 replaces the first, so the load returns "second".
        dao.insertLocalContact(contact(10 * DAY, "second"));
        assertEquals("second", dao.loadLocalContact("badge", "cruise", 10 * DAY).blockingGet().localContactJson);

        // The delete matches by key, so a null JSON still removes day 10's row and returns a count
        // of 1.
        assertEquals(1, dao.deleteAgenda(contact(10 * DAY, null)));
        assertTrue(missing("badge", "cruise", 10 * DAY));

        dao.insertLocalContact(contact(11 * DAY, "x"));
        dao.nukeTable();
        assertTrue(missing("badge", "cruise", 11 * DAY));
    }

    private boolean missing(String badgeId, String sellCruiseId, long date) {
        try {
            dao.loadLocalContact(badgeId, sellCruiseId, date).blockingGet();
            return false;
        } catch (EmptyResultSetException e) {
            return true;
        }
    }
}
