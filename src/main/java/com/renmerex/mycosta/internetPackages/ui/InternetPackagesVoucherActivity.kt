/*
 * Lets the user type a voucher number and activate it, then moves on to the package detail screen.
 * onCreate reads the image URL from the intent, creates the disposable container and the view
 * model, logs an analytics event, and only then wires the UI, because the click path uses all
 * three. A click opens a booking confirmation dialog. Its right button sends the voucher text and
 * the device IP address to the view model and subscribes to the result. On success the result, now
 * carrying the image URL, goes to the detail screen and this one closes; on failure the loader is
 * hidden and an error dialog is shown.
 */
package com.renmerex.mycosta.internetPackages.ui

import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import com.renmerex.mycosta.BaseActivity
import com.renmerex.mycosta.R
import com.renmerex.mycosta.extensions.asRetrofitException
import com.renmerex.mycosta.extensions.currentLanguage
import com.renmerex.mycosta.extensions.track
import com.renmerex.mycosta.internetPackages.InternetPackagesVoucherViewModel
import com.renmerex.mycosta.utils.AnalyticsEventNew
import com.renmerex.mycosta.utils.NetworkUtils
import com.renmerex.mycosta.utils.dialog.DialogUtils
import com.renmerex.mycosta.utils.dialog.TwoButtonsDialog

import io.reactivex.disposables.CompositeDisposable

import kotlinx.android.synthetic.main.activity_internet_packages_voucher.*

import timber.log.Timber

class InternetPackagesVoucherActivity : BaseActivity() {
    companion object {
        private const val BUNDLE_IMAGE_URL = "imageUrl"

        fun start(context: Context, imageUrl: String) {
            val intent = Intent(context, InternetPackagesVoucherActivity::class.java)
            intent.putExtra(BUNDLE_IMAGE_URL, imageUrl)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_internet_packages_voucher)
        bundle = intent.getStringExtra(BUNDLE_IMAGE_URL)

        // Created before initUI because each activation subscription is added here. It is disposed
        // in onDestroy, so a pending request's callbacks stop once the activity is gone.
        disposable = CompositeDisposable()

        viewModel = ViewModelProviders.of(this).get(InternetPackagesVoucherViewModel::class.java)

        track(AnalyticsEventNew.trackIPVoucher())

        initUI()
    }

    override fun onDestroy() {
        disposable.dispose()
        super.onDestroy()
    }

    private lateinit var bundle: String
    private lateinit var disposable: CompositeDisposable
    private lateinit var viewModel: InternetPackagesVoucherViewModel

    private fun initUI() {
        internetPackagesVoucherLabel.text = currentLanguage().getiPackagesVoucherTitle()
        // The right-side hint is emptied; the main hint comes from the edit text's own language
        // lookup.
        internetPackagesVoucherEditText.setHintRight("")
        internetPackagesVoucherEditText.setHint(internetPackagesVoucherEditText.currentLanguage().getiPackagesVoucherNumber())
        internetPackagesVoucherButton.text = currentLanguage().getiPackagesVoucherActivateButton()

        internetPackagesVoucherButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view : View?) {
                DialogUtils.showInternetPackagesBookedInfoDialog(supportFragmentManager,
                        object : TwoButtonsDialog.OnDoubleAction {
                            // The left button does nothing here, so no request is made.
                            override fun onLeft() {
                            }

                            override fun onRight() {
                                // When no IP address is found, the block is skipped: no loader is
                                // shown and no request is sent.
                                NetworkUtils.getIpAddress(application)?.let {
                                    showLoadingBlue()
                                    disposable.add(viewModel.activateVoucherSingle(internetPackagesVoucherEditText.getText(), it)
                                            .subscribe(
                                                    { result ->
                                                        result.imageUrl = bundle
                                                        // The image URL passed to start is copied onto the
                                                        // result before the detail screen gets it. The
                                                        // following finish removes this screen, so going
                                                        // back does not return to it.
                                                        InternetPackagesDetailActivity.start(this@InternetPackagesVoucherActivity, result)
                                                        finish()
                                                    },
                                                    { error ->
                                                        // The error is logged and shown after hiding the loader;
                                                        // the user can edit the field and try again.
                                                        hideLoading()
                                                        Timber.e(error)
                                                        DialogUtils.showErrorDialog(this@InternetPackagesVoucherActivity, error.asRetrofitException())
                                                    }))
                                }
                            }
                        },
                        currentLanguage().getiPackagesBooking(),
                        currentLanguage().getiPackagesBookingText())
            }
        })
    }
}
