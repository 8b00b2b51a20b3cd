/*
 * Runs an internet-package booking flow as a chain of RxJava Singles over the repository, and
 * caches the latest session details for the UI to read. Each session fetch writes its parts into
 * private BehaviorSubjects, and the public properties read those subjects' current values. The
 * network work is subscribed on an io thread, and results are observed on the Android main thread.
 */
package com.renmerex.mycosta.internetPackages

import android.arch.lifecycle.ViewModel

import com.renmerex.mycosta.network.internetPackages.booking.InternetPackagesBookingV2GetResponseRoot
import com.renmerex.mycosta.network.internetPackages.list.InternetPackagesListGetResponse
import com.renmerex.mycosta.network.internetPackages.session.ActiveSessionDetail
import com.renmerex.mycosta.network.internetPackages.session.Consumption
import com.renmerex.mycosta.network.internetPackages.session.ConsumptionDetail
import com.renmerex.mycosta.network.internetPackages.session.InternetPackagesSessionPostRequest
import com.renmerex.mycosta.network.internetPackages.session.InternetPackagesSessionPostResponse
import com.renmerex.mycosta.repository.InternetPackagesRepository
import com.renmerex.mycosta.repository.RepositoryFactory

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject

class InternetPackagesBookingViewModel : ViewModel() {
    private val internetPackagesRepository = InternetPackagesRepository.getInstance()


    /**
     * Each of these getters unwraps the subject's latest value with !!, so reading one before
     * getSessionSingle has emitted once throws a NullPointerException.
     */
    val used get() = usedSubject.value!!

    val available get() = availableSubject.value!!

    val isSessionActive get() = isSessionActiveSubject.value!!

    val token get() = tokenSubject.value!!

    val activeSesisonDetail get() = activeSessionDetailSubject.value!!

    /**
     * Each subject keeps only the value from the most recent session fetch, and a later fetch
     * overwrites it.
     */
    private val usedSubject = BehaviorSubject.create<ConsumptionDetail>()
    private val availableSubject = BehaviorSubject.create<Consumption>()
    private val isSessionActiveSubject = BehaviorSubject.create<Boolean>()
    private val tokenSubject = BehaviorSubject.create<String>()
    private val activeSessionDetailSubject = BehaviorSubject.create<ActiveSessionDetail>()

    // Books the package, refreshes the session, opens it with the session token and returns the refreshed package list
    fun bookPackageSingle(packageId: String, ip: String): Single<InternetPackagesListGetResponse> {
        // The booking call runs on an io thread, and each later flatMap step starts on the main
        // thread. An error at any step ends the whole chain with that error, and the remaining
        // calls are skipped.
        return internetPackagesRepository.postInternetPackagesBooking(packageId, RepositoryFactory.getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap {
                    getSessionSingle()
                }
                .flatMap {
                    // it is the session response fetched right after booking, so opening the
                    // session depends on that fetch having finished first.
                    postSessionSingle(it.activeSessionDetail.token, ip)
                }
                .flatMap {
                    // The session is fetched again so that the cached subjects show its state
                    // after it was opened. Only the side effects of this response are kept.
                    getSessionSingle()
                }
                .flatMap {
                    // The earlier results are dropped, and the caller receives only this package
                    // list.
                    getPackageListSingle()
                }
    }

    private fun getSessionSingle(): Single<InternetPackagesBookingV2GetResponseRoot> {
        // observeOn comes before map, so the subject updates run on the main thread while the
        // request itself runs on io.
        return internetPackagesRepository.getInternetPackagesBookingV2(RepositoryFactory.languageRepository().language, RepositoryFactory.getId())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .map {
                    usedSubject.onNext(it.activeSessionDetail.used.typeOfConsumption)
                    // If available or the nested activeSessionDetail is null, an empty default
                    // object is stored instead. The other fields are passed on as they come.
                    availableSubject.onNext(if (it.activeSessionDetail.available != null) it.activeSessionDetail.available else Consumption())
                    isSessionActiveSubject.onNext(it.activeSessionDetail.isActive)
                    tokenSubject.onNext(it.activeSessionDetail.token)
                    activeSessionDetailSubject.onNext(if (it.activeSessionDetail.activeSessionDetail != null) it.activeSessionDetail.activeSessionDetail else ActiveSessionDetail())
                    // The response is returned unchanged, because map is used here only for its
                    // side effects.
                    it
                }
    }

    private fun postSessionSingle(token: String, ip: String): Single<InternetPackagesSessionPostResponse> {
        val request = InternetPackagesSessionPostRequest(token, ip)
        return internetPackagesRepository.postInternetPackagesSession(request)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
    }

    private fun getPackageListSingle(): Single<InternetPackagesListGetResponse> {

        return internetPackagesRepository.getInternetPackagesList(RepositoryFactory.languageRepository().language, RepositoryFactory.getId())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
    }


}
