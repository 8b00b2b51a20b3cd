/*
 * Builds one bundle for an internet package detail screen by combining two booking responses with
 * a package-list response from the repository. getInfoBundleSingle zips the three Singles and
 * hands the first booking response to the private helpers, which find the active package, a
 * matching or fallback package, and an image. The list response supplies the free-site model and
 * whether its first entry has no categories. Work runs on the io scheduler and the result is
 * delivered on the Android main thread.
 */
package com.renmerex.mycosta.internetPackages

import android.arch.lifecycle.ViewModel

import com.renmerex.mycosta.internetPackages.model.InternetPackagesDetailModelView
import com.renmerex.mycosta.network.internetPackages.booking.InternetPackagesBookingV2GetResponse
import com.renmerex.mycosta.network.internetPackages.booking.InternetPackagesBookingV2GetResponseRoot
import com.renmerex.mycosta.network.internetPackages.booking.InternetPackagesBookingV2Package
import com.renmerex.mycosta.network.internetPackages.list.InternetPackagesListGetResponse
import com.renmerex.mycosta.repository.InternetPackagesRepository
import com.renmerex.mycosta.repository.RepositoryFactory

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Function3
import io.reactivex.schedulers.Schedulers

class InternetPackagesBridgeViewModel : ViewModel() {

    /**
     * Obtained once, so every bundle this ViewModel builds uses the same repository instance.
     */
    private val internetPackagesRepository: InternetPackagesRepository = InternetPackagesRepository.getInstance()

    /**
     * A null pack means the first booking response held neither an active package nor a fallback
     * package.
     */
    data class InternetPackagesInfoBundle(
        val pack: InternetPackagesDetailModelView?
    )

    /**
     * Each call builds new request Singles from the current language and id, so a caller
     * resubscribes or calls again to refresh.
     */
    fun getInfoBundleSingle(): Single<InternetPackagesInfoBundle> {

        val bookingV2ActiveSingle = internetPackagesRepository.getInternetPackagesBookingV2(
            RepositoryFactory.languageRepository().language,
            RepositoryFactory.getId()
        )

        val bookingV2SessionSingle = internetPackagesRepository.getInternetPackagesBookingV2(
            RepositoryFactory.languageRepository().language,
            RepositoryFactory.getId()
        )

        // zip emits only after all three sources succeed; an error from any of them, or an
        // exception thrown inside the combiner, fails the returned Single instead of producing a
        // bundle.
        return Single.zip(
            bookingV2ActiveSingle,
            bookingV2SessionSingle,
            internetPackagesRepository.getInternetPackagesList(RepositoryFactory.languageRepository().language, RepositoryFactory.getId()),
            Function3<InternetPackagesBookingV2GetResponseRoot, InternetPackagesBookingV2GetResponseRoot, InternetPackagesListGetResponse, InternetPackagesInfoBundle>
            { t1: InternetPackagesBookingV2GetResponseRoot, _: InternetPackagesBookingV2GetResponseRoot, t3: InternetPackagesListGetResponse ->


                val activeBooking = getActiveBookingV2(t1.data)
                // This is the package of t1 whose id matches the passed id, or else the first
                // package of the first category of t1. It can be non-null even when no package is active.
                val sessionInfoActiveBooking = getSessionForActiveBookingV2(activeBooking?.packageDetails?.packageId, t1)

                // Stays with a null pack when neither branch below applies.
                var bundle = InternetPackagesInfoBundle(null)
                // Both branches fill the model from sessionInfoActiveBooking; the first branch
                // takes its titles from activeBooking, which also decides which branch runs.
                if (activeBooking != null) {
                    // The category title comes from the category whose list holds this exact
                    // package object (===). The `!!` holds whenever the active package has a
                    // package id, because the id search then finds at least that same package in
                    // t1. Both this and the other branch call first() on t3.data, which throws if
                    // the list response is empty.
                    bundle =
                        InternetPackagesInfoBundle(
                            InternetPackagesDetailModelView(
                                getImageUrlV2(t1.data),
                                t1.data.flatMap { it.internetPackagesCategories }
                                    .first { cat -> cat.internetPackages.any { it === activeBooking } }.title,
                                activeBooking.title,
                                sessionInfoActiveBooking!!.packageDetails.packageTypeList,
                                sessionInfoActiveBooking.packageDetails.available,
                                sessionInfoActiveBooking.packageDetails.used.typeOfConsumption,
                                sessionInfoActiveBooking.packageDetails.isActive,
                                sessionInfoActiveBooking.packageDetails.token,
                                t3.data.first().internetPackagesCategories.isEmpty(),
                                t1.activeSessionDetail.activeSessionDetail,
                                t3.data.first().freeSiteModelView,
                                sessionInfoActiveBooking.packageDetails.packageId,
                                sessionInfoActiveBooking.id
                            )
                        )
                } else if (sessionInfoActiveBooking != null) {
                    // No package is active here, so both titles come from the first category's
                    // first package, which is the same package the fallback in
                    // getSessionForActiveBookingV2 returned.
                    bundle =
                        InternetPackagesInfoBundle(
                            InternetPackagesDetailModelView(
                                getImageUrlV2(t1.data), t1.data.first().internetPackagesCategories.first().title,
                                t1.data.first().internetPackagesCategories.first().internetPackages.first().title,
                                sessionInfoActiveBooking.packageDetails.packageTypeList,
                                sessionInfoActiveBooking.packageDetails.available,
                                sessionInfoActiveBooking.packageDetails.used.typeOfConsumption,
                                sessionInfoActiveBooking.packageDetails.isActive,
                                sessionInfoActiveBooking.packageDetails.token,
                                t3.data.first().internetPackagesCategories.isEmpty(),
                                t1.activeSessionDetail.activeSessionDetail,
                                t3.data.first().freeSiteModelView,
                                sessionInfoActiveBooking.packageDetails.packageId,
                                sessionInfoActiveBooking.id
                            )
                        )
                }

                // The lambda's last expression is the value zip emits.
                bundle
            }).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Walks bookings, then categories, then packages in list order and returns the first package
     * marked active. The return inside the inline forEach lambdas leaves the whole function, so
     * later active packages are never seen.
     */
    private fun getActiveBookingV2(bookingResponse: List<InternetPackagesBookingV2GetResponse>): InternetPackagesBookingV2Package? {
        bookingResponse.forEach { booking ->
            booking.internetPackagesCategories.forEach { category ->
                category.internetPackages.forEach { pack ->
                    if (pack.packageDetails.isActive) {
                        return pack
                    }
                }
            }
        }
        return null
    }

    /**
     * With an id, it returns the first package anywhere whose package id equals it. For example,
     * active id "A" returns the first package with id "A". Without an id or a match, it falls back
     * to the first package of the first category of the first booking.
     */
    private fun getSessionForActiveBookingV2(
        activePackageId: String?,
        sessionResponse: InternetPackagesBookingV2GetResponseRoot
    ): InternetPackagesBookingV2Package? {
        try {
            if (activePackageId != null) {
                sessionResponse.data.forEach { booking ->
                    booking.internetPackagesCategories.forEach { category ->
                        category.internetPackages.forEach { pack ->
                            if (pack.packageDetails.packageId == activePackageId) {
                                return pack
                            }
                        }
                    }
                }
            }
            // first() throws NoSuchElementException when data or its first category list is empty.
            // The catch turns that, and any other exception, into null.
            if (
                sessionResponse.data.first().internetPackagesCategories.first().internetPackages.isNotEmpty()
            ) {
                return sessionResponse.data.first().internetPackagesCategories.first().internetPackages.first()
            }
        } catch (e: Exception) {
            return null
        }

        return null
    }

    /**
     * Returns imageDetail of the first category found while scanning bookings in order, skipping
     * bookings with no categories. The lambda's return leaves the function at that first category.
     */
    private fun getImageUrlV2(list: List<InternetPackagesBookingV2GetResponse>): String {
        list.forEach { pack ->
            pack.internetPackagesCategories.forEach { cat ->
                return cat.imageDetail
            }
        }
        // Reached only when no booking has any category.
        return ""
    }


}
