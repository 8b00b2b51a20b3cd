/*
 * Sends the user's chat profile, with visibility, nickname and stored credentials, to the chat
 * service, and mirrors request state in chatConfigurationLiveData. The request is built from
 * PreferenceStorageManager values read at call time. The local isPublic flag is updated only after
 * the server accepts the update, so a failed call leaves it as it was. Pending requests are
 * disposed in onCleared.
 */
package com.renmerex.mycosta.settings.viewmodel

import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel

import com.renmerex.mycosta.Resource
import com.renmerex.mycosta.extensions.asRetrofitException
import com.renmerex.mycosta.network.chat.Profile
import com.renmerex.mycosta.network.chat.PropertiesItem
import com.renmerex.mycosta.network.chat.RequestUpdateProfile
import com.renmerex.mycosta.network.chat.ResponseUpdateProfile
import com.renmerex.mycosta.repository.ChatWizardRepository
import com.renmerex.mycosta.storage.PreferenceStorageManager

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers

import timber.log.Timber

class ChatConfigurationViewModel: ViewModel() {

    private val disposables = CompositeDisposable()

    val chatConfigurationLiveData = MutableLiveData<Resource<Any>>()

    fun updateProfile(isPublic: Boolean, nickname: String) {
        chatConfigurationLiveData.value = Resource.loading()

        val observer = object : DisposableSingleObserver<ResponseUpdateProfile>() {
            override fun onSuccess(responseUpdateProfile: ResponseUpdateProfile) {
                // Persisting only here keeps the local visibility flag in step with what the
                // server has accepted.
                PreferenceStorageManager.getInstance().updateChatPublic(isPublic)
                chatConfigurationLiveData.value = Resource.success(Any())
                // Disposes this observer once it has finished; it stays in the composite until
                // onCleared clears it.
                dispose()
            }

            override fun onError(e: Throwable) {
                Timber.e(e)
                chatConfigurationLiveData.value = Resource.error(e.asRetrofitException(), null)
            }

        }

        disposables.add(observer)

        val requestProfile = RequestUpdateProfile()
        val isPublicItem = PropertiesItem()
        isPublicItem.key = "isPublic"
        // The server receives visibility as the text "1" or "0", not as a boolean.
        isPublicItem.value = if (isPublic) "1" else "0"

        val authItem = PropertiesItem()
        authItem.key = "authToken"
        authItem.value = PreferenceStorageManager.getInstance().chatAuthToken

        val birthItem = PropertiesItem()
        birthItem.key = "dateOfBirth"
        // The stored birth date passes through toLong, so it is sent as whole-number text.
        birthItem.value = PreferenceStorageManager.getInstance().chatDateOfBirth.toLong().toString()

        val items = ArrayList<PropertiesItem>()
        items.add(isPublicItem)
        items.add(authItem)
        items.add(birthItem)

        val chatProfile = Profile()
        chatProfile.properties = items
        // The account is identified by the stored chat JID and password; only the display name
        // comes from the caller.
        chatProfile.username = PreferenceStorageManager.getInstance().chatJid
        chatProfile.name = nickname
        chatProfile.password = PreferenceStorageManager.getInstance().chatPassword

        requestProfile.profile = chatProfile
        // Everything above runs on the calling thread; only the repository call is moved to io by
        // subscribeOn.
        ChatWizardRepository.getInstance().updateProfile(requestProfile)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(observer)
    }

    override fun onCleared() {
        super.onCleared()
        disposables.clear()
    }
}
