/*
 * Shows a vertical list of useful-info items loaded from the view model, keyed by a title taken
 * from an optional "extra" bundle or from the menu repository's "usefulInfo" entry. onCreate sets
 * up the view model and a CompositeDisposable before building the list, so loading subscriptions
 * can be collected and then disposed in onDestroy. Tapping an item passes it to launchSchema with
 * an internal usefulInfoList deep link. When isFromMore is false, the window transitions are
 * cleared and the toolbar's left module is replaced.
 */
package com.renmerex.mycosta.usefulInfo.ui

import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import com.renmerex.mycosta.BaseActivity
import com.renmerex.mycosta.CostaApplication
import com.renmerex.mycosta.DeepLinkManager
import com.renmerex.mycosta.R
import com.renmerex.mycosta.analyticsV2.AdobeUtils
import com.renmerex.mycosta.extensions.launchSchema
import com.renmerex.mycosta.extensions.setAnalyticsCurrentEntryPoint
import com.renmerex.mycosta.extensions.track
import com.renmerex.mycosta.repository.MenuRepository
import com.renmerex.mycosta.usefulInfo.UsefulInfoViewModel
import com.renmerex.mycosta.usefulInfo.adapter.UsefullInfoAdapter
import com.renmerex.mycosta.usefulInfo.bundle.UsefulInfoBundle
import com.renmerex.mycosta.usefulInfo.model.UsefulInfoItemModelView
import com.renmerex.mycosta.utils.AnalyticsEventNew
import com.renmerex.mycosta.widget.toolbar.CostaToolbar_new
import com.renmerex.mycosta.widget.toolbar.modules.EmptyCostaToolbarModule
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer

class UsefulInfoActivity : BaseActivity() {

    private var bundle: UsefulInfoBundle? = null
    private lateinit var usefulInfoAdapter: UsefullInfoAdapter
    private lateinit var viewModel: UsefulInfoViewModel
    private lateinit var disposables: CompositeDisposable

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_useful_info)
        // The nullable cast turns a missing extra into null, which sends initRecyclerView to the
        // menu-title fallback.
        bundle = intent.getParcelableExtra("extra") as UsefulInfoBundle?
        viewModel = ViewModelProviders.of(this).get(UsefulInfoViewModel::class.java)
        // This must exist before initRecyclerView runs, because that method adds its loading
        // subscriptions to it.
        disposables = CompositeDisposable()
        track(AnalyticsEventNew.trackUsefulInfoList())
        initRecyclerView()
        // onPostCreate makes the matching toolbar change under the same condition.
        if (!isFromMore) {
            window.exitTransition = null
            window.enterTransition = null
        }
    }

    override fun onDestroy() {
        // Disposing before super stops pending loads from calling updateDataSet once the screen is
        // gone.
        disposables.dispose()
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        setAnalyticsCurrentEntryPoint(AnalyticsEventNew.trackUsefulInfoList())
        // Any exception from Adobe state tracking is caught and ignored, so it does not escape
        // onResume.
        try {
            AdobeUtils.getInstance().trackState(
                    "usefulInfo",
                    "usefulInfo",
                    "event1")
        } catch (e: Exception) {
        }
    }

    /**
     * sets up recycler view
     */
    private fun initRecyclerView() {
        // The tapped item is forwarded together with a usefulInfoList deep link built with an
        // empty body.
        usefulInfoAdapter = UsefullInfoAdapter(object : UsefullInfoAdapter.IUsefullInfoAdapterListener {
            override fun onUsefulInfoItemClick(item: UsefulInfoItemModelView) {
                CostaApplication.context.launchSchema(
                        this@UsefulInfoActivity, DeepLinkManager.createInternalAppschemaWithBody("mycosta://native?pageID=usefulInfoList", ""), false, item)
            }

        })
        with(findViewById<RecyclerView>(R.id.usefulInfoRecyclerView)) {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            adapter = usefulInfoAdapter
            bundle?.let {
                // A bundle whose headerTitle is null still loads, with an empty string as the key.
                disposables.add(viewModel.getUsefulInfoSingle(it.headerTitle.orEmpty()).subscribe(Consumer {
                    usefulInfoAdapter.updateDataSet(it)
                }))
            } ?: run {
                // Without a bundle, the key is the "usefulInfo" menu title. If that title is null,
                // nothing is subscribed and the list stays empty.
                MenuRepository.getInstance().getMenuTitle("usefulInfo")?.let {
                    disposables.add(viewModel.getUsefulInfoSingle(it).subscribe(Consumer {
                        usefulInfoAdapter.updateDataSet(it)
                    }))
                }
            }
        }
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        if (!isFromMore) {
            // This runs in onPostCreate, after the layout set in onCreate is in place.
            findViewById<CostaToolbar_new>(R.id.toolbar).setLeftModule(EmptyCostaToolbarModule())
        }
    }
}
