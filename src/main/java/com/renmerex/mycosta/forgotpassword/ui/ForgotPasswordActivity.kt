/*
 * Hosts the password-recovery screens and picks the first fragment from how the activity was
 * started. start tags the intent with PRECRUISE or ONBOARD depending on isOnBoard(). onCreate
 * sends PRECRUISE to the e-mail form. Otherwise it checks isOnBoard() again, and if that is false
 * it reads the e-mail and key from the intent's link for the reset form. start and onBackPressed
 * both add slide animations.
 */
package com.renmerex.mycosta.forgotpassword.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.renmerex.mycosta.BaseActivity
import com.renmerex.mycosta.R
import com.renmerex.mycosta.extensions.addFragment
import com.renmerex.mycosta.extensions.isOnBoard
import com.renmerex.mycosta.extensions.scrollOnKeyboard
import com.renmerex.mycosta.extensions.showTransparentScreen

class ForgotPasswordActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_forgot_password_v2)
        showTransparentScreen()
        scrollOnKeyboard()

        // An intent launched from a link has no extra and reads 0, so it skips this branch. For
        // example, an intent from start while not on board carries 1, and the e-mail form opens.
        if (intent.getIntExtra(typeFG, 0) == PRECRUISE) {
            addFragment(ForgotPasswordEmailFragment.newInstance())
        } else if (isOnBoard()) {
            addFragment(PreForgotPasswordOnBoardFragment.newInstance())
        } else {
            var email = ""
            var key = ""
            // Reset link carries the e-mail and reset key as query parameters
            intent.data?.apply {
                // getQueryParameter returns null when a parameter is absent, so either value
                // falls back to an empty string.
                email = this.getQueryParameter("Email") ?: ""
                key = this.getQueryParameter("Key") ?: ""

            }
            addFragment(ForgotPasswordOnBoardFragment.newInstance(email, key))
        }

    }

    override fun onBackPressed() {
        super.onBackPressed()
        overridePendingTransition(0, R.anim.slide_out_to_bottom)
    }

    companion object {
        const val PRECRUISE = 1
        const val ONBOARD = 2
        const val typeFG = "type_fg"

        fun start(context: Context) {
            val intent = Intent(context, ForgotPasswordActivity::class.java)
            intent.putExtra(typeFG, if (isOnBoard()) ONBOARD else PRECRUISE)
            // The cast below requires context to be an Activity.
            context.startActivity(intent)
            (context as Activity).overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.hold)
        }
    }
}
