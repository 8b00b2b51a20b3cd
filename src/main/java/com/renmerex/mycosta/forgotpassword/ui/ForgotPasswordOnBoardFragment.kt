/*
 * The e-mail and key arrive as fragment arguments from newInstance and are sent with the new
 * password through the view model. onActivityCreated wires up the observer, the toolbar and the
 * texts, and the button checks both fields and their match before any request. The observer turns
 * LOADING, SUCCESS and FAILURE into the loading indicator and dialogs, and only SUCCESS leaves the
 * screen.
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
import com.renmerex.mycosta.extensions.hideKeyboard
import com.renmerex.mycosta.extensions.hideLoading
import com.renmerex.mycosta.extensions.showCostaDialog
import com.renmerex.mycosta.extensions.showLoadingWhite
import com.renmerex.mycosta.extensions.track
import com.renmerex.mycosta.forgotpassword.ForgotPasswordViewModel
import com.renmerex.mycosta.login.ui.LoginActivity
import com.renmerex.mycosta.utils.AnalyticsEvent
import com.renmerex.mycosta.utils.dialog.DialogUtils
import com.renmerex.mycosta.utils.dialog.ErrorDialog
import com.renmerex.mycosta.widget.toolbar.CostaToolbar_new
import com.renmerex.mycosta.widget.toolbar.modules.CloseButtonCostaToolbarModule
import com.renmerex.mycosta.widget.toolbar.modules.EmptyCostaToolbarModule
import kotlinx.android.synthetic.main.fragment_set_new_password.*

/**
 * New password form opened by the reset link: the link's e-mail and key go with the new
 * password; afterwards the club login opens.
 */
class ForgotPasswordOnBoardFragment : Fragment() {

    companion object {
        private const val EMAIL = "email"
        private const val KEY = "key"

        /**
         * Either value may be null: putString stores it as given, and the submit step reads a
         * missing or null value as an empty string.
         */
        fun newInstance(email: String?, key: String?): ForgotPasswordOnBoardFragment {
            val fragment = ForgotPasswordOnBoardFragment()
            val args = Bundle()
            args.putString(EMAIL, email)
            args.putString(KEY, key)
            fragment.arguments = args
            return fragment
        }
    }

    private lateinit var viewModel: ForgotPasswordViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_set_new_password, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        viewModel = ViewModelProviders.of(this).get(ForgotPasswordViewModel::class.java)
        viewModel.doSetPasswordLiveData.observe(this, setPasswordObserver)

        // Only the modules are set and no action listener is attached, so this screen reports no
        // toolbar action.
        with(activity!!.findViewById<CostaToolbar_new>(R.id.costaToolbar)) {
            setLeftModule(EmptyCostaToolbarModule())
            setRightModule(CloseButtonCostaToolbarModule())
        }

        pageTitleView.text = currentLanguage().titleSetNewPassword
        setPasswordInfo.text = currentLanguage().textSetNewPassword
        passwordET.setHint(currentLanguage().newPassword)
        password2ET.setHint(currentLanguage().confirmNewPassword)

        setPasswordButton.text = currentLanguage().buttonSetPassword
        setPasswordButton.setOnClickListener {
            hideKeyboard()
            // Each field must first pass its own validation, and only then are the texts compared
            // by string equality; e.g. "abc12" and "abc13", both valid, still get the mismatch
            // dialog and no request.
            if (!passwordET.isValid() || !password2ET.isValid()) {
                DialogUtils.showErrorEmptyDialog(activity!!.supportFragmentManager)
            } else if (passwordET.getText() != password2ET.getText()) {
                // Closing the mismatch dialog does nothing, so the user stays on the form.
                showCostaDialog(currentLanguage().alertPasswordsDoNotMatchText, object : ErrorDialog.OnErrorDialogListener {
                    override fun onClose() {
                    }
                })
            } else {
                // Missing arguments become empty strings rather than null, so the request is
                // always made with non-null values.
                viewModel.doSetPassword(arguments?.getString(EMAIL) ?: "", arguments?.getString(KEY) ?: "", passwordET.getText())
            }
        }
    }

    // Built at construction, so it exists before onActivityCreated registers it.
    private val setPasswordObserver = Observer<Resource<Any>> {
        when (it?.status) {
            Resource.Status.LOADING -> showLoadingWhite()
            Resource.Status.SUCCESS -> {
                hideLoading()
                track(AnalyticsEvent.trackSetNewPasswordSuccess())
                showCostaDialog(currentLanguage().titleNewPasswordOk, currentLanguage().textNewPasswordOk, object : ErrorDialog.OnErrorDialogListener {
                    override fun onClose() {
                        // Opens the club login first and then finishes this activity; a detached
                        // fragment skips both steps.
                        activity?.let { activity ->
                            LoginActivity.startCostaClubLogin(activity)
                            activity.finish()
                        }
                    }
                })
            }
            Resource.Status.FAILURE -> {
                hideLoading()
                track(AnalyticsEvent.trackSetNewPasswordError(it.retrofitException?.message))
                // A FAILURE resource must carry its exception, or this call throws; the loading
                // indicator is hidden first in either case.
                showCostaDialog(it.retrofitException!!)
            }
            // A null resource changes nothing on screen.
            null -> {
            }
        }
    }
}
