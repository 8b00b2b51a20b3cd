/*
 * Shows a cruise itinerary as a swipeable pager of day pages, fed by the activity-scoped
 * ItineraryViewModel. onActivityCreated reads the sell cruise id, binds the view model and the
 * host activity's toolbar and weather managers, then wires the pager, the fallback view and the
 * page-list subscription before starting the load. Each non-empty page list goes to the adapter
 * and moves the pager to today's page; an empty one shows the fallback. Page selections are pushed
 * through pagerSwipeSubject to the adapter and to the toolbar day picker. Day picker choices map
 * back to pager positions. All subscriptions live in a CompositeDisposable that is created in
 * onViewCreated and disposed in onDestroyView.
 */
package com.renmerex.mycosta.itinerary

import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.renmerex.mycosta.BaseActivity
import com.renmerex.mycosta.R
import com.renmerex.mycosta.analyticsV2.AdobeUtils
import com.renmerex.mycosta.extensions.launchSchema
import com.renmerex.mycosta.extensions.currentLanguage
import com.renmerex.mycosta.extensions.gone
import com.renmerex.mycosta.extensions.hideLoading
import com.renmerex.mycosta.extensions.showLoadingWhite
import com.renmerex.mycosta.extensions.track
import com.renmerex.mycosta.extensions.visible
import com.renmerex.mycosta.home.ui.ItineraryViewModel
import com.renmerex.mycosta.home.ui.interfaces.IItineraryToolbarManager
import com.renmerex.mycosta.home.ui.interfaces.IWeatherManager
import com.renmerex.mycosta.itinerary.adapter.ItineraryMainPagerAdapter
import com.renmerex.mycosta.itinerary.model.AItineraryPageListItemModel
import com.renmerex.mycosta.itinerary.model.ItineraryPageItemCardButtonModel
import com.renmerex.mycosta.itinerary.model.ItineraryPageModel
import com.renmerex.mycosta.logbook.ui.LogBookActivity
import com.renmerex.mycosta.repository.ItineraryRepository
import com.renmerex.mycosta.repository.RecommendedExcursionRepository
import com.renmerex.mycosta.utils.AnalyticsEvent
import com.renmerex.mycosta.utils.AnalyticsEventNew
import com.renmerex.mycosta.utils.CostaDateUtils
import com.renmerex.mycosta.utils.dialog.NumberPickerDialog
import com.renmerex.mycosta.widget.CustomViewPager

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject

import java.util.Date

import kotlinx.android.synthetic.main.fragment_itinerary_pager.*

import timber.log.Timber

class ItineraryPagerFragment : Fragment() {

    /**
     * Emitted on every page selection; the swipe handler below destructures it and uses only
     * newPosition.
     */
    data class PagerSwipeBundle(val lastPosition: Int, val newPosition: Int)

    /**
     * Fed only by the page change listener and shared with the adapter as a hidden observable;
     * being a PublishSubject it replays nothing, so subscribers see only selections made after
     * they subscribe.
     */
    private val pagerSwipeSubject: PublishSubject<PagerSwipeBundle> = PublishSubject.create()

    private lateinit var toolbarManager: IItineraryToolbarManager
    private lateinit var weatherManager: IWeatherManager
    /**
     * A disposed CompositeDisposable disposes anything added to it afterwards, so a fresh one is
     * created for each view in onViewCreated.
     */
    private lateinit var disposables: CompositeDisposable
    /**
     * Read from arguments in onActivityCreated and reused by the fallback retry button.
     */
    private var sellCruiseId: String? = null

    private lateinit var itineraryViewModel: ItineraryViewModel
    private lateinit var itineraryPagerAdapter: ItineraryMainPagerAdapter

    companion object {
        const val TAG = "ItineraryPagerFragment"
        private const val BUNDLE_SELL_CRUISE_ID = "BUNDLE_SELL_CRUISE_ID"

        /**
         * Storing the id in arguments lets it be read again in onActivityCreated after the
         * framework recreates the fragment.
         */
        fun newInstance(sellCruiseId: String): ItineraryPagerFragment {
            return ItineraryPagerFragment().apply {
                arguments = Bundle().apply {
                    putString(BUNDLE_SELL_CRUISE_ID, sellCruiseId)
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_itinerary_pager, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val aen = AnalyticsEventNew.trackItinerary()
        track(aen)

        disposables = CompositeDisposable()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The !! throws if the fragment was created without newInstance and so has no arguments.
        sellCruiseId = arguments!!.getString(BUNDLE_SELL_CRUISE_ID)
        itineraryViewModel = ViewModelProviders.of(activity!!).get(ItineraryViewModel::class.java)
        // The host activity must implement both interfaces, otherwise these casts throw
        // ClassCastException.
        toolbarManager = activity as IItineraryToolbarManager
        weatherManager = activity as IWeatherManager

        // initPager needs the managers and view model assigned above, and loadItinerary runs last
        // so the list subscription from initObservable exists before start is called.
        initPager()
        initFallback()
        initObservable()
        loadItinerary(sellCruiseId)
    }

    override fun onResume() {
        super.onResume()
        try {
            // Page 0 is not tracked here; resuming on page 2 tracks "itineraryCruiseDay2". Any
            // exception thrown here is ignored.
            if (cruiseMainViewPager.currentItem != 0) {
                AdobeUtils.getInstance().trackState("cruise","itineraryCruiseDay${cruiseMainViewPager.currentItem}")
            }
        } catch (e:Exception){}
    }

    override fun onDestroyView() {
        // Disposing before super ends every subscription, including pending day-picker Singles,
        // while the views they touch still exist.
        disposables.dispose()

        super.onDestroyView()
    }

    private fun initPager() {
        // Keeps up to ten pages on each side of the current one alive instead of recreating them
        // on swipe.
        cruiseMainViewPager.offscreenPageLimit = 10

        itineraryPagerAdapter = ItineraryMainPagerAdapter(
            viewPager = cruiseMainViewPager,
            toolbarManager = toolbarManager,
            weatherManager = weatherManager,
            swipeObservable = pagerSwipeSubject.hide(),
            notificationObservable = itineraryViewModel.getNotificationObservable(),
            excursionRecommendedObservable = RecommendedExcursionRepository.getInstance().getExcursionRecommendedObservable(),
            listener = mainPagerAdapterListener
        )
        cruiseMainViewPager.apply {
            adapter = itineraryPagerAdapter

            addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {

                // Captured when the listener is registered and overwritten after each selection,
                // so every emitted bundle pairs two consecutive selections.
                private var pagerPrevPosition: Int = cruiseMainViewPager.currentItem

                override fun onPageSelected(position: Int) {
                    activity!!.track(AnalyticsEvent.trackItinerarySwipe(pagerPrevPosition, position))
                    track(AnalyticsEventNew.trackItinerarySwipe())

                    AdobeUtils.getInstance().trackState("cruise","itineraryCruiseDay${position}")

                    ItineraryRepository.getInstance().setCurrentPosition(position)

                    // Emitted after the repository is updated, so subscribers reacting to the
                    // swipe already see the new position there.
                    pagerSwipeSubject.onNext(PagerSwipeBundle(pagerPrevPosition, position))

                    pagerPrevPosition = position
                }
            })

            // Necessary because of pre-cruise counter card stays at 0-page of pager
            btnFakeIntroAshoreNextPageView.setOnClickListener {
                // The button is visible only while a page of type "type_pre_cruise_counter" is
                // selected; tapping it moves to page 1, the page after that counter card.
                if (cruiseMainViewPager.adapter != null && cruiseMainViewPager.adapter!!.count > 0) {
                    cruiseMainViewPager.setCurrentItem(1, true)
                } else {
                    Timber.d("There isn't sail days in current itinerary")
                }
            }
        }

        // Each selection updates the toolbar day picker and the intro button for the new page;
        // swiping to 3 on a five-page list emits list[3].
        disposables.add(
            pagerSwipeSubject
                .switchMap { (_, newPosition) ->
                    itineraryViewModel.getItineraryPageModelListObservable().filter {
                        newPosition < it.size
                    }.map {
                        // Indexes the latest page list with the swiped-to position; a list too
                        // short for that position is skipped. Each swipe replaces
                        // the previous inner subscription.
                        it[newPosition]
                    }
                }
                .subscribe { newItineraryPageModel ->
                    toolbarManager.updateDayPicker(newItineraryPageModel)
                    updateFakeIntroAshoreNextPageButtonVisibility(currentItem = newItineraryPageModel)
                }
        )

        // Every toolbar day picker tap fetches the current date strings and opens a picker;
        // flatMapSingle lets concurrent taps each complete.
        disposables.add(
            toolbarManager.getToolbarDayPickerObservable()
                .flatMapSingle {
                    getDayDateStringListSingle()
                }
                .subscribe {
                    openDayPicker(it, cruiseMainViewPager)
                }
        )
    }

    /**
     * Labels come from the current language; the retry button reruns the load with the stored sell
     * cruise id.
     */
    private fun initFallback() {
        itineraryFallbackText.text = currentLanguage().itineraryFallbackText
        itineraryFallbackReloadLabel.text = currentLanguage().buttonRetry
        btnItineraryFallbackReload.setOnClickListener {
            loadItinerary(sellCruiseId)
        }
    }

    private fun updateFakeIntroAshoreNextPageButtonVisibility(currentItem: ItineraryPageModel) {
        // Exact string comparison on the page type; every other type hides the button.
        if (currentItem.type == "type_pre_cruise_counter") {
            btnFakeIntroAshoreNextPageView.visible()
        } else {
            btnFakeIntroAshoreNextPageView.gone()
        }
    }

    private fun initObservable() {
        // Each emission hides the loading indicator; because every non-empty list also resets the
        // position, a reload moves the pager away from a page the user chose.
        disposables.add(itineraryViewModel.getItineraryPageModelListObservable().subscribe { itineraryPageList ->
            hideLoading()

            if (itineraryPageList.isEmpty()) {
                showItineraryFallback()
            } else {
                updateItinerary(itineraryPageList)
                // The adapter gets the new list first so setCurrentItem works against the new page
                // count.
                resetToTodayPosition(itineraryPageList)
            }
        })
    }

    private fun resetToTodayPosition(itineraryPageList: MutableList<ItineraryPageModel>) {
        // find today position on new list
        itineraryPageList.forEachIndexed { position, item ->
            if (CostaDateUtils.isToday(Date(item.itineraryDay.itineraryPort.itineraryDate!!))) {
                cruiseMainViewPager.setCurrentItem(position)
                return
            }
        }

        // if today not found reset to first item of list
        cruiseMainViewPager.setCurrentItem(0)
    }

    private fun updateItinerary(itineraryPageList: MutableList<ItineraryPageModel>) {
        // Repeats the empty check so direct calls with an empty list still show the fallback
        // instead of an empty pager.
        if (itineraryPageList.isEmpty()) {
            showItineraryFallback()
        } else {
            hideItineraryFallback()

            // Sets the intro button for the first page; later swipes update it through the swipe
            // subscription.
            updateFakeIntroAshoreNextPageButtonVisibility(currentItem = itineraryPageList.first())

            itineraryPagerAdapter.updateData(itineraryPageList)
        }
    }

    private fun loadItinerary(sellCruiseId: String?) {
        showLoadingWhite()
        // The fallback is shown during loading only when the repository has no current itinerary;
        // a later non-empty list hides it again.
        if (ItineraryRepository.getInstance().currentItinerary() == null) {
            showItineraryFallback()
        }

        itineraryViewModel.start(sellCruiseId)
    }

    private fun showItineraryFallback() {
        itineraryFallbackContainerView.visible()

        toolbarManager.hideDayPicker()
    }

    private fun hideItineraryFallback() {
        itineraryFallbackContainerView.gone()

        toolbarManager.showDayPicker()
    }

    /**
     * The dialog lists the date strings and reports the chosen index, which the listener turns
     * into a pager position.
     */
    private fun openDayPicker(dateStringList: List<String>, pager: CustomViewPager) {
        NumberPickerDialog.newInstance(ArrayList(dateStringList))
            .apply {
                setListener(object : NumberPickerDialog.NumberPickerListener {
                    override fun onValueSelected(value: Int) {
                        disposables.add(
                            itineraryViewModel.getItineraryPageModelListSingle()
                                .map { itineraryPageModelList ->
                                    itineraryPageModelList.any { it.type == "type_pre_cruise_counter" }
                                }
                                .subscribe { hasCounterPage ->
                                    val selectedPosition = if (hasCounterPage) value + 1 else value
                                    // Picked indexes come from the date-string list, which has no
                                    // counter page, so one is added when the list has a counter
                                    // page: choosing 2 with a counter at page 0 selects page 3.
                                    pager.setCurrentItem(selectedPosition, true)
                                }
                        )
                    }
                })
            }
            .show(activity!!.supportFragmentManager, NumberPickerDialog.TAG)
    }

    /**
     * Shows the blue loader, resolves the page under the pager, asks the view model for the diary
     * target and opens LogBookActivity with its date; the loader is hidden on success and on
     * error, and errors are only logged.
     */
    private fun redirectToOnBoardDiary(item: AItineraryPageListItemModel) {
        activity!!.track(AnalyticsEvent.trackTodayActivity())

        (activity as BaseActivity).showLoadingBlue()
        disposables.add(getCurrentItineraryPageSingle()
            .flatMap {
                itineraryViewModel.performOnBoardDiaryRedirectSingle(it)
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                (activity as BaseActivity).hideLoading()
                LogBookActivity.start(activity = activity!!, date = it.itineraryDay.itineraryPort.itineraryDate)
            }, {
                (activity as BaseActivity).hideLoading()
                Timber.d(it)
            })
        )
    }

    /**
     * Lets the host re-bind all pages without reloading the itinerary.
     */
    fun refreshPager() {
        itineraryPagerAdapter.notifyDataSetChanged()
    }

    /**
     * A property initializer, so it already exists when initPager passes it to the adapter.
     */
    var mainPagerAdapterListener = object : ItineraryMainPagerAdapter.IItineraryMainPagerAdapterListener {
        override fun onOpenDateSpinnerClick() {
            disposables.add(
                getDayDateStringListSingle()
                    .subscribe { dateStringList: List<String> ->
                        if (dateStringList.isEmpty()) return@subscribe
                        // An empty date list opens no dialog, unlike the toolbar path, which opens
                        // the picker regardless.
                        openDayPicker(dateStringList, cruiseMainViewPager)
                    }
            )
        }

        override fun onAppBarScrollChange(swipeEnabled: Boolean) {
            // The adapter reports app bar scroll changes, and paging is turned on or off to match.
            cruiseMainViewPager.setSwipeEnabled(swipeEnabled)
        }

        override fun onCardButtonClick(item: ItineraryPageItemCardButtonModel) {
            // Actions containing "boardDiary" go to the diary flow, which needs the item to also
            // be an AItineraryPageListItemModel; others open through launchSchema with
            // "from_itinerary" set.
            if(item.action.contains("boardDiary")){
                redirectToOnBoardDiary(item as AItineraryPageListItemModel)
            } else {
                val bundle = Bundle()
                bundle.putBoolean("from_itinerary", true)
                activity!!.launchSchema(activity!!, item.action, true, bundle)
            }
        }

        override fun notifyDataSetChanged() {
            itineraryPagerAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Keeps only pages with a non-empty dateString, in order: pages [counter without a date, d1,
     * d2] give [d1, d2].
     */
    private fun getDayDateStringListSingle(): Single<List<String>> =
        itineraryViewModel.getItineraryPageModelListSingle()
            .map { itineraryPageModelList ->
                itineraryPageModelList.filter {
                    !it.dateString.isNullOrEmpty()
                }.map {
                    it.dateString!!
                }
            }

    /**
     * Indexes the list with the pager position read when the map runs; a position past the list's
     * end throws, which reaches the error branch of the subscriber.
     */
    private fun getCurrentItineraryPageSingle(): Single<ItineraryPageModel> =
        itineraryViewModel.getItineraryPageModelListSingle()
            .map { itineraryPageModelList ->
                itineraryPageModelList[cruiseMainViewPager.currentItem]
            }

}
