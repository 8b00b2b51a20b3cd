/*
 * Shows a checklist of excursion filters for one port and keeps the repository's active filter
 * list in step with the user's choices. onCreate reads the port position from the intent. It then
 * builds the grouped filter list in onTour, which also snapshots the active filters before any
 * change. Each tick goes straight to the repository through onCheckClick, which then recounts
 * matching tours to relabel and enable the confirm button. Confirm stores the adapter's checked
 * set, reset clears it to null, and back restores the snapshot, each before the screen closes.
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
import com.renmerex.mycosta.extensions.currentLanguage
import com.renmerex.mycosta.extensions.setAnalyticsCurrentEntryPoint
import com.renmerex.mycosta.extensions.track
import com.renmerex.mycosta.network.excursions.ExcursionPorts
import com.renmerex.mycosta.network.expenses.BaseFilter
import com.renmerex.mycosta.network.expenses.FilterTitle
import com.renmerex.mycosta.repository.LanguageRepository
import com.renmerex.mycosta.repository.RepositoryFactory
import com.renmerex.mycosta.utils.AnalyticsEventNew
import com.renmerex.mycosta.widget.toolbar.CostaToolbar_new
import com.renmerex.mycosta.widget.toolbar.modules.CloseButtonCostaToolbarModule
import com.renmerex.mycosta.widget.toolbar.modules.TextButtonCostaToolbarModule
import com.renmerex.mycosta.widget.toolbar.modules.TitleCostaToolbarModule
import kotlinx.android.synthetic.main.activity_excursion_filter.*

class ExcursionFilterActivity : BaseActivity(), ExcursionFilterAdapter.OnCheckFilterlistener {

    // Built in onTour; its checkedFilter is what the confirm button writes to the repository.
    private var excursionFilterAdapter: ExcursionFilterAdapter? = null

    // Port index passed to getPortFiltered by every lookup on this screen; it stays -1 only when
    // the intent carries no extras at all.
    private var position: Int = -1

    // Copy of the repository's active filters taken when the list is built, before any tick
    // changes them, and restored on back. Null when nothing was active.
    private var originalFilterList: List<BaseFilter>? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_excursion_filter)

        track(AnalyticsEventNew.trackExcursionFilter())

        setupToolbar()

        // Bundle.getInt yields 0, not -1, when extras exist but lack KEY_POSITION; the -1 fallback
        // only covers a missing Bundle.
        position = intent.extras?.run {
            getInt(KEY_POSITION)
        } ?: -1

        filterList.layoutManager = LinearLayoutManager(this)
        buttonConfirmFilter.setOnClickListener {
            // Fetched at tap time so the tracked port id belongs to the port being filtered.
            val excursions2Ports = RepositoryFactory.excursionsRepository().getPortFiltered(position)
            val portItenaryId = excursions2Ports.portId

            AdobeUtils.getInstance().trackAction("excursions",
                    "excursionFilter",
                    "event2",
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    "showExcursion",
                    null,
                    portItenaryId,
                    null,
                    null,
                    null
            )

            // Ticks were already written to the repository by onCheckClick; this write makes the
            // adapter's checked set the final selection.
            RepositoryFactory.excursionsRepository().setActiveFilterList(excursionFilterAdapter?.checkedFilter)

            // The list screen rebuilds in its onResume with the filter list just stored in the
            // repository.
            finish()
        }
        // Runs after the layout manager is set, so the adapter attaches to a ready RecyclerView
        // and the snapshot is taken before any user input.
        getExcursionList()

    }



    override fun onResume() {
        super.onResume()

        // Set on every resume, not only on create, so returning to this screen makes it the
        // current analytics entry point again.
        setAnalyticsCurrentEntryPoint(AnalyticsEventNew.trackExcursionFilter())
    }

    // Reset on the left, title in the centre, close on the right; their action ids are routed by
    // the listener below.
    private fun setupToolbar() {

        toolbar.setLeftModule(TextButtonCostaToolbarModule(toolbar.currentLanguage().filtersReset,
                TOOLBAR_ACTION_RESET))
        toolbar.setCenterModule(TitleCostaToolbarModule(toolbar.currentLanguage().filtersTitle))
        toolbar.setRightModule(CloseButtonCostaToolbarModule())
        toolbar.setActionListener(object : CostaToolbar_new.ToolbarAction_new {

            override fun onActionPressed(actionId: String) {

                // The close action is only tracked in this branch; it neither calls finish nor
                // touches the filter list.
                when (actionId) {

                    TOOLBAR_ACTION_RESET -> {
                        // Null rather than an empty list clears every filter; unlike back, the
                        // snapshot is not restored.
                        RepositoryFactory.excursionsRepository().setActiveFilterList(null)
                        finish()
                    }

                    "close_button_costa_toolbar_module" -> AdobeUtils.getInstance().trackAction("excursions",
                            "excursionFilter",
                            "event2",
                            null,
                            null,
                            null,
                            null,
                            null,
                            null,
                            null,
                            null,
                            null,
                            null,
                            "closeScreen",
                            null,
                            RepositoryFactory.excursionsRepository().getPortFiltered(position).portId,
                            null,
                            null,
                            null
                    )
                }
            }
        })
    }

    override fun onBackPressed() {
        // Undoes the live writes made by onCheckClick, putting back the list, or null, that was
        // active when the screen opened.
        RepositoryFactory.excursionsRepository().setActiveFilterList(originalFilterList)
        super.onBackPressed()
    }

    private fun getExcursionList() {
        onTour(RepositoryFactory.excursionsRepository().getPortFiltered(position))

    }

    // Called by the adapter on each tick with its current selection. The write is immediate, so
    // the count below reflects it, and back or reset can later override it.
    override fun onCheckClick(filteredList: List<BaseFilter>) {
        RepositoryFactory.excursionsRepository().setActiveFilterList(filteredList)
        showNumberOfExcursionsAfterFiltered()
    }


    private fun showNumberOfExcursionsAfterFiltered() {
        val correctExcursions = RepositoryFactory.excursionsRepository().getPortFiltered(position)
        // Counts only tours with non-null aemData, the same rule onTour uses for the first count;
        // null when the port has no tours list.
        val totalTours = correctExcursions.tours?.count {
            it?.aemData != null
        }
        updateButton(totalTours)
    }

    // Example: 1 picks the singular string, and 3 picks the plural with the literal $number
    // placeholder becoming 3. Null or 0 picks the plural, shows 0 and disables the button.
    fun updateButton(tourCount: Int?) {

        // A null count, which happens when the port has no tours list, is treated as zero; zero
        // matching tours disables confirm so an empty result can't be applied.
        buttonConfirmFilter.isEnabled = (tourCount ?: 0) > 0


        buttonConfirmFilter.text = if (tourCount == 1) {
            currentLanguage().excursionFilterButtonOne
        } else {
            currentLanguage().excursionFilterButton
        }.replace("\$number", "" + (tourCount ?: 0))
    }


    // Builds one flat adapter list. Each taxonomy group comes in fixed order: dedicated to,
    // categories, difficulty, typology, food info. A group contributes a FilterTitle header, then
    // its filters ordered by title. Null or empty groups are skipped entirely.
    private fun onTour(excursionData: ExcursionPorts) {

        val filters = ArrayList<BaseFilter>()
        val moods = HashSet<String>()

        val totalTours = excursionData.tours?.count {
            it?.aemData != null
        }
        updateButton(totalTours)

        // The variable is reused for each group and sorted in place, so the repository must hand
        // back a mutable list.
        var activeFilter = RepositoryFactory.excursionsRepository().getExcursionDedicated(false, true)
        if (activeFilter != null && activeFilter.isNotEmpty()) {
            // String.compareTo is case-sensitive, so titles starting with a lowercase letter sort
            // after those starting with an uppercase one.
            activeFilter.sortWith(Comparator<BaseFilter> { filterOne, filterTwo -> filterOne.title.compareTo(filterTwo.title) })

            val excursionFilterLabel = LanguageRepository.getInstance().currentLanguage().taxonomies.excursionDedicatedTo.title

            if (activeFilter.size > 1) {
                activeFilter.sortBy { filter -> filter.title }
            }

            // A blank label drops only the header; the group's filters are still appended,
            // directly after the previous group's entries.
            if (!TextUtils.isEmpty(excursionFilterLabel)) {
                filters.add(FilterTitle(excursionFilterLabel))
            }
            filters.addAll(activeFilter)
        }

        activeFilter = RepositoryFactory.excursionsRepository().getExcursionCategories(false, true)
        if (activeFilter != null && activeFilter.isNotEmpty()) {
            activeFilter.sortWith(Comparator<BaseFilter>
            { filterOne, filterTwo -> filterOne.title.compareTo(filterTwo.title) })

            val excursionFilterLabel = LanguageRepository.getInstance().currentLanguage().taxonomies.excursionCategories.title

            if (activeFilter.size > 1) {
                activeFilter.sortBy { filter -> filter.title }
            }

            if (!TextUtils.isEmpty(excursionFilterLabel)) {
                filters.add(FilterTitle(excursionFilterLabel))
            }
            filters.addAll(activeFilter)
        }

        activeFilter = RepositoryFactory.excursionsRepository().getExcursionDifficultyLevels(false, true)
        if (activeFilter != null && activeFilter.isNotEmpty()) {
            activeFilter.sortWith(Comparator<BaseFilter>
            { filterOne, filterTwo -> filterOne.title.compareTo(filterTwo.title) })

            val excursionFilterLabel = LanguageRepository.getInstance().currentLanguage().taxonomies.excursionDifficultyLevels.title
            if (activeFilter.size > 1) {
                activeFilter.sortBy { filter -> filter.title }
            }

            if (!TextUtils.isEmpty(excursionFilterLabel)) {
                filters.add(FilterTitle(excursionFilterLabel))
            }
            filters.addAll(activeFilter)
        }

        // Unlike the other groups, this one is requested with true as the first argument and is
        // only sorted when it holds more than one entry.
        activeFilter = RepositoryFactory.excursionsRepository().getExcursionTypologies(true, true)
        if (activeFilter != null && activeFilter.isNotEmpty()) {
            val excursionFilterLabel = LanguageRepository.getInstance().currentLanguage().taxonomies.taxonomyTypology.title

            if (activeFilter.size > 1) {
                activeFilter.sortBy { filter -> filter.title }
            }

            if (!TextUtils.isEmpty(excursionFilterLabel)) {
                filters.add(FilterTitle(excursionFilterLabel))
            }
            filters.addAll(activeFilter)
        }

        activeFilter = RepositoryFactory.excursionsRepository().getExcursionFoodInfo(false, true)
        if (activeFilter != null && activeFilter.isNotEmpty()) {
            activeFilter.sortWith(Comparator<BaseFilter>
            { filterOne, filterTwo -> filterOne.title.compareTo(filterTwo.title) })

            val excursionFilterLabel = LanguageRepository.getInstance().currentLanguage().taxonomies.excursionFoodInfo.title

            // The food group header is added even when its label is empty, unlike the groups
            // above.
            filters.add(FilterTitle(excursionFilterLabel))
            if (activeFilter.size > 1) {
                activeFilter.sortBy { filter -> filter.title }
            }
            filters.addAll(activeFilter)
        }

        val activeFilterList = RepositoryFactory.excursionsRepository().activeFilterList
        // A new ArrayList, so later changes to the repository's list object do not alter the
        // snapshot, though the BaseFilter objects themselves are shared.
        originalFilterList = activeFilterList?.let { ArrayList<BaseFilter>(it) }

        // Pre-check the filters that are already active
        activeFilterList?.forEach { filter ->
            filters.filter { it.id == filter.id!! }
                    .forEach { selectedFilter -> selectedFilter.isChecked = true }
        }

        // Pre-checking matches by id, so every loaded item sharing an active filter's id is
        // ticked. An active filter with a null id makes the !! check throw before the adapter is
        // created.
        excursionFilterAdapter = ExcursionFilterAdapter(filters, this)
        filterList.adapter = excursionFilterAdapter
    }

    companion object {

        private const val TOOLBAR_ACTION_RESET = "toolbar_action_reset"

        const val KEY_POSITION = "KEY_POSITION"

        /**
         * Passes the port index that onCreate reads back from KEY_POSITION.
         */
        fun startActivity(activity: Activity, position: Int) {
            Intent(activity, ExcursionFilterActivity::class.java).run {
                putExtra(KEY_POSITION, position)
                activity.startActivity(this)
            }
        }
    }
}
