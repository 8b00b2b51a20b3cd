/*
 * Hosts the board diary of one day. It works out the day from the launching intent, asks
 * LogbookViewModel which tabs that day has, and builds the pager and tab strip from the answer.
 * The fragments in the pager read the same day back through the public date property, so all tabs
 * show one day. Page changes are reported to analytics through trackPage, including the first page
 * once the pager is built; trackPage maps a position to the tab type kept in logBookTypes.
 */
package com.renmerex.mycosta.logbook.ui

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.view.ViewPager

import com.renmerex.mycosta.BaseActivity
import com.renmerex.mycosta.R
import com.renmerex.mycosta.Resource
import com.renmerex.mycosta.analyticsV2.AdobeUtils
import com.renmerex.mycosta.extensions.boardTime
import com.renmerex.mycosta.extensions.currentLanguage
import com.renmerex.mycosta.extensions.showCostaDialogWithListener
import com.renmerex.mycosta.extensions.track
import com.renmerex.mycosta.logbook.adapter.LogBookPagerAdapter
import com.renmerex.mycosta.utils.AnalyticsEvent
import com.renmerex.mycosta.utils.CostaDateUtils
import com.renmerex.mycosta.utils.dialog.ErrorDialog
import com.renmerex.mycosta.widget.toolbar.modules.EmptyCostaToolbarModule
import com.renmerex.mycosta.widget.toolbar.modules.TitleCostaToolbarModule

import kotlinx.android.synthetic.main.activity_logbook.*

import java.util.ArrayList

/**
 * Board diary of one day, in tabs: on board, ashore and information. The tabs are chosen by
 * [LogbookViewModel] from the day's diary; each tab reads the day from [date].
 */
class LogBookActivity : BaseActivity() {

    private lateinit var logbookViewModel: LogbookViewModel

    private var logBookTypes: ArrayList<LogbookViewModel.LogBookType> = ArrayList()

    /**
     * True when opened from the bottom bar, where this screen is a root like the home.
     */
    private val isFromBottomBar: Boolean by lazy {
        intent.getBundleExtra(EXTRA_BUNDLE)?.getBoolean(FROM_BOTTOM_BAR) ?: false
    }

    /**
     * The day shown, as its 00:00 key (the key of the itinerary and agenda days). Read from
     * KEY_DAY in the "extra" bundle; a link without it shows the board day.
     */
    val date: Long by lazy {
        val extra = intent.getBundleExtra(EXTRA_BUNDLE)
        val day = if (extra != null && extra.containsKey(KEY_DAY)) extra.getLong(KEY_DAY) else boardTime()
        CostaDateUtils.midnightFromDate(day)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_logbook)

        // When the screen is opened from the bottom bar, the toolbar's left slot gets an empty
        // module.
        if (isFromBottomBar) {
            toolbar.setLeftModule(EmptyCostaToolbarModule())
        }
        toolbar.setCenterModule(TitleCostaToolbarModule(currentLanguage().diaryBoardTitle ?: ""))

        logBookViewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                trackPage(position)
            }
        })

        logbookViewModel = ViewModelProviders.of(this).get(LogbookViewModel::class.java)
        // The day must reach the view model before loadLogBook, whose result is the list of tab
        // types for that day.
        logbookViewModel.date = date
        logbookViewModel.logBookLiveData.observe(this, Observer<Resource<ArrayList<LogbookViewModel.LogBookType>>> { resource ->
            when (resource?.status) {
                null -> {
                }
                Resource.Status.LOADING -> showLoadingBlue()
                Resource.Status.SUCCESS -> {
                    hideLoading()
                    // logBookTypes is replaced before the adapter is set, because trackPage reads
                    // it to turn a position into a tab type.
                    logBookTypes = resource.data ?: ArrayList()
                    logBookViewPager.adapter = LogBookPagerAdapter(supportFragmentManager, logBookTypes)
                    logBookTabs.setupWithViewPager(logBookViewPager)
                    // Setting the adapter does not fire onPageSelected for the first page, so the
                    // initial tab is tracked here.
                    trackPage(logBookViewPager.currentItem)
                }
                Resource.Status.FAILURE -> {
                    hideLoading()
                    resource.retrofitException?.let {
                        // Closing the dialog does nothing here, so the screen stays open without
                        // tabs.
                        showCostaDialogWithListener(it, object : ErrorDialog.OnErrorDialogListener {
                            override fun onClose() {
                            }
                        })
                    }
                }
            }
        })
        logbookViewModel.loadLogBook()
    }

    override fun onResume() {
        super.onResume()
        // Marks the diary entry of the bottom bar each time the screen returns to the front.
        bottomBar.selectItemMenu("boardDiary")
    }

    override fun onBackPressed() {
        // From the bottom bar this screen is a root, so back asks to leave the app.
        if (isFromBottomBar) {
            showExitDialog()
        } else {
            super.onBackPressed()
        }
    }

    private fun trackPage(position: Int) {
        // A position with no matching type, for example before the tabs are loaded, is not
        // tracked.
        val type = logBookTypes.getOrNull(position) ?: return
        track(AnalyticsEvent.trackDiaryNavigationMenu(type.name.toLowerCase()))
        // An exception from the state tracking is caught and dropped, so a failing analytics call
        // does not break tab switching.
        try {
            AdobeUtils.getInstance().trackState("onBoardDiary", when (type) {
                LogbookViewModel.LogBookType.ONBOARD -> "onBoardEvents"
                LogbookViewModel.LogBookType.ASHORE -> "onBoardAshore"
                LogbookViewModel.LogBookType.INFORMATIONS -> "onBoardInfo"
            })
        } catch (e: Exception) {
        }
    }

    companion object {
        const val KEY_DAY = "KEY_DAY"
        private const val EXTRA_BUNDLE = "extra"
        private const val FROM_BOTTOM_BAR = "from_bottom_bar"

        @JvmStatic
        fun start(activity: Context, date: Long) {
            val intent = Intent(activity, LogBookActivity::class.java)
            intent.putExtra(EXTRA_BUNDLE, Bundle().apply { putLong(KEY_DAY, date) })
            activity.startActivity(intent)
        }
    }
}
