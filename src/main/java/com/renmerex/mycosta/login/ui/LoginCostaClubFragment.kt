/*
 * Runs the club login screen. onActivityCreated fills the texts from the current language, wires
 * the helper links, and subscribes loginObserver to the fragment-scoped LoginViewModel. A tap on
 * login checks both fields, shows the loader and calls costaClubLogin. The result comes back
 * through loginObserver, which hides the loader and either hands the value to
 * LoginActivity.showHome or shows the error dialog. The host must be LoginActivity, because both
 * the close button and the observer cast to it.
 */
package com.renmerex.mycosta.login.ui

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.renmerex.mycosta.R
import com.renmerex.mycosta.Resource
import com.renmerex.mycosta.extensions.back
import com.renmerex.mycosta.extensions.currentLanguage
import com.renmerex.mycosta.extensions.currentPopUpLanguage
import com.renmerex.mycosta.extensions.hideKeyboard
import com.renmerex.mycosta.extensions.hideLoading
import com.renmerex.mycosta.extensions.showCostaDialog
import com.renmerex.mycosta.extensions.showLoadingBlue
import com.renmerex.mycosta.extensions.track
import com.renmerex.mycosta.forgotpassword.ui.ForgotPasswordActivity
import com.renmerex.mycosta.registration.ui.RegistrationBenefitActivity
import com.renmerex.mycosta.utils.AnalyticsEvent
import com.renmerex.mycosta.utils.AnalyticsEventNew
import com.renmerex.mycosta.utils.dialog.DialogUtils
import com.renmerex.mycosta.widget.input.IInputFieldInternalBinder
import kotlinx.android.synthetic.main.fragment_login_costa_club.*

/**
 * Club login with e-mail and password.
 */
class LoginCostaClubFragment : Fragment() {

    companion object {
        fun newInstance() = LoginCostaClubFragment()
    }

    private lateinit var viewModel: LoginViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_login_costa_club, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The view is tracked each time the activity is created, including after a rotation.
        track(AnalyticsEventNew.trackCostaClubView())

        viewModel = ViewModelProviders.of(this).get(LoginViewModel::class.java)
        viewModel.loginLiveData.observe(this, loginObserver)

        pageTitleView.text = currentLanguage().titleCostaClubLoginV2
        emailET.setHint(currentLanguage().email)
        // The hint icon tracks the help tap, opens a dialog with the popup-language help texts and
        // closes the keyboard.
        emailET.setHintListener(object : IInputFieldInternalBinder.CostaHintListener {
            override fun onHintPressed() {
                track(AnalyticsEvent.trackCostaClubEmailHelp())
                DialogUtils.showHintDialog(activity!!.supportFragmentManager, currentPopUpLanguage().helpCostaClubLogin.title, currentPopUpLanguage().helpCostaClubLogin.text)
                hideKeyboard()
            }
        })
        passwordET.setHint(currentLanguage().password)

        loginButton.text = currentLanguage().buttonLogin
        loginButton.setOnClickListener {
            hideKeyboard()
            // Both fields must pass their own validation; if either fails, no request is sent and
            // the generic empty-field dialog is shown.
            if (emailET.isValid() && passwordET.isValid()) {
                // The loader is shown here rather than on LOADING, which loginObserver ignores.
                showLoadingBlue()
                viewModel.costaClubLogin(emailET.getText(), passwordET.getText())
            } else {
                DialogUtils.showErrorEmptyDialog(activity!!.supportFragmentManager)
            }
        }

        forgotPasswordLink.text = currentLanguage().forgotPassword
        forgotPasswordLink.setOnClickListener {
            track(AnalyticsEvent.trackForgotPasswordClick())
            ForgotPasswordActivity.start(activity!!)
        }

        joinCostaClubLink.text = currentLanguage().buttonJoinCostaClub
        joinCostaClubLink.setOnClickListener {
            track(AnalyticsEvent.trackJoinCostaClubClick())
            RegistrationBenefitActivity.start(activity!!)
        }

        closeBtn.setOnClickListener {
            track(AnalyticsEvent.trackFromCostaClubLoginToAttractLoop())
            (activity as LoginActivity).back()
        }
    }

    // The observer is declared as a property, so it is ready before onActivityCreated registers
    // it. LOADING and null statuses fall to else and change nothing.
    private val loginObserver = Observer<Resource<String>> {
        when (it?.status) {
            Resource.Status.SUCCESS -> {
                hideLoading()
                track(AnalyticsEvent.trackCostaClubLoginSuccess())
                (activity as LoginActivity).showHome(it.data!!)
            }
            Resource.Status.FAILURE -> {
                hideLoading()
                // The error message is tracked before the dialog; the dialog itself requires the
                // exception to be present.
                track(AnalyticsEvent.trackCostaClubLoginError(it.retrofitException?.message))
                showCostaDialog(it.retrofitException!!)
            }
            else -> {
            }
        }
    }
}
