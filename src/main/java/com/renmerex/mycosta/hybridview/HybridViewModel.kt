/*
 * Fetches the deck plan entry, downloads its SVG through the system DownloadManager into
 * app-specific external storage, moves it to internal storage and shows it in a HybridFragment,
 * and routes taps on map areas to detail screens. loadUrlSVG stores the base URL and the SVG URL
 * in mBaseUrl and mUrl. download and copyFile both build the file name from the MD5 of mUrl, so
 * loadUrlSVG has to run before copyFile. goToDetail checks the repository cache for the tapped
 * item and fetches the matching list when it is missing. It then opens the detail through an
 * internal app schema, keeping its subscriptions in disposables, which onCleared disposes.
 */
package com.renmerex.mycosta.hybridview

import android.annotation.SuppressLint
import android.app.Activity
import android.app.DownloadManager
import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel
import android.content.BroadcastReceiver
import android.content.Context
import android.content.IntentFilter
import android.net.Uri

import com.renmerex.mycosta.BaseActivity
import com.renmerex.mycosta.CostaApplication
import com.renmerex.mycosta.DeepLinkManager
import com.renmerex.mycosta.deckPlans.DeckPlansRootResponse
import com.renmerex.mycosta.extensions.back
import com.renmerex.mycosta.extensions.currentLanguage
import com.renmerex.mycosta.extensions.launchSchema
import com.renmerex.mycosta.extensions.md5
import com.renmerex.mycosta.extensions.replaceFragment
import com.renmerex.mycosta.extensions.showCostaDialogWithTitleAndMessage
import com.renmerex.mycosta.extensions.track
import com.renmerex.mycosta.network.restaurant.RestaurantsResponse
import com.renmerex.mycosta.network.restaurant.SpaRootResponse
import com.renmerex.mycosta.repository.DeckPlansRepository
import com.renmerex.mycosta.repository.RepositoryFactory
import com.renmerex.mycosta.repository.RestaurantsRepository
import com.renmerex.mycosta.restaurants.bundle.SpaBundle
import com.renmerex.mycosta.utils.AnalyticsEventNew
import com.renmerex.mycosta.utils.FileUtils
import com.renmerex.mycosta.utils.dialog.ErrorDialog

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.observers.DisposableObserver
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers

import java.io.File

import timber.log.Timber

/**
 * Holds the deck map's download state and navigation logic, with Rx subscriptions scoped to the
 * ViewModel's lifetime.
 */
class HybridViewModel : ViewModel() {

    /**
     * Reassigned by download and copyFile, so it points at whichever copy was checked last;
     * reading it before either has run throws, because it is lateinit.
     */
    private lateinit var file: File
    private val disposables = CompositeDisposable()
    /**
     * Passed on to HybridFragment; while it is null, no fragment is shown, even when the SVG file
     * exists.
     */
    private var mBaseUrl: String? = null
    val hybridSVGLiveData = MutableLiveData<Throwable>()
    /**
     * The SVG URL from the first entity of the first deck plan; its MD5 plus ".svg" is the local
     * file name in both storage locations.
     */
    var mUrl: String? = null


    /**
     * The subscription is not added to disposables; instead the observer disposes itself at the
     * start of each callback.
     */
    @SuppressLint("CheckResult")
    fun loadUrlSVG(activity: Activity?, baseUrl: String?, onComplete: BroadcastReceiver) {
        mBaseUrl = baseUrl
        DeckPlansRepository.getInstance().deckPlansSVG
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : DisposableSingleObserver<DeckPlansRootResponse>() {
                    override fun onSuccess(baseResponse: DeckPlansRootResponse) {
                        dispose()
                        try {
                            // An empty data or entities list throws here, and the catch below only
                            // logs the exception.
                            val deckPlanUrl = baseResponse.data[0].entities[0].deckPlanUrl
                            // When deckPlanUrl is null, nothing is downloaded and only the loading
                            // indicator is hidden.
                            deckPlanUrl?.let {
                                mUrl = it
                                download(it, activity, onComplete)
                            }?: (activity as BaseActivity).hideLoading()
                        } catch (e: Exception) {
                            Timber.e(e.localizedMessage)
                        }

                    }

                    // Hides the loading indicator and shows the error message; closing the dialog
                    // navigates back from the deck map.
                    override fun onError(e: Throwable) {
                        dispose()
                        (activity as BaseActivity).hideLoading()
                        activity.showCostaDialogWithTitleAndMessage(currentLanguage().alertGenericTitle, e.message.toString(), object : ErrorDialog.OnErrorDialogListener {
                            override fun onClose() {
                                activity.back()
                            }
                        })

                    }

                })

    }

    /**
     * The download title is the URL's MD5; the download is kept out of the Downloads UI, but its
     * notification stays visible.
     */
    private fun download(url: String, context: Activity?, onComplete: BroadcastReceiver) {
        val uri = Uri.parse(url)
        val request = DownloadManager.Request(uri)
        request.setTitle(url.md5())
        request.setVisibleInDownloadsUi(false)
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE)
        // A copy already moved to internal storage is shown directly; otherwise it is downloaded to external storage first
        file = File(context?.filesDir, mUrl!!.md5() + ".svg")
        // In this branch no receiver is registered and no download starts; the stored copy is
        // shown at once.
        if (file.exists()) {
            mBaseUrl?.let { baseUrl ->
                val fragment = HybridFragment.newInstance(baseUrl, file.absolutePath)
                fragment?.let {
                    (context as BaseActivity).replaceFragment(it)
                }
            }
        } else {
            try {
                // Uses the same MD5 name that copyFile later looks for in external storage, so the
                // two paths always match.
                file = File(context?.getExternalFilesDir(null), mUrl!!.md5() + ".svg")
                request.setDestinationUri(Uri.fromFile(file))
                val downloadManager = context?.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
                downloadManager?.enqueue(request)
                // The receiver is registered only after enqueue succeeds; a null context makes the
                // cast above fail, and that exception is only logged.
                context.registerReceiver(onComplete, IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE))
            } catch (e: Exception) {
                Timber.e(e.localizedMessage)
            }
        }
    }


    /**
     * For a URI such as "...?shipPublicAreaType=restaurantListPath&shipPublicAreaID=12", type is
     * "restaurantListPath" and id is "12". After tracking, any type not listed below does nothing.
     * A null activity throws at the non-null assertion.
     */
    fun goToDetail(activity: Activity?, uri: String) {
        val type = Uri.parse(uri).getQueryParameter("shipPublicAreaType")
        val id = Uri.parse(uri).getQueryParameter("shipPublicAreaID")

        activity!!.track(AnalyticsEventNew
                .trackExploreDecksDetail(type, id))

        // These six list types all resolve through the spa cache and spa(type), so they share one
        // lookup path.
        when (type) {
            "entertainmentListPath", "facilitiesListPath",
            "shopsListPath", "wellnessSportListPath",
            "usefulInfoListPath", "kidsListPath" -> {
                // A cache hit navigates at once with empty left at false.
                val spaResponse = RestaurantsRepository.getInstance().getSPAfromID(id)
                if (spaResponse?.id != null)
                    goTo(uri, activity)
                else {
                    (activity as BaseActivity).showLoadingBlue()
                    // subscribeOn still moves the subscription to the io scheduler even though it
                    // follows observeOn, because subscribeOn does not depend on its position in
                    // the chain.
                    disposables.add(RepositoryFactory.restaurantsRepository().spa(type)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeOn(Schedulers.io())
                            .subscribeWith(object : DisposableObserver<SpaRootResponse>() {
                                override fun onNext(restaurantResponse: SpaRootResponse) {
                                    activity.hideLoading()
                                    // The id is looked up again in the cache refreshed by the
                                    // fetch; if it is still missing, navigation goes ahead with
                                    // empty set to true.
                                    goTo(uri, activity, RestaurantsRepository.getInstance().getSPAfromID(id)?.id == null)
                                }

                                // On error the loading indicator shown above is hidden, an error
                                // dialog is shown and no navigation happens.
                                override fun onError(e: Throwable) {
                                    showDetailLoadError(activity, e)
                                }

                                // Nothing is needed here, because navigation already happens in
                                // onNext.
                                override fun onComplete() {

                                }

                            }))
                }
            }
            "restaurantListPath" -> {
                // Restaurants follow the same cache-then-fetch pattern, using getRestaurantFromID
                // and the full restaurants list.
                val restaurant = RestaurantsRepository.getInstance().getRestaurantFromID(id)
                if (restaurant?.id != null)
                    goTo(uri, activity)
                else {
                    (activity as BaseActivity).showLoadingBlue()
                    disposables.add(RepositoryFactory.restaurantsRepository().restaurants()
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeOn(Schedulers.io())
                            .subscribeWith(object : DisposableObserver<RestaurantsResponse>() {
                                override fun onNext(restaurantResponse: RestaurantsResponse) {
                                    activity.hideLoading()
                                    goTo(uri, activity, RestaurantsRepository.getInstance().getRestaurantFromID(id)?.id == null)
                                }

                                override fun onError(e: Throwable) {
                                    showDetailLoadError(activity, e)
                                }

                                override fun onComplete() {

                                }

                            }))
                }
            }
            "loungeListPath" -> {
                // Lounges are looked up as bars and refreshed through barAndLounges.
                val bar = RestaurantsRepository.getInstance().getBarFromID(id)
                if (bar?.id != null)
                    goTo(uri, activity)
                else {
                    (activity as BaseActivity).showLoadingBlue()
                    disposables.add(RepositoryFactory.restaurantsRepository().barAndLounges()
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeOn(Schedulers.io())
                            .subscribeWith(object : DisposableObserver<RestaurantsResponse>() {
                                override fun onNext(restaurantResponse: RestaurantsResponse) {
                                    activity.hideLoading()
                                    goTo(uri, activity, RestaurantsRepository.getInstance().getBarFromID(id)?.id == null)
                                }

                                override fun onError(e: Throwable) {
                                    showDetailLoadError(activity, e)
                                }

                                override fun onComplete() {

                                }

                            }))
                }
            }
        }
    }

    /**
     * empty defaults to false for cache hits; it is true only when a fresh fetch still lacks the
     * item.
     */
    // A failed detail fetch hides the loading indicator and shows a generic-title dialog; closing
    // it stays on the deck map.
    private fun showDetailLoadError(activity: BaseActivity, e: Throwable) {
        activity.hideLoading()
        activity.showCostaDialogWithTitleAndMessage(currentLanguage().alertGenericTitle, e.message.toString(), object : ErrorDialog.OnErrorDialogListener {
            override fun onClose() {
            }
        })
    }

    /**
     * Wraps the tapped URI in an internal app schema with an empty body and launches it via the
     * application context. The SpaBundle hides the position section and carries the empty flag. A
     * null activity means no navigation.
     */
    private fun goTo(uri: String, activity: Activity?, empty: Boolean = false) {
        activity?.let {
            CostaApplication.context.launchSchema(
                    it, DeepLinkManager.createInternalAppschemaWithBody(uri, ""),
                    false, SpaBundle().apply {
                isPositionSectionVisible = false
                this.isEmpty = empty

            }
            )
        }
    }

    // Moves the downloaded SVG from external to internal storage and shows it
    internal fun copyFile(context: Activity?) {
        // When no external download exists under mUrl's MD5 name, nothing is copied or shown.
        file = File(context?.getExternalFilesDir(null), mUrl!!.md5() + ".svg")
        if (file.exists()) {
            val newFile = File(context?.filesDir, mUrl!!.md5() + ".svg")
            // The target is created before the copy; if it already exists, createNewFile leaves it
            // in place and the copy writes into it.
            newFile.createNewFile()
            FileUtils.copy(file.absoluteFile, newFile.absoluteFile)
            // Deleting the external copy leaves only the internal one, which download checks first
            // on the next load.
            file.delete()

            mBaseUrl?.let { baseUrl ->
                val fragment = HybridFragment.newInstance(baseUrl, newFile.absolutePath)
                fragment?.let {
                    (context as BaseActivity).replaceFragment(it)
                }
            }
        }
    }


    /**
     * Only goToDetail's subscriptions are held in disposables; the SVG request's observer has
     * already disposed itself.
     */
    override fun onCleared() {
        super.onCleared()
        disposables.dispose()
    }
}
