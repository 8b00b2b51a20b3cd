/*
 * Loads logbook information items for the set date and publishes loading, success or error states
 * through LiveData for a screen to observe. Callers set date first, then call
 * loadInformationsLogBook; onCleared disposes any pending request.
 */
package com.renmerex.mycosta.logbook.ui

import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel

import com.renmerex.mycosta.Resource
import com.renmerex.mycosta.extensions.asRetrofitException
import com.renmerex.mycosta.network.logbook.InformationsItem
import com.renmerex.mycosta.repository.LogbookRepository
import com.renmerex.mycosta.utils.RetrofitException

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers

import timber.log.Timber

class LogbookInformationsViewModel : ViewModel() {
    /**
     * Read only when loadInformationsLogBook runs, so it must be set before that call; it stays 0
     * until then.
     */
    var date : Long = 0
    private val disposables = CompositeDisposable()
    var informationsLiveData: MutableLiveData<Resource<List<InformationsItem>>> = MutableLiveData()

    fun loadInformationsLogBook(){
        // Loading is set synchronously before the request starts, so observers see it first.
        informationsLiveData.value = Resource.loading()
        val observer = object :  DisposableSingleObserver<List<InformationsItem>>(){
            override fun onSuccess(informationsItems : List<InformationsItem>) {
                Timber.d(informationsItems.toString())
                // Copies the list into a new ArrayList before wrapping it.
                informationsLiveData.value = Resource.success(ArrayList(informationsItems))
            }

            override fun onError(e: Throwable) {
                Timber.e(e)
                // Converts any failure into a RetrofitException for the error resource.
                informationsLiveData.value = Resource.error(e.asRetrofitException())
            }

        }
        // Registered so onCleared can dispose it; each call adds one more observer.
        disposables.add(observer)
        LogbookRepository.getInstance().loadLogbook(date, false)
                .map {
                    it.informations
                }
                .firstOrError()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(observer)
    }

    override fun onCleared() {
        super.onCleared()
        // Disposes every registered observer, so no result reaches LiveData after the ViewModel is
        // cleared.
        disposables.clear()
    }
}
