/*
 * Shows the excursions of one port, picked by a list position from the launching intent, grouped
 * into typology categories sorted by name. onCreate inflates the layout and holds back the enter
 * transition until the app bar is laid out. Each onResume rebuilds the screen: initialize loads
 * the port and fills the header, category list or empty state, and toolbar;
 * showRecommendedExcursionIfNeeded then fills the recommended card; last the port id is stored and
 * tracked. getCategoriesList builds on getExcursionsList, which turns tours into item models and
 * filters dedicatedTo values through shouldExclude.
 */
package com.renmerex.mycosta.excursion.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.support.v4.content.ContextCompat
import android.support.v4.view.ViewCompat
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.view.View
import android.view.ViewTreeObserver
import com.renmerex.mycosta.BaseActivity
import com.renmerex.mycosta.R
import com.renmerex.mycosta.analyticsV2.AdobeUtils
import com.renmerex.mycosta.common.ui.appbar.ScaleBlurOffsetChangedListenerDifferentModuleColor
import com.renmerex.mycosta.excursion.adapter.ExcursionCategoryAdapter
import com.renmerex.mycosta.excursion.model.ExcursionDetailsWithLanguageName
import com.renmerex.mycosta.excursion.model.ExcursionItemCategoryModelView
import com.renmerex.mycosta.excursion.model.ExcursionItemModelView
import com.renmerex.mycosta.extensions.loadImageWithPlaceholderAndFallback
import com.renmerex.mycosta.extensions.loadImageWithPlaceholderBlurredView
import com.renmerex.mycosta.extensions.currentLanguage
import com.renmerex.mycosta.extensions.fromHtml
import com.renmerex.mycosta.extensions.gone
import com.renmerex.mycosta.extensions.isOnBoard
import com.renmerex.mycosta.extensions.isTomorrowAndIsAfterCutOffTime
import com.renmerex.mycosta.extensions.shouldShowZeroExcursions
import com.renmerex.mycosta.extensions.track
import com.renmerex.mycosta.extensions.visible
import com.renmerex.mycosta.network.excursions.ExcursionPorts
import com.renmerex.mycosta.network.menu.featureFlag.FallbackResponse
import com.renmerex.mycosta.repository.ConfigRepository
import com.renmerex.mycosta.repository.ExcursionRepository
import com.renmerex.mycosta.repository.LanguageRepository
import com.renmerex.mycosta.repository.MenuRepository
import com.renmerex.mycosta.repository.RecommendedExcursionRepository
import com.renmerex.mycosta.repository.RepositoryFactory
import com.renmerex.mycosta.storage.PreferenceStorageManager
import com.renmerex.mycosta.utils.AnalyticsEvent
import com.renmerex.mycosta.utils.AnalyticsEventNew
import com.renmerex.mycosta.utils.CollectionUtils
import com.renmerex.mycosta.utils.CostaDateUtils
import com.renmerex.mycosta.widget.EmptyStateView
import com.renmerex.mycosta.widget.toolbar.modules.TitleAndSubtitleCostaToolbarModule
import java.util.ArrayList
import java.util.Collections
import java.util.Comparator
import java.util.Currency
import java.util.Date
import java.util.HashMap
import kotlin.collections.emptyList
import kotlinx.android.synthetic.main.activity_excursion_list.*
import timber.log.Timber

class ExcursionListActivity : BaseActivity() {

    /**
     * Assigned in initialize, which onResume calls; every member that reads ports relies on that
     * having run first.
     */
    private lateinit var ports: ExcursionPorts
    /**
     * Stays -1 when the intent carries no KEY_POSITION extra, as with update(); the value goes
     * unchanged to getPortFiltered and to the filter screen.
     */
    private var position = -1
    /**
     * Lazy values are read from ports on first access and then kept, so later reassignments of
     * ports in initialize do not change portName or portDate.
     */
    private val portName: String by lazy { ports.name }
    private val portDate: Long by lazy { ports.date }
    /**
     * Last category list built by initialize; an empty list selects the empty-state branch.
     */
    private var mList: List<ExcursionItemCategoryModelView> = emptyList()
    private lateinit var excursionCategoryAdapter: ExcursionCategoryAdapter

    override fun onBackPressed() {
        val event = AnalyticsEvent.trackExcursionsCityItemBack(ports.portId)
        track(event)
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_excursion_list)
        position = intent.getIntExtra(KEY_POSITION, -1)
        // The enter transition waits until the first global layout of the app bar and then a
        // further 500 ms; the listener removes itself so this happens once.
        postponeEnterTransition()
        appBar.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                appBar.viewTreeObserver.removeOnGlobalLayoutListener(this)
                Handler().postDelayed( { startPostponedEnterTransition() }, 500)
            }
        })
    }

    private fun initialize() {
        // Reloaded on every resume, so the port and its tours are fetched again each time the
        // screen returns to the front.
        ports = RepositoryFactory.excursionsRepository().getPortFiltered(position)
        // The "today" label appears only when the port date is today and isOnBoard() holds;
        // otherwise the view is hidden.
        if (CostaDateUtils.isToday(Date(ports.date)) && isOnBoard())
            labelDateToday.text = currentLanguage().labelToday
        else
            labelDateToday.gone()

        filtersContainerNew.setOnClickListener {
            track(AnalyticsEvent.trackExcursionsFilter())
            ExcursionFilterActivity.startActivity(this, position)
            AdobeUtils.getInstance().trackState(
                "excursions",
                "excursionFilter",
                "event1",
                port = ports.portId
            )
        }
        topImageExcursionList.loadImageWithPlaceholderBlurredView(ports.imgUrl, R.drawable.placeholder_excursions_detail)

        excursionCategoryCity.text = portName

        excursionDateCategory.text = CostaDateUtils.formatDateAgendaPortItem(ports.date)

        // Empty when the port is in the zero-excursions state, has no tours with content data, or
        // has no typology known to the current taxonomy.
        mList = getCategoriesList()

        if (mList.isEmpty()) {
            // The empty state shows the cut-off text for tomorrow's port after the cut-off time;
            // otherwise it shows the menu fallback for "excursions", and if none exists it keeps
            // whatever it already held.
            when {
                // tomorrow's port after the cut-off time: show the cut-off message
                ports.isTomorrowAndIsAfterCutOffTime() -> {
                    (emptyStateView as EmptyStateView).setFallback(FallbackResponse().apply {
                        noDataTitle = emptyStateView.currentLanguage().excursionsCutOffFallBackText
                    })
                }
                else -> {
                    val fallbackResponse = MenuRepository.getInstance().getFallbackInfo("excursions")
                    if (fallbackResponse != null) {
                        (emptyStateView as EmptyStateView).setFallback(fallbackResponse)
                    }
                }
            }
            // The filter entry is hidden along with the list when there is nothing to show.
            filtersContainerNew.visibility = View.GONE
            excursionCategoryList.gone()
            emptyStateView.visible()
        } else {
            emptyStateView.gone()
            excursionCategoryList.layoutManager = LinearLayoutManager(this)
            // The adapter is created anew on each resume with the current port id and receives the
            // freshly built list.
            excursionCategoryAdapter = ExcursionCategoryAdapter(ports.portId)
            excursionCategoryList.adapter = excursionCategoryAdapter
            ViewCompat.setNestedScrollingEnabled(excursionCategoryList, false)
            excursionCategoryAdapter.updateData(mList)
        }

        // The toolbar starts with a transparent background and white content; the offset listener
        // below changes these colors and scales the header image as the app bar collapses.
        toolbar.setCenterModule(TitleAndSubtitleCostaToolbarModule(portName, CostaDateUtils.formatDateAgendaPortItem(ports.date)))
        toolbar.updateColor(ContextCompat.getColor(this, android.R.color.transparent), ContextCompat.getColor(this, android.R.color.white))
        appBar.addOnOffsetChangedListener(
            ScaleBlurOffsetChangedListenerDifferentModuleColor (
                toolbar,
                topImageExcursionList,
                (iv_overlay as View),
                ContextCompat.getColor(this, R.color.white),
                ContextCompat.getColor(this, android.R.color.transparent),
                ContextCompat.getColor(this, R.color.dark_blu_notext),
                ContextCompat.getColor(this, R.color.neutral_grey_8)
            )
        )
    }

    /**
     * The card is shown only when the repository has a recommendation for this port date, its
     * list-visibility flag is set, and the port is not in the zero-excursions state; in every
     * other case the container is hidden.
     */
    private fun showRecommendedExcursionIfNeeded() {
        val recommendedModel = RecommendedExcursionRepository.getInstance().getRecommendData(ports.date)
        if (recommendedModel != null && recommendedModel.isShouldVisibleExcursionList) {

            if (ports.shouldShowZeroExcursions()) {
                containerExcursionRecommended.gone()
                return
            }
            containerExcursionRecommended.visible()
            mainImageExcursionRecommended.loadImageWithPlaceholderAndFallback(recommendedModel.recommendedExcursion.tour.aemData.imagedetail, R.drawable.placeholder_excursions_detail, R.drawable.placeholder_excursions_detail)

            mainTitle.text = currentLanguage().itineraryRecommendedEcursionTitle.replace("\$port", recommendedModel.recommendedExcursion.portName)

            recommendedForYou.text = currentLanguage().itineraryRecommendedExcursionForYouLabel

            var adultPrice = ""
            var childPrice = ""
            // A missing or unknown currency code makes Currency.getInstance throw; the exception
            // is logged, and any price not yet built stays an empty string.
            try {
                if (recommendedModel.recommendedExcursion.price != null) {
                    adultPrice = recommendedModel.recommendedExcursion.priceString + " " + Currency.getInstance(ExcursionRepository.getInstance().currency).symbol
                }
                if (recommendedModel.recommendedExcursion.childrenPrice != null) {
                    childPrice = recommendedModel.recommendedExcursion.childrenPriceString + " " + Currency.getInstance(ExcursionRepository.getInstance().currency).symbol
                }

            } catch (e: Exception) {
                Timber.d(e)
            }

            // The label appears if either price exists, so one side can be blank: adult "45 €" and
            // no child price gives "45 €  <adult label>/ <3-13 label>".
            if (!TextUtils.isEmpty(adultPrice) || !TextUtils.isEmpty(childPrice)) {
                priceLabel.text = "$adultPrice " + currentLanguage().shorexBookingAdult + "/" + "$childPrice " + currentLanguage().shorexBookingThreeToThirteen
            } else {
                priceLabel.gone()
            }

            titleDescription.fromHtml(recommendedModel.recommendedExcursion.tour.aemData.name)

            // While the recommended card is shown, the other-excursions block and the separator
            // are hidden.
            containerOtherExcursions.gone()
            separator.gone()
            containerMainRecommended.setOnClickListener {
                val intent = Intent(this, ExcursionDetailActivity::class.java)
                intent.putExtra("tourId", recommendedModel.recommendedExcursion.tourId)
                // With no other excursions, the detail screen receives the recommended excursion
                // itself; otherwise it receives the entry in otherExcursions with the same tourId.
                if (CollectionUtils.isEmpty(recommendedModel.otherExcursions)) {
                    intent.putExtra("excursionItemModelView", recommendedModel.recommendedExcursion)
                    this.startActivity(intent)
                    return@setOnClickListener
                }
                // No match starts nothing, and each further match starts another detail screen.
                recommendedModel.otherExcursions.forEach {
                    if (it.tourId == recommendedModel.recommendedExcursion.tourId) {
                        intent.putExtra("excursionItemModelView", it)
                        this.startActivity(intent)
                    }
                }
            }
        } else {
            containerExcursionRecommended.gone()
        }
    }

    /**
     * initialize must run before showRecommendedExcursionIfNeeded because it assigns ports, which
     * the second call reads.
     */
    override fun onResume() {
        super.onResume()
        initialize()
        showRecommendedExcursionIfNeeded()
        // Any exception while storing the port id or tracking is swallowed, so a tracking failure
        // never interrupts the resume.
        try {
            if (ports.portId != null) {
                PreferenceStorageManager.getInstance().setPortId(ports.portId)
                track(AnalyticsEventNew.trackExcursionPortDetail(ports.portId))

                AdobeUtils.getInstance().
                    trackState(
                        "excursions", "excursionList",
                        "event1",port = ports.portId)
            }
        }
        catch (e: Exception){
        }
    }

    /**
     * Groups excursions by typology key. An excursion with typologies ["a", "b"] is placed in both
     * groups. Keys missing from the current language's typology taxonomy are dropped, and the
     * groups are sorted by categoryName with case-sensitive String.compareTo.
     */
    private fun getCategoriesList(): List<ExcursionItemCategoryModelView> {
        if (ports.shouldShowZeroExcursions()) {
            return Collections.emptyList()
        }

        val excursions: List<ExcursionItemModelView> = getExcursionsList()
        val map = HashMap<String, ArrayList<ExcursionItemModelView>>()
        // The first pass creates an empty list for each distinct key; a repeated key just replaces
        // one empty list with another.
        excursions.mapNotNull { it.typologies }.flatten().filterNotNull().forEach {
            map[it] = ArrayList()
        }

        // The second pass adds each excursion to the list of every typology it carries; null
        // typology lists are skipped.
        excursions.filter{ it.typologies != null}.forEach { id ->
            id.typologies?.mapNotNull { key ->
                map[key]
            }?.forEach {
                it.add(id)
            }
        }

        val list: ArrayList<ExcursionItemCategoryModelView> = ArrayList()

        for ((key, value) in map) {
            val itemTypologies = LanguageRepository.getInstance()
                .currentLanguage().taxonomies.taxonomyTypology.getList(true)[key]
            if (itemTypologies != null) {
                list.add(
                    ExcursionItemCategoryModelView(
                        itemTypologies.imgUrl,
                        itemTypologies.imgResId,
                        itemTypologies.title,
                        key,
                        value
                    )
                )
            }
        }
        // The HashMap gives no order, so this sort alone decides the order of the categories.
        list.sortWith(Comparator { o1, o2 -> o1.categoryName.compareTo(o2.categoryName) })

        return list
    }

    /**
     * Builds one item model per tour that has content data; tours whose aemData is null are
     * skipped.
     */
    private fun getExcursionsList(): List<ExcursionItemModelView> {
        val list: ArrayList<ExcursionItemModelView> = ArrayList()

         ports.tours.forEach { tour ->
             tour.aemData?.let { aem ->
                 val languages =
                     LanguageRepository.getInstance().currentLanguage().getExcursionLanguages()
                 val exList: ArrayList<ExcursionDetailsWithLanguageName> = arrayListOf()
                 // For each language the current language offers for excursions, every detail with
                 // that language id and at least one adult sold adds an entry built from
                 // tour.getExcursionDetails(id), so several matching details add several entries.
                 for ((id, name) in languages) {
                     tour.excursionDetailsList?.forEach { detail ->
                         if (detail.excursionDetailsAttributesX.languageId == id) {
                             if (detail.excursionDetailsAttributesX.soldAdultQuantity > 0) {
                                 val excursionDetails = tour.getExcursionDetails(id)
                                 val excursionDetailsWithLanguageName =
                                     ExcursionDetailsWithLanguageName(excursionDetails, id, name)
                                 exList.add(excursionDetailsWithLanguageName)
                             }
                         }
                     }
                 }
                 // Entries are sorted by language name; a list of zero or one entry is left as is.
                 if (exList.size > 1) {
                     exList.sortBy { it.languageName }
                 }

                 // Ends as the last dedicatedTo value that shouldExclude does not reject, or "" if
                 // every value is rejected or the list is empty.
                 var dedicatedTo = ""
                 if (!CollectionUtils.isEmpty(aem.dedicatedTo)) {
                     aem.dedicatedTo.forEach {
                         // skip values the config lists as taxonomies to hide
                         if (!shouldExclude(it)) {
                             dedicatedTo = it
                         }
                     }
                 }

                 // Meeting time comes from the first tour detail; an empty list, a null field or a
                 // format error leaves "".
                 var meetingTime = ""
                 try {
                     meetingTime =
                         CostaDateUtils.formatExcursionMeetingTime(tour.tourDetails[0].meetingPointTime)
                 } catch (e: Exception) {

                 }

                 // The item is built with a fixed false flag and two empty strings, and its booked
                 // state is looked up in the recommended-excursion repository by port date and
                 // tour id.
                 list.add(
                     ExcursionItemModelView(
                         portName,
                         tour.tourId,
                         portDate,
                         aem.imagecard,
                         false,
                         aem.name,
                         tour.excursionDetails?.adultPrice,
                         tour.excursionDetails?.childrenPrice,
                         RecommendedExcursionRepository.getInstance()
                             .checkIfRecommendedHasAlreadyBooked(portDate, tour.tourId),
                         "",
                         "",
                         aem.typology,
                         aem.difficulty,
                         meetingTime,
                         dedicatedTo,
                         exList,
                         aem.foodInfo,
                         tour.excursionDetails,
                         tour,
                         ports.portId,
                         aem.id
                     )
                 )

             }
         }

        return list
    }

    /**
     * Both startActivity variants clear the repository's active filter list before launching, so
     * the list opens unfiltered; update() leaves the filters unchanged and sends no position.
     */
    companion object {
        const val KEY_POSITION = "pos"
        /**
         * The option bundle is handed to startActivity, so a caller can pass transition options.
         */
        fun startActivity(context: Context, position: Int, option: Bundle) {
            ExcursionRepository.getInstance().setActiveFilterList(null)
            val intent = Intent(context, ExcursionListActivity::class.java)
            intent.putExtra(KEY_POSITION, position)
            context.startActivity(intent, option)
        }

        fun startActivity(context: Context, position: Int) {
            ExcursionRepository.getInstance().setActiveFilterList(null)
            val intent = Intent(context, ExcursionListActivity::class.java)
            intent.putExtra(KEY_POSITION, position)
            context.startActivity(intent)
        }

        fun update(context: Context) {
            val intent = Intent(context, ExcursionListActivity::class.java)
            context.startActivity(intent)
        }

    }

    /**
     * Looks for an exact, case-sensitive match in the configured taxonomiesToHide; a null or empty
     * list excludes nothing.
     */
    private fun shouldExclude(valueToCheck: String): Boolean {
        // blockingGet blocks the calling thread until the config is available, and this runs once
        // for each dedicatedTo value checked.
        val listExclude = ConfigRepository.getInstance().config().blockingGet().taxonomiesToHide
        if (!CollectionUtils.isEmpty(listExclude)) {
            for (item in listExclude!!) {
                if (valueToCheck == item) {
                    return true
                }
            }
        }
        return false
    }

}
