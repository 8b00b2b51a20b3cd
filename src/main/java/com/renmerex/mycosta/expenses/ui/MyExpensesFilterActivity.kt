/*
 * Lets the user pick expense filters by category and payer, stored as the expenses repository's
 * activeFilterList. onCreate fetches all expenses, and ExpenseObservable turns the receipts into
 * header and filter rows, checks the ones already active and installs the adapter. Each check
 * change goes to onCheckClick, which writes the new list to the repository at once and fetches a
 * filtered result whose receipt count is shown on the confirm button. Confirm keeps the checked
 * filters, reset clears them, and back restores the list that was active when the data loaded.
 */
package com.renmerex.mycosta.expenses.ui

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager

import com.renmerex.mycosta.BaseActivity
import com.renmerex.mycosta.R
import com.renmerex.mycosta.analyticsV2.AdobeUtils
import com.renmerex.mycosta.expenses.adapter.ExpenseFilterAdapter
import com.renmerex.mycosta.extensions.currentLanguage
import com.renmerex.mycosta.extensions.track
import com.renmerex.mycosta.network.expenses.BaseFilter
import com.renmerex.mycosta.network.expenses.ExpenseData
import com.renmerex.mycosta.network.expenses.FilterTitle
import com.renmerex.mycosta.network.expenses.PayerFilter
import com.renmerex.mycosta.network.expenses.TypologyFilter
import com.renmerex.mycosta.repository.ExpensesRepository
import com.renmerex.mycosta.repository.RepositoryFactory
import com.renmerex.mycosta.utils.AnalyticsEvent
import com.renmerex.mycosta.widget.toolbar.CostaToolbar_new
import com.renmerex.mycosta.widget.toolbar.modules.CloseButtonCostaToolbarModule
import com.renmerex.mycosta.widget.toolbar.modules.TextButtonCostaToolbarModule
import com.renmerex.mycosta.widget.toolbar.modules.TitleCostaToolbarModule

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_my_expences_filter.*

import timber.log.Timber

class MyExpensesFilterActivity : BaseActivity(), ExpenseFilterAdapter.OnCheckFilterlistener {

    companion object {

        private const val TOOLBAR_ACTION_RESET = "toolbar_action_reset"

        /**
         * Passes no extras; the screen reads and writes its state only through the shared
         * repository.
         */
        fun startActivity(activity: Activity) {
            activity.startActivity(Intent(activity, MyExpensesFilterActivity::class.java))
        }
    }

    /**
     * Stays null until the first expense load succeeds; onResume and onBackPressed use that to
     * tell whether loading finished.
     */
    private var expsenFilterAdapter: ExpenseFilterAdapter? = null

    /**
     * Copy of the filters active when the data loaded, restored on back because onCheckClick
     * overwrites the repository's list on every check change.
     */
    private var originalFilterList: List<BaseFilter>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_expences_filter)
        setupToolbar()
        filterList.layoutManager = LinearLayoutManager(this)
        buttonConfirmFilter.setOnClickListener {
            // Before the list has loaded the adapter is null, so confirming stores null and clears
            // any active filter.
            RepositoryFactory.expensesRepository().activeFilterList = expsenFilterAdapter?.getCheckedFilter()
            finish()

        }

        getExpenseList()
    }

    override fun onResume() {
        super.onResume()
        // Refetches only when nothing has loaded and no request is running; isDisposed != false is
        // true both for a null observer and for one disposed in onStop.
        if (expsenFilterAdapter == null && expenseObserver?.isDisposed != false) getExpenseList()
        try {
            // Any exception from tracking is swallowed so it cannot break onResume.
            AdobeUtils.getInstance().trackState("myExpenses","expensesFilter","event1")

        } catch (e: Exception) {
        }
    }
    /**
     * Pending requests are dropped when the screen stops. A list that had not loaded is fetched
     * again in onResume.
     */
    override fun onStop() {
        super.onStop()
        expenseObserver?.dispose()
        expenseFilteredObserver?.dispose()
    }

    fun setupToolbar() {
        val toolbar = findViewById<CostaToolbar_new>(R.id.toolbar)
        toolbar.setLeftModule(TextButtonCostaToolbarModule(
            toolbar.currentLanguage().filtersReset, TOOLBAR_ACTION_RESET
        ))

        toolbar.setCenterModule(TitleCostaToolbarModule(toolbar.currentLanguage().myexpensesFilterTitle))
        toolbar.setRightModule(CloseButtonCostaToolbarModule())

        toolbar.setActionListener(object : CostaToolbar_new.ToolbarAction_new {

            override fun onActionPressed(actionId: String) {
                when (actionId) {
                    "close_button_costa_toolbar_module" -> {
                        track(AnalyticsEvent.trackMyExpensesFilterBack())

                        // Records the close under the same screen names used in onResume, with
                        // "closeScreen" as the action.
                        AdobeUtils.getInstance().trackAction("myExpenses",
                            "expensesFilter",
                            "event1",null, null,
                            null, null,null,
                            null,null,null,null, null,"closeScreen",
                            null, null,null,null,null)
                    }

                    TOOLBAR_ACTION_RESET -> {
                        // Reset drops every filter rather than only clearing the checkboxes, then
                        // leaves the screen.
                        RepositoryFactory.expensesRepository().activeFilterList = null
                        finish()
                    }

                }
            }
        })
    }

    override fun onBackPressed() {
        if (expsenFilterAdapter != null) RepositoryFactory.expensesRepository().activeFilterList = originalFilterList
        super.onBackPressed()
    }

    @SuppressLint("CheckResult")
    private fun getExpenseList() {
        // Disposes any earlier request first so only the newest one can fill the list.
        expenseObserver?.dispose()
        expenseObserver = ExpenseObservable()

        // The request runs on the io scheduler and its result comes back on the main thread, where
        // the observer touches views.
        RepositoryFactory.expensesRepository().myExpences()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribeWith(expenseObserver)
    }

    @SuppressLint("CheckResult")
    override fun onCheckClick(filteredList: List<BaseFilter>) {
        RepositoryFactory.expensesRepository().activeFilterList = filteredList

        // Only the latest check change may update the count; an earlier filtered request still in
        // flight is dropped.
        expenseFilteredObserver?.dispose()
        expenseFilteredObserver = FilteredExpenseObservable()

        RepositoryFactory.expensesRepository().myExpencesFiltered()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribeWith(expenseFilteredObserver)
    }

    /**
     * Builds the filter list from one full expense load and installs the adapter that later drives
     * onCheckClick.
     */
    inner class ExpenseObservable : DisposableSingleObserver<ExpenseData>() {

        override fun onSuccess(expenseData: ExpenseData) {

            val filterList = mutableListOf<BaseFilter>()

            // Sets merge repeated payers and categories, so each appears once however many
            // receipts share it.
            val uniqueUsersList = mutableSetOf<PayerFilter>()
            val uniqueTypologyList = mutableSetOf<TypologyFilter>()

            // The "$number" placeholder in the localized text becomes the receipt count, e.g. 12
            // receipts give "12".
            buttonConfirmFilter.text = (currentLanguage().myexpensesFiltersResultDescription).replace("\$number", expenseData.receipts?.size.toString())

            expenseData.receipts.forEach { it ->
                val categoryName = ExpensesRepository.getInstance().getCategoryNameForId(it.categoryId)
                // (id, title) as the filters take them; swapped, the name became the id and
                // TypologyFilter.hashCode failed on it.
                uniqueTypologyList.add(TypologyFilter(it.categoryId, categoryName))
                uniqueUsersList.add(PayerFilter(it.ownerId, it.ownerName))
            }

            for (typology in uniqueTypologyList) {
                // If no category, or more than one, matches the id ignoring case, the title stays
                // the name from getCategoryNameForId.
                val category = expenseData.categories.singleOrNull {
                    it.id.equals(typology.id, ignoreCase = true)
                }
                if (category != null)
                    typology.title = category.description
            }

            // Rows are laid out as a typology header, typologies sorted by title, a person header,
            // then payers sorted by title.
            filterList.add(FilterTitle(currentLanguage().myexpensesFiltersTypology))
            filterList.addAll(uniqueTypologyList.sortedBy { it.title })
            filterList.add(FilterTitle(currentLanguage().myexpensesFiltersPersonName))
            filterList.addAll(uniqueUsersList.sortedBy { it.title })

            originalFilterList = if (RepositoryFactory.expensesRepository().activeFilterList != null) ArrayList(RepositoryFactory.expensesRepository().activeFilterList) else null

            RepositoryFactory.expensesRepository().activeFilterList?.forEach { currentFilter ->
                val id = currentFilter.id!!
                // Matching is by id alone, ignoring case, so any row in either section with that
                // id is checked.
                filterList.filter { id.equals(it.id, true) }.forEach { it.isChecked = true }
            }

            expsenFilterAdapter = ExpenseFilterAdapter(filterList, this@MyExpensesFilterActivity)
            this@MyExpensesFilterActivity.filterList.adapter = expsenFilterAdapter
        }

        override fun onError(e: Throwable) {
            Timber.e(e)
        }
    }

    private var expenseObserver: ExpenseObservable? = null

    /**
     * Updates only the confirm button's count; the list and its check state are left as they are.
     */
    inner class FilteredExpenseObservable : DisposableSingleObserver<ExpenseData>() {

        override fun onSuccess(expenseFilteredData: ExpenseData) {
            buttonConfirmFilter.text = (currentLanguage().myexpensesFiltersResultDescription).replace("\$number", expenseFilteredData.receipts?.size.toString())
        }

        override fun onError(e: Throwable) {
            Timber.e(e)
        }
    }

    private var expenseFilteredObserver: FilteredExpenseObservable? = null
}
