/*
 * Runs a three-step restaurant booking flow in one activity, swapping a fragment in for each step.
 * Every launch, through onCreate or onNewIntent, reads the typeStep extra. Step 1 stores the
 * restaurant details and shows the first fragment, while steps 2 and 3 replace it with their own
 * fragments. onCreate then copies the stored details into an activity-scoped
 * RestaurantBookingViewModel. A back press confirms the booking when the confirmed fragment is
 * showing and otherwise asks before cancelling. The result code tells the caller whether the
 * booking went through.
 */
package com.renmerex.mycosta.restaurants.view

import android.app.Activity
import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.renmerex.mycosta.BaseActivity
import com.renmerex.mycosta.R
import com.renmerex.mycosta.agenda.ui.MyAgendaActivity
import com.renmerex.mycosta.extensions.replaceFragment
import com.renmerex.mycosta.restaurants.model.RestaurantBookingViewModel
import com.renmerex.mycosta.utils.dialog.CancelBookingDialog
import com.renmerex.mycosta.utils.dialog.DialogUtils

class RestaurantBookingActivity : BaseActivity() {

    /**
     * Set to true once the user agrees to cancel in the dialog. After that, back presses skip the
     * dialog and take the default path.
     */
    var bool = false
    private lateinit var id: String
    private lateinit var sapiCode: String
    private lateinit var spaType: String
    private lateinit var restaurantName: String
    private lateinit var imageUrl: String

    companion object {
        val KEY_SAPI_CODE = "KEY_SAPI_CODE"
        val KEY_RESTAURANT_NAME = "KEY_RESTAURANT_NAME"
        val KEY_IMAGE_URL = "key_image_url"
        val KEY_SPA_TYPE = "KEY_SPA_TYPE"
        val KEY_SPA_ID = "KEY_SPA_ID"

        val typeStep = "typeStep"
        val STEP1 = 1
        val STEP2 = 2
        val STEP3 = 3

        /**
         * Entry point for step 1. It passes the restaurant details as extras and starts for a
         * result with request code 1, which confirmBooking or cancelBooking answer.
         * FLAG_ACTIVITY_CLEAR_TOP clears any activities above an existing instance in the task.
         */
        fun startActivity(activity: Activity,
                          sapiCode: String,
                          restaurantName: String,
                          restaurantImage: String,
                          id: String,
                          type:String) {

            val intent = Intent(activity, RestaurantBookingActivity::class.java)
            intent.putExtra(KEY_SAPI_CODE, sapiCode)
            intent.putExtra(KEY_RESTAURANT_NAME, restaurantName)
            intent.putExtra(KEY_IMAGE_URL, restaurantImage)
            intent.putExtra(KEY_SPA_ID, id)
            intent.putExtra(KEY_SPA_TYPE, type)
            intent.putExtra(typeStep, STEP1)
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            activity.startActivityForResult(intent, 1)
        }

        /**
         * Step 2 and step 3 intents carry only the step number, so they depend on details already
         * stored by a step-1 launch.
         */
        fun goStep2(context: Context) {
            val intent = Intent(context, RestaurantBookingActivity::class.java)
            intent.putExtra(typeStep, STEP2)
            context.startActivity(intent)
        }

        fun goStep3(context: Context) {
            val intent = Intent(context, RestaurantBookingActivity::class.java)
            intent.putExtra(com.renmerex.mycosta.restaurants.view.RestaurantBookingActivity.typeStep, com.renmerex.mycosta.restaurants.view.RestaurantBookingActivity.STEP3)
            context.startActivity(intent)
        }

        private lateinit var viewModel: RestaurantBookingViewModel
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (intent != null) {
            // A missing typeStep extra counts as step 1. Any number other than 1, 2 or 3 leaves
            // the screen unchanged.
            val type = intent.getIntExtra(typeStep, STEP1)
            if (type == STEP1) {
                sapiCode = intent.getStringExtra(KEY_SAPI_CODE)
                restaurantName = intent.getStringExtra(KEY_RESTAURANT_NAME)
                imageUrl = intent.getStringExtra(KEY_IMAGE_URL)
                spaType = intent.getStringExtra(KEY_SPA_TYPE)
                id = intent.getStringExtra(KEY_SPA_ID)
                replaceFragment(RestaurantBookingStep1Fragment.newInstance())
            }else if (type == STEP2) {
                replaceFragment(RestaurantBookingStep2Fragment.newInstance(), true)
            } else if (type == STEP3) {
                // imageUrl must already have been set by a step-1 intent on this instance, because
                // reading an unset lateinit property throws.
                replaceFragment(RestaurantBookingConfirmedFragment.newInstance(imageUrl), true)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_restaurant_booking)
        // Passing the launch intent through onNewIntent fills the lateinit details before the view
        // model reads them below.
        onNewIntent(intent)

        // The model is scoped to this activity, so the same instance comes back across
        // configuration changes.
        viewModel = ViewModelProviders.of(this).get(RestaurantBookingViewModel::class.java)
        viewModel.sapiCode = sapiCode
        viewModel.restaurantName = restaurantName
        viewModel.spaType = spaType
        viewModel.id = id
    }

    override fun onBackPressed() {
        if (bool) {
            super.onBackPressed()
        } else {
            // The fragment now in R.id.container decides what back does. On the confirmed screen
            // it acts like confirming.
            val fragment = supportFragmentManager.findFragmentById(R.id.container)
            if (fragment != null && fragment is RestaurantBookingConfirmedFragment) {
                confirmBooking()
            } else {
                DialogUtils.showCancelBookingRestaurantDialog(supportFragmentManager, object : CancelBookingDialog.OnSendDialogListener {
                    override fun send() {
                        bool = true
                        finish()
                    }

                    // Choosing cancel in the dialog keeps the user on the current step.
                    override fun cancel() {

                    }
                })
            }
        }
    }

    /**
     * Opens MyAgendaActivity before this activity reports its result and closes.
     */
    fun confirmBooking() {
        startActivity(Intent(this@RestaurantBookingActivity, MyAgendaActivity::class.java))
        // A confirmed booking reports RESULT_OK, so the detail screen that started it closes.
        setResult(Activity.RESULT_OK, Intent())
        finish()
    }

    /**
     * Reports RESULT_CANCELED to the activity that started step 1, then closes.
     */
    fun cancelBooking() {
        setResult(Activity.RESULT_CANCELED, Intent())
        finish()
    }
}
