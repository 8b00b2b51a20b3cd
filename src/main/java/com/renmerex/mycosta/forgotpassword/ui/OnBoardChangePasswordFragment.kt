/*
 * The guest's names and birth date arrive as arguments from newInstance and are sent with the new
 * password through a change-password view model. The screen uses the same layout and form checks
 * as the reset-link screen, but it sets no toolbar, and a success only finishes the activity.
 * onActivityCreated registers the observer before the button listener exists, so the first LOADING
 * state already reaches it.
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
import com.renmerex.mycosta.settings.viewmodel.ChangePasswordViewModel
import com.renmerex.mycosta.utils.AnalyticsEvent
import com.renmerex.mycosta.utils.dialog.DialogUtils
import com.renmerex.mycosta.utils.dialog.ErrorDialog
import kotlinx.android.synthetic.main.fragment_set_new_password.*

/**
 * New password for the on-board guest found by card number and birth date (their names and birth
 * date go with it).
 */
class OnBoardChangePasswordFragment : Fragment() {

    companion object {
        private const val FIRST_NAME = "firstName"
        private const val LAST_NAME = "lastName"
        private const val BIRTH_DATE = "birthDate"

        /**
         * Any of the three may be null; each is stored as given and read back as an empty string
         * when missing.
         */
        fun newInstance(firstName: String?, lastName: String?, birthDate: String?): OnBoardChangePasswordFragment {
            val fragment = OnBoardChangePasswordFragment()
            val args = Bundle()
            args.putString(FIRST_NAME, firstName)
            args.putString(LAST_NAME, lastName)
            args.putString(BIRTH_DATE, birthDate)
            fragment.arguments = args
            return fragment
        }
    }

    private lateinit var viewModel: ChangePasswordViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_set_new_password, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Scoped to this fragment, so a new fragment instance gets a new view model with its own
        // LiveData.
        viewModel = ViewModelProviders.of(this).get(ChangePasswordViewModel::class.java)
        viewModel.changePasswordLiveData.observe(this, changePasswordObserver)

        pageTitleView.text = currentLanguage().titleSetNewPassword
        setPasswordInfo.text = currentLanguage().textSetNewPassword
        passwordET.setHint(currentLanguage().newPassword)
        password2ET.setHint(currentLanguage().confirmNewPassword)

        setPasswordButton.text = currentLanguage().buttonSetPassword
        setPasswordButton.setOnClickListener {
            hideKeyboard()
            // The fields are validated first and compared second, and only passing both sends the
            // request; e.g. two valid but different texts show the mismatch dialog.
            if (!passwordET.isValid() || !password2ET.isValid()) {
                DialogUtils.showErrorEmptyDialog(activity!!.supportFragmentManager)
            } else if (passwordET.getText() != password2ET.getText()) {
                showCostaDialog(currentLanguage().alertPasswordsDoNotMatchText, object : ErrorDialog.OnErrorDialogListener {
                    // Closing the mismatch dialog leaves the form open for another try.
                    override fun onClose() {
                    }
                })
            } else {
                // The arguments are read at click time, and any that are missing are sent as empty
                // strings.
                viewModel.doChangePassword(arguments?.getString(FIRST_NAME) ?: "", arguments?.getString(LAST_NAME) ?: "",
                        arguments?.getString(BIRTH_DATE) ?: "", passwordET.getText())
            }
        }
    }

    // LOADING shows the indicator, SUCCESS and FAILURE hide it before their dialog, and a null
    // resource is ignored.
    private val changePasswordObserver = Observer<Resource<Any>> {
        when (it?.status) {
            Resource.Status.LOADING -> showLoadingWhite()
            Resource.Status.SUCCESS -> {
                hideLoading()
                track(AnalyticsEvent.trackSetNewPasswordSuccess())
                showCostaDialog(currentLanguage().titleNewPasswordOk, currentLanguage().textNewPasswordOk, object : ErrorDialog.OnErrorDialogListener {
                    override fun onClose() {
                        // Only the activity is finished and no login screen is started; a detached
                        // fragment skips this.
                        activity?.finish()
                    }
                })
            }
            Resource.Status.FAILURE -> {
                hideLoading()
                track(AnalyticsEvent.trackSetNewPasswordError(it.retrofitException?.message))
                // A FAILURE resource must carry its exception, or this call throws.
                showCostaDialog(it.retrofitException!!)
            }
            null -> {
            }
        }
    }
}
