/*
 * Shows a confirmation screen for buying one internet package handed in by the caller, then books
 * it when the user confirms. start() puts the package into the intent and launches this screen for
 * a result. onCreate reads the package back, gets the view model, tracks the visit and fills the
 * texts. The buy button opens a two-button dialog whose right action runs the view model's booking
 * Single, held in a CompositeDisposable that onDestroy disposes. On success the screen opens the
 * detail screen, sets RESULT_OK and finishes; on failure it hides the loader and shows an error
 * dialog.
 */
package com.renmerex.mycosta.internetPackages.ui

import android.app.Activity
import android.app.ActivityOptions
import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.widget.LinearLayout

import com.renmerex.mycosta.BaseActivity
import com.renmerex.mycosta.R
import com.renmerex.mycosta.analyticsV2.AdobeUtils
import com.renmerex.mycosta.extensions.asRetrofitException
import com.renmerex.mycosta.extensions.currentLanguage
import com.renmerex.mycosta.extensions.gone
import com.renmerex.mycosta.extensions.track
import com.renmerex.mycosta.extensions.visible
import com.renmerex.mycosta.internetPackages.InternetPackagesBookingViewModel
import com.renmerex.mycosta.internetPackages.model.InternetPackageCategoryDetailItemModelView
import com.renmerex.mycosta.internetPackages.model.InternetPackagesDetailModelView
import com.renmerex.mycosta.repository.UserRepository
import com.renmerex.mycosta.utils.AnalyticsEventNew
import com.renmerex.mycosta.utils.NetworkUtils
import com.renmerex.mycosta.utils.dialog.DialogUtils
import com.renmerex.mycosta.utils.dialog.TwoButtonsDialog
import com.renmerex.mycosta.widget.CostaTextView

import io.reactivex.disposables.CompositeDisposable

import java.util.Currency

import timber.log.Timber

class InternetPackagesBookingActivity : BaseActivity() {

    private lateinit var viewModel: InternetPackagesBookingViewModel
    private lateinit var disposable: CompositeDisposable
    /**
     * The package passed through the intent; every label, analytics call and booking request reads
     * from it.
     */
    private lateinit var bundle: InternetPackageCategoryDetailItemModelView

    companion object {
        private const val BUNDLE_PACKAGE_ITEM = "packageItem"
        /**
         * Request code for startActivityForResult; a successful booking answers it with RESULT_OK.
         */
        const val RESULT_CODE = 999

        /**
         * The only shown way to put the package extra into the intent, so callers should launch
         * this screen through here.
         */
        fun start(
            activity: Activity,
            packageItem: InternetPackageCategoryDetailItemModelView
        ) {
            val intent = Intent(activity, InternetPackagesBookingActivity::class.java)
            intent.putExtra(BUNDLE_PACKAGE_ITEM, packageItem)
            // The scene transition bundle animates into this screen; the launching activity
            // receives the result in its onActivityResult.
            activity.startActivityForResult(
                intent,
                RESULT_CODE,
                ActivityOptions.makeSceneTransitionAnimation(activity).toBundle()
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_internet_packages_booking)

        // The !! throws if the extra is missing, so a launch that skips start() fails here at
        // creation.
        bundle = intent.getParcelableExtra(BUNDLE_PACKAGE_ITEM)!!

        viewModel = ViewModelProviders.of(this).get(InternetPackagesBookingViewModel::class.java)
        disposable = CompositeDisposable()
        val aen = AnalyticsEventNew.trackIPBooking(bundle.packageId)
        track(aen)

        initUI()
    }

    override fun onResume() {
        super.onResume()
        try {
            // Analytics failures are swallowed so that tracking can never stop the screen from
            // resuming.
            AdobeUtils.getInstance().trackState(
                "internet", "internetDetails", "event1,event5", null, null, null,
                null, null, null, null, null, "internet", null, null, null, null, bundle.id)
        } catch (ignored: Exception) {
        }
    }

    override fun onDestroy() {
        // Disposing drops a booking still in flight, so its callbacks cannot run against a
        // destroyed activity.
        disposable.dispose()
        super.onDestroy()
    }

    private fun initUI() {
        findViewById<CostaTextView>(R.id.internetPackagesBookingDescriptionLine2).text =
            bundle.categoryTitle
        findViewById<CostaTextView>(R.id.internetPackagesBookingDescriptionLine1).text =
            currentLanguage().getiPackagesBookingAboutToBuy()
        findViewById<CostaTextView>(R.id.internetPackagesBookingDescriptionLine4).text =
            currentLanguage().getiPackagesBookingThreeEuro()

        try {
            val packTitle = SpannableString(bundle.packageTitle + ": ")
            val color = resources.getColor(R.color.neutral_grey_8)
            packTitle.setSpan(ForegroundColorSpan(color), 0, packTitle.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            findViewById<CostaTextView>(R.id.internetPackagesBookingDescriptionLine3).text =
                packTitle

            // Dots become commas and the symbol comes from the currency code, so a unitPrice of
            // 4.99 with currency EUR shows as 4,99 plus the euro symbol for the default locale. An
            // unknown currency code makes Currency.getInstance throw, which lands in the catch
            // below.
            val price = SpannableString(
                bundle.unitPrice.replace(".", ",") + " " + Currency.getInstance(bundle.currency).symbol
            )
            val colorUnit = resources.getColor(R.color.costa_blu_text)
            price.setSpan(ForegroundColorSpan(colorUnit), 0, price.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            findViewById<CostaTextView>(R.id.internetPackagesBookingDescriptionLine3).append(price)

            // The fee notice shows only when the fee is unpaid and the user is not crew; a paid
            // fee or a crew user hides it.
            if (!bundle.isFeePaid && !UserRepository.getInstance().isCrew)
                findViewById<LinearLayout>(R.id.internetPackagesBookingDescriptionLine4Container).visible()
            else
                findViewById<LinearLayout>(R.id.internetPackagesBookingDescriptionLine4Container).gone()
        } catch (e: Exception) {
            // Price could not be shown: decide the fee notice on the paid flag alone
            if (bundle.isFeePaid)
                findViewById<LinearLayout>(R.id.internetPackagesBookingDescriptionLine4Container).gone()
            else
                findViewById<LinearLayout>(R.id.internetPackagesBookingDescriptionLine4Container).visible()
        }

        // The terms label is always hidden on this screen.
        findViewById<CostaTextView>(R.id.internetPackagesBookingTermsConditionLabel).gone()
        findViewById<CostaTextView>(R.id.internetPackagesBookingButton).text =
            currentLanguage().getiPackagesBookingActivate()
        // Each tap tracks the accept action and then asks for confirmation; nothing is booked
        // until the dialog's right button is pressed.
        findViewById<CostaTextView>(R.id.internetPackagesBookingButton).setOnClickListener {
            AdobeUtils.getInstance()
                .trackAction(
                    "internet",
                    "internetDetails", "event2",
                    null, null, null, null, null, null,
                    "internet", null, null, null,
                    "acceptInternet", null, null, null, null, bundle.id
                )
            DialogUtils.showInternetPackagesBookedInfoDialog(
                supportFragmentManager,
                object : TwoButtonsDialog.OnDoubleAction {
                    override fun onRight() {
                        // With no IP address the right button does nothing: no loader, no request
                        // and no message.
                        val ipAddress = NetworkUtils.getIpAddress(application)
                        if (ipAddress != null) {
                            showLoadingBlue()
                            // Adding the subscription ties it to onDestroy so it is disposed with
                            // the screen.
                            disposable.add(
                                viewModel.bookPackageSingle(bundle.packageId, ipAddress)
                                    .subscribe(
                                        {
                                            // The detail model mixes the passed package with state
                                            // read from the view model after the booking. Only the
                                            // first element of the response data is read, so that
                                            // list must not be empty. Its category list being
                                            // empty sets the ninth argument to true.
                                            InternetPackagesDetailActivity.start(
                                                this@InternetPackagesBookingActivity,
                                                InternetPackagesDetailModelView(
                                                    bundle.imageDetailUrl,
                                                    bundle.categoryTitle,
                                                    bundle.packageTitle,
                                                    bundle.types,
                                                    viewModel.available,
                                                    viewModel.used,
                                                    viewModel.isSessionActive,
                                                    viewModel.token,
                                                    it.data.first().internetPackagesCategories.isEmpty(),
                                                    viewModel.activeSesisonDetail,
                                                    it.data.first().freeSiteModelView,
                                                    bundle.packageId,
                                                    bundle.id
                                                )
                                            )
                                            // RESULT_OK goes back to whoever called start(), and
                                            // finishing removes this screen from the stack behind
                                            // the detail screen. The loader is not hidden on this
                                            // path.
                                            setResult(Activity.RESULT_OK)
                                            this@InternetPackagesBookingActivity.finish()
                                        },
                                        {
                                            // The loader is cleared first so the error dialog is
                                            // not left on top of a spinning overlay.
                                            hideLoading()
                                            Timber.e(it)
                                            DialogUtils.showErrorDialog(
                                                this@InternetPackagesBookingActivity,
                                                it.asRetrofitException()
                                            )
                                        }
                                    )
                            )
                        }
                    }

                    // The left button triggers no action here.
                    override fun onLeft() {
                    }
                },
                currentLanguage().getiPackagesBooking(),
                currentLanguage().getiPackagesBookingText()
            )
        }
    }
}
