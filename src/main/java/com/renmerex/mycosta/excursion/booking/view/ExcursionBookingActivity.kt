/*
 * Runs a multi-step excursion booking flow inside one activity, with each step shown as a fragment
 * in the container. onCreate copies the excursion and guest list from the launch intent into a
 * shared ViewModel. Each step is requested by starting this activity again with a step number,
 * which onNewIntent maps to a fragment. exit and the two result methods decide whether the caller
 * gets RESULT_OK or RESULT_CANCELED.
 */
package com.renmerex.mycosta.excursion.booking.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.arch.lifecycle.ViewModelProviders
import com.renmerex.mycosta.BaseActivity
import com.renmerex.mycosta.R
import com.renmerex.mycosta.analyticsV2.AdobeUtils
import com.renmerex.mycosta.excursion.model.ExcursionItemModelView
import com.renmerex.mycosta.extensions.replaceFragment
import com.renmerex.mycosta.extensions.track
import com.renmerex.mycosta.network.guest.GuestsItem
import com.renmerex.mycosta.utils.AnalyticsEvent
import com.renmerex.mycosta.utils.dialog.CancelBookingDialog
import com.renmerex.mycosta.utils.dialog.DialogUtils

class ExcursionBookingActivity : BaseActivity() {

    /**
     * Read from the intent on first access only. The cast fails if the extra is missing or is not
     * an ExcursionItemModelView.
     */
    private val excursionItemModelView: ExcursionItemModelView by lazy {
        intent.getParcelableExtra<Parcelable>("excursionItemModelView") as ExcursionItemModelView
    }

    /**
     * Queried on every access, but the provider returns the same activity-scoped instance, so the
     * values set in onCreate stay visible to later reads.
     */
    private val viewModel: BookingExcursionViewModel
        get() = ViewModelProviders.of(this).get(BookingExcursionViewModel::class.java)

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)

        intent?.let {
            // A missing extra reads as 0, which is step 1. Any other value matches no branch, and
            // the current fragment stays.
            when (it.getIntExtra(typeStep, 0)) {
                BOOKING_EXCURSION_STEP1 ->
                    replaceFragment(FragmentBookingLanguages.newInstance(), true)
                BOOKING_EXCURSION_STEP2 -> {
                    replaceFragment(FragmentBookingExcursion.newInstance(), true)
                    AdobeUtils.getInstance().trackState("excursions", "excursionGuests", "event1, event12, event17", "bookExcursion", "step2:chooseGuests", "intermediate",
                            "excursionDetails", productCategory = "excursions", port = excursionItemModelView.portId, orderId = viewModel.shipId_pmsTransactionId, globalID = excursionItemModelView.id)
                }

                CONFIRMED_BOOKING_EXCURSION ->
                    replaceFragment(BookingExcursionConfirmedFragment.newInstance(), true)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_excursion_booking)
        // Must run before any step fragment reads the ViewModel, because the fragments get their
        // data from there rather than from the intent.
        viewModel.excursionItemModelView = excursionItemModelView
        viewModel.guestsItemList = intent.getParcelableArrayListExtra<GuestsItem>("guests")
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // Runs only on a fresh start. After recreation the fragment manager restores the current
        // step, and restarting here would send the user back to step 1.
        if (savedInstanceState == null) {
            goStepBookingExcursion(this)
        }
    }

    fun exit() {
        val fragment = supportFragmentManager.findFragmentById(R.id.container)

        // On the confirmation screen, leaving counts as success. On any earlier step, the user
        // must confirm the cancellation first.
        if (fragment != null && fragment is BookingExcursionConfirmedFragment) {
            confirmBooking()
        } else {
            val event = AnalyticsEvent.trackExcursionBookingBack(excursionItemModelView.portId,excursionItemModelView.tourId)
            track(event)

            DialogUtils.showCancelBookingDialog(supportFragmentManager, object : CancelBookingDialog.OnSendDialogListener{
                override fun send() {
                    // The true flag records that the user confirmed leaving. The booking is then
                    // cancelled and the activity finishes.
                    val event = AnalyticsEvent.trackExcursionBookingDialogCancel(viewModel.excursionItemModelView.portId,viewModel.excursionItemModelView.tourId,true)
                    this@ExcursionBookingActivity.track(event)
                    cancelBooking()
                }

                override fun cancel() {
                    // The false flag records that the dialog was declined. Nothing else happens,
                    // so the user stays on the current step.
                    val event = AnalyticsEvent.trackExcursionBookingDialogCancel(viewModel.excursionItemModelView.portId,viewModel.excursionItemModelView.tourId,false)
                    this@ExcursionBookingActivity.track(event)
                }
            })
        }
    }

    fun confirmBooking() {
        // The result intent carries no extras, so the caller learns only the result code.
        setResult(RESULT_OK, Intent())
        finish()
    }

    fun cancelBooking() {
        setResult(RESULT_CANCELED, Intent())
        finish()
    }

    companion object {
        /**
         * The extra key written by every launcher below and read by onNewIntent.
         */
        const val typeStep = "typeStep"
        /**
         * Step 1 is 0, which is also the fallback onNewIntent uses when the extra is absent.
         */
        const val BOOKING_EXCURSION_STEP1 = 0
        const val BOOKING_EXCURSION_STEP2 = 1
        const val CONFIRMED_BOOKING_EXCURSION = 2

        /**
         * onPostCreate calls this on first creation only, so the flow starts at the
         * languages step. The step reaches this activity through onNewIntent, not onCreate.
         */
        fun goStepBookingExcursion(context: Context) {
            val intent = Intent(context, ExcursionBookingActivity::class.java)
            intent.putExtra(typeStep, BOOKING_EXCURSION_STEP1)
            context.startActivity(intent)
        }

        /**
         * Accepts any int, but only the three step constants above change the screen.
         */
        fun goStepBookingExcursion(context: Context, step: Int) {
            val intent = Intent(context, ExcursionBookingActivity::class.java)
            intent.putExtra(typeStep, step)
            context.startActivity(intent)
        }

        fun goStepConfirmedBookingExcursion(context: Context) {
            val intent = Intent(context, ExcursionBookingActivity::class.java)
            intent.putExtra(typeStep, CONFIRMED_BOOKING_EXCURSION)
            context.startActivity(intent)
        }
    }
}
