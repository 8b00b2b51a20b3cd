/*
 * Shows the entries of one useful-info item read from the intent's "extra", with the item's title
 * in the toolbar and its itemList as divided rows. initBundle runs first because the list, the
 * toolbar and the tracking call all read the lateinit bundle field. The item's id is used to track
 * a detail event on creation and again on every resume.
 */
package com.renmerex.mycosta.usefulInfo.ui

import android.os.Bundle
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import com.renmerex.mycosta.BaseActivity
import com.renmerex.mycosta.R
import com.renmerex.mycosta.analyticsV2.AdobeUtils
import com.renmerex.mycosta.extensions.setAnalyticsCurrentEntryPoint
import com.renmerex.mycosta.extensions.track
import com.renmerex.mycosta.usefulInfo.adapter.UsefulInfoListAdapter
import com.renmerex.mycosta.usefulInfo.model.UsefulInfoItemModelView
import com.renmerex.mycosta.utils.AnalyticsEventNew
import com.renmerex.mycosta.widget.toolbar.CostaToolbar_new
import com.renmerex.mycosta.widget.toolbar.modules.TitleCostaToolbarModule
import java.util.ArrayList

class UsefulInfoListActivity : BaseActivity() {

    private lateinit var bundle: UsefulInfoItemModelView
    private lateinit var usefulInfoListAdapter: UsefulInfoListAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_useful_info_list)
        initBundle()
        initRecyclerView()
        initToolbar()
        track(AnalyticsEventNew.trackUsefulInfoDetail(bundle.id))
    }

    private fun initBundle() {
        // The non-null cast throws if the extra is missing, so callers must always supply this
        // item.
        bundle = intent.getParcelableExtra("extra") as UsefulInfoItemModelView
    }

    private fun initRecyclerView() {
        usefulInfoListAdapter = UsefulInfoListAdapter(this)
        with(findViewById<RecyclerView>(R.id.usefulInfoListRecyclerView)) {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
            // The item list is copied into a new ArrayList and given to the adapter before the
            // adapter is attached.
            usefulInfoListAdapter.updateDataSet(ArrayList(bundle.itemList))
            adapter = usefulInfoListAdapter
        }
    }

    private fun initToolbar() {
        findViewById<CostaToolbar_new>(R.id.toolbar).setCenterModule(TitleCostaToolbarModule(bundle.title))
    }

    override fun onResume() {
        super.onResume()
        setAnalyticsCurrentEntryPoint(AnalyticsEventNew.trackUsefulInfoDetail(bundle.id))
        // This runs on every resume, so the detail event is sent again each time, on top of the
        // call in onCreate.
        track(AnalyticsEventNew.trackUsefulInfoDetail(bundle.id))
        // Exceptions from the Adobe call are caught and ignored, so they do not escape onResume.
        try {
            AdobeUtils.getInstance().trackState(
                    "usefulInfo",
                    "usefulInfoDetails",
                    "event1",
                    globalID = bundle.id)
        } catch (e: Exception) {
        }
    }
}
