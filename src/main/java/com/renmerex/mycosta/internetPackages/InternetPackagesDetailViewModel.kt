/*
 * Holds the package detail shown on screen and runs the session network calls that go with it. A
 * caller seeds the held detail with initPackageDetail, observes it through
 * getPackageDetailObservable, then calls getSessionSingle, which rewrites that detail with the
 * active session fields from the booking. postSessionSingle and deleteSessionSingle wrap a token
 * (and IP) in request objects and send them through their repositories. Each Single runs its
 * request on the io scheduler and delivers on the Android main thread.
 */
package com.renmerex.mycosta.internetPackages

import android.arch.lifecycle.ViewModel

import com.renmerex.mycosta.internetPackages.model.InternetPackagesDetailModelView
import com.renmerex.mycosta.network.internetPackages.booking.InternetPackagesBookingV2GetResponseRoot
import com.renmerex.mycosta.network.internetPackages.session.InternetPackagesSessionDeleteRequest
import com.renmerex.mycosta.network.internetPackages.session.InternetPackagesSessionDeleteResponse
import com.renmerex.mycosta.network.internetPackages.session.InternetPackagesSessionPostRequest
import com.renmerex.mycosta.network.internetPackages.session.InternetPackagesSessionPostResponse
import com.renmerex.mycosta.repository.InternetPackagesRepository
import com.renmerex.mycosta.repository.InternetPackagesSessionDeleteRepository
import com.renmerex.mycosta.repository.RepositoryFactory

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject

class InternetPackagesDetailViewModel : ViewModel() {
    private val internetPackagesRepository = InternetPackagesRepository.getInstance()
    private val internetPackagesDeleteSessionRepository = InternetPackagesSessionDeleteRepository.getInstance()
    /**
     * A BehaviorSubject replays the latest detail to new subscribers, so a screen subscribing
     * after initPackageDetail still receives the current value.
     */
    private val packageDetailSubject: BehaviorSubject<InternetPackagesDetailModelView> = BehaviorSubject.create()

    fun initPackageDetail(bundle: InternetPackagesDetailModelView) {
        packageDetailSubject.onNext(bundle)
    }

    fun getPackageDetailObservable(): Observable<InternetPackagesDetailModelView> {
        // hide() returns a plain Observable, so subscribers cannot cast it back to the subject and
        // push values.
        return packageDetailSubject.hide()
    }

    fun getSessionSingle(): Single<InternetPackagesBookingV2GetResponseRoot> {
        // Because observeOn comes before map, the map and its onNext run on the main thread while
        // the request runs on io; subscribeOn takes effect wherever it sits in the chain.
        return internetPackagesRepository.getInternetPackagesBookingV2(RepositoryFactory.languageRepository().getLanguage(), RepositoryFactory.getId())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .map { booking ->
                    // Refresh the current package detail with the latest session state
                    if (booking.data.first().internetPackagesCategories.isNotEmpty() &&
                            booking.data.first().internetPackagesCategories.first().internetPackages.isNotEmpty()) {
                        // Keeps image, titles, types, ids, free sites and the list-empty flag from
                        // the current value, and takes availability, consumption type, active
                        // flag, token and session detail from activeSessionDetail;
                        // initPackageDetail must have run first, since each value!! read throws on
                        // an empty subject.
                        packageDetailSubject.onNext(InternetPackagesDetailModelView(packageDetailSubject.value!!.imageUrl, packageDetailSubject.value!!.packageTitle,
                                packageDetailSubject.value!!.packageName, packageDetailSubject.value!!.types, booking.activeSessionDetail.available,
                                booking.activeSessionDetail.used.typeOfConsumption, booking.activeSessionDetail.isActive, booking.activeSessionDetail.token, packageDetailSubject.value!!.isPackageListEmpty,
                                booking.activeSessionDetail.activeSessionDetail, packageDetailSubject.value!!.freeSiteModelView, packageDetailSubject.value!!.packageId, packageDetailSubject.value!!.id))
                    }
                    // The booking is passed on unchanged; updating the subject is a side effect.
                    booking
                }
    }

    fun postSessionSingle(token: String, ip: String): Single<InternetPackagesSessionPostResponse> {
        val request = InternetPackagesSessionPostRequest(token, ip)
        return internetPackagesRepository.postInternetPackagesSession(request)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
    }

    fun deleteSessionSingle(token: String): Single<InternetPackagesSessionDeleteResponse> {
        val request = InternetPackagesSessionDeleteRequest(token)
        // Uses a different repository from the booking and post calls.
        return internetPackagesDeleteSessionRepository.deleteInternetPackagesSession(request)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
    }
}
