/*
 * Loads the internet package catalogue and publishes it as view models for the screen.
 * initDataSingle fetches the list for the current language and id, and its map step turns each
 * data entry into a package list and a how-it-works list, which it pushes into two
 * BehaviorSubjects. The screen reads them through itemListObservable and howItWorksListObservable,
 * which replay the latest value, so the screen can subscribe before or after the load. Nothing is
 * fetched until the returned Single is subscribed. isFeePaid is a separate query on the packages
 * history and stores nothing.
 */
package com.renmerex.mycosta.internetPackages

import android.arch.lifecycle.ViewModel

import com.renmerex.mycosta.internetPackages.model.AInternetPackagesModelView
import com.renmerex.mycosta.internetPackages.model.AInternetPackagesWithPreBookedModelView
import com.renmerex.mycosta.internetPackages.model.InternetPackageCategoryDetailItemModelView
import com.renmerex.mycosta.internetPackages.model.InternetPackageCategoryItemModelView
import com.renmerex.mycosta.internetPackages.model.InternetPackagesGenericInfoModelView
import com.renmerex.mycosta.internetPackages.model.InternetPackagesGenericTextInfoItemModelView
import com.renmerex.mycosta.internetPackages.model.InternetPackagesVoucherItemModelView
import com.renmerex.mycosta.network.internetPackages.list.InternetPackagesListData
import com.renmerex.mycosta.repository.InternetPackagesRepository
import com.renmerex.mycosta.repository.RepositoryFactory

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject

/**
 * When showVoucher is false, no voucher item is added, whatever the server visibility says. It is
 * a var, so a change only affects lists built by later loads.
 */
class InternetPackagesCategoryListViewModel(var showVoucher: Boolean = true) : ViewModel() {

    /**
     * These are compared by exact string match against data.voucher.visibility in
     * initInternetPackageItemList.
     */
    companion object {
        private const val VOUCHER_VISIBILITY_NONE = "none"
        private const val VOUCHER_VISIBILITY_BOTH = "both"
        private const val VOUCHER_VISIBILITY_CREW= "crew"
        private const val VOUCHER_VISIBILITY_PAX = "pax"

    }

    /**
     * Internet packages repository.
     */
    private val internetPackagesRepository = InternetPackagesRepository.getInstance()

    /**
     * Subject that holds the internet package items list models.
     */
    private val itemListSubject =
        BehaviorSubject.createDefault<AInternetPackagesWithPreBookedModelView>(AInternetPackagesWithPreBookedModelView(null,null))

    /**
     * Subject that holds the how it works items list models.
     */
    private val howItWorksListSubject = BehaviorSubject.create<InternetPackagesGenericInfoModelView>()

    /**
     * Observable that exposes the item list.
     */
    fun itemListObservable(): Observable<AInternetPackagesWithPreBookedModelView> {
        // hide() lets callers only observe, not push values. Until the first load finishes,
        // subscribers get the default pair of nulls.
        return itemListSubject.hide()
    }

    /**
     * Observable that exposes the how it works item list.
     */
    fun howItWorksListObservable(): Observable<InternetPackagesGenericInfoModelView> {
        // This subject has no default value, so subscribers receive nothing until the first load
        // has finished.
        return howItWorksListSubject.hide()
    }

    /**
     * Method that triggers the internet packages content initialisation.
     */
    fun initDataSingle(): Single<Boolean> {
        // The request runs on the IO scheduler, and observeOn moves the map to the main thread, so
        // both subjects emit on the main thread. If the repository fails, the error reaches the
        // subscriber and nothing is pushed.
        return internetPackagesRepository.getInternetPackagesList(RepositoryFactory.languageRepository().language, RepositoryFactory.getId())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map { packListResponse ->
                packListResponse.data.forEach { data ->
                    initInternetPackageItemList(data, packListResponse.currency)
                    // Each data entry pushes new values to both subjects. With several entries,
                    // subscribers see each value in turn, and the subjects keep the last one.
                    initHowItWorksList(data)
                }
                // The Boolean only signals completion; the content itself travels through the
                // subjects.
                true
            }
    }

    /**
     * Tells, from the packages history, whether the fee has been paid.
     */
    fun isFeePaid(): Single<Boolean> {
        // Uses the same threading as initDataSingle and returns the history result's own
        // isFeePaid().
        return internetPackagesRepository.getIPackagesHistory(RepositoryFactory.languageRepository().language, RepositoryFactory.getId())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map {
                it.isFeePaid()
            }
    }

    /**
     * Builds the package lists: pre-booked or pre-purchased packages go into their own
     * category entries, the others are grouped per category.
     */
    private fun initInternetPackageItemList(data: InternetPackagesListData, currency: String) {
        // itemList holds the regular categories, then an optional voucher, then the crew free-site
        // item, in that order. itemListClaim gets one entry per pre-booked or pre-purchased offer.
        val itemList = ArrayList<AInternetPackagesModelView>()
        val itemListClaim = ArrayList<InternetPackageCategoryItemModelView>()
        data.internetPackagesCategories.forEach { category ->
            val itemListPackageOffer = ArrayList<InternetPackageCategoryDetailItemModelView>()
            category.internetPackages.forEach { packageOffer ->
                if (packageOffer.packageDetails.isBffPrebooked || packageOffer.packageDetails.isBffPrepurchased){
                    val itemPackageOffer = ArrayList<InternetPackageCategoryDetailItemModelView>()
                    itemPackageOffer.add(
                            InternetPackageCategoryDetailItemModelView(
                                    packageOffer.packageDetails.packageId,
                                    category.imageDetail,
                                    category.title,
                                    category.shortDescription,
                                    packageOffer.title,
                                    currency,
                                    packageOffer.packageDetails.price.toString(),
                                    packageOffer.id,
                                    getTermsList(data),
                                    packageOffer.packageDetails.packageTypeList,
                                    packageOffer.packageDetails.isBffPrepurchased,
                                    packageOffer.packageDetails.isBffPrebooked
                            )
                    )
                    // The category fields are copied into every claim entry. A category with two
                    // pre-booked offers therefore yields two claim entries with the same id.
                    itemListClaim.add(InternetPackageCategoryItemModelView(
                        category.id,
                        category.title,
                        category.imageDetail,
                        category.shortDescription,
                        category.order,
                        itemPackageOffer
                    ))
                } else {
                        itemListPackageOffer.add(
                            InternetPackageCategoryDetailItemModelView(
                                packageOffer.packageDetails.packageId,
                                category.imageDetail,
                                category.title,
                                category.shortDescription,
                                packageOffer.title,
                                currency,
                                packageOffer.packageDetails.price.toString(),
                                packageOffer.id,
                                getTermsList(data),
                                packageOffer.packageDetails.packageTypeList,
                                packageOffer.packageDetails.isBffPrepurchased,
                                packageOffer.packageDetails.isBffPrebooked
                            )
                        )
                    }
                }
            // A category whose offers are all pre-booked or pre-purchased is left out of itemList
            // and appears only through its claim entries.
            if (itemListPackageOffer.isNotEmpty())
                itemList.add(
                InternetPackageCategoryItemModelView(
                    category.id,
                    category.title,
                    category.imageDetail,
                    category.shortDescription,
                    category.order,
                    itemListPackageOffer
                )
            )
        }
        if (showVoucher)
            // Any other visibility value, including "none", falls through the when and adds no
            // voucher.
            when(data.voucher.visibility){
                VOUCHER_VISIBILITY_BOTH -> itemList.add(
                    InternetPackagesVoucherItemModelView(data.voucher.title, data.voucher.description, data.voucher.image, data.voucher.buttonText)
                )
                VOUCHER_VISIBILITY_CREW -> {
                    // The voucher is shown only to crew users.
                    if (RepositoryFactory.userRepository().isCrew()) {
                        itemList.add(
                            InternetPackagesVoucherItemModelView(data.voucher.title, data.voucher.description, data.voucher.image, data.voucher.buttonText)

                        )
                    }
                }
                VOUCHER_VISIBILITY_PAX -> {
                    // The voucher is shown only to users who are not crew.
                    if (!RepositoryFactory.userRepository().isCrew()) {
                        itemList.add(
                            InternetPackagesVoucherItemModelView(data.voucher.title, data.voucher.description, data.voucher.image, data.voucher.buttonText)
                        )
                    }
                }
            }
        // Crew users get the free-site item appended last. This does not depend on showVoucher.
        if (RepositoryFactory.userRepository().isCrew()) itemList.add(data.freeSiteModelView)
        val voucherModel = AInternetPackagesWithPreBookedModelView(itemList,itemListClaim)
        // Replaces the previous pair for every subscriber; the lists are rebuilt from scratch on
        // each call.
        itemListSubject.onNext(voucherModel)
    }

    private fun initHowItWorksList(data: InternetPackagesListData) {
        val itemList = ArrayList<InternetPackagesGenericTextInfoItemModelView>()
        // The texts keep the server order. Every item and the header get the same empty string as
        // their first argument.
        data.howItWorksTexts.forEach { text ->
            itemList.add(
                InternetPackagesGenericTextInfoItemModelView(
                    "",
                    text.title,
                    text.description
                )
            )
        }
        howItWorksListSubject.onNext(
            InternetPackagesGenericInfoModelView(
                "",
                data.howItWorksTitle,
                itemList
            )
        )
    }

    /**
     * Called once per offer, so each detail item gets its own newly built terms model with
     * identical content.
     */
    private fun getTermsList(data: InternetPackagesListData): InternetPackagesGenericInfoModelView  {
        val itemList = ArrayList<InternetPackagesGenericTextInfoItemModelView>()
        data.internetPackagesTermsTexts.forEach { text ->
            itemList.add(
                InternetPackagesGenericTextInfoItemModelView(
                    "", text.title, text.description
                )
            )
        }
        return  InternetPackagesGenericInfoModelView(
            "", data.internetPackagesTermsTitle, itemList)
    }

}
