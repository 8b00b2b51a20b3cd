package com.renmerex.mycosta.agenda.viewmodel

import android.arch.lifecycle.ViewModel

import com.renmerex.mycosta.agenda.model.AgendaEvent
import com.renmerex.mycosta.agenda.model.AgendaPort
import com.renmerex.mycosta.agenda.model.BaseAgendaEventObject
import com.renmerex.mycosta.repository.MyAgendaRepository
import com.renmerex.mycosta.repository.RepositoryFactory

import io.reactivex.Observable

import java.util.ArrayList
import java.util.TreeMap

/**
 * Provides the agenda as a flat list of ports and their events,
 * collecting the port dates and the positions of the ports in the list.
 */
class MyAgendaViewModel : ViewModel(){

    val dates: ArrayList<String> = arrayListOf()
    val portsPosition: ArrayList<Int> = arrayListOf()

    /**
     * Emits the agenda from the repository converted to a flat list
     * @return  Observable<List<AgendaEvent>>
     */
    fun myAgendaForPresentation(): Observable<List<AgendaEvent>> {
        return RepositoryFactory.myAgendaRepository()
                .myAgendaObservable()
                .flatMap { baseAgendaObjectList -> Observable.just(convertMapToList(baseAgendaObjectList)) }
    }

    /**
     * Convert map of all coming objects to the List, skipping technical ports
     * @param baseAgendaObjectList  -all coming objects list
     * @return  List<AgendaEvent>
     */
    private fun convertMapToList(baseAgendaObjectList: TreeMap<AgendaPort, ArrayList<BaseAgendaEventObject>>): List<AgendaEvent> {

        val resultList = arrayListOf<AgendaEvent>()
        // Each conversion rebuilds the dates and the port positions of the list it returns.
        dates.clear()
        portsPosition.clear()

        // Iterates a copy of the keys in the TreeMap's sort order, so ports appear in the list in
        // that order.
        for (agendaPort in ArrayList(baseAgendaObjectList.keys)) {
            if (!agendaPort.isTechnicalPort) {
                dates.add(agendaPort.date)
                resultList.add(agendaPort)
                // Records the header's index. For example, port A with two events, then port B,
                // gives positions 0 and 3.
                portsPosition.add(resultList.indexOf(agendaPort))
                // A port with no event list still gets its header row.
                val eventList = baseAgendaObjectList[agendaPort] ?: arrayListOf()
                resultList.addAll(eventList)
            }
        }
        return resultList
    }

    /**
     * Filter ordered ports
     * @param isBegin - passed to the repository filter
     * @return  Observable<List<AgendaEvent>>
     */
    fun filter(isBegin: Boolean) : Observable<List<AgendaEvent>>{
       // The conversion runs only when subscribed, on the subscribing thread.
       return Observable.fromCallable {
           convertMapToList(MyAgendaRepository.getInstance().filter(isBegin))
       }
    }


}
