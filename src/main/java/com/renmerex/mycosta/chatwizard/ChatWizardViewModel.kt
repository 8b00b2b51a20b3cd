/*
 * Creates the user's chat profile on the server and, once it is accepted, stores the credentials
 * locally and opens the chat connection. createChatProfile gathers badge, crew status, birth date,
 * end date, cabin and auth token from the user repository and preferences into a ChatUserProfile.
 * It then copies those fields into a request whose properties list is built by addProperties. The
 * outcome reaches the screen only through createProfileLiveData, as loading followed by success or
 * error, never as a return value.
 */
package com.renmerex.mycosta.chatwizard

import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel
import android.text.TextUtils
import com.renmerex.mycosta.Resource
import com.renmerex.mycosta.extensions.asRetrofitException
import com.renmerex.mycosta.network.chat.Profile
import com.renmerex.mycosta.network.chat.PropertiesItem
import com.renmerex.mycosta.network.chat.RequestUpdateProfile
import com.renmerex.mycosta.network.chat.ResponseUpdateProfile
import com.renmerex.mycosta.repository.ChatRepository
import com.renmerex.mycosta.repository.ChatWizardRepository
import com.renmerex.mycosta.repository.UserRepository
import com.renmerex.mycosta.storage.PreferenceStorageManager
import com.renmerex.mycosta.voipchat.model.CHAT_GROUP_TYPE
import com.renmerex.mycosta.voipchat.model.ChatUserProfile
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.observers.DisposableSingleObserver
import timber.log.Timber

class ChatWizardViewModel : ViewModel() {

    private val disposables = CompositeDisposable()

    var createProfileLiveData: MutableLiveData<Resource<Any>> = MutableLiveData()

    /**
     * privateAccount is inverted into the public flag, so passing true ends up as isPublic "0" in
     * the request properties.
     */
    fun createChatProfile(username: String, image: String, privateAccount: Boolean) {

        createProfileLiveData.value = Resource.loading()

        Timber.d("image " + image)

        val badgeId = UserRepository.getInstance().badgeId.toString()

        // The password is generated once here and reused for both the request and the saved
        // credential, so the stored login matches what the server received.
        val chatProfile = ChatUserProfile(
            badgeId,
            username.trim(),
            ChatRepository.getInstance().generateRandomPassword(),
            !privateAccount,
            if(UserRepository.getInstance().isCrew) {
                // Crew users get CREW and everyone else PAX; the enum name is later sent as the
                // group property.
                CHAT_GROUP_TYPE.CREW
            } else {
                CHAT_GROUP_TYPE.PAX
            },
            image,
            UserRepository.getInstance().userProfile.retrieveCustomerWeb.birthDate,
            UserRepository.getInstance().endDate,
            if(TextUtils.isEmpty(UserRepository.getInstance().cabinId)) {
                ""
            } else {
                // Reached only when cabinId is neither null nor empty; otherwise an empty string
                // is used as the cabin number.
                UserRepository.getInstance().cabinId
            },
            PreferenceStorageManager.getInstance().chatAuthToken
        )

        val profile = RequestUpdateProfile()
        profile.profile = Profile()
        profile.profile.name = username
        profile.profile.username = badgeId
        profile.profile.password = chatProfile.chatPassword
        profile.profile.properties = addProperties(chatProfile)

        // Credentials are saved and the connection started only in onSuccess, so a failed request
        // stores no chat credential from this call.
        ChatWizardRepository.getInstance().createProfile(profile)
            .subscribeWith(object : DisposableSingleObserver<ResponseUpdateProfile>() {

                override fun onSuccess(response: ResponseUpdateProfile) {
                    PreferenceStorageManager.getInstance().setChatCredential(chatProfile)
                    ChatRepository.getInstance().startConnection(true)
                    createProfileLiveData.value = Resource.success(Any())

                }

                override fun onError(throwable: Throwable) {
                    // The throwable is converted with asRetrofitException before posting, so
                    // observers receive that type rather than the raw error.
                    createProfileLiveData.value = Resource.error(throwable.asRetrofitException())
                }
            })
    }

    /**
     * Builds six key/value pairs in fixed order: isPublic as "1" or "0", cabinNumber,
     * disembarkingDate and dateOfBirth as their toString text, authToken, and group as the enum
     * name, for example CREW.
     */
    private fun addProperties(chatProfile: ChatUserProfile): ArrayList<PropertiesItem> {

        val properties = ArrayList<PropertiesItem>()


        val isPublic = PropertiesItem()
        isPublic.key = "isPublic"
        isPublic.value = if (chatProfile.isPublic) {
            "1"
        } else {
            "0"
        }

        properties.add(isPublic)

        val cabinNumber = PropertiesItem()
        cabinNumber.key = "cabinNumber"
        cabinNumber.value = chatProfile.cabinNumber

        properties.add(cabinNumber)

        val disembarkingDate = PropertiesItem()
        disembarkingDate.key = "disembarkingDate"
        disembarkingDate.value = chatProfile.disembarkingDate.toString()

        properties.add(disembarkingDate)


        val dob = PropertiesItem()
        dob.key = "dateOfBirth"
        dob.value = chatProfile.birthdate.toString()

        properties.add(dob)


        val authToken = PropertiesItem()
        authToken.key = "authToken"
        authToken.value = chatProfile.authToken

        properties.add(authToken)

        val groupTypeItem = PropertiesItem()
        groupTypeItem.key = "group"
        groupTypeItem.value = chatProfile.groupType.name
        properties.add(groupTypeItem)

        return properties

    }

    override fun onCleared() {
        super.onCleared()
        disposables.clear()
    }
}
