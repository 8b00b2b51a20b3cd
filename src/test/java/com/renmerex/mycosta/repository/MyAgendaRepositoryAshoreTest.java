package com.renmerex.mycosta.repository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.renmerex.mycosta.AppHost;
import com.renmerex.mycosta.agenda.AgendaHost;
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

    private boolean wasOnBoard;

    @After
    public void shipStatusAsBefore() {
        AppHost.backend().setOnboard(wasOnBoard);
    }

    /** The agenda read on board is stored for the guest and cruise; once the ship is ashore it is what the agenda shows. */
    @Test
    public void ashoreTheAgendaIsTheOneStoredOnBoard() {
        AgendaHost.onBoardLogin("51004", "20-05-1970");
        List<String> onBoard = names(MyAgendaRepository.Companion.getInstance().myAgendaObservable().blockingFirst());
        assertFalse(onBoard.isEmpty());

        wasOnBoard = AppHost.backend().isOnboard();
        AppHost.backend().setOnboard(false);
        CheckRepository.getInstance().refreshIsAliveSingle().blockingGet();
        assertTrue(CheckRepository.getInstance().isAshore());
        assertEquals(onBoard, names(MyAgendaRepository.Companion.getInstance().myAgendaObservable().blockingFirst()));
    }

    static List<String> names(TreeMap<AgendaPort, ArrayList<BaseAgendaEventObject>> agenda) {
        List<String> names = new ArrayList<>();
        agenda.forEach((port, events) -> events.forEach(e -> names.add(port.getDate() + " " + e.getName())));
        return names;
    }
}
