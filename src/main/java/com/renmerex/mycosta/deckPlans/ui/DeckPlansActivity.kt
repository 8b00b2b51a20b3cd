/*
 * Shows a vertical list of deck plan entries and opens the chosen one through an internal app
 * schema. onCreate reads an optional DeckPlansBundle from the "extra" intent extra, builds the
 * view model, then wires the RecyclerView. The list contents come from the view model, keyed by a
 * title from that bundle or, without one, from the menu repository. Analytics fire on creation and
 * on each resume. When the screen is not opened from More, transitions are cleared and the
 * toolbar's left module is emptied.
 */
package com.renmerex.mycosta.deckPlans.ui

import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.support.v7.widget.RecyclerView

import com.renmerex.mycosta.BaseActivity
import com.renmerex.mycosta.CostaApplication
import com.renmerex.mycosta.DeepLinkManager
import com.renmerex.mycosta.DeepLinkManagerBundle
import com.renmerex.mycosta.R
import com.renmerex.mycosta.analyticsV2.AdobeUtils
import com.renmerex.mycosta.deckPlans.DeckPlansViewModel
import com.renmerex.mycosta.deckPlans.bundle.DeckPlansBundle
import com.renmerex.mycosta.deckPlans.model.DeckPlansItemModelView
import com.renmerex.mycosta.extensions.launchSchema
import com.renmerex.mycosta.extensions.setAnalyticsCurrentEntryPoint
import com.renmerex.mycosta.extensions.track
import com.renmerex.mycosta.repository.MenuRepository
import com.renmerex.mycosta.usefulInfo.adapter.DeckPlansAdapter
import com.renmerex.mycosta.utils.AnalyticsEventNew
import com.renmerex.mycosta.widget.toolbar.CostaToolbar_new
import com.renmerex.mycosta.widget.toolbar.modules.EmptyCostaToolbarModule

import io.reactivex.disposables.CompositeDisposable

class DeckPlansActivity : BaseActivity() {

    private var bundle: DeckPlansBundle? = null

    private lateinit var deckPlansAdapter: DeckPlansAdapter
    private lateinit var viewModel: DeckPlansViewModel
    private lateinit var disposables: CompositeDisposable

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_deck_plans)

        // May be null when the caller passed no extra; initRecyclerView then falls back to the
        // menu title.
        this.bundle = intent.getParcelableExtra("extra")
        viewModel = ViewModelProviders.of(this).get(DeckPlansViewModel::class.java)
        disposables = CompositeDisposable()

        track(AnalyticsEventNew.trackDeckPlansList())

        initRecyclerView()

        // isFromMore comes from BaseActivity; when it is false, the window runs no enter or exit
        // transition.
        if (!this.isFromMore) {

            this.window.exitTransition = null
            this.window.enterTransition = null
        }
    }

    override fun onDestroy() {
        disposables.dispose()
        super.onDestroy()
    }

    private fun initRecyclerView() {
        deckPlansAdapter = DeckPlansAdapter(object : DeckPlansAdapter.IDeckPlansAdapterListener {
            override fun onDeckPlansItemClick(item: DeckPlansItemModelView) {

                // Wraps item.appSchema with an empty body and passes the item's name as the web
                // view title.
                CostaApplication.context.launchSchema(
                        this@DeckPlansActivity,
                        DeepLinkManager.createInternalAppschemaWithBody(item.appSchema, ""),
                        isChildOfMenuMore = true,
                        bundle =
                        DeepLinkManagerBundle().apply {
                            exploreDecksWebViewTitle = item.name
                            // The !! throws if the item's fallback is null, so every clickable
                            // item needs one; the constructor default gives a non-null
                            // FallbackResponse.
                            fallback = item.fallback!!
                        }
                )

            }

        })

        findViewById<RecyclerView>(R.id.deckPlansRecyclerView).apply {
            layoutManager = android.support.v7.widget.LinearLayoutManager(context, android.support.v7.widget.LinearLayoutManager.VERTICAL, false)
            adapter = deckPlansAdapter
        }

        // Without a bundle, the list is keyed by the "deckPlans" menu title. If the repository has
        // no such title, updateDataSet is never called and the adapter keeps its initial contents.
        if (bundle == null) {
            val title = MenuRepository.getInstance().getMenuTitle("deckPlans")
            if (title != null) {
                deckPlansAdapter.updateDataSet(viewModel.getDeckPlansInfo(title))
            }
        } else {
            val headerTitle = bundle?.headerTitle ?: ""
            deckPlansAdapter.updateDataSet(viewModel.getDeckPlansInfo(headerTitle))
        }
    }

    override fun onResume() {
        super.onResume()
        setAnalyticsCurrentEntryPoint(AnalyticsEventNew.trackDeckPlansList())

        // Any exception from the Adobe call is swallowed so that analytics cannot break onResume.
        try {
            AdobeUtils.getInstance().trackState("ship", "shipExplorer", "event1")
        } catch (ignored: Exception) {
        }
    }



    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)

        // Runs in onPostCreate, after setContentView, so the toolbar view already exists.
        if (!this.isFromMore)
            findViewById<CostaToolbar_new>(R.id.toolbar).setLeftModule(EmptyCostaToolbarModule())

    }
}
