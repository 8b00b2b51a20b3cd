/*
 * Handles the delete action of the chat configuration screen in two steps: a confirmation dialog,
 * then a single server request whose observer does all the follow-up. Local chat cleanup and the
 * switch to the chat wizard happen only inside onSuccess, so a failed or cancelled deletion leaves
 * the stored chat data as it was.
 */
package com.renmerex.mycosta.settings.ui

import android.view.View

import com.renmerex.mycosta.chatwizard.ui.ChatWizardActivity
import com.renmerex.mycosta.database.chat.ChatDatabase
import com.renmerex.mycosta.extensions.asRetrofitException
import com.renmerex.mycosta.extensions.hideLoading
import com.renmerex.mycosta.extensions.showCostaDialog
import com.renmerex.mycosta.extensions.showLoadingBlue
import com.renmerex.mycosta.network.BaseResponse
import com.renmerex.mycosta.repository.ChatRepository
import com.renmerex.mycosta.repository.ChatWizardRepository
import com.renmerex.mycosta.storage.PreferenceStorageManager
import com.renmerex.mycosta.utils.dialog.CancelBookingDialog
import com.renmerex.mycosta.utils.dialog.DialogUtils

import io.reactivex.observers.DisposableSingleObserver

import timber.log.Timber

/**
 * Asks for confirmation, then deletes the user's chat account on the server. Once deleted, the
 * chat connection, the local chat messages and the stored chat credentials are dropped and the
 * chat wizard opens.
 */
class DeleteChatAccountClickListener(private val fragment: ChatConfigurationFragment) : View.OnClickListener {

    override fun onClick(v: View?) {
        // Requires the fragment to be attached when the click arrives, since the dialog needs its
        // activity's fragment manager.
        DialogUtils.showChatDeleteProfileDialog(fragment.activity!!.supportFragmentManager, object : CancelBookingDialog.OnSendDialogListener {
            override fun send() {
                deleteProfile()
            }

            override fun cancel() {
            }
        })
    }

    private fun deleteProfile() {
        fragment.showLoadingBlue()
        ChatWizardRepository.getInstance().deleteProfile()
                .subscribeWith(object : DisposableSingleObserver<BaseResponse>() {
                    override fun onSuccess(response: BaseResponse) {
                        // The returned disposable is not kept anywhere, so the observer disposes
                        // itself once the result has arrived.
                        dispose()
                        fragment.hideLoading()
                        ChatRepository.clear()
                        ChatDatabase.getInstance().clearAllTables()
                        ChatDatabase.getInstance().clearInstace()
                        PreferenceStorageManager.getInstance().clearChatCredentials()
                        // Without an attached activity the data is still cleared, but no screen
                        // opens.
                        fragment.activity?.let {
                            ChatWizardActivity.start(it)
                            it.finish()
                        }
                    }

                    override fun onError(e: Throwable) {
                        Timber.e(e)
                        fragment.hideLoading()
                        // Any error, not only a network one, is turned into a RetrofitException
                        // for the dialog.
                        fragment.showCostaDialog(e.asRetrofitException())
                    }
                })
    }
}
