/*
 * Everything is set up in onActivityCreated: the view model scoped to this fragment, the observer
 * on its request LiveData, the host's toolbar and the language texts. The send button validates
 * the field before starting any request. The observer then drives the loading indicator and a
 * result dialog, and after a success, closing that dialog ends the activity.
 */
package com.renmerex.mycosta.forgotpassword.ui

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.renmerex.mycosta.R
import com.renmerex.mycosta.Resource
import com.renmerex.mycosta.extensions.currentLanguage
import com.renmerex.mycosta.extensions.currentPopUpLanguage
import com.renmerex.mycosta.extensions.hideKeyboard
import com.renmerex.mycosta.extensions.hideLoading
import com.renmerex.mycosta.extensions.showCostaDialog
import com.renmerex.mycosta.extensions.showLoadingWhite
import com.renmerex.mycosta.extensions.track
import com.renmerex.mycosta.forgotpassword.ForgotPasswordViewModel
import com.renmerex.mycosta.utils.AnalyticsEvent
import com.renmerex.mycosta.utils.dialog.DialogUtils
import com.renmerex.mycosta.utils.dialog.ErrorDialog
import com.renmerex.mycosta.widget.input.IInputFieldInternalBinder
import com.renmerex.mycosta.widget.toolbar.CostaToolbar_new
import com.renmerex.mycosta.widget.toolbar.modules.CloseButtonCostaToolbarModule
import com.renmerex.mycosta.widget.toolbar.modules.EmptyCostaToolbarModule
import kotlinx.android.synthetic.main.fragment_forgot_password_email.*

/**
 * Asks for the club e-mail and has the reset link sent to it.
 */
class ForgotPasswordEmailFragment : Fragment() {

    companion object {
        fun newInstance() = ForgotPasswordEmailFragment()
    }

    private lateinit var viewModel: ForgotPasswordViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_forgot_password_email, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        viewModel = ViewModelProviders.of(this).get(ForgotPasswordViewModel::class.java)
        // The observer is a property initialised when the fragment is constructed, so it already
        // exists when it is registered here.
        viewModel.doSendRequestPasswordLiveData.observe(this, sendRequestObserver)

        // The host activity must contain this toolbar view, and activity!! requires the fragment
        // to be attached at this point.
        with(activity!!.findViewById<CostaToolbar_new>(R.id.costaToolbar)) {
            setLeftModule(EmptyCostaToolbarModule())
            setRightModule(CloseButtonCostaToolbarModule())
            setActionListener(object : CostaToolbar_new.ToolbarAction_new {
                override fun onActionPressed(actionId: String) {
                    // Only the close action is handled, and only by recording an analytics event;
                    // the listener adds no navigation of its own.
                    when (actionId) {
                        "close_button_costa_toolbar_module" -> {
                            track(AnalyticsEvent.trackFromForgotPasswordToCostaClub())
                        }
                    }
                }
            })
        }

        pageTitleView.text = currentLanguage().titleForgotPassword
        forgotPasswordInfo.text = currentLanguage().textForgotPasswordPreCruise

        emailET.setHint(currentLanguage().email)
        // Same e-mail pattern as the registration form.
        emailET.setRegex("^[A-Z0-9._%+-]+@[A-Z0-9.-]+\\.[A-Z]{2,6}\$")
        emailET.setHintListener(object : IInputFieldInternalBinder.CostaHintListener {
            override fun onHintPressed() {
                track(AnalyticsEvent.trackForgotPasswordEmailHelp())
                DialogUtils.showHintDialog(activity!!.supportFragmentManager, currentPopUpLanguage().helpForgotPasswordEmail.title, currentPopUpLanguage().helpForgotPasswordEmail.text)
                hideKeyboard()
            }
        })

        sendLinkButton.text = currentLanguage().buttonSendForgotPasswordPreCruise
        sendLinkButton.setOnClickListener {
            hideKeyboard()
            // The keyboard is hidden before validating, so either outcome's dialog shows over a
            // closed keyboard; an invalid field sends nothing.
            if (emailET.isValid()) {
                viewModel.doSendRequestPassword(emailET.getText())
            } else {
                DialogUtils.showErrorEmptyDialog(activity!!.supportFragmentManager)
            }
        }
    }

    // Each status replaces the previous UI state: LOADING shows the loading indicator, and SUCCESS
    // and FAILURE hide it before showing their dialog.
    private val sendRequestObserver = Observer<Resource<Any>> {
        when (it?.status) {
            Resource.Status.LOADING -> showLoadingWhite()
            Resource.Status.SUCCESS -> {
                hideLoading()
                track(AnalyticsEvent.trackForgotPasswordSendLinkSuccess())
                // The activity finishes only when this dialog closes; if the fragment has detached
                // by then, activity is null and nothing happens.
                showCostaDialog(currentLanguage().emailCheckEmail, currentLanguage().emailInsertEmailText, object : ErrorDialog.OnErrorDialogListener {
                    override fun onClose() {
                        activity?.finish()
                    }
                })
            }
            Resource.Status.FAILURE -> {
                hideLoading()
                // A FAILURE resource must carry its exception: the message may be null for
                // analytics, but the dialog call throws when the exception is missing.
                track(AnalyticsEvent.trackForgotPasswordSendLinkError(it.retrofitException?.message))
                showCostaDialog(it.retrofitException!!)
            }
            // A null resource shows nothing and leaves the loading indicator as it was.
            null -> {
            }
        }
    }
}
