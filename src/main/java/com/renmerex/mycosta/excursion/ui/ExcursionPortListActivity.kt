/*
 * Shows the list of cruise ports that have excursions, with an empty state when there is nothing
 * to show. onCreate sets up the RecyclerView, gives the adapter an empty list, then starts
 * getExcursionPortList, which loads ports from ExcursionsViewModel, filters them and hands the
 * adapter a header row followed by one row per port. A scroll listener swaps the toolbar colour
 * depending on whether the first row is still visible. The isFromMore flag drives both the
 * toolbar's left button in onPostCreate and the behaviour of onBackPressed.
 */
package com.renmerex.mycosta.excursion.ui

import android.annotation.SuppressLint
import android.app.Activity
import android.app.ActivityOptions
import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import com.renmerex.mycosta.BaseActivity
import com.renmerex.mycosta.DeepLinkManager
import com.renmerex.mycosta.DeepLinkManagerBundle
import com.renmerex.mycosta.R
import com.renmerex.mycosta.analyticsV2.AdobeUtils
import com.renmerex.mycosta.excursion.ExcursionsViewModel
import com.renmerex.mycosta.excursion.adapter.ExcursionPortAdapter
import com.renmerex.mycosta.excursion.model.ExcursionPortItemModelView
import com.renmerex.mycosta.excursion.model.ExcursionPortListModel
import com.renmerex.mycosta.extensions.asRetrofitException
import com.renmerex.mycosta.extensions.currentLanguage
import com.renmerex.mycosta.extensions.isOnBoard
import com.renmerex.mycosta.extensions.isSessionExpired
import com.renmerex.mycosta.extensions.track
import com.renmerex.mycosta.extensions.gone
import com.renmerex.mycosta.extensions.visible
import com.renmerex.mycosta.repository.CostaDayRepo
import com.renmerex.mycosta.storage.PreferenceStorageManager
import com.renmerex.mycosta.utils.AnalyticsEventNew
import com.renmerex.mycosta.utils.CollectionUtils
import com.renmerex.mycosta.widget.EmptyStateView
import com.renmerex.mycosta.widget.decoration.SpacesItemDecoration
import com.renmerex.mycosta.widget.toolbar.CostaToolbar_new
import com.renmerex.mycosta.widget.toolbar.modules.BackButtonCostaToolbarModule
import com.renmerex.mycosta.widget.toolbar.modules.EmptyCostaToolbarModule
import com.renmerex.mycosta.widget.toolbar.modules.TitleCostaToolbarModule
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableObserver
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_excursion_port_list.*
import java.util.ArrayList
import timber.log.Timber
import kotlin.TypeCastException

class ExcursionPortListActivity : BaseActivity() {

    private lateinit var adapter: ExcursionPortAdapter
    private lateinit var viewModel: ExcursionsViewModel

    companion object {
        /**
         * The context is cast to Activity, so calling this with a non-Activity context throws
         * ClassCastException.
         */
        fun start(context: Context) {
            (context as Activity).overridePendingTransition(0, 0)
            context.startActivity(createIntent(context))
        }

        fun createIntent(context: Context): Intent {
            val intent = Intent(context, ExcursionPortListActivity::class.java)
            // Together with overridePendingTransition(0, 0) in start, this suppresses the
            // transition animation when the screen opens.
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            return intent
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_excursion_port_list)
        // Clearing both window transitions stops an enter or exit animation from playing on this
        // screen.
        window.exitTransition = null
        window.enterTransition = null

        val aen = AnalyticsEventNew.trackExcursionList()
        track(aen)

        viewModel = ViewModelProviders.of(this).get(ExcursionsViewModel::class.java)

        hideLoading()

        val linearLayoutManager = LinearLayoutManager(this)

        excursionsList?.layoutManager = linearLayoutManager
        excursionsList.addItemDecoration(SpacesItemDecoration(0, resources.getDimensionPixelOffset(R.dimen.excursion_item_list_vertical)))

        excursionsList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Position 0 is the header row, so any value above 0 means the header has scrolled
                // away and the toolbar turns solid. An empty list gives -1, which also takes the
                // transparent branch.
                val position = (recyclerView.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
                Timber.d("position : %s", position)
                if (position > 0)
                    findViewById<CostaToolbar_new>(R.id.toolbar).updateColor(ContextCompat.getColor(this@ExcursionPortListActivity, R.color.dark_blu_notext))
                else
                    findViewById<CostaToolbar_new>(R.id.toolbar).updateColor(ContextCompat.getColor(this@ExcursionPortListActivity, android.R.color.transparent), ContextCompat.getColor(this@ExcursionPortListActivity, R.color.neutral_grey_8))
            }
        })

        // The today shortcut is wired up only when isOnBoard is true; otherwise the button is
        // hidden.
        if (isOnBoard()) {
            scrollToToday.setOnClickListener { scrollToToday() }
            btnTodayLabel.text = currentLanguage().labelToday
        } else {
            scrollToToday.gone()
        }

        // This manager replaces the one set earlier; the scroll listener reads the attached one.
        val linearLayoutManagerZoomableModule = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)

        excursionsList.layoutManager = linearLayoutManagerZoomableModule


        // The bundle uses bottomBar as a shared element named "shared" and is passed to the
        // adapter.
        val options = ActivityOptions.makeSceneTransitionAnimation(this, bottomBar, "shared").toBundle()

        adapter = ExcursionPortAdapter(this, options)

        excursionsList.adapter = adapter

        // The adapter starts with an empty list, so the RecyclerView has data before the load
        // finishes.
        adapter.updateData(arrayListOf())

        getExcursionPortList()

        // The elvis throws if the view is missing from the layout, so the code below can assume a
        // non-null view.
        val emptyStateView = findViewById<EmptyStateView>(R.id.emptyStateView)
                ?: throw TypeCastException("null cannot be cast to non-null type com.renmerex.mycosta.widget.EmptyStateView")

        if (intent != null && intent.extras != null) {
            // The fallback is read only when the launching intent carries extras; otherwise the
            // view keeps its own value. The deep link puts it inside its bundle under "extra".
            emptyStateView.setFallback((intent.extras?.get(DeepLinkManager.EXTRA_BUNDLE) as? DeepLinkManagerBundle)?.fallback)
        }

    }

    override fun onResume() {
        super.onResume()
        // The bottom bar's excursions item is not selected when isFromItinerary is set.
        if (!isFromItinerary)
            bottomBar.selectItemMenu("excursions")
        // Any exception from analytics is swallowed, so a tracking failure cannot break onResume.
        try {
            AdobeUtils.getInstance().trackState("excursions", "portList", "event1")
        } catch (e: Exception) {
        }
    }

    override fun onBackPressed() {
        // When opened from "more", the bottom bar container is removed before the normal back; any
        // other entry shows the exit dialog instead.
        if (isFromMore) {
            activityExcursionPortList.removeView(bottomBarContainer)
            super.onBackPressed()
        } else {
            showExitDialog()
        }
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)

        if (isFromMore)
            toolbar.setLeftModule(BackButtonCostaToolbarModule())
        else
            toolbar.setLeftModule(EmptyCostaToolbarModule())
        toolbar.setCenterModule(TitleCostaToolbarModule(currentLanguage().titleExcursions))
        // The toolbar starts transparent, matching the header at the top; the scroll listener
        // changes it after that.
        toolbar.updateColor(ContextCompat.getColor(this, android.R.color.transparent), ContextCompat.getColor(this, R.color.dark_blu_notext))
    }

    private fun scrollToToday() {

        // A todayPosition of -1 means no row for today, so no scroll happens.
        if (adapter.todayPosition != -1)
            excursionsList?.smoothScrollToPosition(adapter.todayPosition)
    }


    @SuppressLint("CheckResult")
    private fun getExcursionPortList() {
        showLoadingBlue()

        // subscribeOn puts the subscription on the io scheduler and observeOn delivers results on
        // the main thread, so the observer can touch views.
        viewModel
                .loadExcursionsForPorts()
                .flatMap {
                    ports ->
                    // Ports without excursions are hidden when the stop is an overnight one
                    val portFiltered = ports.filter {
                        // A port with zero excursions is dropped only if its stop is overnight.
                        // For example, total 0 and overnight gives dropped; total 0 and not
                        // overnight gives kept; total 4 gives kept without looking up the stop.
                        if (it.excursionTotal == 0)
                            CostaDayRepo.portForDateAndPortCode(it.date.time, it.portId).isOvernight.not()
                        else
                            true
                    }

                    Observable.just(portFiltered)
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(object : DisposableObserver<List<ExcursionPortItemModelView>>() {
                    // Completion needs no handling because all UI work happens in onNext and
                    // onError.
                    override fun onComplete() {}

                    override fun onNext(t: List<ExcursionPortItemModelView>) {
                        hideLoading()

                        val list = ArrayList<ExcursionPortListModel>()

                        // Both the forced-empty preference and an empty result show the empty
                        // state without calling updateData, so the adapter keeps its earlier data.
                        if (PreferenceStorageManager.getInstance().areListForceEmpty() || CollectionUtils.isEmpty(t)) {
                            emptyStateView.visible()
                            excursionsList.gone()
                        } else {
                            emptyStateView.gone()
                            excursionsList.visible()

                            t.forEach {
                                list += ExcursionPortListModel(it, ExcursionPortAdapter.TYPE_CHILD)
                            }

                            // The header goes in at index 0 after the children are added. For
                            // example, three ports give four rows, with port i at position i + 1.
                            list.add(0, ExcursionPortListModel(null, ExcursionPortAdapter.TYPE_HEADER))
                            adapter.updateData(list)
                        }
                    }

                    // On failure the empty state is shown whatever the error is.
                    override fun onError(e: Throwable) {
                        emptyStateView.visible()
                        excursionsList.gone()
                        // The loader is hidden only when the error is not an expired session; in
                        // that case it stays on screen.
                        if (!e.asRetrofitException().isSessionExpired())
                            hideLoading()
                    }

                })
    }

}
