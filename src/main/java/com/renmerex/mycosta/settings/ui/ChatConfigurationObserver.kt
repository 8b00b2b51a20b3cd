/*
 * Observes the result of the chat profile update that ChatConfigurationFragment triggers, showing
 * the blue loading indicator while it runs. It keeps no state of its own: each status reads the
 * fragment, its view and the shared preference storage afresh.
 */
package com.renmerex.mycosta.settings.ui

import android.arch.lifecycle.Observer

import com.renmerex.mycosta.R
import com.renmerex.mycosta.Resource
import com.renmerex.mycosta.extensions.back
import com.renmerex.mycosta.extensions.hideLoading
import com.renmerex.mycosta.extensions.showCostaDialog
import com.renmerex.mycosta.extensions.showLoadingBlue
import com.renmerex.mycosta.storage.PreferenceStorageManager
import com.renmerex.mycosta.widget.input.CostaEditText

/**
 * Follows the chat profile update of the chat configuration screen: on success the new nickname
 * is stored and the screen closes, on failure the error is shown.
 */
class ChatConfigurationObserver(private val fragment: ChatConfigurationFragment) : Observer<Resource<Any>> {

    override fun onChanged(resource: Resource<Any>?) {
        // A null resource has no status and falls into the empty branch.
        when (resource?.status) {
            Resource.Status.LOADING -> fragment.showLoadingBlue()
            Resource.Status.SUCCESS -> {
                fragment.hideLoading()
                fragment.view?.let {
                    // The nickname is read back from the form field and trimmed, since the
                    // resource's data is not used.
                    PreferenceStorageManager.getInstance().updateChatNickname(
                            it.findViewById<CostaEditText>(R.id.chatUsername).getText().trim().toString())
                }
                fragment.back()
            }
            Resource.Status.FAILURE -> {
                fragment.hideLoading()
                resource.retrofitException?.let { fragment.showCostaDialog(it) }
            }
            else -> {
            }
        }
    }
}
