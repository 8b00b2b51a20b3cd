/*
 * Takes a booking number and a surname, checks both fields, and hands them to a LoginViewModel,
 * then reacts to the result. The click handler only starts the request and shows the loading
 * overlay. The observer on loginLiveData is the one place that hides the overlay again, and it
 * either opens the home screen or shows an error dialog. Both the close button and the success
 * path cast the host activity to LoginActivity, so the fragment must be hosted there.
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
import com.renmerex.mycosta.registration.ui.RegistrationBenefitActivity
import com.renmerex.mycosta.utils.AnalyticsEvent
import com.renmerex.mycosta.utils.AnalyticsEventNew
import com.renmerex.mycosta.utils.dialog.DialogUtils
import com.renmerex.mycosta.widget.input.IInputFieldInternalBinder
import kotlinx.android.synthetic.main.fragment_login_pre_cruise.*

/**
 * Pre-cruise login with booking number and surname; a booking with more passengers goes on to
 * the passenger choice.
 */
class LoginPreCruiseFragment : Fragment() {

    companion object {
        fun newInstance() = LoginPreCruiseFragment()
    }

    private lateinit var viewModel: LoginViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_login_pre_cruise, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The screen-view event is sent each time onActivityCreated runs, so it is sent again when
        // the fragment is recreated.
        track(AnalyticsEventNew.trackAshoreLoginView())

        // ViewModelProviders.of(this) scopes the view model to this fragment, so it outlives a
        // rotation, and LiveData hands its latest value to the observer that is added next.
        viewModel = ViewModelProviders.of(this).get(LoginViewModel::class.java)
        // With the fragment as lifecycle owner, results are delivered only while it is at least
        // started, and the observer is removed when it is destroyed.
        viewModel.loginLiveData.observe(this, loginObserver)

        pageTitleView.text = currentLanguage().titleLoginLightPreCruiseV2
        bookingNumberET.setHint(currentLanguage().bookingNumber)
        bookingNumberET.setHintListener(object : IInputFieldInternalBinder.CostaHintListener {
            override fun onHintPressed() {
                track(AnalyticsEvent.trackLightLoginBookingNumberHelp())
                // The hint dialog takes its title and text from the pop-up language bundle, and
                // the keyboard is hidden after the dialog is shown.
                DialogUtils.showHintDialog(activity!!.supportFragmentManager, currentPopUpLanguage().helpLightLoginPreCruiseEmail.title, currentPopUpLanguage().helpLightLoginPreCruiseEmail.text)
                hideKeyboard()
            }
        })
        surnameET.setHint(currentLanguage().surname)

        loginButton.text = currentLanguage().buttonContinue
        loginButton.setOnClickListener {
            hideKeyboard()
            // Each field runs its own validation. If either one fails, no request is made and a
            // generic empty-field dialog is shown instead.
            if (bookingNumberET.isValid() && surnameET.isValid()) {
                // This overlay is hidden only by loginObserver on SUCCESS or FAILURE. Any other
                // status leaves it showing.
                showLoadingBlue()
                viewModel.bookingNumberLogin(bookingNumberET.getText(), surnameET.getText())
            } else {
                DialogUtils.showErrorEmptyDialog(activity!!.supportFragmentManager)
            }
        }

        joinCostaClubLink.text = currentLanguage().buttonJoinCostaClub
        joinCostaClubLink.setOnClickListener {
            track(AnalyticsEvent.trackLightLoginJoinCostaClub())
            RegistrationBenefitActivity.start(activity!!)
        }

        closeBtn.setOnClickListener {
            track(AnalyticsEvent.trackFromLightLoginToAttractLoop())
            (activity as LoginActivity).back()
        }
    }

    // SUCCESS carries the value that is passed to showHome, and FAILURE carries the exception that
    // is shown in the dialog. A null resource or any other status does nothing.
    private val loginObserver = Observer<Resource<String>> {
        when (it?.status) {
            Resource.Status.SUCCESS -> {
                hideLoading()
                track(AnalyticsEvent.trackLightLoginContinueButtonSuccess())
                (activity as LoginActivity).showHome(it.data!!)
            }
            Resource.Status.FAILURE -> {
                hideLoading()
                track(AnalyticsEvent.trackLightLoginContinueButtonError(it.retrofitException?.message))
                showCostaDialog(it.retrofitException!!)
            }
            else -> {
            }
        }
    }
}
