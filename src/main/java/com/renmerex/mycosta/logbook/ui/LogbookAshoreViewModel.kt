/*
 * Loads the shore logbook for the day held in `date` and publishes it through `logBookLiveData` as
 * loading, success or error. Each load zips that day's booked excursions from the agenda with the
 * repository's logbook response, takes the first combined `AshoreLogBookModel` and delivers it on
 * the main thread. Set `date` before calling `loadAshoreLogBook`, because both sources read it.
 */
package com.renmerex.mycosta.logbook.ui

import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel

import com.renmerex.mycosta.Resource
import com.renmerex.mycosta.extensions.asRetrofitException
import com.renmerex.mycosta.agenda.model.AgendaExcursion
import com.renmerex.mycosta.agenda.model.AgendaPort
import com.renmerex.mycosta.logbook.model.AshoreLogBookModel
import com.renmerex.mycosta.network.logbook.LogbookResponse
import com.renmerex.mycosta.repository.LogbookRepository
import com.renmerex.mycosta.repository.RepositoryFactory
import com.renmerex.mycosta.utils.RetrofitException

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.BiFunction
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers

import java.util.ArrayList

import timber.log.Timber

class LogbookAshoreViewModel : ViewModel() {
    private val disposables = CompositeDisposable()
    var date: Long = 0
    var logBookLiveData: MutableLiveData<Resource<AshoreLogBookModel>> = MutableLiveData()

    // Excursions booked in the agenda for the port of the current date
    var excursionsBooked: Observable<List<AgendaExcursion>> = RepositoryFactory.myAgendaRepository().myAgendaObservable().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .map {
                // The agenda is looked up with a port holding only the date; `this.date` is read
                // each time the agenda emits, not when this property is built, so later changes to
                // `date` take effect.
                val port = AgendaPort();
                port.setDate(this.date);
                val list = it.get(port) as ArrayList<Any?>?
                if (list != null) {
                    // Non-excursion entries of the day are dropped; a missing entry yields an empty
                    // list.
                    list.filterIsInstance<AgendaExcursion>()
                } else listOf()
            }
            .onErrorReturn { listOf() }


    fun loadAshoreLogBook() {
        // Observers see the loading state before either request starts.
        logBookLiveData.value = Resource.loading()

        val ashoreLogBook = object : DisposableSingleObserver<AshoreLogBookModel>() {
            override fun onSuccess(logBookModel: AshoreLogBookModel) {
                Timber.d(logBookModel.toString())
                logBookLiveData.value = Resource.success(logBookModel)
            }

            override fun onError(e: Throwable) {
                Timber.e(e)
                logBookLiveData.value = Resource.error(e.asRetrofitException())
            }
        }

        // Registered before subscribing so that `onCleared` disposes it and no result is delivered
        // after the ViewModel is gone.
        disposables.add(ashoreLogBook)

        // The boolean passed here is `false`.
        val ashoreLogBookService = LogbookRepository.getInstance().loadLogbook(date, false)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

        // Zip pairs the first excursion list with the first logbook response; `firstOrError` then
        // ends the stream after one model, or signals an error if either source completes without
        // emitting.
        Observable.zip(excursionsBooked, ashoreLogBookService, BiFunction<List<AgendaExcursion>, LogbookResponse, AshoreLogBookModel> { agendaExcursion, logbookResponse ->
            AshoreLogBookModel(agendaExcursion, logbookResponse.ashore)
        })
                .firstOrError()
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(ashoreLogBook)
    }

    override fun onCleared() {
        super.onCleared()
        disposables.clear()
    }
}
