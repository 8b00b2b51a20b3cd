/*
 * Hosts the registration flow: one container whose fragment is swapped as the flow moves on.
 * Intents carry a typeStep int that performInternalRoutingIfNeeded maps to an entry screen, both
 * on creation and in onNewIntent. After that, the activity-scoped RegistrationViewModel posts step
 * codes to stepLiveData. initObservables maps each code to a loading change, a dialog, a
 * view-model call or the next fragment. Fragments that fetch the view model with
 * ViewModelProviders.of(activity) share this instance, so their calls end in this observer.
 */
package com.renmerex.mycosta.registration.ui

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import com.renmerex.mycosta.BaseActivity
import com.renmerex.mycosta.R
import com.renmerex.mycosta.extensions.back
import com.renmerex.mycosta.extensions.currentLanguage
import com.renmerex.mycosta.extensions.replaceFragment
import com.renmerex.mycosta.extensions.showCostaDialogWithMessage
import com.renmerex.mycosta.extensions.showTransparentScreen
import com.renmerex.mycosta.utils.dialog.ErrorDialog

class RegistrationActivity : BaseActivity() {

    companion object {
        fun startRegistration(context: Context) {
            val intent = Intent(context, RegistrationActivity::class.java)
            // STEP1 routing opens the first registration screen.
            intent.putExtra(typeStep, STEP1)
            context.startActivity(intent)
        }

        fun goCheckEmail(context: Context, emailAddress: String?) {
            val intent = Intent(context, RegistrationActivity::class.java)
            // STEP_CHECK_EMAIL routing opens the check-email screen.
            intent.putExtra(typeStep, STEP_CHECK_EMAIL)
            intent.putExtra("email", emailAddress)
            context.startActivity(intent)
        }

        /**
         * Opens the check-email screen in its error mode; the only extra is typeStep.
         */
        fun goCheckEmailError(context: Context) {
            val intent = Intent(context, RegistrationActivity::class.java)
            intent.putExtra(typeStep, STEP_CHECK_EMAIL_ERROR)
            context.startActivity(intent)
        }

        fun goLoyaltyError(context: Context, individualId: Int, email: String) {
            val intent = Intent(context, RegistrationActivity::class.java)
            // The id and email extras are not read by the STEP_LOYALTY_ERROR routing shown.
            intent.putExtra(typeStep, STEP_LOYALTY_ERROR)
            intent.putExtra("individualid", individualId)
            intent.putExtra("email", email)
            context.startActivity(intent)
        }

        /**
         * Step codes share one int space between intent routing and stepLiveData, and both when
         * blocks match on the value, so each code must stay unique.
         */
        const val typeStep = "typeStep"
        /**
         * STEP1 is 0, which is also the fallback of getIntExtra, so an intent without typeStep
         * opens the first screen.
         */
        const val STEP1 = 0
        const val STEP2 = 1
        const val STEP_LOYALTY_ERROR = 5
        const val STEP_CHECK_EMAIL = 4
        const val STEP_CHECK_EMAIL_ERROR = 6
        const val STEP_CHECK_ON_BOARD = 7
        const val STEP_CHECK_ON_BOARD_ERROR = 8
        const val STEP_WELCOME_ERROR = 9


        /**
         * The negative codes only toggle the loading overlay and never select a screen.
         */
        const val SHOW_LOADING = -11
        const val HIDE_LOADING = -1
        const val STEP2_PHONE = 10
        /**
         * Codes 96 to 98 are handled only by the stepLiveData observer; no intent routing matches
         * them.
         */
        const val STEP_CHECK = 96
        const val STEP_HAS_FUTURE_CRUISES = 97
        const val STEP_ALREADY_LOYALTY = 98
        const val ERROR_POPUP = 99

    }

    private lateinit var viewModel: RegistrationViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_registration_v2)

        showTransparentScreen()

        viewModel = ViewModelProviders.of(this).get(RegistrationViewModel::class.java)
        // With this activity as lifecycle owner, LiveData delivers steps only while it is at least
        // started and removes the observer on destroy.
        initObservables()

        // After recreation the fragment manager restores the shown fragments, so the intent is
        // routed only when there is no saved state.
        if (savedInstanceState == null) {
            performInternalRoutingIfNeeded(intent)
        }
    }

    override fun onBackPressed() {
        // Whichever fragment currently fills the container decides how back behaves.
        val dialogFragment = supportFragmentManager.findFragmentById(R.id.container)
        val alertDialog: Fragment? = when {
            dialogFragment is RegistrationStep1Fragment -> dialogFragment
            dialogFragment is CheckEmailFragment -> dialogFragment
            dialogFragment is LoyaltyErrorFragment -> dialogFragment
            else -> null
        }

        // On the first-step, check-email and loyalty-error screens, back closes the whole
        // activity; on any other screen the default handling pops the back stack, or finishes when
        // it is empty.
        val showConfirmDialog = (alertDialog != null)
        if (showConfirmDialog) {
            finish()
        } else {
            super.onBackPressed()
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Routes intents delivered to an instance that is already running, which onCreate does not
        // see.
        performInternalRoutingIfNeeded(intent)
    }

    private fun initObservables() {
        viewModel.stepLiveData.observe(this, Observer { step ->
            when (step) {
                SHOW_LOADING -> showLoadingBlue()

                HIDE_LOADING -> {
                    hideLoading()
                }

                // Both dialog steps hide the loader first, then call back() when the dialog is
                // closed, which leaves the current screen.
                STEP_ALREADY_LOYALTY -> {
                    hideLoading()

                    showCostaDialogWithMessage(
                            currentLanguage().alertUtenteGiaRegistratoText,
                            object : ErrorDialog.OnErrorDialogListener {
                                override fun onClose() {
                                    back()
                                }
                            })
                }

                STEP_HAS_FUTURE_CRUISES -> {
                    hideLoading()

                    showCostaDialogWithMessage(
                            currentLanguage().alertCruiseLockRegistrationText,
                            object : ErrorDialog.OnErrorDialogListener {
                                override fun onClose() {
                                    back()
                                }
                            })
                }

                // Shows the loader and starts userCheck on the view model; this branch never hides
                // the loader itself.
                STEP_CHECK -> {
                    showLoadingBlue()
                    viewModel.userCheck()
                }

                STEP2_PHONE -> {
                    hideLoading()

                    val fragment = supportFragmentManager.findFragmentById(R.id.container)
                    // as? yields null for any other fragment or for an empty container, which
                    // leads to the else branch.
                    val step2 = fragment as? RegistrationStep2Fragment
                    if (step2!=null) {
                        step2.showPrefix()
                    } else {
                        // Bypasses this activity's own back handling
                        super.onBackPressed()
                    }
                }

                // STEP1 coming from the view model means step 1 is done, so it advances to step 2;
                // the same code from an intent opens step 1 instead.
                STEP1 -> {
                    hideLoading()
                    replaceFragment(RegistrationStep2Fragment.newInstance(), true)
                }

                // STEP2 from the view model advances to step 3.
                STEP2 -> {
                    replaceFragment(RegistrationStep3Fragment.newInstance(), true)
                }

                STEP_CHECK_EMAIL -> {
                    replaceFragment(CheckEmailFragment.newInstance(), true)
                }

                // Both on-board outcomes use the same fragment; its factory picks success or error
                // mode.
                STEP_CHECK_ON_BOARD -> {
                    replaceFragment(RegisteredNameFragment.newInstance(), true)
                }

                STEP_CHECK_ON_BOARD_ERROR -> {
                    replaceFragment(RegisteredNameFragment.newInstanceWithError(), true)
                }

                STEP_WELCOME_ERROR -> {
                    replaceFragment(WelcomeErrorFragment.newInstance(), true)
                }
            }
        })
    }


    /**
     * A null intent does nothing. A missing typeStep reads as 0 (STEP1). Codes not listed here,
     * such as STEP2, leave the container unchanged.
     */
    private fun performInternalRoutingIfNeeded(intent: Intent?) {
        intent?.let {
            when (it.getIntExtra(typeStep, 0)) {
                STEP1 -> replaceFragment(RegistrationStep1Fragment.newInstance(), true)
                STEP_CHECK_EMAIL -> replaceFragment(CheckEmailFragment.newInstance(), true)
                STEP_LOYALTY_ERROR -> replaceFragment(LoyaltyErrorFragment.newInstance(), true)
                STEP_WELCOME_ERROR -> replaceFragment(WelcomeErrorFragment.newInstance(), true)
                STEP_CHECK_EMAIL_ERROR -> replaceFragment(CheckEmailFragment.newInstanceWithError(), true)
            }
        }
    }
}
