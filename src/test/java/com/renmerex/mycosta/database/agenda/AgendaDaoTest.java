/*
 * Checks the AgendaDao queries on a fresh in-memory Room database for each test. The tests cover
 * insert and read-back by badge and cruise, replacement of a badge's row by a new cruise, delete
 * by entity, and emptying the table. A missing row shows up as an EmptyResultSetException from the
 * Single, and missing() turns that into a boolean.
 */
package com.renmerex.mycosta.database.agenda;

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

/** The cached agenda as MyAgendaRepository stores it on board and reads it ashore. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AgendaDaoTest {

    private AgendaDatabase db;
    private AgendaDao dao;

    @Before
    public void open() {
        // allowMainThreadQueries is needed because the tests call the DAO and blockingGet on the
        // test thread. Room otherwise refuses queries on the main thread.
        db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), AgendaDatabase.class)
                .allowMainThreadQueries().build();
        dao = db.agendaDao();
    }

    @After
    public void close() {
        // Closing after each test throws away the in-memory data, so no test sees another's rows.
        db.close();
    }

    private static AgendaCached agenda(String badgeId, String sellCruiseId, String json) {
        AgendaCached agenda = new AgendaCached();
        agenda.badgeId = badgeId;
        agenda.sellCruiseId = sellCruiseId;
        agenda.agendaJson = json;
        return agenda;
    }

    @Test
    public void storedAgendaIsReadBack() {
        dao.insertAgenda(agenda("badge", "cruise", "{\"excursions\":[]}"));

        AgendaCached cached = dao.loadAgenda("badge", "cruise").blockingGet();

        assertEquals("badge", cached.badgeId);
        assertEquals("cruise", cached.sellCruiseId);
        assertEquals("{\"excursions\":[]}", cached.agendaJson);
    }

    @Test
    public void aNewCruiseOverwritesTheRowOfThatBadge() {
        // The second insert uses the same badge with another cruise. The first row is gone
        // afterwards, so one badge keeps only one cached agenda.
        dao.insertAgenda(agenda("badge", "cruise1", "one"));
        dao.insertAgenda(agenda("badge", "cruise2", "two"));

        assertEquals("two", dao.loadAgenda("badge", "cruise2").blockingGet().agendaJson);
        assertTrue(missing("badge", "cruise1"));
    }

    @Test
    public void deleteAndNukeRemoveRows() {
        dao.insertAgenda(agenda("badge1", "cruise", "one"));
        dao.insertAgenda(agenda("badge2", "cruise", "two"));

        // Delete matches the row by its key. The null JSON shows that the other fields play no
        // part, and the return value is the number of rows removed.
        assertEquals(1, dao.deleteAgenda(agenda("badge1", "cruise", null)));
        assertTrue(missing("badge1", "cruise"));
        assertEquals("two", dao.loadAgenda("badge2", "cruise").blockingGet().agendaJson);

        dao.nukeTable();
        assertTrue(missing("badge2", "cruise"));
    }

    /**
     * Room's Single for one row fails with EmptyResultSetException when no row matches. Any other
     * error is still thrown.
     */
    private boolean missing(String badgeId, String sellCruiseId) {
        try {
            dao.loadAgenda(badgeId, sellCruiseId).blockingGet();
            return false;
        } catch (EmptyResultSetException e) {
            return true;
        }
    }
}
