/*
 * Shows a titled, vertical list of PPAAssets using LogBookInformationsDetailAdapter, with a custom
 * drawable between rows. start copies the assets into a parcelable ArrayList extra, and onCreate
 * reads the same key back into the adapter. The toolbar has a back button module, and its action
 * listener finishes the activity. Each time the screen resumes, it sends an analytics state and
 * ignores any exception from that call.
 */
package com.renmerex.mycosta.logbook.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import com.renmerex.mycosta.BaseActivity
import com.renmerex.mycosta.R
import com.renmerex.mycosta.analyticsV2.AdobeUtils
import com.renmerex.mycosta.logbook.adapter.LogBookInformationsDetailAdapter
import com.renmerex.mycosta.network.logbook.PPAAsset
import com.renmerex.mycosta.widget.toolbar.CostaToolbar_new
import com.renmerex.mycosta.widget.toolbar.modules.BackButtonCostaToolbarModule
import com.renmerex.mycosta.widget.toolbar.modules.TitleCostaToolbarModule
import java.util.ArrayList

class LogBookInformationDetailActivity : BaseActivity() {

    companion object {
        /**
         * The keys are readable from outside, but only the companion can reassign them, so start
         * and onCreate always agree on them.
         */
        var PPAASSET_KEY = "PPAASSET_KEY"
            private set
        var TITLE_KEY = "TITLE_KEY"
            private set

        @JvmStatic
        fun start(context: Context, ppAssets: List<PPAAsset>, title: String) {
            val intent = Intent(context, LogBookInformationDetailActivity::class.java)
            // map { it } makes a List copy, which the ArrayList constructor then copies again,
            // because the extra needs an ArrayList.
            val assetArray = ppAssets.map { it }
            intent.putParcelableArrayListExtra(PPAASSET_KEY, ArrayList<PPAAsset>(assetArray))
            intent.putExtra(TITLE_KEY, title)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.logbook_information_detail_activity)
        //**** toolbar
        val toolbar = findViewById<CostaToolbar_new>(R.id.toolbar)
        toolbar.setLeftModule(BackButtonCostaToolbarModule(false))
        // A missing title shows as an empty string instead of failing.
        toolbar.setCenterModule(TitleCostaToolbarModule(intent.extras!!.getString(TITLE_KEY) ?: ""))
        toolbar.setActionListener(object : CostaToolbar_new.ToolbarAction_new {
            // Any action id finishes the screen, not just the back button's.
            override fun onActionPressed(actionId: String) = finish()
        })
        findViewById<CostaToolbar_new>(R.id.toolbar).updateBackColor(ContextCompat.getColor(this, R.color.neutral_grey_8))
        //***** recycler

        findViewById<RecyclerView>(R.id.details_information_recycler).apply {
            layoutManager = LinearLayoutManager(this@LogBookInformationDetailActivity, LinearLayoutManager.VERTICAL, false)
            addItemDecoration(DividerItemDecoration(this@LogBookInformationDetailActivity, LinearLayoutManager.VERTICAL).apply {
                // !! throws if the divider drawable cannot be loaded.
                setDrawable(ContextCompat.getDrawable(this@LogBookInformationDetailActivity, R.drawable.divider_logbook_informations)!!)
            })
            // getParcelableArrayList returns null when the extra is absent, and that null goes
            // into the adapter unchecked.
            adapter = LogBookInformationsDetailAdapter(intent.extras!!.getParcelableArrayList(PPAASSET_KEY))
        }
    }

    override fun onResume() {
        super.onResume()
        // A failure in analytics is caught here, so it cannot crash the activity while it resumes.
        try {
        AdobeUtils.getInstance().trackState("onBoardDiary", "onBoardInfoDetail", "event1");
        }catch (e:Exception){

        }
    }
}
