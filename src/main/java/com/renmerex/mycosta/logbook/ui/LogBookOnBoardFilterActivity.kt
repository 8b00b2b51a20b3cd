/*
 * Lets the user choose which logbook entries are shown by editing the active filter held in the
 * logbook repository. On open, the current filter is copied, and the adapter is built from the
 * view model's filter list. Every check change is written straight to the repository, and the
 * confirm button's label is refreshed from the view model. Confirming or resetting keeps the
 * written filter, finishes and asks the repository to update, while back restores the copy
 * instead. The view model must exist before the adapter is built, since the adapter's items come
 * from it.
 */
package com.renmerex.mycosta.logbook.ui

import android.app.Activity
import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import com.renmerex.mycosta.BaseActivity
import com.renmerex.mycosta.R
import com.renmerex.mycosta.analyticsV2.AdobeUtils
import com.renmerex.mycosta.extensions.currentLanguage
import com.renmerex.mycosta.network.expenses.BaseFilter
import com.renmerex.mycosta.network.expenses.FilterTitle
import com.renmerex.mycosta.network.expenses.ValueCapFilter
import com.renmerex.mycosta.repository.LanguageRepository
import com.renmerex.mycosta.repository.LogbookRepository
import com.renmerex.mycosta.repository.RepositoryFactory
import com.renmerex.mycosta.widget.toolbar.CostaToolbar_new
import com.renmerex.mycosta.widget.toolbar.modules.CloseButtonCostaToolbarModule
import com.renmerex.mycosta.widget.toolbar.modules.TextButtonCostaToolbarModule
import com.renmerex.mycosta.widget.toolbar.modules.TitleCostaToolbarModule
import kotlinx.android.synthetic.main.activity_excursion_filter.*

class LogBookOnBoardFilterActivity : BaseActivity(), LogBookOnBoardFilterAdapter.OnCheckFilterlistener {

    private lateinit var logbookFilterViewModel: LogbookFilterViewModel
    private lateinit var logBookOnBoardFilterAdapter: LogBookOnBoardFilterAdapter
    // Null until onCreate runs. It then holds a separate list made by toList, so it is not the
    // list object the repository exposes.
    private var originalFilterList : List<BaseFilter>? = null


    companion object {
        /**
         * No extras are passed, and the screen reads its starting state from the repository and
         * view model.
         */
        fun start(activity: Activity) {
            val intent = Intent(activity, LogBookOnBoardFilterActivity::class.java)
            activity.startActivity(intent)
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_excursion_filter)
        // Kept so back can restore the filter that was active when the screen opened.
        originalFilterList = RepositoryFactory.logbookRepository().activeFilter.toList()
        setupToolbar()
        logbookFilterViewModel = ViewModelProviders.of(this).get(LogbookFilterViewModel::class.java)

        // The synthetic filterList view is cast to RecyclerView before it gets a layout manager
        // and, a few lines later, the adapter.
        val baseActivity = (filterList as RecyclerView)
        baseActivity.layoutManager = LinearLayoutManager(this)

        // This label is replaced almost at once by onCheckClick at the end of onCreate.
        buttonConfirmFilter.text = this.currentLanguage().diaryBoardFilterButton

        // Titles and value caps are always shown; the "other" typology filter is left out
        logBookOnBoardFilterAdapter = LogBookOnBoardFilterAdapter(logbookFilterViewModel.filtersList().filter{it is FilterTitle || it is ValueCapFilter ||  it.id != LanguageRepository.getInstance().currentLanguage().dictionary.shorexTypologyOtherTitle }, this)
        (filterList as RecyclerView).adapter = logBookOnBoardFilterAdapter

        // Saves the adapter's checked filters as the active filter. finish() does not stop this
        // block, so update() still runs after it.
        buttonConfirmFilter.setOnClickListener {
            val repository: LogbookRepository = RepositoryFactory.logbookRepository()
            repository.setActiveFilter(logBookOnBoardFilterAdapter.getCheckedFilter())
            finish()
            com.renmerex.mycosta.repository.RepositoryFactory.logbookRepository().update()
        }

        // Writes the adapter's starting checked set to the repository and sets the button label
        // from the view model, so both match the list as first shown.
        onCheckClick(logBookOnBoardFilterAdapter.getCheckedFilter())

    }

    fun setupToolbar(){
        // The reset button carries the action id "toolbar_action_filter", which the listener below
        // matches.
        toolbar.setLeftModule(TextButtonCostaToolbarModule(toolbar.currentLanguage().filtersReset,"toolbar_action_filter"))
        toolbar.setCenterModule(TitleCostaToolbarModule(toolbar.currentLanguage().filtersTitle))
        toolbar.setRightModule(CloseButtonCostaToolbarModule())
        toolbar.setActionListener(object : CostaToolbar_new.ToolbarAction_new {
            override fun onActionPressed(actionId: String) {
                when (actionId) {
                    "toolbar_action_filter" -> {
                            val repository: LogbookRepository = RepositoryFactory.logbookRepository()

                            // Clears the repository filter, then clears the adapter's checks.
                            // onCheckClick then stores whatever the adapter reports as checked
                            // after the reset, before the screen finishes and the repository
                            // updates.
                            repository.setActiveFilter(listOf())
                            logBookOnBoardFilterAdapter.resetFilter()
                            onCheckClick(logBookOnBoardFilterAdapter.getCheckedFilter())
                            finish()
                            com.renmerex.mycosta.repository.RepositoryFactory.logbookRepository().update()

                    }
                    "close_button_costa_toolbar_module" -> {

                        // For the close button, this listener only sends this analytics event and
                        // does nothing else.
                        AdobeUtils.getInstance().trackAction(
                                "onBoardDiary",
                                "onBoardEventFilter",
                                "event2",
                                null,null,null,null,null,null,null,null,null,
                                null,
                                "closeScreen",null,null,null,null,null)
                    }
                }
            }

        })
    }

    // Because onCheckClick writes every change to the repository at once, leaving by back puts the
    // list copied in onCreate back as the active filter.
    override fun onBackPressed() {
        val repository: LogbookRepository = RepositoryFactory.logbookRepository()
        repository.setActiveFilter(this.originalFilterList)
        super.onBackPressed()

    }


    // Called by the adapter on check changes and once from onCreate. The label is read from
    // filterableEvents only after the repository holds the new list.
    override fun onCheckClick(filteredList: List<BaseFilter>) {
        val repository : LogbookRepository = RepositoryFactory.logbookRepository()
        repository.setActiveFilter(filteredList)
        buttonConfirmFilter.text = logbookFilterViewModel.filterableEvents()
    }

}
