/*
 * Builds the on-board logbook list: each load zips the open-restaurant stream with a logbook
 * response and turns them into section headers (promotions, open restaurants, then night, morning,
 * afternoon and evening services). It publishes loading, then success or error, through
 * logBookLiveData. loadLogBook fetches the logbook for `date` and also subscribes to the
 * repository's filter stream, so each filter event calls loadFilteredLogBook, which rebuilds the
 * same list from filterableEvents. The observers for these loads and the filter subscription go
 * into one CompositeDisposable, which onCleared clears. Set `date` before calling loadLogBook,
 * because it is read when the request is built and again when the restaurant section is decided.
 */
package com.renmerex.mycosta.logbook.ui

import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel

import com.renmerex.mycosta.R
import com.renmerex.mycosta.Resource
import com.renmerex.mycosta.extensions.isOpen
import com.renmerex.mycosta.extensions.currentLanguage
import com.renmerex.mycosta.extensions.startHour
import com.renmerex.mycosta.logbook.ui.recycler.Child
import com.renmerex.mycosta.logbook.ui.recycler.Element
import com.renmerex.mycosta.logbook.ui.recycler.Father
import com.renmerex.mycosta.network.logbook.LogbookResponse
import com.renmerex.mycosta.network.logbook.Onboard
import com.renmerex.mycosta.network.logbook.PPAAsset
import com.renmerex.mycosta.network.restaurant.Restaurant
import com.renmerex.mycosta.repository.LogbookRepository
import com.renmerex.mycosta.repository.RepositoryFactory
import com.renmerex.mycosta.utils.CostaDateUtils
import com.renmerex.mycosta.utils.RetrofitException

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.BiFunction
import io.reactivex.observers.DisposableObserver
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers

import java.util.ArrayList
import java.util.Date

import timber.log.Timber

/**
 * View Model to keep an up-to-date on-board Logbook
 *
 */
class LogbookOnBoardViewModel() : ViewModel() {
    /**
     * Milliseconds, as Date(date) reads them; loadLogBook passes it to the repository and
     * restaurants() uses it for its day check, so the default 0 applies if no caller sets it.
     */
    var date: Long = 0


    /**
     * Holds the load observers and the filter subscription, so onCleared can drop any result still
     * pending.
     */
    private val disposables = CompositeDisposable()

    /**
     * Each load sets loading first, then exactly one success or error from its observer.
     */
    var logBookLiveData: MutableLiveData<Resource<List<Element>>> = MutableLiveData()

    /**
     * Built once at construction and subscribed to again by every zip. A failed restaurant request
     * becomes an empty list, which only hides the restaurant section instead of failing the whole
     * logbook.
     */
    var restaurants: Observable<List<Restaurant>> = RepositoryFactory.restaurantsRepository()
            .restaurants()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map { it.restaurants.filter { it.isOpen() } }
            .onErrorReturn { listOf() }

    /**
     * Returns null with no promotions so filterNotNull drops the section; all promotions share one
     * child row.
     */
    private fun promos(ppaAssets: List<PPAAsset>): Element? {
        if (ppaAssets.isEmpty()) return null

        val children = arrayListOf(Child(promotions = ppaAssets, viewType = R.layout.logbook_promotion_child))

        // Promotions get a header that opens on tap, while the time-of-day sections below always
        // show their children.
        return Father(
                title = currentLanguage().diaryBoardDiscoverOffers,
                items = children,
                shouldExpand = true
        )
    }

    /**
     * Shown only when at least one restaurant is open and CostaDateUtils.isToday accepts `date`;
     * otherwise null removes the section.
     */
    private fun restaurants(list: List<Restaurant>): Element? {
        if (list.isEmpty() || (!CostaDateUtils.isToday(Date(date))))
            return null

        return Father(
                title = currentLanguage().diaryBoardOpenRestaurants,
                items = arrayListOf(Child(restaurants = list, viewType = R.layout.logbook_restaurant_child)),
                shouldExpand = true
        )
    }


    /**
     * The four time-of-day builders differ only in title and source list; each returns null when
     * empty and groups its assets through buildChildren.
     */
    private fun afternoon(ppaAssets: List<PPAAsset>): Element? {
        if (ppaAssets.isEmpty()) return null

        return Father(
                title = currentLanguage().diaryBoardAfternoon,
                items = buildChildren(ppaAssets),
                shouldExpand = false
        )
    }

    private fun morning(ppaAssets: List<PPAAsset>): Element? {
        if (ppaAssets.isEmpty()) return null

        return Father(
                title = currentLanguage().diaryBoardMorning,
                items = buildChildren(ppaAssets),
                shouldExpand = false
        )
    }

    private fun evening(ppaAssets: List<PPAAsset>): Element? {
        if (ppaAssets.isEmpty()) return null

        return Father(
                title = currentLanguage().diaryBoardEvening,
                items = buildChildren(ppaAssets),
                shouldExpand = false
        )
    }

    /**
     * Night is placed first among the time-of-day sections by the zip functions, before morning.
     */
    private fun night(ppaAssets: List<PPAAsset>): Element? {
        if (ppaAssets.isEmpty()) return null

        return Father(
                title = currentLanguage().diaryBoardNight,
                items = buildChildren(ppaAssets),
                shouldExpand = false
        )
    }


    // Groups the assets by start hour, keeping the order in which the hours first appear
    private fun buildChildren(ppaAssets: List<PPAAsset>): ArrayList<Child> {
        // Only the initial capacity; the list grows past four hours if needed.
        val size = 4
        val children = ArrayList<Child>(size)
        // mutableMapOf keeps insertion order, so with start hours h1, h2, h1 this yields two
        // children: h1 holding assets one and three, then h2 holding asset two.
        val ordered: MutableMap<String, MutableList<PPAAsset>> = mutableMapOf()
        for (ppaAsset in ppaAssets) {
            val key = ppaAsset.startHour()
            // The immediately invoked lambda creates the list and stores it under the key on first
            // sight, so later assets with the same hour join it.
            val list: MutableList<PPAAsset> = ordered[key] ?: { ArrayList<PPAAsset>().also { ordered[key] = it } }()
            list.add(ppaAsset)
        }
        for ((key, value) in ordered) {
            children.add(Child(hours = value, title = key, viewType = R.layout.logbook_hours_child))
        }

        return children
    }

    /**
     * The initial load for `date`; it also registers the filter listener that triggers later
     * reloads.
     */
    fun loadLogBook() {
        logBookLiveData.value = Resource.loading()

        val onBoardObserver: DisposableSingleObserver<List<Element>> = object : DisposableSingleObserver<List<Element>>() {
            override fun onSuccess(logBookModel: List<Element>) {
                Timber.d(logBookModel.toString())
                logBookLiveData.value = Resource.success(logBookModel)
            }

            override fun onError(e: Throwable) {
                Timber.e(e)


                // Exceptions thrown while building or posting the error resource are swallowed
                // here, leaving the live data at loading.
                try {
                    when (e) {
                        is RetrofitException -> logBookLiveData.value = Resource.error(e)
                        else -> logBookLiveData.value = Resource.error(RetrofitException.unexpectedError(e))
                    }
                } catch (ignored: Exception) {

                }

            }
        }

        // Added before subscribing so onCleared can dispose it even while the request is still
        // running.
        disposables.add(onBoardObserver)
        val logbook = LogbookRepository.getInstance()
                .loadLogbook(date, false)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())


        // zip pairs the first restaurant list with the first logbook response. If either stream
        // completes without emitting, zip emits nothing and firstOrError signals an error, which
        // onError wraps with unexpectedError.
        Observable.zip(restaurants, logbook,
                BiFunction<List<Restaurant>, LogbookResponse, List<Element>> { pois, elements ->

                    val onboard: Onboard = elements.onboard
                    // Fixed section order; null sections are dropped rather than shown empty.
                    listOf<Element?>(
                            promos(onboard.promotions),
                            restaurants(pois),
                            night(onboard.nightServices),
                            morning(onboard.morningServices),
                            afternoon(onboard.afternoonServices),
                            evening(onboard.eveningServices)
                    ).filterNotNull()
                })
                .firstOrError()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(onBoardObserver)


        //Subscribe to filters so if some filter change it's event
        //we can reload to get an updated onBoard with the new filters
        val repository = RepositoryFactory.logbookRepository()

        // Each call to loadLogBook adds one more filter subscription, and each of them triggers
        // its own reload per event.
        disposables.add(repository
                .getFilterObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(object : DisposableObserver<Boolean>() {
                    override fun onComplete() {

                    }

                    // The Boolean value is not read; any emission starts a filtered reload.
                    override fun onNext(t: Boolean) {
                        loadFilteredLogBook()
                    }

                    // An error ends this subscription, so later filter changes cause no reload.
                    override fun onError(e: Throwable) {


                    }

                }))
    }

    /**
     * Reads filterableEvents, which takes no date, yet restaurants() still checks `date` for the
     * restaurant section.
     */
    fun loadFilteredLogBook() {

        logBookLiveData.value = Resource.loading()

        val onBoardObserver: DisposableSingleObserver<List<Element>> = object : DisposableSingleObserver<List<Element>>() {
            override fun onSuccess(logBookModel: List<Element>) {
                Timber.d(logBookModel.toString())
                // Marks this single observer disposed after its one result; it stays in the
                // composite until cleared.
                dispose()
                logBookLiveData.value = Resource.success(logBookModel)
            }

            override fun onError(e: Throwable) {
                Timber.e(e)
                // Unlike loadLogBook, there is no try/catch here, so a failure while building the
                // error propagates.
                when (e) {
                    is RetrofitException -> logBookLiveData.value = Resource.error(e)
                    else -> logBookLiveData.value = Resource.error(RetrofitException.unexpectedError(e))
                }
            }
        }

        disposables.add(onBoardObserver)
        val logbook = LogbookRepository.getInstance()
                .filterableEvents()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

        Observable.zip(restaurants, logbook,
                BiFunction<List<Restaurant>, LogbookResponse, List<Element>> { pois, elements ->

                    val onboard: Onboard = elements.onboard
                    listOf<Element?>(
                            promos(onboard.promotions),
                            restaurants(pois),
                            night(onboard.nightServices),
                            morning(onboard.morningServices),
                            afternoon(onboard.afternoonServices),
                            evening(onboard.eveningServices)
                    ).filterNotNull()
                })
                .firstOrError()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(onBoardObserver)
    }

    override fun onCleared() {
        super.onCleared()
        // clear disposes every held subscription but leaves the composite usable, unlike dispose.
        disposables.clear()
    }
}
