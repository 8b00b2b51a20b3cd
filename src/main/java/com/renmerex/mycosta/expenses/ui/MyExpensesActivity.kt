/*
 * Shows the user's expense receipts as a scrollable list. Each onResume subscribes a new
 * FilteredExpenseObservable to the repository's filtered expense Single, disposing any earlier one
 * first, and onStop disposes it again. When data arrives, onSuccess flattens it into dataV2 and
 * hands that list, with the raw ExpenseData, to ExpenseAdapterv2. Scroll callbacks recolour the
 * toolbar and slide the filter container, and a totals footer opens the statement PDF through
 * downloadPDF.
 */
package com.renmerex.mycosta.expenses.ui

import android.annotation.SuppressLint
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v4.widget.NestedScrollView
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.Toast

import com.renmerex.mycosta.BaseActivity
import com.renmerex.mycosta.R
import com.renmerex.mycosta.analyticsV2.AdobeUtils
import com.renmerex.mycosta.expenses.adapter.ExpenseAdapter
import com.renmerex.mycosta.expenses.adapter.ExpenseAdapterv2
import com.renmerex.mycosta.extensions.addScrollingListenerToToolbarV2
import com.renmerex.mycosta.extensions.asRetrofitException
import com.renmerex.mycosta.extensions.currentLanguage
import com.renmerex.mycosta.extensions.gone
import com.renmerex.mycosta.extensions.setAnalyticsCurrentEntryPoint
import com.renmerex.mycosta.extensions.showCostaDialog
import com.renmerex.mycosta.extensions.track
import com.renmerex.mycosta.extensions.visible
import com.renmerex.mycosta.network.expenses.CreditCard
import com.renmerex.mycosta.network.expenses.DataForAdapter
import com.renmerex.mycosta.network.expenses.ExpenseData
import com.renmerex.mycosta.network.expenses.ExpenseDate
import com.renmerex.mycosta.network.expenses.OnBoardCredits
import com.renmerex.mycosta.network.expenses.Receipt
import com.renmerex.mycosta.repository.MenuRepository
import com.renmerex.mycosta.repository.RepositoryFactory
import com.renmerex.mycosta.utils.AnalyticsEvent
import com.renmerex.mycosta.utils.AnalyticsEventNew
import com.renmerex.mycosta.utils.CollectionUtils
import com.renmerex.mycosta.utils.CostaDateUtils
import com.renmerex.mycosta.widget.toolbar.CostaToolbar_new
import com.renmerex.mycosta.widget.toolbar.modules.TitleCostaToolbarModule

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_my_expenses.*

import timber.log.Timber

class MyExpensesActivity : BaseActivity(), NestedScrollView.OnScrollChangeListener,
    ExpenseAdapter.OnClickListener, ExpenseAdapterv2.OnClickListener {

    /**
     * Holds the live subscription so that onStop and the next getExpenseList can dispose it; it is
     * null until the first onResume.
     */
    private var expenseObserver: FilteredExpenseObservable? = null
    /**
     * Read from a dimension resource in onCreate; it is the distance the filter container moves up
     * when shown.
     */
    private var bottomMenuContainerHeight: Float = 0.toFloat()
    /**
     * Reused across loads. onSuccess clears it only in the branch that has receipts, so every
     * non-empty result rebuilds the list from scratch.
     */
    private var dataV2 = DataForAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_expenses)

        track(AnalyticsEventNew.trackMyExpenses())

        costaToolbar.setCenterModule(TitleCostaToolbarModule(costaToolbar.currentLanguage().myexpensesTitle))
        costaToolbar.setActionListener(object : CostaToolbar_new.ToolbarAction_new {
            override fun onActionPressed(actionId: String) {
                track(AnalyticsEvent.trackMyExpensesBack())
            }
        })

        addScrollingListenerToToolbarV2()

        // The filter screen is opened from here, and the list reloads when this activity resumes
        // afterwards, because onResume always calls getExpenseList.
        filtersContaniner.setOnClickListener {
            track(AnalyticsEvent.trackMyExpensesFilter())
            MyExpensesFilterActivity.startActivity(this@MyExpensesActivity)
        }

        val dividerItemDecoration = DividerItemDecoration(this, DividerItemDecoration.VERTICAL)
        val dividerDrawable = ContextCompat.getDrawable(this, R.drawable.my_expense_list_divider)
        dividerItemDecoration.setDrawable(dividerDrawable!!)
        myExpensesRecyclerView.addItemDecoration(dividerItemDecoration)

        val recyclerViewManager = LinearLayoutManager(this)

        myExpensesRecyclerView.layoutManager = recyclerViewManager

        myExpensesRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView?, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // The toolbar is opaque once the first row has scrolled off, meaning position 1 or
                // later is the first visible row. At position 0 it gets the transparent colour,
                // with the dark colour passed as the second argument.
                if (recyclerViewManager.findFirstVisibleItemPosition() > 0) {
                    costaToolbar.updateColor(ContextCompat.getColor(this@MyExpensesActivity, R.color.dark_blu_notext))
                } else {
                    costaToolbar.updateColor(ContextCompat.getColor(this@MyExpensesActivity, android.R.color.transparent),
                        ContextCompat.getColor(this@MyExpensesActivity, R.color.dark_blu_notext))
                }
            }
        })

        bottomMenuContainerHeight = resources.getDimension(R.dimen.my_expences_bottom_menu_container_height)
        // Empty-state content is looked up under the key "myExpenses". When the lookup returns
        // null, the view keeps whatever it shows by default.
        val fr = MenuRepository.getInstance().getFallbackInfo("myExpenses")
        fr?.let {
            emptyStateView.setFallback(it)
        }

    }

    override fun onResume() {
        super.onResume()
        setAnalyticsCurrentEntryPoint(AnalyticsEventNew.trackMyExpenses())
        // The list is refetched on every resume, so changes made elsewhere, such as new filters,
        // appear on return.
        getExpenseList()
        try {
            // The analytics call is wrapped so that any exception it throws cannot break onResume.
            AdobeUtils.getInstance().trackState("myExpenses", "expensesList", "event1")
        } catch (e: Exception) {
        }

    }

    override fun onStop() {
        super.onStop()
        // Disposing here drops the pending result while the activity is not visible. This stops
        // onSuccess or onError from touching views after the stop.
        expenseObserver?.dispose()
    }

    fun showBottomButton() {
        filtersContaniner.post {
            filtersContaniner
                .animate()
                .translationY(-bottomMenuContainerHeight)
                .setDuration(200)
                .start()
        }
    }

    private fun hideBottomButton() {
        filtersContaniner.post {
            filtersContaniner
                .animate()
                .translationY(0f)
                .setDuration(200)
                .start()
        }
    }


    /**
     * Scrolling down (scrollY growing) returns the container to translation 0. Scrolling up moves
     * it up by bottomMenuContainerHeight. Equal values, such as a purely horizontal scroll, change
     * nothing.
     */
    override fun onScrollChange(
        v: NestedScrollView?,
        scrollX: Int,
        scrollY: Int,
        oldScrollX: Int,
        oldScrollY: Int
    ) {
        when {
            scrollY > oldScrollY -> {
                hideBottomButton()
            }
            scrollY < oldScrollY -> {
                showBottomButton()
            }
        }
    }

    @SuppressLint("CheckResult")
    private fun getExpenseList() {
        showLoadingBlue()
        // Disposing the old observer before creating a new one keeps only one request delivering
        // results when onResume runs again before the earlier Single has finished.
        expenseObserver?.dispose()
        expenseObserver = FilteredExpenseObservable()

        // subscribeOn applies to the upstream request wherever it sits in the chain, so the fetch
        // runs on the io scheduler. observeOn delivers onSuccess and onError on the main thread,
        // where views can be changed.
        RepositoryFactory.expensesRepository().myExpencesFiltered()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribeWith(expenseObserver!!)
    }

    override fun onAdapterReceiptClick(receipt: Receipt) {
    }

    /**
     * Assigned at the start of every onSuccess, including the one that onError triggers. Reading
     * it before the first result throws.
     */
    private lateinit var expenseData: ExpenseData

    /**
     * Each instance serves one request. A disposed instance is replaced rather than reused.
     */
    inner class FilteredExpenseObservable : DisposableSingleObserver<ExpenseData>() {
        override fun onSuccess(expensedata: ExpenseData) {
            expenseData = expensedata
            expenseTotal.visibility = View.GONE
            dividerRecyclerView.visible()
            expenseData.receipts.let {
                if (it != null && it.isNotEmpty()) {
                    dividerRecyclerView.visible()
                    filtersContaniner.visible()
                    emptyStateView.gone()
                    dataV2.data.clear()
                    // The list always starts with a plain Any() placeholder at index 0, followed
                    // by at most one CreditCard marker and one OnBoardCredits marker, then the
                    // date headers and receipts.
                    dataV2.data.add(Any())
                    val keeptrack = !CollectionUtils.isEmpty(expenseData.creditCards)
                    // One CreditCard marker stands for both sources: it is added when either
                    // credit cards or cash deposits are non-empty.
                    if (!CollectionUtils.isEmpty(expenseData.cashDeposits) || keeptrack)
                        dataV2.data.add(CreditCard())
                    if (!CollectionUtils.isEmpty(expenseData.onboardCredits))
                        dataV2.data.add(OnBoardCredits())
                    // Sorting happens before receipts[0] is read on the next line, so the first
                    // header is the newest day. Indexing is valid here because this branch
                    // requires a non-empty list.
                    expenseData.receipts = it.sortedByDescending { lt -> lt.localTimestamp }
                    var dateStrToCompare = CostaDateUtils.formatDateForMyExpenceReceiptV3(expenseData.receipts[0].localTimestamp)
                    dataV2.data.add(ExpenseDate(dateStrToCompare))
                    // Receipts are sorted newest first; a date header starts each new day
                    expenseData.receipts.forEach { receipt ->
                        if (CostaDateUtils.formatDateForMyExpenceReceiptV3(receipt.localTimestamp) == dateStrToCompare)
                            // Example: receipts r1 and r2 on day A and r3 on day B, newest first,
                            // give [placeholder, ExpenseDate(A), r1, r2, ExpenseDate(B), r3], plus
                            // any markers after the placeholder.
                            dataV2.data.add(receipt)
                        else {
                            dateStrToCompare = CostaDateUtils.formatDateForMyExpenceReceiptV3(receipt.localTimestamp)
                            dataV2.data.add(ExpenseDate(dateStrToCompare))
                            dataV2.data.add(receipt)
                        }
                    }
                    // The PDF footer is shown only when totals is non-null and non-empty.
                    // Otherwise it stays GONE, as set at the start of onSuccess.
                    expensedata.totals?.takeIf { it.isNotEmpty() }?.let {
                        expenseTotal.visibility = View.VISIBLE
                        totalPDF.text = currentLanguage().myexpensesFooterDownload_pdf

                        totalPDF.setOnClickListener {
                            downloadPDF()
                        }
                    }
                    // A new adapter is built on each load, and it also receives the whole
                    // ExpenseData alongside the flattened rows.
                    myExpensesRecyclerView.adapter = ExpenseAdapterv2(
                        dataV2, expenseData
                    )
                } else {
                    // With no receipts, the filter container, divider and list content give way to
                    // the empty-state view. The toolbar title and back tracking are then set
                    // again, just as in onCreate.
                    filtersContaniner.gone()
                    emptyStateView.visible()
                    dividerRecyclerView.gone()
                    costaToolbar.setCenterModule(TitleCostaToolbarModule(costaToolbar.currentLanguage().myexpensesTitle))
                    costaToolbar.setActionListener(object : CostaToolbar_new.ToolbarAction_new {
                        override fun onActionPressed(actionId: String) {
                            track(AnalyticsEvent.trackMyExpensesBack())
                        }
                    })
                }
            }
            expensedata.receipts?.forEach { receipt ->
                receipt.amount
            }

            // Loading is hidden on both branches, and also after the onError path, since that path
            // routes through here.
            hideLoading()
        }

        override fun onError(e: Throwable) {
            Timber.e(e)
            hideLoading()
            // The error is logged and shown in a dialog before the screen is redrawn.
            showCostaDialog(e.asRetrofitException())
            // A freshly built ExpenseData goes through onSuccess in place of the failed result, so
            // the screen is redrawn from it and expenseData is assigned for downloadPDF.
            this.onSuccess(ExpenseData())
        }
    }

    private var downloadID: Long = 0L

    fun downloadPDF() {
        // pdfLink is appended as a path to the statement host: the system property "app.statementUrl" when set,
        // else the address below. This needs onSuccess to have run first, since expenseData is lateinit; the click
        // listener is set only there.
        val url = System.getProperty("app.statementUrl", "https://service.example:443/") + expenseData.pdfLink
        // The first attempt declares the PDF MIME type. If starting it throws, for example because
        // no app handles that type, the second attempt sends the bare URL with ACTION_VIEW. Only
        // the first exception is logged if both fail.
        try {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.setDataAndType(Uri.parse(url), "application/pdf")
            startActivity(intent)
        } catch (e: Exception) {
            try {
                val intent = Intent(Intent.ACTION_VIEW)
                intent.data = Uri.parse(url)
                startActivity(intent)
            } catch (e1: Exception) {
                Timber.e(e)
            }

        }
    }

    var onComplete: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(ctxt: Context, intent: Intent) {
            // An ACTION_DOWNLOAD_COMPLETE broadcast shows the finished toast only when its id
            // matches downloadID. A missing id reads as -1. Any other action shows the failure
            // toast instead.
            if (android.app.DownloadManager.ACTION_DOWNLOAD_COMPLETE == intent.action) {
                val referenceId =
                    intent.getLongExtra(android.app.DownloadManager.EXTRA_DOWNLOAD_ID, -1)
                if (downloadID == referenceId) {
                    Toast.makeText(
                        this@MyExpensesActivity, currentLanguage()
                            .myexpensesDownloadPdfFinishedToast,
                        Toast.LENGTH_LONG
                    ).show()
                }
            } else {
                Toast.makeText(this@MyExpensesActivity, "Download failed", Toast.LENGTH_LONG).show()
            }
            // Loading is hidden on every broadcast, whichever branch ran.
            hideLoading()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        try {
            // unregisterReceiver throws when the receiver is not registered. The empty catch keeps
            // that exception from escaping onDestroy.
            unregisterReceiver(onComplete)
        } catch (e: Exception) {
        }
    }

    companion object {

        /**
         * Launching through this method clears the expenses repository first, so every entry into
         * the screen begins with clearExpenses having run.
         */
        fun startActivity(activity: Activity) {
            RepositoryFactory.expensesRepository().clearExpenses()
            val intent = Intent(activity, MyExpensesActivity::class.java)
            activity.startActivity(intent)
        }
    }

}
