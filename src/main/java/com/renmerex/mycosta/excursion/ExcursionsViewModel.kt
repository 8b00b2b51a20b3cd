/*
 * Builds per-cruise lists of excursion ports for display and caches them in memory.
 * loadExcursionsForPorts looks up the current cruise id in the cache. On a miss it fetches all
 * excursion ports and keeps those that match itinerary ports. It then adds itinerary names, images
 * and sail-day counts, maps the result to view models, caches it and pushes it through a replay
 * subject. Both caches live until the ViewModel is cleared.
 */
package com.renmerex.mycosta.excursion

import android.arch.lifecycle.ViewModel
import com.renmerex.mycosta.excursion.model.ExcursionPortItemModelView
import com.renmerex.mycosta.extensions.currentSellCruiseId
import com.renmerex.mycosta.extensions.shouldShowZeroExcursions
import com.renmerex.mycosta.network.excursions.ExcursionPorts
import com.renmerex.mycosta.repository.CostaDayRepo
import com.renmerex.mycosta.repository.PortsRepository
import com.renmerex.mycosta.repository.RepositoryFactory
import com.renmerex.mycosta.utils.CollectionUtils
import com.renmerex.mycosta.utils.CostaDateUtils
import io.reactivex.Observable
import io.reactivex.observers.DisposableObserver
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.ReplaySubject
import io.reactivex.subjects.Subject
import java.util.ArrayList
import java.util.Date
import java.util.HashMap
import timber.log.Timber

class ExcursionsViewModel : ViewModel() {
    /**
     * Built view-model lists keyed by the id from currentSellCruiseId; filled after a successful
     * load and read on later calls so the network is skipped.
     */
    private val excursionsPort : HashMap<String, ArrayList<ExcursionPortItemModelView>> = hashMapOf()
    /**
     * Unfiltered excursion port responses per cruise id; written on each fetch and cleared with
     * the ViewModel, but not read in this class.
     */
    private val realPorts : HashMap<String, List<ExcursionPorts>> = hashMapOf()

    override fun onCleared() {
        excursionsPort.clear()
        realPorts.clear()
        super.onCleared()
    }

    /**
     * The subject is returned before results arrive and replays them, so a value emitted before
     * subscription (the cached path emits synchronously) still reaches the caller.
     */
    fun loadExcursionsForPorts() : Subject<ArrayList<ExcursionPortItemModelView>>{
        val publisher = ReplaySubject.create<ArrayList<ExcursionPortItemModelView>>()
        val ports = excursionsPort[currentSellCruiseId()]
        // A cached list for the current cruise is replayed as is; only an empty lookup triggers
        // the fetch below.
        if(CollectionUtils.isEmpty(ports)){
            // The fetch and everything downstream run on new threads, so the cache write and the
            // subject's emissions happen off the calling thread; nothing here switches back.
            RepositoryFactory.excursionsRepository().excursions()
                    .observeOn(Schedulers.newThread())
                    .subscribeOn(Schedulers.newThread())
                    .flatMap{ list ->
                        var itineraryResponse = RepositoryFactory.itineraryRepository().currentItinerary()
                        val shown = ArrayList<ExcursionPorts>()
                        // For each itinerary port, excursion entries are matched by comparing
                        // ttgCode with portId ignoring case, e.g. "ABC" matches "abc"; entries
                        // whose port is not on the itinerary never reach shown.
                        for (aempPorts in itineraryResponse.aemPorts){
                            var filtered = ArrayList<ExcursionPorts>()
                            for (excursionPorts in list){
                                if(aempPorts.ttgCode.equals(excursionPorts.portId,true)){
                                    filtered.add(excursionPorts)
                                }
                            }
                            var filtered2 = ArrayList<ExcursionPorts>()
                            for(excursion in filtered){
                                // A port with no excursions is dropped when it is an overnight stay
                                var show = if (excursion.totalExcursions == 0 ) {
                                    // The date is asserted non-null; a null date throws here, and
                                    // any exception in this lambda goes to onError and is
                                    // forwarded to the subject.
                                    !CostaDayRepo.portForDateAndPortCode(
                                            excursion.date!!,
                                            excursion.portId).isOvernight
                                } else {
                                    true
                                }
                                if(show){
                                    filtered2.add(excursion)
                                }
                            }
                            // Only kept entries are renamed and given images and day counts, and
                            // only kept entries are emitted.
                            filtered2?.forEach{ excursion ->
                                excursion.name = aempPorts.name
                                excursion.imgUrl = aempPorts.imgUrlDetail
                                excursion.description = aempPorts.longDescription
                                // The day count is the port's sailDay for that date, looked up
                                // through the ports repository with the date formatted for ports.
                                val outData = PortsRepository.getInstance().getPortForDate(CostaDateUtils.formatDateForPorts(excursion.date!!))
                                excursion.dayCount = outData.sailDay
                            }
                            shown.addAll(filtered2)
                        }
                        realPorts[currentSellCruiseId()] = list
                        // Filtering the original list, rather than returning shown, keeps the
                        // order of the excursions response instead of itinerary order; membership
                        // uses the entries' equality.
                        Observable.just(list.filter { it in shown })
                    }
                    .subscribeWith(object : DisposableObserver<List<ExcursionPorts>>(){
                        override fun onError(e: Throwable) {
                            Timber.d("EXCURSIONS ERROR FROM EXCURSIONS")
                            Timber.e(e)
                            publisher.onError(e)
                        }

                        // Completion is only logged; the subject receives values and errors but is
                        // never completed.
                        override fun onComplete() {
                            Timber.d("EXCURSIONS COMPLETE FROM EXCURSIONS")
                        }

                        // Entries are mapped to view models in order; the list is cached before it
                        // is emitted, so later calls for the same cruise return it without
                        // fetching.
                        override fun onNext(t: List<ExcursionPorts>) {
                            Timber.d("EXCURSIONS FROM EXCURSIONS")
                            var outData = ArrayList<ExcursionPortItemModelView>()
                            t.forEach {excPort ->
                                var model = ExcursionPortItemModelView()
                                model.portName = excPort.name
                                model.portId = excPort.portId
                                // When shouldShowZeroExcursions is true, the displayed total is
                                // forced to 0 whatever totalExcursions holds.
                                if (excPort.shouldShowZeroExcursions()){
                                    model.excursionTotal = 0
                                }else{
                                    model.excursionTotal = excPort.totalExcursions
                                }
                                model.dayCount = excPort.dayCount
                                if(excPort.date!=null)
                                   model.date = Date(excPort.date!!)
                                model.imgUrl = excPort.imgUrl
                                outData.add(model)
                            }
                            excursionsPort[currentSellCruiseId()] = outData
                            publisher.onNext(outData)
                        }
                    })
        }else{
            publisher.onNext(ports!!)
        }

        return publisher
    }

    fun loadExcursionDetail(tourId: String) {

    }

}
