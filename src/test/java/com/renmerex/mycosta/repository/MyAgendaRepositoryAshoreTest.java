/*
 * Checks that the agenda and the day's local contact read on board are what the repository returns
 * once the ship is ashore. The test logs in on board, records the event names and the contact,
 * switches the backend ashore, refreshes CheckRepository so the app sees the change, and compares.
 * The backend's on-board flag is restored after each test from wasOnBoard.
 */
package com.renmerex.mycosta.repository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.renmerex.mycosta.AppHost;
import com.renmerex.mycosta.agenda.AgendaHost;
import com.renmerex.mycosta.login.ui.StartFlow;
import com.renmerex.mycosta.agenda.model.AgendaPort;
import com.renmerex.mycosta.agenda.model.BaseAgendaEventObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

@RunWith(RobolectricTestRunner.class)
public class MyAgendaRepositoryAshoreTest {

    /**
     * The on-board flag as found before the test turned it off; it stays false if the test fails
     * before reading it.
     */
    private boolean wasOnBoard;

    @After
    public void shipStatusAsBefore() {
        AppHost.backend().setOnboard(wasOnBoard);
    }

    /** The agenda and the day's local contact read on board are stored for the guest and cruise; once the ship is ashore they are what the app shows. */
    @Test
    public void ashoreTheAgendaIsTheOneStoredOnBoard() {
        // a new process, with the ship's clock on the phone's day: ashore the app goes by the phone's clock
        StartFlow.coldStart();
        AppHost.backend().resetShipTime();
        AgendaHost.onBoardLogin("51004", "20-05-1970");
        MyAgendaRepository agenda = MyAgendaRepository.Companion.getInstance();
        List<String> onBoard = names(agenda.myAgendaObservable().blockingFirst());
        assertFalse(onBoard.isEmpty());
        // the day's local contact too (the home page's banner for today shows it ashore)
        agenda.myAgendaForNotificationsSingle().blockingGet();
        String contact = agenda.currentLocalContact().getName();
        assertFalse(contact.isEmpty());

        wasOnBoard = AppHost.backend().isOnboard();
        AppHost.backend().setOnboard(false);
        // The alive check is refreshed so that isAshore reflects the backend's new state.
        CheckRepository.getInstance().refreshIsAliveSingle().blockingGet();
        assertTrue(CheckRepository.getInstance().isAshore());
        assertEquals(onBoard, names(agenda.myAgendaObservable().blockingFirst()));
        agenda.myAgendaForNotificationsSingle().blockingGet();
        assertEquals(contact, agenda.currentLocalContact().getName());
    }

    /**
     * Flattens the agenda into "date name" strings in the map's port order, so two reads compare
     * by content and order.
     */
    static List<String> names(TreeMap<AgendaPort, ArrayList<BaseAgendaEventObject>> agenda) {
        List<String> names = new ArrayList<>();
        agenda.forEach((port, events) -> events.forEach(e -> names.add(port.getDate() + " " + e.getName())));
        return names;
    }
}
