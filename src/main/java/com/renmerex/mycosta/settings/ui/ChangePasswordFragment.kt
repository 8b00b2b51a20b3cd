/*
 * changePassword checks the three fields against each other and against the password stored in
 * PreferenceStorageManager, and only then asks ChangePasswordViewModel for the change. The view
 * model answers through changePasswordLiveData. Its observer shows loading; on success it stores
 * the new password locally, tracks the action and shows a confirmation dialog that closes the
 * screen. The value sent is kept in newPassword between request and reply, because the observer
 * has no other way to reach it.
 */
package com.renmerex.mycosta.settings.ui

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.support.v4.app.Fragment
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText

import com.renmerex.mycosta.R
import com.renmerex.mycosta.Resource
import com.renmerex.mycosta.analyticsV2.ACTION_SETPASSWORD
import com.renmerex.mycosta.analyticsV2.AdobeUtils
import com.renmerex.mycosta.analyticsV2.PAGE_CHANGECOSTACLUBPASSWORD
import com.renmerex.mycosta.extensions.back
import com.renmerex.mycosta.extensions.currentLanguage
import com.renmerex.mycosta.extensions.hideLoading
import com.renmerex.mycosta.extensions.showCostaDialog
import com.renmerex.mycosta.extensions.showLoadingBlue
import com.renmerex.mycosta.extensions.track
import com.renmerex.mycosta.settings.viewmodel.ChangePasswordViewModel
import com.renmerex.mycosta.storage.PreferenceStorageManager
import com.renmerex.mycosta.utils.AnalyticsEvent
import com.renmerex.mycosta.utils.dialog.ErrorDialog
import com.renmerex.mycosta.widget.CostaTextView
import com.renmerex.mycosta.widget.toolbar.CostaToolbar_new
import com.renmerex.mycosta.widget.toolbar.modules.TitleCostaToolbarModule

/**
 * Changes the club password: the old password must match the stored one (when one is stored) and
 * the new password must be typed twice the same.
 */
class ChangePasswordFragment : Fragment() {

    private lateinit var viewModel: ChangePasswordViewModel

    /**
     * Set just before the request so the success branch saves the value that was sent; empty until
     * then.
     */
    private var newPassword = ""

    companion object {
        fun newInstance(): ChangePasswordFragment {
            return ChangePasswordFragment()
        }
    }

    /**
     * A null resource falls to else through ?. and is ignored, like any status not listed.
     */
    private val changePasswordObserver = Observer<Resource<Any>> { resource ->
        when (resource?.status) {
            Resource.Status.LOADING -> showLoadingBlue()
            Resource.Status.SUCCESS -> {
                hideLoading()
                // The stored copy changes only after the server confirms, so a failed change keeps
                // the old value for the next check in changePassword.
                PreferenceStorageManager.getInstance().updatePassword(newPassword)
                AdobeUtils.getInstance().trackAction("profile", PAGE_CHANGECOSTACLUBPASSWORD, "event2", actionName = ACTION_SETPASSWORD)
                // Closing the dialog calls back(), which leaves the screen.
                showCostaDialog(currentLanguage().titleChangePassword, currentLanguage().alertChangePassword, ErrorDialog.OnErrorDialogListener { back() })
            }
            Resource.Status.FAILURE -> {
                hideLoading()
                // Only a failure carrying a retrofitException shows a dialog; any other failure
                // just hides the loader.
                resource.retrofitException?.let { showCostaDialog(it) }
            }
            else -> {
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_change_password, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view model is scoped to this fragment, and the observer is tied to the fragment's
        // lifecycle, so replies arrive only while it is at least started.
        viewModel = ViewModelProviders.of(this).get(ChangePasswordViewModel::class.java)
        viewModel.changePasswordLiveData.observe(this, changePasswordObserver)

        view.findViewById<EditText>(R.id.oldPassword).hint = currentLanguage().oldPassword
        view.findViewById<EditText>(R.id.newPassword).hint = currentLanguage().newPassword
        view.findViewById<EditText>(R.id.confirmNewPassword).hint = currentLanguage().confirmNewPassword
        view.findViewById<CostaTextView>(R.id.saveUpdateBtn).text = currentLanguage().buttonSaveAndUpdate
        view.findViewById<CostaTextView>(R.id.saveUpdateBtn).setOnClickListener { changePassword() }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // activity!! throws if the fragment is not attached; the toolbar must be in the host
        // activity's layout under R.id.toolbar_new.
        val toolbar = activity!!.findViewById<CostaToolbar_new>(R.id.toolbar_new)
        toolbar.setCenterModule(TitleCostaToolbarModule(toolbar.currentLanguage().titleChangePassword ?: ""))
        toolbar.setActionListener(object : CostaToolbar_new.ToolbarAction_new {
            override fun onActionPressed(actionId: String) {
                // Only the back button id is handled, by sending the change-password-to-settings
                // analytics event; other ids are ignored.
                when (actionId) {
                    "back_button_costa_toolbar_module" -> track(AnalyticsEvent.trackFromChangePasswordToSettings())
                }
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // Any exception from the tracking call is caught and dropped, so onResume always
        // completes.
        try {
            AdobeUtils.getInstance().trackState("profile", PAGE_CHANGECOSTACLUBPASSWORD)
        } catch (e: Exception) {
        }
    }

    private fun changePassword() {
        // view!! holds here because the click comes from a view inside this layout.
        val oldPassword = view!!.findViewById<EditText>(R.id.oldPassword).text.toString()
        val password = view!!.findViewById<EditText>(R.id.newPassword).text.toString()
        val confirm = view!!.findViewById<EditText>(R.id.confirmNewPassword).text.toString()
        // An empty stored password skips the old-password check, so any old value, even a blank
        // one, passes. With "abc" stored, an old value of "abd" stops at the first branch.
        val storedPassword = PreferenceStorageManager.getInstance().loginPassword
        // Checks run in order and the first failing one shows its dialog: the old password first,
        // then an empty or mismatched new password.
        when {
            !TextUtils.isEmpty(storedPassword) && storedPassword != oldPassword ->
                showCostaDialog(currentLanguage().titleChangePassword, currentLanguage().alertPasswordsOldPasswordNotCorrect, ErrorDialog.OnErrorDialogListener { })
            // New "x1" with confirmation "x2" shows the mismatch alert; an empty new password gets
            // the same alert even when the confirmation is also empty.
            TextUtils.isEmpty(password) || password != confirm ->
                showCostaDialog(currentLanguage().titleChangePassword, currentLanguage().alertPasswordsDoNotMatchText, ErrorDialog.OnErrorDialogListener { })
            else -> {
                newPassword = password
                // Only the new password goes in the request; the old one was checked locally and
                // is not sent.
                viewModel.doChangePassword(password)
            }
        }
    }
}
