/*
 * Binds one itinerary day page inside a ViewPager. The init block wires the app bar, the
 * notification strips, the block list, the info list and the weather list once, and bind fills
 * them from an ItineraryPageModel each time the page is bound again. Subclasses supply the title,
 * info lines and weather rows, and may extend the block module list and the navigation info. bind
 * also subscribes to three shared observables (pager swipes, agenda events keyed by day millis,
 * and recommended excursions) and adds those subscriptions to the inherited disposables, so later
 * emissions keep refreshing this page until those disposables are cleared.
 */
package com.renmerex.mycosta.itinerary.adapter.viewholder.abstracts

import android.graphics.Color
import android.support.constraint.ConstraintLayout
import android.support.design.widget.AppBarLayout
import android.support.v4.content.ContextCompat
import android.support.v4.view.ViewPager
import android.support.v4.widget.NestedScrollView
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.PagerSnapHelper
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import com.chahinem.pageindicator.PageIndicator
import com.renmerex.mycosta.R
import com.renmerex.mycosta.agenda.model.AgendaConnectionNotification
import com.renmerex.mycosta.agenda.model.AgendaExcursion
import com.renmerex.mycosta.agenda.model.AgendaLocalContact
import com.renmerex.mycosta.agenda.model.BaseAgendaEventObject
import com.renmerex.mycosta.banner.NotificationsAdapter
import com.renmerex.mycosta.banner.NotificationsCovidAdapter
import com.renmerex.mycosta.common.ui.appbar.ScaleBlurOffsetChangedListener
import com.renmerex.mycosta.excursion.model.ExcursionRecommendedModel
import com.renmerex.mycosta.extensions.boardTime
import com.renmerex.mycosta.extensions.currentLanguage
import com.renmerex.mycosta.extensions.gone
import com.renmerex.mycosta.extensions.invisible
import com.renmerex.mycosta.extensions.visible
import com.renmerex.mycosta.home.ui.interfaces.IItineraryToolbarManager
import com.renmerex.mycosta.home.ui.interfaces.IWeatherManager
import com.renmerex.mycosta.itinerary.ItineraryPagerFragment
import com.renmerex.mycosta.itinerary.adapter.ItineraryPageBlockRecyclerAdapter
import com.renmerex.mycosta.itinerary.adapter.ItineraryPageInfoRecyclerAdapter
import com.renmerex.mycosta.itinerary.adapter.ItineraryPageMeteoRecyclerAdapter
import com.renmerex.mycosta.itinerary.model.AItineraryPageListItemModel
import com.renmerex.mycosta.itinerary.model.ItineraryPageItemCardButtonModel
import com.renmerex.mycosta.itinerary.model.ItineraryPageItemDescriptionModel
import com.renmerex.mycosta.itinerary.model.ItineraryPageItemEmptyModel
import com.renmerex.mycosta.itinerary.model.ItineraryPageItemExcursionBookedModel
import com.renmerex.mycosta.itinerary.model.ItineraryPageItemExcursionRecommendedModel
import com.renmerex.mycosta.itinerary.model.ItineraryPageItemSeparatorModel
import com.renmerex.mycosta.itinerary.model.ItineraryPageMeteoModel
import com.renmerex.mycosta.itinerary.model.ItineraryPageModel
import com.renmerex.mycosta.network.menu.featureFlag.InfoNotificationResponse
import com.renmerex.mycosta.repository.CheckRepository
import com.renmerex.mycosta.repository.ConfigRepository
import com.renmerex.mycosta.repository.LanguageRepository
import com.renmerex.mycosta.repository.MenuRepository
import com.renmerex.mycosta.repository.MyAgendaRepository
import com.renmerex.mycosta.repository.RecommendedExcursionRepository
import com.renmerex.mycosta.storage.PreferenceStorageManager
import com.renmerex.mycosta.utils.AndroidUtils
import com.renmerex.mycosta.utils.CollectionUtils
import com.renmerex.mycosta.utils.CostaDateUtils
import com.renmerex.mycosta.utils.DeepLinkUtils
import com.renmerex.mycosta.utils.ImageCache
import com.renmerex.mycosta.utils.WeatherUtils
import com.renmerex.mycosta.utils.extension.isBeforeToday
import com.renmerex.mycosta.widget.CostaTextView
import com.renmerex.mycosta.widget.adapter.staticpager.StaticPageIndicatorManager
import com.renmerex.mycosta.widget.decoration.SpacesFinalItemDecoration
import com.renmerex.mycosta.widget.decoration.SpacesItemDecoration
import com.renmerex.mycosta.widget.toolbar.CostaToolbar_new
import com.renmerex.mycosta.widget.toolbar.modules.EmptyCostaToolbarModule
import com.qiushui.blurredview.BlurredView

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

import java.util.Date
import java.util.TreeMap

import timber.log.Timber

/**
 * The three observables are shared with the pager and are subscribed on every bind. listener may
 * be null, and every call through it is then skipped; it is also handed to the block adapter as
 * that adapter's own listener.
 */
abstract class AItineraryPageViewGenericViewHolder(
        itemView: View,
        private val viewPager: ViewPager,
        private val toolbarManager: IItineraryToolbarManager,
        private val weatherManager: IWeatherManager,
        private val swipeObservable: Observable<ItineraryPagerFragment.PagerSwipeBundle>,
        private val notificationObservable: Observable<Map<Long, List<BaseAgendaEventObject>>>,
        private val excursionRecommendedObservable: Observable<TreeMap<Long, ExcursionRecommendedModel>>,
        private val listener: IAItineraryPageViewGenericBuilderListener?
) : AItineraryPageViewHolder(itemView) {

    /**
     * Runs once per holder, before any bind. The update methods later cast each RecyclerView's
     * adapter to the type installed here, so these decorate steps must stay ahead of bind.
     */
    init {
        decorateAppBar(itemView)
        decorateBlocks(itemView)
        decorateInfo(itemView)
        decorateMeteo(itemView)
    }

    /**
     * Extends the block adapter's listener so that one object can serve both this holder and the
     * ItineraryPageBlockRecyclerAdapter created in decorateBlocks.
     */
    interface IAItineraryPageViewGenericBuilderListener : ItineraryPageBlockRecyclerAdapter.IItineraryPageBlockRecyclerAdapterListener {
        fun onOpenDateSpinnerClick()
        fun notifyDataSetChanged()
        fun onAppBarScrollChange(swipeEnabled: Boolean)
    }

    /**
     * The view updates run in a fixed order, and the date check comes after them. If the port's
     * itineraryDate is null, bind throws once the views are already filled, and updateDisposables
     * is never reached, so that page gets no subscriptions.
     */
    override fun bind(item: ItineraryPageModel, bundle: ItineraryPageBundle) {
        updateCover(itemView, item, disposables)
        updateNavigationInfo(itemView, item)
        updateBlocks(itemView, item)
        updateInfo(itemView, item)
        updateMeteo(itemView, item)
        updatePageIndicator(itemView, bundle.hasCounterPage, bundle.position)
        val dayItineray = item.itineraryDay.itineraryPort.itineraryDate
        // The info notification box is refreshed only on today's page. On other days it keeps
        // whatever visibility the layout or an earlier bind left it with.
        dayItineray?.let {
            if (CostaDateUtils.isToday(Date(it)))
                updateInfoNotification()
        } ?: throw NullPointerException()
        updateDisposables(itemView, item, bundle.position, disposables)
    }

    /**
     * Shows only the first notification from MenuRepository, and only when three things hold: the
     * list is non-empty, the user has not disabled it under a key made of its id followed by the
     * stored chat token, and the repository's showInfoNotification flag is set. In every other
     * case the container is hidden.
     */
    private fun updateInfoNotification() {
        val menuRepository = MenuRepository.getInstance()
        val notifications: List<InfoNotificationResponse>? = menuRepository.infoNotification
        if ((notifications != null && notifications.isNotEmpty())
            && !PreferenceStorageManager.getInstance().isDisableInfoNotification(notifications[0].id + PreferenceStorageManager.getInstance().getChatAuthToken())
            && menuRepository.showInfoNotification
        ) {
            itemView.findViewById<LinearLayout>(R.id.notificationCovidContainerView).visible()
            val notificationRecyclerView = itemView.findViewById<RecyclerView>(R.id.notificationCovidRecyclerView)
            // The cast relies on decorateNotificationCovidBox having installed this adapter during
            // init.
            val adapter = notificationRecyclerView.adapter as NotificationsCovidAdapter
            adapter.updateData(notifications[0])
        } else {
            itemView.findViewById<LinearLayout>(R.id.notificationCovidContainerView).gone()
        }
    }

    /**
     * Only forwards to the listener and does nothing when the listener is null.
     */
    fun updateAll() {
        listener?.notifyDataSetChanged()
    }

    /**
     * Default module list for a day. When the day has a long description, it starts with a
     * separator plus a description model titled with the didYouKnowThat text. Then comes a
     * separator, the booked excursion model and the recommended excursion model, and each of those
     * two falls back to an empty model. The result therefore always has at least three items. If
     * building the description throws, the exception is dropped, and the separator added just
     * before it stays in the list.
     */
    open fun createModuleList(item: ItineraryPageModel): List<AItineraryPageListItemModel> {
        val list = mutableListOf<AItineraryPageListItemModel>()
        if(!TextUtils.isEmpty(item.itineraryDay.longDescription)) {
            try {
                list.add(ItineraryPageItemSeparatorModel())
                list.add(
                    ItineraryPageItemDescriptionModel(
                        currentLanguage().didYouKnowThat,
                        item.itineraryDay.longDescription
                    )
                )
            }catch (ex: Exception){}
        }
        list.add(ItineraryPageItemSeparatorModel())
        list.add(updateBookedExcursion(item))
        list.add(updateExcursionRecommended(item))
        return list
    }

    /**
     * By default the navigation info container is hidden; subclasses may override this to show it.
     */
    open fun updateNavigationInfo(view: View, item: ItineraryPageModel) {
        view.findViewById<LinearLayout>(R.id.itineraryDayNavigationInfoContainer).gone()
    }

    /**
     * Its result becomes the text of the title view in updateInfo.
     */
    abstract fun createTitle(item: ItineraryPageModel): String

    /**
     * Used only for today's and future days. For past days updateInfo replaces it with a single
     * "not available" line, and an empty result hides the info container.
     */
    abstract fun createInfoList(item: ItineraryPageModel): List<String>

    /**
     * Its result is passed straight to the weather adapter on every bind.
     */
    abstract fun createMeteoList(item: ItineraryPageModel): List<ItineraryPageMeteoModel>

    /**
     * Both notification strips are set up before the toolbar and the app bar listener. The offset
     * listener shows the cover overlay only while the bar is expanded and passes the same state to
     * toolbarManager. On every scroll callback it reports swipe as enabled (true) to the listener.
     */
    private fun decorateAppBar(itemView: View) {
        decorateNotificationCovidBox(itemView)
        decorateNotificationBox(itemView)
        itemView.findViewById<CostaToolbar_new>(R.id.toolbar).setLeftModule(EmptyCostaToolbarModule())
        itemView.findViewById<AppBarLayout>(R.id.cruiseMainRecyclerViewPageItemAppBar).apply {
            addOnOffsetChangedListener(object : ScaleBlurOffsetChangedListener(itemView.findViewById(R.id.toolbar), itemView.findViewById<BlurredView>(R.id.cruiseMainRecyclerViewPageItemCoverImageView), itemView.findViewById<ConstraintLayout>(R.id.itineraryInfoContainerView), ContextCompat.getColor(itemView.context, R.color.white), ContextCompat.getColor(itemView.context, R.color.dark_blu_notext)) {
                override fun onScrollProgress(isExpanded: Boolean, offset: Int) {
                    val overlay = itemView.findViewById<View>(R.id.itineraryCoverOverlayView)
                    if (isExpanded) {
                        overlay.visible()
                    } else {
                        overlay.gone()
                    }
                    toolbarManager.updateToolbar(isExpanded)
                    listener?.onAppBarScrollChange(true)
                }
            })
        }
    }

    /**
     * A horizontal list with PagerSnapHelper, so one notification card snaps into place at a time.
     * updateNotification later fills it and attaches the page indicator to it.
     */
    private fun decorateNotificationBox(itemView: View) {
        itemView.findViewById<RecyclerView>(R.id.notificationRecyclerView).apply {
            layoutManager = LinearLayoutManager(itemView.context, RecyclerView.HORIZONTAL, false)
            setHasFixedSize(true)
            PagerSnapHelper().attachToRecyclerView(this)
            adapter = NotificationsAdapter()
        }
    }

    /**
     * Same horizontal snapping setup as the other strip. The adapter receives this holder as its
     * first argument, and updateInfoNotification later casts the adapter back to
     * NotificationsCovidAdapter.
     */
    private fun decorateNotificationCovidBox(itemView: View) {
        itemView.findViewById<RecyclerView>(R.id.notificationCovidRecyclerView).apply {
            layoutManager = LinearLayoutManager(itemView.context, RecyclerView.HORIZONTAL, false)
            setHasFixedSize(true)
            PagerSnapHelper().attachToRecyclerView(this)
            adapter = NotificationsCovidAdapter(this@AItineraryPageViewGenericViewHolder, null)
        }
    }

    /**
     * The final-item spacing adds the navigation bar height to the list's bottom dimen, so the
     * last block can scroll clear of the system navigation bar.
     */
    private fun decorateBlocks(itemView: View) {
        itemView.findViewById<RecyclerView>(R.id.cruiseMainRecyclerViewPageItem).apply {
            layoutManager = LinearLayoutManager(itemView.context)
            addItemDecoration(
                SpacesFinalItemDecoration(
                    0,
                    AndroidUtils.getNavBarHeight(itemView.context)
                            + resources.getDimensionPixelSize(R.dimen.itinerary_block_list_bottom_space)))
            adapter = ItineraryPageBlockRecyclerAdapter(listener)
        }
    }

    /**
     * The info list gets spacing between items plus extra spacing after the last one. Tapping the
     * date container asks the listener to open the date spinner.
     */
    private fun decorateInfo(itemView: View) {
        itemView.findViewById<RecyclerView>(R.id.cruiseMainRecyclerInfo).apply {
            layoutManager = LinearLayoutManager(itemView.context)
            addItemDecoration(SpacesItemDecoration(0, resources.getDimensionPixelSize(R.dimen.itinerary_info_vertical_space)))
            addItemDecoration(SpacesFinalItemDecoration(resources.getDimensionPixelSize(R.dimen.itinerary_info_vertical_space_final)))
            adapter = ItineraryPageInfoRecyclerAdapter()
        }
        itemView.findViewById<LinearLayout>(R.id.itineraryDayDateContainerView).apply {
            setOnClickListener { listener?.onOpenDateSpinnerClick() }
        }
    }

    /**
     * A tapped weather row opens the partial weather view only when WeatherUtils.isWeatherStatus
     * accepts the row's type; other rows ignore the tap.
     */
    private fun decorateMeteo(itemView: View) {
        itemView.findViewById<RecyclerView>(R.id.cruiseMainRecyclerMeteo).apply {
            layoutManager = LinearLayoutManager(itemView.context)
            adapter = ItineraryPageMeteoRecyclerAdapter(object : ItineraryPageMeteoRecyclerAdapter.IItineraryPageMeteoRecyclerAdapterListener {
                override fun onWeatherItemClick(item: ItineraryPageMeteoModel) {
                    if (WeatherUtils.isWeatherStatus(item.type)) {
                        weatherManager.showPartialWeather()
                    }
                }
            })
        }
    }

    /**
     * Picks the cover source in this order. Tourist attraction or technical port days get one
     * fixed fallback drawable. Days with a null or empty currentImage get a second fallback. All
     * other days load currentImage through ImageCache. On success the placeholder is hidden and
     * the blurred cover is shown; on error the placeholder is shown and the cover is made
     * invisible. The subscription goes into disposables, so clearing them drops a load that is
     * still pending.
     */
    private fun updateCover(itemView: View, item: ItineraryPageModel, disposables: CompositeDisposable) {

        disposables.add((
                if (item.itineraryDay.isTouristAttraction || item.itineraryDay.isTechnicalPort) {
                    Single.just(ContextCompat.getDrawable(itemView.context, R.drawable.fallback_itinerary))
                } else {
                    if(item.itineraryDay.currentImage == null || item.itineraryDay.currentImage == ""){
                        Single.just(ContextCompat.getDrawable(itemView.context, R.drawable.itinerary_fallback_no_aem_data))
                    }else {
                        ImageCache.loadBitmapSingle(itemView.context, item.itineraryDay.currentImage, 1)
                    }
                }
                ).subscribe(
                { img ->
                    itemView.findViewById<ImageView>(R.id.cruiseMainRecyclerViewPageItemCoverPlaceholderImageView).gone()
                    itemView.findViewById<BlurredView>(R.id.cruiseMainRecyclerViewPageItemCoverImageView).visible()
                    itemView.findViewById<BlurredView>(R.id.cruiseMainRecyclerViewPageItemCoverImageView).setBlurredImg(img)
                },
                { throwable ->
                    Timber.d(throwable)
                    itemView.findViewById<ImageView>(R.id.cruiseMainRecyclerViewPageItemCoverPlaceholderImageView).visible()
                    itemView.findViewById<BlurredView>(R.id.cruiseMainRecyclerViewPageItemCoverImageView).invisible()
                }))
    }

    /**
     * Connection notifications and local contacts are always kept. Every other event is kept only
     * if its beginTime is later than the check repository's boardTime. For example, with boardTime
     * 1000, an event beginning at 900 is dropped and one beginning at 1100 is kept.
     */
    private fun updateNotification(notificationList: MutableList<out BaseAgendaEventObject>, itemView: View) {

        var filteredList: MutableList<BaseAgendaEventObject> = notificationList.filter { item ->
            when (item) {
                is AgendaConnectionNotification, is AgendaLocalContact -> true
                else -> CheckRepository.getInstance().boardTime < item.beginTime
            }
        }.toMutableList()

        if (!filteredList.isNullOrEmpty()) {
            itemView.findViewById<ConstraintLayout>(R.id.notificationContainerView).visible()
            val indicator = itemView.findViewById<PageIndicator>(R.id.notificationPageIndicatorView)

            // The page indicator is shown only when there are at least two cards. With three cards
            // it is visible; with one card it is gone.
            if (filteredList.size < 2) {
                indicator.gone()
            } else {
                indicator.visible()
            }

        } else {
            // When the filtered list is empty, it still gets the EMPTY object, so the adapter
            // receives one placeholder item while the container is hidden.
            filteredList.add(BaseAgendaEventObject.EMPTY)
            itemView.findViewById<ConstraintLayout>(R.id.notificationContainerView).gone()
        }

        val notificationRecyclerView = itemView.findViewById<RecyclerView>(R.id.notificationRecyclerView)
        val adapter = notificationRecyclerView.adapter as NotificationsAdapter
        adapter.updateData(filteredList)
        // The indicator is attached again on every update, after the adapter holds the new data.
        itemView.findViewById<PageIndicator>(R.id.notificationPageIndicatorView).attachTo(itemView.findViewById<RecyclerView>(R.id.notificationRecyclerView))
    }

    /**
     * Rebuilds the whole block list on each call, which includes every emission of the recommended
     * excursion observable. A separator goes between the day modules and the common footer cards
     * unless the module list is empty or already ends with an item of type "cp_separator". This
     * keeps two separators from ever sitting next to each other.
     */
    private fun updateBlocks(itemView: View, item: ItineraryPageModel) {
        itemView.findViewById<RecyclerView>(R.id.cruiseMainRecyclerViewPageItem).apply {

            val blockAdapter = adapter as ItineraryPageBlockRecyclerAdapter

            val mutList = mutableListOf<AItineraryPageListItemModel>()
            mutList.addAll(createModuleList(item))

            val last = mutList.lastOrNull()
            val lastType = last?.type

            if (lastType != null && lastType != "cp_separator") {
                mutList.add(ItineraryPageItemSeparatorModel())
            }

            mutList.addAll(createCommonFooterModuleList(item))

            blockAdapter.updateData(mutList)
        }
    }

    /**
     * For a day before today, the info list becomes a single line holding the
     * itineraryInformationNotAvailable text, or an empty string when that text is null. The flag
     * passed to the adapter is true when the first line equals that text. The else branch runs
     * only for a non-empty list, so infoList[0] always exists there. The date row is hidden and
     * cleared when dateString is empty.
     */
    private fun updateInfo(itemView: View, item: ItineraryPageModel) {

        val infoList = if (Date(item.itineraryDay.itineraryPort.itineraryDate).isBeforeToday()) mutableListOf(currentLanguage().itineraryInformationNotAvailable ?: "") else createInfoList(item)

        // info
        if (infoList?.isEmpty() == true) {
            itemView.findViewById<LinearLayout>(R.id.cruiseMainRecyclerInfoContainerView).gone()
            val recycler = itemView.findViewById<RecyclerView>(R.id.cruiseMainRecyclerInfo)
            (recycler.adapter as ItineraryPageInfoRecyclerAdapter).updateData(infoList, true)
        } else {
            itemView.findViewById<LinearLayout>(R.id.cruiseMainRecyclerInfoContainerView).visible()
            val recycler = itemView.findViewById<RecyclerView>(R.id.cruiseMainRecyclerInfo)
            (recycler.adapter as ItineraryPageInfoRecyclerAdapter).updateData(
                    infoList,
                currentLanguage().itineraryInformationNotAvailable == infoList[0]
            )
        }

        // date
        if (TextUtils.isEmpty(item.dateString)) {
            itemView.findViewById<LinearLayout>(R.id.itineraryDayDateContainerView).gone()
            itemView.findViewById<CostaTextView>(R.id.itineraryDayDateLabelView).text = ""
        } else {
            itemView.findViewById<LinearLayout>(R.id.itineraryDayDateContainerView).visible()
            itemView.findViewById<CostaTextView>(R.id.itineraryDayDateLabelView).text = CostaDateUtils.convertItineraryDateToCoverItemDate(item.dateString)
        }

        // title
        itemView.findViewById<CostaTextView>(R.id.itineraryDayTitleView).text = createTitle(item)
    }

    /**
     * The adapter cast depends on decorateMeteo having run in init.
     */
    private fun updateMeteo(itemView: View, item: ItineraryPageModel) {
        itemView.findViewById<RecyclerView>(R.id.cruiseMainRecyclerMeteo).apply {
            (adapter as ItineraryPageMeteoRecyclerAdapter).updateData(createMeteoList(item))
        }
    }

    /**
     * The swipe subscription reacts only when the event's lastPosition equals this page's
     * position. It then expands the app bar with animation and scrolls the content back to the
     * top, so the page starts fresh when the pager returns to it.
     */
    private fun updateDisposables(itemView: View, item: ItineraryPageModel, position: Int, disposables: CompositeDisposable) {

        disposables.add(swipeObservable.observeOn(AndroidSchedulers.mainThread()).filter { it.lastPosition == position }.subscribe {
            itemView.findViewById<AppBarLayout>(R.id.cruiseMainRecyclerViewPageItemAppBar)?.setExpanded(true, true)
            itemView.findViewById<NestedScrollView>(R.id.cruiseMainRecyclerScrollView)?.scrollTo(0, 0)
        })

        disposables.add(notificationObservable
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { map ->

                    val date = Date(item.itineraryDay.itineraryPort.itineraryDate!!)

                    // Holds exactly one list, the copy for this day, so the forEach below runs
                    // once for each emission.
                    val events: MutableList<MutableList<BaseAgendaEventObject>> = mutableListOf()
                    // A missing day yields an empty list, so the loop below still runs and can add
                    // the local contact or tomorrow's excursions. Additions go to a copy, so the
                    // map's own list is left as it is.
                    map[item.itineraryDay.itineraryPort.itineraryDate].let {
                        events.add(it?.toMutableList() ?: mutableListOf())
                    }

                    events.forEach { eventList ->

                        if(CostaDateUtils.isToday(date) && CheckRepository.getInstance().isAshore){
                            // The current local contact is added only on today's page and only
                            // while the check repository reports the user ashore.
                            MyAgendaRepository.getInstance().currentLocalContact()?.let {
                                if (map.isNullOrEmpty() || map[0L] !is AgendaLocalContact)
                                    eventList.add(AgendaLocalContact(it))
                            }
                        }
                        // Any exception thrown while copying tomorrow's excursions is dropped. The
                        // list built so far is still passed to updateNotification.
                        try {
                            // On today's page, once CostaDateUtils.isAfterNineteen holds for the
                            // board time, the next day's excursions are shown as well. Their key
                            // is this day's millis plus 86400000, which is 24 hours later. For
                            // example, a day keyed at 0 looks up the list at 86400000.
                            if (CostaDateUtils.isToday(date) && CostaDateUtils.isAfterNineteen(java.util.Date(boardTime()))) {
                                val excurListTomorrow = map[item.itineraryDay.itineraryPort.itineraryDate!! + 86400000]
                                if (excurListTomorrow != null && excurListTomorrow.isNotEmpty()) {

                                    for (excurTomorrow in excurListTomorrow) {
                                        if (excurTomorrow is AgendaExcursion) {
                                            // Builds a new AgendaExcursion rather than editing the
                                            // map's object. Its name gets the labelTomorrow prefix
                                            // joined with " - ", and the other fields are copied
                                            // across one by one.
                                            val newExcurTomorrow = AgendaExcursion()
                                            val excurPvt = excurTomorrow

                                            newExcurTomorrow.name = LanguageRepository.getInstance().currentLanguage().dictionary.labelTomorrow + " - " + (excurTomorrow.name)
                                            newExcurTomorrow.beginTime = excurTomorrow.beginTime
                                            newExcurTomorrow.endTime = excurTomorrow.endTime
                                            newExcurTomorrow.setFavourite(excurTomorrow.isFavourite)
                                            newExcurTomorrow.setSpecialGroup(excurTomorrow.isSpecialGroup)
                                            newExcurTomorrow.image = excurPvt.image
                                            newExcurTomorrow.setLocation(excurPvt.location)
                                            newExcurTomorrow.properties = excurPvt.properties
                                            newExcurTomorrow.description = excurPvt.description
                                            newExcurTomorrow.image = excurPvt.image
                                            newExcurTomorrow.travellers = excurPvt.travellers
                                            newExcurTomorrow.tourId = excurPvt.tourId
                                            newExcurTomorrow.tour = excurPvt.tour
                                            newExcurTomorrow.portName = excurPvt.portName
                                            newExcurTomorrow.language = excurPvt.language
                                            newExcurTomorrow.aemData = excurPvt.aemData

                                            if (excurPvt.hasMitoData()) newExcurTomorrow.setHasMitoData()
                                            newExcurTomorrow.meetingPlaces = excurPvt.meetingPlaces
                                            newExcurTomorrow.transports = excurPvt.transports

                                            // isPresent stays true only when no event already in
                                            // the list has the same name. The copy is added only
                                            // in that case, so a matching name is never added
                                            // twice.
                                            var isPresent = true
                                            for (event in eventList) {
                                                if (event.name == newExcurTomorrow.name) {
                                                    isPresent = false
                                                }
                                            }
                                            if (isPresent) eventList.add(newExcurTomorrow)
                                        }
                                    }
                                }
                            }
                        }catch(ex : Exception){}

                        // An empty list hides the notification box, so a recycled page shows no
                        // cards of the day it was bound to before.
                        updateNotification(eventList, itemView)
                    }
                })

        // Each emission only triggers updateBlocks. The emitted map itself is not read here; the
        // fresh data is read again from RecommendedExcursionRepository.
        disposables.add(excursionRecommendedObservable
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    updateBlocks(itemView, item)
                })
    }

    /**
     * Returns the recommended model only when the repository has data for this day's millis and
     * that data's isShouldVisibleItinerary is true. Otherwise it returns an empty model, so
     * createModuleList always receives an item.
     */
    private fun updateExcursionRecommended(item: ItineraryPageModel): AItineraryPageListItemModel {
        val pd = RecommendedExcursionRepository.getInstance().getRecommendData(item.itineraryDay.itineraryDateMillis)
        if (pd != null && pd.isShouldVisibleItinerary) {
            return ItineraryPageItemExcursionRecommendedModel(pd)
        }
        return ItineraryPageItemEmptyModel()
    }

    /**
     * When booked data exists for the day, the day's name is written into its portName before the
     * data is wrapped. Without booked data an empty model is returned.
     */
    private fun updateBookedExcursion(item: ItineraryPageModel): AItineraryPageListItemModel {
        val pd = RecommendedExcursionRepository.getInstance().getBookedExcursionData(item.itineraryDay.itineraryDateMillis)
        if (pd != null) {
            pd.portName = item.itineraryDay.name
            return ItineraryPageItemExcursionBookedModel(pd)
        }
        return ItineraryPageItemEmptyModel()
    }

    /**
     * Adds one card for each menu itinerary entry whose visibilityShips is true. The `!!` means a
     * null flag throws. At-sea days use atSeaAppSchema and all other days use appSchema. Missing
     * or empty title and subtitle colors default to "#000000" before Color.parseColor runs.
     */
    private fun createCommonFooterModuleList(item: ItineraryPageModel): List<AItineraryPageListItemModel> {
        val list = mutableListOf<AItineraryPageListItemModel>()

        (MenuRepository.getInstance()).menuData.itinerary.forEach {

            if(it.visibilityShips!!) {
                val appSchema: String?
                appSchema = if (item.itineraryDay.itineraryPort.isAtSea) it.atSeaAppSchema else it.appSchema

                var titleTextColor = it.itineraryCard?.titleColor ?: ""
                var subtitleTextColor = it.itineraryCard?.subtitleColor ?: ""

                if (titleTextColor.isNullOrEmpty()) titleTextColor = "#000000"
                if (subtitleTextColor.isNullOrEmpty()) subtitleTextColor = "#000000"

                // A card is skipped only when its schema contains "boardDiary" and the day is
                // before today. For example, a board diary card is dropped on yesterday's page but
                // kept on today's page, and a null schema always keeps the card.
                if (appSchema == null || (!appSchema.contains("boardDiary") || !CostaDateUtils.isBeforeToday(item.itineraryDay.itineraryPort.itineraryDate)))
                    list.add(
                            ItineraryPageItemCardButtonModel(
                                    "",
                                    "",
                                    it.itineraryCard?.title ?: "",
                                    Color.parseColor(titleTextColor),
                                    it.itineraryCard?.subtitle ?: "",
                                    Color.parseColor(subtitleTextColor),
                                    appSchema ?: "",
                                    it.itineraryCard?.image
                            ))
            }
        }

        return list
    }

    private fun addDDB(): ArrayList<AItineraryPageListItemModel> {
        val list = ArrayList<AItineraryPageListItemModel>()
        list.add(ItineraryPageItemSeparatorModel())
        list.add(ItineraryPageItemCardButtonModel(
                currentLanguage().itineraryBoxBoardDiaryTitle ?: "", currentLanguage().itineraryBoxBoardDiarySubtitle ?: "",
                currentLanguage().itineraryBoxBoardDiaryCardTitle ?: "", ContextCompat.getColor(itemView.context, R.color.yellow_text),
                currentLanguage().itineraryBoxBoardDiaryCardSubtitle ?: "", ContextCompat.getColor(itemView.context, R.color.white),
                DeepLinkUtils.getBoardDiaryDeepLink(),
                null,
                R.drawable.ddb
        ))
        return list
    }

    /**
     * The count and position are shifted down by one when a counter page exists. For example, with
     * 8 pages and a counter page, the indicator gets a count of 7, pager position 3 becomes 2, and
     * the start index is 1.
     */
    private fun updatePageIndicator(itemView: View, hasCounterPage: Boolean, position: Int) {

        val recycler = itemView.findViewById<RecyclerView>(R.id.itineraryPageStaticIndicatorRecyclerView)
        val space = itemView.context.resources.getDimensionPixelSize(R.dimen.itineraryPageStaticIndicatorView_space)
        val count = viewPager.adapter?.count ?: 0

        StaticPageIndicatorManager.applyStaticPageIndicator(
                recycler,
                R.drawable.shape_static_indicator_item_normal,
                R.drawable.shape_static_indicator_item_selected,
                space,
                normalizeConsideringCounterPage(count, hasCounterPage),
                normalizeConsideringCounterPage(position, hasCounterPage),
                5,
                normalizeConsideringPageStartIndex(hasCounterPage))
    }

    private fun shouldExclude(valueToCheck: String): Boolean {
        val configCostaflotte = ConfigRepository.getInstance().config().blockingGet()
        val configTaxonomy = configCostaflotte.taxonomiesToHide

        if (!CollectionUtils.isEmpty(configTaxonomy)) {
            for (taxonomyItem in configTaxonomy) {
                if (valueToCheck == taxonomyItem)
                    return true
            }
        }
        return false
    }

    /**
     * Subtracts one only when a counter page exists and never returns less than zero. For example,
     * position 0 with a counter page gives max(-1, 0) = 0.
     */
    private fun normalizeConsideringCounterPage(value: Int, hasCounterPage: Boolean): Int {
        return Math.max(value - (if (hasCounterPage) 1 else 0), 0)
    }

    /**
     * A counter page moves the indicator's start index to 1; without one the start index is 0.
     */
    private fun normalizeConsideringPageStartIndex(hasCounterPage: Boolean): Int {
        return if (hasCounterPage) 1 else 0
    }
}
