/*
 * Shows the internet package categories, either as a list of pre-booked packages or as the regular
 * package list. onCreate shows a loader, reads the InternetPackageBundle from the intent, gets
 * both view models and subscribes to the initial data load, which fills the screen labels when it
 * succeeds. initRecyclerView wires the two adapters and subscribes to the item list stream; each
 * emission switches the layout between pre-booked mode and regular mode and rebuilds the toolbar
 * to match. Tapping a regular item checks the fee status and then opens booking. Tapping a
 * pre-booked item asks for confirmation, books the first package in it and replaces this screen
 * with its detail. Every Rx subscription goes into one CompositeDisposable, which is disposed in
 * onDestroy.
 */
package com.renmerex.mycosta.internetPackages.ui

import android.app.Activity
import android.app.ActivityOptions
import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.support.design.widget.CoordinatorLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.LinearLayout

import com.renmerex.mycosta.BaseActivity
import com.renmerex.mycosta.R
import com.renmerex.mycosta.analyticsV2.AdobeUtils
import com.renmerex.mycosta.extensions.asRetrofitException
import com.renmerex.mycosta.extensions.currentLanguage
import com.renmerex.mycosta.extensions.gone
import com.renmerex.mycosta.extensions.setAnalyticsCurrentEntryPoint
import com.renmerex.mycosta.extensions.track
import com.renmerex.mycosta.extensions.visible
import com.renmerex.mycosta.home.ui.menu.CostaBottomBarView
import com.renmerex.mycosta.internetPackages.InternetPackagesBookingViewModel
import com.renmerex.mycosta.internetPackages.InternetPackagesCategoryListViewModel
import com.renmerex.mycosta.internetPackages.adapter.InternetPackagesAdapter
import com.renmerex.mycosta.internetPackages.adapter.InternetPackagesPreBookedAdapter
import com.renmerex.mycosta.internetPackages.bundle.InternetPackageBundle
import com.renmerex.mycosta.internetPackages.model.AInternetPackagesWithPreBookedModelView
import com.renmerex.mycosta.internetPackages.model.InternetPackageCategoryDetailItemModelView
import com.renmerex.mycosta.internetPackages.model.InternetPackageCategoryItemModelView
import com.renmerex.mycosta.internetPackages.model.InternetPackagesDetailModelView
import com.renmerex.mycosta.internetPackages.model.InternetPackagesGenericInfoModelView
import com.renmerex.mycosta.network.internetPackages.list.InternetPackagesListGetResponse
import com.renmerex.mycosta.repository.MenuRepository
import com.renmerex.mycosta.utils.AnalyticsEventNew
import com.renmerex.mycosta.utils.NetworkUtils
import com.renmerex.mycosta.utils.dialog.DialogUtils
import com.renmerex.mycosta.utils.dialog.TwoButtonsDialog
import com.renmerex.mycosta.widget.CostaTextView
import com.renmerex.mycosta.widget.EmptyStateView
import com.renmerex.mycosta.widget.toolbar.CostaToolbar_new
import com.renmerex.mycosta.widget.toolbar.modules.EmptyCostaToolbarModule
import com.renmerex.mycosta.widget.toolbar.modules.ImageButtonCostaToolbarModule
import com.renmerex.mycosta.widget.toolbar.modules.TitleCostaToolbarModule

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer

import timber.log.Timber

/**
 * Reads its data from the intent extra stored under the key "extra", so it should be opened
 * through start.
 */
class InternetPackagesCategoryListActivity : BaseActivity() {

    /**
     * Read once in onCreate; showVoucher is passed to the list view model and headerTitle becomes
     * the toolbar title in regular mode.
     */
    private lateinit var bundle: InternetPackageBundle

    /**
     * Both view models are obtained through ViewModelProviders for this activity, so they keep
     * their state across configuration changes.
     */
    private lateinit var viewModel: InternetPackagesCategoryListViewModel
    private lateinit var viewModelBooking: InternetPackagesBookingViewModel
    /**
     * Created in onCreate before initRecyclerView, because the adapter callbacks and stream
     * subscriptions add to it; cleared only in onDestroy.
     */
    private lateinit var disposables: CompositeDisposable

    /**
     * Shows the regular category details; its click callback leads to the booking screen.
     */
    private lateinit var internetPackagesCategoryAdapter: InternetPackagesAdapter

    /**
     * Shows pre-booked categories; its click callback starts the confirm-and-book flow.
     */
    private lateinit var internetPackagesCategoryAdapterForPreBooked: InternetPackagesPreBookedAdapter

    companion object {

        /**
         * Used both as the action id of the toolbar help button and as the value matched in
         * onActionPressed, so the two must stay equal.
         */
        private const val ACTION_SHOW_HELP = "InternetPackagesHelpActivity"

        /**
         * The context is cast to Activity for the scene transition, so passing any other Context
         * throws ClassCastException.
         */
        fun start(context: Context, bundle: InternetPackageBundle) {
            val starter = Intent(context, InternetPackagesCategoryListActivity::class.java)
            // The key must match the getParcelableExtra call in onCreate.
            starter.putExtra("extra", bundle)
            context.startActivity(starter, ActivityOptions.makeSceneTransitionAnimation(context as Activity).toBundle())
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The loader stays up until initDataSingle finishes; both its success and error callbacks
        // hide it.
        showLoadingBlue()
        setContentView(R.layout.activity_internet_packages)

        val analyticsVar = AnalyticsEventNew.trackIPList()
        track(analyticsVar)

        // Throws if the extra is missing (!!) or if it holds a different Parcelable type (the
        // cast).
        bundle = intent.getParcelableExtra<Parcelable>("extra")!! as InternetPackageBundle
        viewModel = ViewModelProviders.of(this).get(InternetPackagesCategoryListViewModel::class.java)
        // Set before any view model stream is subscribed below.
        viewModel.showVoucher = bundle.showVoucher
        viewModelBooking = ViewModelProviders.of(this).get(InternetPackagesBookingViewModel::class.java)

        disposables = CompositeDisposable()

        // Only success calls initUI; on error the failure is logged and the labels keep their
        // layout defaults.
        disposables.add(viewModel.initDataSingle().subscribe(Consumer<Boolean> {
            hideLoading()
            initUI()
        }, Consumer<Throwable> { t ->
            hideLoading()
            Timber.e(t.message)
        }))

        // Runs straight after subscribing, without waiting for initDataSingle, so the list stream
        // can emit before the labels are set.
        initRecyclerView()
    }

    override fun onDestroy() {
        // Disposing before super.onDestroy stops any later callback from reaching this activity's
        // views.
        disposables.dispose()
        super.onDestroy()
    }

    private fun initRecyclerView() {
        this.internetPackagesCategoryAdapter = InternetPackagesAdapter(object : InternetPackagesAdapter.IInternetPackagesAdapter {
            override fun onPackageItemClic(item: InternetPackageCategoryDetailItemModelView) {
                // On success the fee flag is copied onto the item; on error the booking screen
                // still opens with the item's flag unchanged.
                disposables.add(viewModel.isFeePaid()
                        .subscribe(Consumer {
                            item.isFeePaid = it
                            InternetPackagesBookingActivity.start(this@InternetPackagesCategoryListActivity, item)
                        }, Consumer {
                            Timber.e(it)
                            InternetPackagesBookingActivity.start(this@InternetPackagesCategoryListActivity, item)
                        }))
            }
        })

        this.internetPackagesCategoryAdapterForPreBooked = InternetPackagesPreBookedAdapter(object : InternetPackagesPreBookedAdapter.IInternetPackagesAdapter {
            override fun onPackageItemClick(item: InternetPackageCategoryItemModelView) {
                // onLeft has an empty body, so the left button causes no action here.
                val onDoubleAction = object : TwoButtonsDialog.OnDoubleAction {
                    override fun onLeft() {

                    }

                    override fun onRight() {
                        // Booking needs the device IP; when it is null nothing happens, with no
                        // loader and no message.
                        val iPAddress = NetworkUtils.getIpAddress(application)
                        if (iPAddress != null) {
                            showLoadingBlue()
                            disposables.add(
                                    viewModelBooking
                                            .bookPackageSingle(item.packagesList.first().packageId, iPAddress)
                                            .subscribe(Consumer<InternetPackagesListGetResponse> {
                                                // A true value means the response's first data entry
                                                // has no categories; it is passed on to the detail
                                                // screen.
                                                val isCategoryListEmpty = it.data.first().internetPackagesCategories.isEmpty()
                                                val freeSiteModelView = it.data.first().freeSiteModelView
                                                // The detail model joins fields of the item's first
                                                // package with available, used, session and token
                                                // values read from viewModelBooking after the
                                                // booking call succeeds.
                                                InternetPackagesDetailActivity.start(
                                                        this@InternetPackagesCategoryListActivity,
                                                        InternetPackagesDetailModelView(
                                                                item.packagesList.first().imageDetailUrl,
                                                                item.packagesList.first().categoryTitle,
                                                                item.packagesList.first().packageTitle,
                                                                item.packagesList.first().types,
                                                                viewModelBooking.available,
                                                                viewModelBooking.used,
                                                                viewModelBooking.isSessionActive,
                                                                viewModelBooking.token,
                                                                isCategoryListEmpty,
                                                                viewModelBooking.activeSesisonDetail,
                                                                freeSiteModelView,
                                                                item.packagesList.first().packageId,
                                                                item.packagesList.first().id))
                                                // Closing the list means back navigation skips it;
                                                // the loader is not hidden on this path.
                                                finish()
                                            }, Consumer<Throwable> {
                                                // On failure the loader is hidden and an error
                                                // dialog is shown, and the user stays on the list.
                                                hideLoading()
                                                Timber.e(it)
                                                DialogUtils.showErrorDialog(this@InternetPackagesCategoryListActivity, it.asRetrofitException())
                                            }))
                        }
                    }
                }

                // The booking label goes to the right (confirm) button and the booking text to the
                // left one, passed in right-then-left order.
                val buttonRightLabel: String = this@InternetPackagesCategoryListActivity.currentLanguage().getiPackagesBooking()
                val buttonLeftLabel: String = this@InternetPackagesCategoryListActivity.currentLanguage().getiPackagesBookingText()

                DialogUtils.showInternetPackagesBookedInfoDialog(
                        supportFragmentManager,
                        onDoubleAction,
                        buttonRightLabel,
                        buttonLeftLabel)
            }
        })

        findViewById<RecyclerView>(R.id.internetPackagesCategoryRVForPreBooked).apply {
            this.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            this.adapter = internetPackagesCategoryAdapterForPreBooked
        }

        findViewById<RecyclerView>(R.id.internetPackagesCategoryRV).apply {
            this.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            this.adapter = internetPackagesCategoryAdapter
        }

        // Every emission lays out the whole screen again; a non-null type list always refreshes
        // the regular adapter, even when pre-booked mode then hides it.
        disposables.add(viewModel.itemListObservable().subscribe(Consumer<AInternetPackagesWithPreBookedModelView> { internetPackagesWithPreBookedModelView ->
            internetPackagesWithPreBookedModelView.type?.let {
                internetPackagesCategoryAdapter.updateDataSet(it)
            }

            // Pre-booked mode applies only when listOfPreBooked is non-null and not empty; null
            // and empty both select regular mode.
            if (internetPackagesWithPreBookedModelView.listOfPreBooked != null && !internetPackagesWithPreBookedModelView.listOfPreBooked.isEmpty()) {
                findViewById<RecyclerView>(R.id.internetPackagesCategoryRVForPreBooked).visible()
                findViewById<LinearLayout>(R.id.linearLayoutGrey).gone()
                findViewById<CostaBottomBarView>(R.id.bottomBar).gone()
                findViewById<LinearLayout>(R.id.container_packages).apply {
                    // Replaces the container's layout params with zero margins; the else branch
                    // does not put back the earlier params, so they stay for later emissions.
                    val params = CoordinatorLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                    params.setMargins(0, 0, 0, 0)
                    this.layoutParams = params
                }
                findViewById<RecyclerView>(R.id.internetPackagesCategoryRV).gone()
                findViewById<LinearLayout>(R.id.internatPackagesViewPackages).gone()
                internetPackagesCategoryAdapterForPreBooked.updateDataSet(internetPackagesWithPreBookedModelView.listOfPreBooked)
                findViewById<EmptyStateView>(R.id.emptyStateView).gone()
                findViewById<CostaTextView>(R.id.packageListTitle).gone()
                findViewById<CostaTextView>(R.id.packageListSubtitle).gone()
                initToolbar(true)
            } else {
                // Regular mode shows the title and help button, the grey area, the bottom bar and
                // the regular list.
                initToolbar(false)
                findViewById<RecyclerView>(R.id.internetPackagesCategoryRVForPreBooked).gone()
                findViewById<LinearLayout>(R.id.linearLayoutGrey).visible()
                findViewById<CostaBottomBarView>(R.id.bottomBar).visible()
                findViewById<RecyclerView>(R.id.internetPackagesCategoryRV).visible()
                // The view-packages row is hidden in both branches; only its own click listener
                // acts on it.
                findViewById<LinearLayout>(R.id.internatPackagesViewPackages).gone()
                // Passing null empties the pre-booked adapter so stale pre-booked rows are not
                // kept.
                internetPackagesCategoryAdapterForPreBooked.updateDataSet(null)

                // A null or empty type list gets the fallback content for the key
                // "internetPackages", but only when the repository returns one; the view is not
                // made visible here.
                if (internetPackagesWithPreBookedModelView.type == null || internetPackagesWithPreBookedModelView.type.isEmpty()){
                    findViewById<EmptyStateView>(R.id.emptyStateView).apply {
                        MenuRepository.getInstance().getFallbackInfo("internetPackages")?.let {
                            setFallback(it)
                        }
                    }
                }
            }
        }))

        // Tapping the row shows the regular list and hides the row.
        findViewById<LinearLayout>(R.id.internatPackagesViewPackages).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                findViewById<RecyclerView>(R.id.internetPackagesCategoryRV).visible()
                findViewById<LinearLayout>(R.id.internatPackagesViewPackages).gone()
            }
        })
    }

    /**
     * Called only after initDataSingle succeeds; all four texts come from the current language.
     */
    private fun initUI() {
        findViewById<CostaTextView>(R.id.internetPackagesViewPackagesLabel).text = currentLanguage().getiPackagesDetailFooterUpgradeLabel()
        findViewById<CostaTextView>(R.id.internetPackagesViewPackagesButton).text = currentLanguage().getiPackagesDetailFooterUpgradeButton()
        findViewById<CostaTextView>(R.id.packageListTitle).text = currentLanguage().packagesListTitle
        findViewById<CostaTextView>(R.id.packageListSubtitle).text = currentLanguage().packagesListSubtitle
    }

    /**
     * Runs on every list emission, so the modules and the action listener are set again each time
     * the mode is decided.
     */
    private fun initToolbar(onlyBackButton: Boolean) {

        findViewById<CostaToolbar_new>(R.id.toolbar).apply {
            if (onlyBackButton) { // Pre-booked packages -> show only back button in toolbar
                setCenterModule(EmptyCostaToolbarModule())
                setRightModule(EmptyCostaToolbarModule())
            } else { // Show also title and help button
                setCenterModule(TitleCostaToolbarModule(bundle.headerTitle))
                setRightModule(ImageButtonCostaToolbarModule(R.drawable.ic_info_package, ACTION_SHOW_HELP))
            }
            setActionListener(object : CostaToolbar_new.ToolbarAction_new {
                override fun onActionPressed(actionId: String) {
                    when (actionId) {
                        ACTION_SHOW_HELP -> {
                            // Each tap starts a new subscription that stays in disposables until
                            // onDestroy; each value it emits records the how-to event and opens
                            // the info list.
                            disposables.add(viewModel.howItWorksListObservable().subscribe(Consumer<InternetPackagesGenericInfoModelView> { howItWorksItem ->
                                val analyticsVar = AnalyticsEventNew.trackIPHowTo()
                                this@InternetPackagesCategoryListActivity.track(analyticsVar)
                                InternetPackagesGenericInfoListActivity.start(this@InternetPackagesCategoryListActivity, howItWorksItem)
                            }))
                        }
                    }
                }
            })
        }
    }

    /**
     * A result with request code 999 and RESULT_OK also closes this screen; any other result is
     * ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 999 && resultCode == Activity.RESULT_OK) {
            finish()
        }
    }

    override fun onResume() {
        super.onResume()
        // Sets the analytics entry point on every resume, while the list event itself is tracked
        // only once in onCreate.
        val analyticsVar = AnalyticsEventNew.trackIPList()
        setAnalyticsCurrentEntryPoint(analyticsVar)

        // Any exception from the tracking call is swallowed, so an analytics failure cannot break
        // onResume.
        try {
            AdobeUtils.getInstance().trackState("internet", "internetPackages", "event1", null, null, null, null, null, null, null, null, "internet", null, null, null, null, "")
        } catch (e: Exception) {
        }

    }

}
