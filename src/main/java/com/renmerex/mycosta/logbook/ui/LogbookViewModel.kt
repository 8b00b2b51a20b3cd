/*
 * Works out which logbook sections to show for one day and publishes them through logBookLiveData
 * as a loading, success or error Resource. loadLogBook posts loading first, then takes the first
 * logbook emitted by LogbookRepository for date. On an io thread it combines that logbook with the
 * day's agenda excursions and with the tours of the itinerary port falling on the same midnight.
 * Results arrive on the main thread, so date must be set before the call.
 */
package com.renmerex.mycosta.logbook.ui

import android.annotation.SuppressLint
import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel

import com.renmerex.mycosta.Resource
import com.renmerex.mycosta.agenda.model.AgendaExcursion
import com.renmerex.mycosta.agenda.model.BaseAgendaEventObject
import com.renmerex.mycosta.extensions.asRetrofitException
import com.renmerex.mycosta.network.excursions.Tour
import com.renmerex.mycosta.network.itinerary.ItineraryPort
import com.renmerex.mycosta.repository.ItineraryRepository
import com.renmerex.mycosta.repository.LogbookRepository
import com.renmerex.mycosta.repository.MyAgendaRepository
import com.renmerex.mycosta.utils.CostaDateUtils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers

import timber.log.Timber

class LogbookViewModel : ViewModel() {

    /**
     * Holds each load's observer so onCleared can dispose it.
     */
    private val disposables = CompositeDisposable()

    var logBookLiveData: MutableLiveData<Resource<ArrayList<LogBookType>>> = MutableLiveData()

    /**
     * Read by the repository call and by both the agenda and itinerary lookups, so all three see
     * the same day.
     */
    var date: Long = 0

    @SuppressLint("CheckResult")
    public fun loadLogBook() {

        // postValue works from any thread; the later results assign value directly because
        // observeOn delivers them on the main thread.
        logBookLiveData.postValue(Resource.loading())

        val myObserver = object : DisposableSingleObserver<ArrayList<LogBookType>>() {
            override fun onSuccess(logBook: ArrayList<LogBookType>) {
                Timber.d(logBook.toString())
                logBookLiveData.value = Resource.success(logBook)
            }

            override fun onError(throwable: Throwable) {
                Timber.e(throwable)
                logBookLiveData.value = Resource.error(throwable.asRetrofitException())

            }
        }

        disposables.add(myObserver)

        // firstOrError keeps only the first emission, so later repository updates do not refresh
        // the list, and a source that ends empty goes to onError.
        LogbookRepository.getInstance().loadLogbook(date,false)
                .firstOrError()
                .map<ArrayList<LogBookType>> {
                    val eventsInDay: List<BaseAgendaEventObject>?
                    var hasExcursions = false
                    var hasTours = false

                    // A null result for the day skips the let block and leaves hasExcursions
                    // false.
                    eventsInDay = MyAgendaRepository.getInstance().agenda.get(date)

                    eventsInDay?.let { events ->
                        val excursions = events
                                .filterIsInstance<AgendaExcursion>()
                                .toCollection(ArrayList<AgendaExcursion>())

                        hasExcursions = excursions.isNotEmpty()

                    }

                    // Any failure while reading the day's port leaves hasTours false
                    try{
                        // The double !! below turns a missing port or tour list into an exception
                        // that the catch swallows.
                        // The port of the day shown (todayPort() gave other days today's tours)
                        val itineraryPort: ItineraryPort? = ItineraryRepository.getInstance().currentItinerary().itineraryPorts
                                .firstOrNull { CostaDateUtils.midnightFromDate(it.itineraryDate) == CostaDateUtils.midnightFromDate(date) }
                        val tours: List<Tour> = itineraryPort!!.tours!!
                        hasTours = tours.isNotEmpty()
                    }catch (e: Exception){}

                    val logbookTypes = ArrayList<LogBookType>()

                    logbookTypes.add(LogBookType.ONBOARD)

                    // ONBOARD is always present and the order stays ONBOARD, ASHORE, INFORMATIONS;
                    // for example, no tours, no excursions and an empty ashore list with some
                    // informations gives [ONBOARD, INFORMATIONS].
                    if (hasTours || hasExcursions || (it.ashore != null && it.ashore.isNotEmpty())) logbookTypes.add(LogBookType.ASHORE)

                    if(it.informations!=null && it.informations.isNotEmpty()) logbookTypes.add(LogBookType.INFORMATIONS)

                    return@map logbookTypes
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith<DisposableSingleObserver<ArrayList<LogBookType>>>(myObserver)

    }

    override fun onCleared() {
        super.onCleared()
        // Clearing disposes the pending observer, so a load that finishes after this point never
        // writes to logBookLiveData.
        disposables.clear()
    }

    /**
     * Declared in the same order in which loadLogBook adds them.
     */
    enum class LogBookType{
        ONBOARD,
        ASHORE,
        INFORMATIONS
    }


}
