/*
 * Shows a legend screen that lists excursion typologies and food-info entries, each group under an
 * optional localized heading, and scrolls to a requested icon. Callers launch it through the
 * companion startActivity, which stores an icon id and a port id as intent extras that the getters
 * read back. onCreate logs analytics, sets up the toolbar, builds one flat list of headers and
 * entries, hands it to ExcursionLegendAdapter and scrolls to the chosen row. onResume reports the
 * screen state to Adobe analytics each time the screen returns to the foreground.
 */
package com.renmerex.mycosta.excursion.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import com.renmerex.mycosta.BaseActivity
import com.renmerex.mycosta.R
import com.renmerex.mycosta.analyticsV2.AdobeUtils
import com.renmerex.mycosta.extensions.setAnalyticsCurrentEntryPoint
import com.renmerex.mycosta.extensions.track
import com.renmerex.mycosta.extensions.currentLanguage
import com.renmerex.mycosta.network.expenses.BaseFilter
import com.renmerex.mycosta.network.expenses.FilterTitle
import com.renmerex.mycosta.repository.LanguageRepository
import com.renmerex.mycosta.repository.RepositoryFactory
import com.renmerex.mycosta.storage.PreferenceStorageManager
import com.renmerex.mycosta.utils.AnalyticsEventNew
import com.renmerex.mycosta.widget.toolbar.CostaToolbar_new
import com.renmerex.mycosta.widget.toolbar.modules.CloseButtonCostaToolbarModule
import com.renmerex.mycosta.widget.toolbar.modules.EmptyCostaToolbarModule
import com.renmerex.mycosta.widget.toolbar.modules.TitleCostaToolbarModule
import kotlinx.android.synthetic.main.activity_legend.*

class LegendActivity : BaseActivity() {

    // Index of the row to scroll to in onCreate; it stays 0, the top of the list, when no row
    // matches.
    private var position: Int = 0

    // Read from the launching intent on every access, so it is null when the activity was started
    // without this extra.
    val iconId: String?
        get() = intent.getStringExtra(ICON_ID)

    val portId: String?
        get() = intent.getStringExtra(PORT_ID)

    companion object {
        private const val ICON_ID = "ICON_ID"
        private const val PORT_ID = "PORT_ID"

        // Both ids may be null; a null iconId makes onCreate pick the row whose id equals the
        // localized "other" typology title.
        fun startActivity(activity: Activity, iconId: String?, portId: String?) {
            val intent = Intent(activity, LegendActivity::class.java)
            intent.putExtra(ICON_ID, iconId)
            intent.putExtra(PORT_ID, portId)
            activity.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_legend)
        val aen = AnalyticsEventNew.trackExcursionLegend()
        track(aen)
        toolbar.setLeftModule(EmptyCostaToolbarModule())
        val excursionLegendTitle = toolbar.currentLanguage().excursionLegendTitle
        toolbar.setCenterModule(TitleCostaToolbarModule(excursionLegendTitle))
        toolbar.setRightModule(CloseButtonCostaToolbarModule())
        // The close button only reports a closeScreen action here, tagged with the port id from
        // the intent rather than the stored one that onResume uses.
        toolbar.setActionListener(object : CostaToolbar_new.ToolbarAction_new {
            override fun onActionPressed(actionId: String) {
                when (actionId) {
                    "close_button_costa_toolbar_module" -> {
                        AdobeUtils.getInstance()
                            .trackAction("excursions","excursionLegend", "event2",null,null,null,null,null,null,null,null,
                                null,null,"closeScreen",null,portId,null,null,null)
                    }
                }
            }
        })

        val list = ArrayList<BaseFilter>()
        var excursionTypologies =
            RepositoryFactory.excursionsRepository().getExcursionTypologies(true, false)
        // A group adds rows only if its repository list is non-null and non-empty, and it gets a
        // heading only when the localized title is non-empty, so a group can appear with no
        // header.
        if (excursionTypologies != null && !excursionTypologies.isEmpty()) {
            val taxonomies = LanguageRepository.getInstance().currentLanguage().taxonomies
            val title = taxonomies.taxonomyTypology.title
            // Entries are sorted by title in place before they are added; for example, typologies
            // [Walk, Boat] under the heading Type become [Type, Boat, Walk] at indices 0 to 2, and
            // the food rows then start at index 3.
            if (excursionTypologies.size > 1)
                excursionTypologies.sortBy {
                    it.title
                }

            if (!TextUtils.isEmpty(title))
                list.add(FilterTitle(title))
            list.addAll(excursionTypologies)

        }

        val excursionFoodInfo =
            RepositoryFactory.excursionsRepository().getExcursionFoodInfo(false, false)
        if (excursionFoodInfo != null && !excursionFoodInfo.isEmpty()) {
            val taxonomies = LanguageRepository.getInstance().currentLanguage().taxonomies
            val title = taxonomies.excursionFoodInfo.title
            if (excursionFoodInfo.size > 1)
                excursionFoodInfo.sortBy {
                    it.title
                }

            if (!TextUtils.isEmpty(title))
                list.add(FilterTitle(title))
            list.addAll(excursionFoodInfo)
        }

        // Scroll to the requested icon, or to the "other" typology when no icon is given
        if (iconId == null) {
            // Every matching index is assigned in turn, so the last match wins; header rows count
            // toward the index.
            list.indices
                    .filter { list[it].id == currentLanguage().shorexTypologyOtherTitle }
                    .forEach { position = it }
        }
        else {
            // Icons are matched on the row's image field rather than its id.
            list.indices
                .filter { iconId != null && list[it].image ==iconId }
                .forEach { position = it }
        }
        filterList.setLayoutManager(LinearLayoutManager(this))
        filterList.setAdapter(ExcursionLegendAdapter(list))
        // Scrolling happens after the adapter is set, so the index refers to the list just built.
        filterList.scrollToPosition(position)

    }

    override fun onResume() {
        super.onResume()
        val aen = AnalyticsEventNew.trackExcursionLegend()
        setAnalyticsCurrentEntryPoint(aen)
        // Any exception from the tracking call is caught and ignored so that resuming continues;
        // the port id here comes from preference storage, not from the intent.
        try {
            AdobeUtils.getInstance()
                .trackState("excursions","excursionLegend", "event1", null, null, null, null, null, null, null, null, null, null, null, PreferenceStorageManager.getInstance().portId, null, null)

        }catch (e: Exception){

        }

    }
}
