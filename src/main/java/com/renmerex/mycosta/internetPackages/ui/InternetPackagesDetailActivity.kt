/*
 * Shows one internet package in detail: its time or traffic usage, its session status, the free
 * sites (for crew only) and an upgrade bar. start() puts the package model in an intent extra.
 * onCreate reads it back, passes it to the ViewModel and subscribes to the ViewModel's observable.
 * Each emitted model is stored in mPackageDetail and drawn by initUI, which picks the layout from
 * the first entry of its types list and then checks the device IP against the session address.
 * showedAlert is shared state: showAlertDialog sets it so only one dialog shows, and the internal
 * helpers updateStatusSessionLabelExce and goToListCategoryActivity clear it.
 */
package com.renmerex.mycosta.internetPackages.ui

import android.annotation.SuppressLint
import android.app.Activity
import android.app.ActivityOptions
import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.view.View

import com.beloo.widget.chipslayoutmanager.ChipsLayoutManager
import com.renmerex.mycosta.BaseActivity
import com.renmerex.mycosta.CostaApplication
import com.renmerex.mycosta.R
import com.renmerex.mycosta.analyticsV2.AdobeUtils
import com.renmerex.mycosta.extensions.launchSchema
import com.renmerex.mycosta.extensions.gone
import com.renmerex.mycosta.extensions.visible
import com.renmerex.mycosta.extensions.currentLanguage
import com.renmerex.mycosta.extensions.track
import com.renmerex.mycosta.home.ui.menu.CostaBottomBarView
import com.renmerex.mycosta.internetPackages.InternetPackagesDetailViewModel
import com.renmerex.mycosta.internetPackages.adapter.InternetPackagesFreeSitesAdapter
import com.renmerex.mycosta.internetPackages.bundle.InternetPackageBundle
import com.renmerex.mycosta.internetPackages.model.InternetPackagesDetailModelView
import com.renmerex.mycosta.internetPackages.model.InternetPackagesFreeSiteModelView
import com.renmerex.mycosta.network.internetPackages.session.Consumption
import com.renmerex.mycosta.network.internetPackages.session.ConsumptionDetail
import com.renmerex.mycosta.repository.ConfigRepository
import com.renmerex.mycosta.repository.RepositoryFactory
import com.renmerex.mycosta.repository.UserRepository
import com.renmerex.mycosta.utils.AnalyticsEventNew
import com.renmerex.mycosta.utils.NetworkUtils
import com.renmerex.mycosta.utils.dialog.DialogUtils
import com.renmerex.mycosta.widget.toolbar.CostaToolbar_new

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer

import java.util.ArrayList
import java.util.Locale

import kotlinx.android.synthetic.main.activity_internet_packages_detail.*

import timber.log.Timber

class InternetPackagesDetailActivity : BaseActivity() {

    /**
     * Starts as an empty adapter and is replaced in initFreeSite when the user is crew.
     */
    private var freeSiteAdapter = InternetPackagesFreeSitesAdapter()

    /**
     * Holds the last model emitted by the ViewModel. It is read by updateStatusSessionLabel, which
     * wraps the read in try/catch because the property stays unassigned until the first emission.
     */
    private lateinit var mPackageDetail: InternetPackagesDetailModelView
    /**
     * Package model taken unchanged from the launch intent. The IP check, the analytics calls and
     * the isPackageListEmpty test read this field, not the emitted model.
     */
    lateinit var bundle: InternetPackagesDetailModelView
    /**
     * Set by showAlertDialog so that later emissions or calls do not open a second dialog until
     * one of the helpers resets it.
     */
    var showedAlert: Boolean = false


    companion object {

        private const val BUNDLE_PACKAGE_DETAIL_ITEM = "package_detail_item"

        /**
         * Values matched against types.first().type in initUI, showAlertDialog and setTime.
         * updateStatusSessionLabel uses the literal values 5 and 6 for PACKAGE_SOCIAL and
         * PACKAGE_WHOLE_CRUISE.
         */
        private const val PACKAGE_VOLUME_TIME = 1
        private const val PACKAGE_VOLUME_TRAFFIC = 2
        private const val PACKAGE_PAY_TIME = 3
        private const val PACKAGE_PAY_TRAFFIC = 4
        private const val PACKAGE_SOCIAL = 5
        private const val PACKAGE_WHOLE_CRUISE = 6

        /**
         * The context must be an Activity, because it is cast so a scene transition can be built.
         * Any other Context throws ClassCastException.
         */
        fun start(context: Context, packageDetailItem: InternetPackagesDetailModelView) {
            val intent = Intent(context, InternetPackagesDetailActivity::class.java)
            intent.putExtra(BUNDLE_PACKAGE_DETAIL_ITEM, packageDetailItem)
            context.startActivity(intent, ActivityOptions.makeSceneTransitionAnimation(context as Activity).toBundle())
        }
    }

    lateinit var viewModel: InternetPackagesDetailViewModel
    lateinit var disposables: CompositeDisposable

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_internet_packages_detail)
        // The extra must be present. A missing extra throws here through !!, before any view is
        // set up.
        bundle = intent.getParcelableExtra<InternetPackagesDetailModelView>(BUNDLE_PACKAGE_DETAIL_ITEM)!!
        track(AnalyticsEventNew.trackIPDetail(bundle.packageId))

        disposables = CompositeDisposable()

        viewModel = ViewModelProviders.of(this).get(InternetPackagesDetailViewModel::class.java)

        viewModel.initPackageDetail(bundle)

        // The subscription is kept in disposables and disposed in onDestroy, so emissions stop
        // reaching views once the activity is gone.
        disposables.add(
                viewModel.getPackageDetailObservable()

                        .subscribe(object : Consumer<InternetPackagesDetailModelView> {
                            override fun accept(it: InternetPackagesDetailModelView) {
                                mPackageDetail = it
                                initUI(it)
                                // The active session belongs to a different IP: warn that it is in use on another device
                                val fIp = NetworkUtils.getIpAddress(application)
                                if (fIp != null && bundle.activeSessionDetail != null) {
                                    if (bundle.activeSessionDetail!!.address != null && bundle.activeSessionDetail!!.address != "") {
                                        if (NetworkUtils.getIpAddress(application) != bundle.activeSessionDetail!!.address) {
                                            updateStatusSessionLabel(false)
                                            showAlertDialog(it, true)
                                        }
                                    }
                                }
                            }
                        })
        )

        // Free sites come from the launch extra, not from the ViewModel. A null value leaves the
        // free-site container as the layout defines it.
        val freeSites: InternetPackagesFreeSiteModelView? = bundle.freeSiteModelView
        if (freeSites != null) {
            initFreeSite(freeSites)
        }
        initToolbar()
    }

    override fun onResume() {
        super.onResume()
        try {
            // Any exception from the analytics call is swallowed, so a tracking failure never
            // interrupts onResume.
            AdobeUtils.getInstance().trackState("internet", "packageSettings", "event1", null, null, null, null, null, null, null, null, "internet", null, null, null, null, bundle.id)
        } catch (e: Exception) {
        }
    }

    /**
     * The dialog text depends on the first package type. Pay-per-time and pay-per-traffic get the
     * pay-as-you-go text, and all others get the generic text. types must be non-null and
     * non-empty, or !! and first() throw. The ShowAlertDialogDoubleAction receives this activity
     * and the finish flag.
     */
    internal fun showAlertDialog(it: InternetPackagesDetailModelView, finish: Boolean) {
        val finishText: String = if (it.types!!.first().type == PACKAGE_PAY_TIME || it.types!!.first().type == PACKAGE_PAY_TRAFFIC) {
            currentLanguage().getiPackagesActivateOtherDevicePayAsYouGoText()
        } else {
            currentLanguage().alertIPackagesActivateOtherDeviceText
        }

        if (!showedAlert) {
            showedAlert = true
            val action = ShowAlertDialogDoubleAction(this, finish, it)
            DialogUtils.showInternetPackagesBookedInfoDialog(supportFragmentManager, action, currentLanguage().alertGenericTitle, finishText)
        }

    }

    /**
     * Error path for a failed session change. It clears the loading state, shows the session as
     * not active, logs the error and clears showedAlert so a later dialog can show again.
     */
    internal fun updateStatusSessionLabelExce(it: Throwable) {
        hideLoading()
        updateStatusSessionLabel(false)
        Timber.e(it)
        showedAlert = false
    }

    /**
     * finish() only marks this activity for closing, so this can still be used as the context to
     * start the category list right after it. showedAlert is reset at the end.
     */
    internal fun goToListCategoryActivity() {
        hideLoading()
        finish()
        val bundle = InternetPackageBundle()
        bundle.headerTitle = "Internet Packages"
        InternetPackagesCategoryListActivity.start(this, bundle)
        showedAlert = false
    }

    /**
     * Always opens the pay-as-you-go deactivation dialog, with no showedAlert check. A null model
     * throws at !!.
     */
    internal fun showAlertDialogPayAsYouGo(it: InternetPackagesDetailModelView?) {
        val action = ShowAlertDialogPayAsYouGoDoubleAction(this, it!!)
        DialogUtils.showInternetPackagesBookedInfoDialog(supportFragmentManager, action, currentLanguage().alertGenericTitle, currentLanguage().getiPackagesDeactivatePayAsYouGoText())
    }

    override fun onDestroy() {
        disposables.dispose()
        super.onDestroy()
    }

    /**
     * Only crew users see free sites. For everyone else the whole container is removed from the
     * layout.
     */
    private fun initFreeSite(freeSiteItem: InternetPackagesFreeSiteModelView) {
        val userRepo = RepositoryFactory.userRepository()

        if (userRepo.isCrew()) {
            internetPackagesFreeSitesRVContainer.visible()

            internetPackagesFreeSitesTitle.text = currentLanguage().getiPackagesFreeSites()

            freeSiteAdapter = InternetPackagesFreeSitesAdapter()
            // The site list is copied into a new ArrayList before it is handed to the adapter.
            freeSiteAdapter.updateDatSet(ArrayList(freeSiteItem.freeSiteList))

            // Chips flow horizontally and wrap into rows. Scrolling is turned off, so the list
            // does not scroll on its own.
            internetPackagesFreeSitesRV.layoutManager = ChipsLayoutManager.newBuilder(internetPackagesFreeSitesRV.context)
                    .setScrollingEnabled(false)
                    .setGravityResolver(FreeSitesGravityResolver)
                    .setOrientation(ChipsLayoutManager.HORIZONTAL)
                    .setRowStrategy(1)
                    .build()

            internetPackagesFreeSitesRV.adapter = freeSiteAdapter
        } else {
            internetPackagesFreeSitesRVContainer.gone()
        }
    }

    /**
     * Called again on every ViewModel emission. Each type branch sets only the containers it
     * needs, and a type outside 1 to 6 leaves them as they were.
     */
    private fun initUI(internetPackageDetail: InternetPackagesDetailModelView) {
        internetPackageDetailTitle.text = internetPackageDetail.packageTitle
        internetPackageDetailLabelTitle.text = currentLanguage().getiPackagesDetailTitle()
        internetPackageDetailDescription.text = internetPackageDetail.packageName
        costaTextView16.text = currentLanguage().getiPackagesDetailInfoConsumptionText()

        // Without a device IP the session always shows as not active, whatever isSessionActive
        // says.
        if (NetworkUtils.getIpAddress(application) != null) {
            updateStatusSessionLabel(internetPackageDetail.isSessionActive)
        } else {
            updateStatusSessionLabel(false)
        }

        internetPackagesDetailStatusContainer.visibility = View.VISIBLE

        // types!!.first() throws if types is null or empty. The same first entry decides the
        // footer texts further down.
        when (internetPackageDetail.types!!.first().type) {
            PACKAGE_VOLUME_TIME -> {
                setTime(internetPackageDetail, false)
                internetPackagesDetailTimerContainer.visibility = View.VISIBLE

                internetPackagesDetailTrafficInfoContainer.visibility = View.VISIBLE
                internetPackagesNavigationInfoContainer.visibility = View.VISIBLE
                internetPackagesDetailNavigationLabel.text = currentLanguage().getiPackagesDetailTimeStillAvailable()
            }

            PACKAGE_VOLUME_TRAFFIC -> {
                internetPackagesDetailTrafficInfoContainer.visibility = View.VISIBLE

                internetPackagesNavigationInfoContainer.visibility = View.GONE

                internetPackagesDetailTrafficInfoLabel.text = currentLanguage().getiPackagesDetailTimeStillAvailable()
                internetPackagesDetailTrafficInfoLabelUsed.text = currentLanguage().getiPackagesDetailUsed()

                // available and used must be non-null here and in the other traffic branches, or
                // !! throws.
                updateTrafficInfoLabels(internetPackageDetail.available!!, internetPackageDetail.used!!)
            }

            PACKAGE_PAY_TIME -> {
                internetPackagesDetailTrafficInfoContainer.visibility = View.GONE

                internetPackagesNavigationInfoContainer.visibility = View.VISIBLE
                setTime(internetPackageDetail, false)

                internetPackagesDetailNavigationLabel.text = currentLanguage().getiPackagesDetailUsed()
                internetPackagesDetailTimerContainer.visibility = View.VISIBLE
            }

            PACKAGE_PAY_TRAFFIC -> {
                internetPackagesDetailTrafficInfoContainer.visibility = View.VISIBLE

                internetPackagesNavigationInfoContainer.visibility = View.GONE

                internetPackagesDetailTrafficInfoLabelUsed.text = currentLanguage().getiPackagesDetailUsed()
                internetPackagesDetailTimerContainer.visibility = View.GONE
                internetPackagesDetailTrafficInfoLabel.text = currentLanguage().getiPackagesDetailTimeStillAvailable()

                updateTrafficInfoLabels(internetPackageDetail.available!!, internetPackageDetail.used!!)

                // Pay-per-traffic keeps the used and total labels but hides the progress bar with
                // INVISIBLE, so it still takes up its space.
                internetPackagesDetailTrafficInfoProgressBar.visibility = View.INVISIBLE
                internetPackagesDetailTrafficInfoLabelContainer.visibility = View.GONE
            }

            PACKAGE_SOCIAL -> setSocial(internetPackageDetail, false)

            PACKAGE_WHOLE_CRUISE -> {
                // The id is lowercased with the Italian locale and then searched case-sensitively.
                // For example, "WC_SOCIAL_7" becomes "wc_social_7", matches, and is shown as a
                // social package with fromWholeCruise = true.
                if (internetPackageDetail.packageId!!.toLowerCase(Locale.ITALIAN).indexOf("social", ignoreCase = false) != -1) {
                    setSocial(internetPackageDetail, true)
                } else {
                    internetPackagesDetailTrafficInfoContainer.visibility = View.VISIBLE
                    internetPackagesDetailTrafficInfoLabel.text = currentLanguage().getiPackagesDetailTimeStillAvailable()
                    updateTrafficInfoLabels(internetPackageDetail.available!!, internetPackageDetail.used!!)
                }

                internetPackagesNavigationInfoContainer.gone()
            }
        }

        internetPackagesDetailStatusSelectorIcon.apply {
            // The click handling of the session switch lives in InternetStatusClickListener, which
            // gets the icon, this activity and the model.
            setOnClickListener(InternetStatusClickListener(this, this@InternetPackagesDetailActivity, internetPackageDetail))
        }



        internetPackagesDetailNaviagationButton.text = com.renmerex.mycosta.extensions.currentLanguage().getiPackagesDetailStartSurfinButton()

        internetPackagesDetailNaviagationButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Sends the startBrowsing analytics action with the launch extra's id, then opens
                // the configured start-surfing URL with ACTION_VIEW.
                AdobeUtils.getInstance().trackAction("internet", "packageSettings", "event2", null, null, null, null, null, null, "internet", null, null, null, "startBrowsing", null, null, null, null, bundle.id)
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(ConfigRepository.getInstance().parameters.internetPackagesStartSurfingUrl)))
            }

        })

        // With no other packages to offer, the upgrade bar is hidden and none of the footer
        // listeners below are set.
        if (bundle.isPackageListEmpty) {
            internetPackagesDifferentPlanBar.visibility = View.GONE
        } else {
            internetPackagesDifferentPlanBar.visibility = View.VISIBLE

            when (internetPackageDetail.types!!.first().type) {
                PACKAGE_VOLUME_TIME, PACKAGE_PAY_TIME, PACKAGE_SOCIAL, PACKAGE_WHOLE_CRUISE -> {
                    internetPackagesDifferentPlanBarBottomLabel.text = currentLanguage().getiPackagesDetailFooterUpgradeLabel()
                    internetPackagesDifferentPlanBarBuyBlueButton.text = currentLanguage().getiPackagesDetailFooterUpgradeButton()
                }

                PACKAGE_VOLUME_TRAFFIC, PACKAGE_PAY_TRAFFIC -> {

                    // Traffic packages switch to the out-of-giga footer only when the used
                    // percentage is strictly above the configured threshold. For example, with a
                    // threshold of 80, 80.0 keeps the upgrade footer and 80.5 switches.
                    if (internetPackageDetail.used!!.percentage > ConfigRepository.getInstance().getParameters().internetPackagesNearOutOfGigaValue) {

                        internetPackagesDifferentPlanBar.background = getDrawable(R.color.white)

                        internetPackagesDifferentPlanBarBottomLabel.text = currentLanguage().getiPackagesDetailFooterOutOfGigaLabel()

                        internetPackagesDifferentPlanBarBuyBlueButton.visibility = View.VISIBLE
                        internetPackagesDifferentPlanBarBuyBlueButton.text = currentLanguage().getiPackagesDetailFooterOutOfGigaButton()

                        internetPackagesDifferentPlanBarBuyWhiteButton.visibility = View.GONE

                        internetPackagesDifferentPlanBarBuyBlueButton.setOnClickListener(object : View.OnClickListener {
                            override fun onClick(v: View?) {
                                val bundle = InternetPackageBundle()
                                bundle.headerTitle = "Internet Packages"
                                bundle.showVoucher = false

                                InternetPackagesCategoryListActivity.start(this@InternetPackagesDetailActivity, bundle)
                            }
                        })

                    } else {

                        // In this branch only the white button is shown, with its own listener
                        // that opens the category list with the voucher hidden.
                        internetPackagesDifferentPlanBarBottomLabel.apply {
                            text = currentLanguage().getiPackagesDetailFooterUpgradeGigaLabel()
                            setTextColor(ContextCompat.getColor(context, R.color.neutral_grey_8))
                        }

                        internetPackagesDifferentPlanBarBuyBlueButton.visibility = View.GONE

                        internetPackagesDifferentPlanBarBuyWhiteButton.apply {
                            visibility = View.VISIBLE
                            text = currentLanguage().getiPackagesDetailFooterUpgradeGigaButton()
                            setOnClickListener(object : View.OnClickListener {
                                override fun onClick(v: View?) {
                                    val bundle = InternetPackageBundle()
                                    bundle.headerTitle = "Internet Packages"
                                    bundle.showVoucher = false
                                    InternetPackagesCategoryListActivity.start(this@InternetPackagesDetailActivity, bundle)
                                }
                            })
                        }
                    }
                }
            }

            val userRepo = UserRepository.getInstance()

            // Crew users never see the upgrade bar, even after the texts above have been set.
            if (userRepo.isCrew()) {
                internetPackagesDifferentPlanBar.gone()
            }

            // This replaces any listener set on the blue button in the out-of-giga branch. Both
            // open the category list with the title "Internet Packages" and the voucher hidden.
            internetPackagesDifferentPlanBarBuyBlueButton.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    val bundle = InternetPackageBundle()
                    bundle.headerTitle = "Internet Packages"
                    bundle.showVoucher = false
                    InternetPackagesCategoryListActivity.start(this@InternetPackagesDetailActivity, bundle)
                }
            })
        }
    }

    /**
     * Shows the countdown view and hides the traffic, start-navigation and surf controls. Because
     * initUI calls this after updateStatusSessionLabel, these controls stay hidden even when the
     * session is active. Whole-cruise social packages skip setTime, so their time digits are not
     * filled in here.
     */
    private fun setSocial(internetPackageDetail: InternetPackagesDetailModelView, fromWholeCruise: Boolean) {
        internetPackagesDetailTrafficInfoContainer.gone()

        internetPackagesNavigationInfoContainer.visible()

        if (!fromWholeCruise) {
            setTime(internetPackageDetail, true)
        }

        internetPackagesDetailNavigationLabel.text = currentLanguage().getiPackagesDetailTimeStillAvailable()

        internetPackagesDetailTimerContainer.visible()

        internetPackagesDetailStatusContainer.visible()
        internetPackagesDetailStatusLabel.visible()

        costaTextView16.gone()
        internetPackagesDetailStartNavigationContainer.gone()

        internetPackagesDetailNaviagationButton.gone()
    }

    /**
     * Every toolbar action opens the "more" schema with from_bottom_bar set to false. The actionId
     * is ignored.
     */
    private fun initToolbar() {
        toolbar.setActionListener(object : CostaToolbar_new.ToolbarAction_new {
            override fun onActionPressed(actionId: String) {
                val extras = Bundle()
                extras.putBoolean("from_bottom_bar", false)
                CostaApplication.context.launchSchema(this@InternetPackagesDetailActivity, CostaBottomBarView.MORE_BUTTON_SCHEMA, false, extras)
            }
        })
    }

    @SuppressLint("SetTextI18n")
    private fun updateTrafficInfoLabels(available: Consumption, used: ConsumptionDetail) {
        internetPackagesDetailTrafficUsedLabel.text = used.value.toString() + used.unit
        internetPackagesDetailTotalTrafficLabel.text = available.volume.value.toString() + used.unit
        internetPackagesDetailTrafficInfoProgressBar.progress = used.percentage.toInt()
    }


    /**
     * Drives the status switch, the status texts and the visibility of the start-navigation
     * controls. removeToolbar defaults to false, and when true it hides the whole status layout.
     * Both states use the same text color.
     */
    internal fun updateStatusSessionLabel(checked: Boolean, removeToolbar: Boolean = false) {
        internetPackagesDetailStatusSelectorIcon.isChecked = checked

        internetPackagesDetailStatusInfoText.text = currentLanguage().getiPackagesDetailStatus()

        if (checked) {
            internetPackagesDetailStatusValue.text = currentLanguage().getiPackagesDetailStatusActive()
            internetPackagesDetailStatusValue.setTextColor(ContextCompat.getColor(this@InternetPackagesDetailActivity, R.color.costa_blu_text))

            internetPackagesDetailStartNavigationContainer.visible()
            internetPackagesDetailNaviagationButton.visible()

            internetPackagesDetailStatusLabel.text = currentLanguage().getiPackagesDetailStatusActiveInfo()

        } else {

            internetPackagesDetailStatusValue.text = currentLanguage().getiPackagesDetailStatusNotActive()
            internetPackagesDetailStatusValue.setTextColor(ContextCompat.getColor(this@InternetPackagesDetailActivity, R.color.costa_blu_text))

            internetPackagesDetailStartNavigationContainer.gone()
            internetPackagesDetailNaviagationButton.gone()

            internetPackagesDetailStatusLabel.text = currentLanguage().getiPackagesDetailStatusNotActiveInfo()
        }

        internetPackagesDetailStatusSelectorIcon.visibility = View.VISIBLE

        if (removeToolbar) {
            internetPackagesDetailStatusLayout.gone()
        }

        // Social packages never show the start-navigation controls
        try {
            // Because && binds tighter than ||, this reads as type 5, or type 6 with "social" in
            // the lowercased id. Any exception here, for example mPackageDetail not yet assigned
            // or an empty types list, is swallowed, and the controls keep the visibility set
            // above.
            if (mPackageDetail.types!!.first().type == 5
                    || mPackageDetail.types!!.first().type == 6 && mPackageDetail.packageId!!.toLowerCase(Locale.ITALIAN).indexOf("social", ignoreCase = false) != -1) {
                internetPackagesDetailStartNavigationContainer.gone()
                internetPackagesDetailNaviagationButton.gone()
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Splits a duration into days, hours and minutes for the three timer fields. Units are counted
     * as minutes only when units equals "minutes" exactly. Any other string is counted as hours.
     */
    private fun setTime(internetPackageDetail: InternetPackagesDetailModelView, fromSocial: Boolean) {
        val remainingMillis: Long

        if (fromSocial) {
            // For social packages the allowance is the type's value, scaled by the share not yet
            // used. For example, value 2 in hours with 25 percent used gives 7,200,000 ms, times
            // 0.75, which is 5,400,000 ms: 0 days, 1 hour and 30 minutes.
            val allowedTime: Double = internetPackageDetail.types!!.first().value
            val allowTimeMillis: Long = if (internetPackageDetail.types!!.first().units == "minutes") {
                (allowedTime * 60 * 1000).toLong()
            } else {
                (allowedTime * 60 * 60 * 1000).toLong()
            }

            remainingMillis = ((allowTimeMillis) * ((100.0 - internetPackageDetail.used!!.percentage.toDouble()) / 100.0)).toLong()

            // Hours wrap at 24 and minutes at 60, and whole days go into days. For example,
            // 90,000,000 ms shows as 1 day, 1 hour and 0 minutes.
            val minutes = (remainingMillis / (1000 * 60)) % 60
            val hours = (remainingMillis / (1000 * 60 * 60)) % 24
            val days = remainingMillis / (1000 * 60 * 60 * 24)

            internetPackagesDetailTimeCenter.text = hours.toString()
            internetPackagesDetailTimeLeft.text = days.toString()
            internetPackagesDetailTimeRight.text = minutes.toString()

        } else {

            // Outside the social path the time shown is used.value itself, converted with the
            // type's units. For example, 90 in minutes gives 5,400,000 ms, which shows as 0 days,
            // 1 hour and 30 minutes.
            val allowedTime: Double = internetPackageDetail.used!!.value

            val allowTimeMillis: Long
            if (internetPackageDetail.types!!.first().units == "minutes") {
                allowTimeMillis = (allowedTime * 60 * 1000).toLong()
            } else {
                allowTimeMillis = (allowedTime * 60 * 60 * 1000).toLong()
            }

            val minutes = (allowTimeMillis / (1000 * 60)) % 60
            val hours = (allowTimeMillis / (1000 * 60 * 60)) % 24
            val days = allowTimeMillis / (1000 * 60 * 60 * 24)

            internetPackagesDetailTimeCenter.text = hours.toString()
            internetPackagesDetailTimeLeft.text = days.toString()
            internetPackagesDetailTimeRight.text = minutes.toString()
        }

        // Days go on the left, hours in the centre and minutes on the right, matching where the
        // values were written above.
        internetPackagesDetailTimeLeftLabel.text = currentLanguage().countdownDays
        internetPackagesDetailTimeRightLabel.text = currentLanguage().countdownMinutes
        internetPackagesDetailTimeCenterLabel.text = currentLanguage().countdownHours
    }
}
