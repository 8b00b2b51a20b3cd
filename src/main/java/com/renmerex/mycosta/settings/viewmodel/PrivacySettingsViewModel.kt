/*
 * Loads and saves the user's privacy answers for a settings screen, posting each outcome as a
 * Resource on its own LiveData. Reading prefers the profile cached in the user repository and
 * fetches the profile only when the cache has no customer data. Saving fetches the profile for its
 * email, sends a request with the customer ID, then copies the answers into the cached profile on
 * success. Each network observer is held in one CompositeDisposable that is cleared with the
 * ViewModel.
 */
package com.renmerex.mycosta.settings.viewmodel

import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel

import com.renmerex.mycosta.Resource
import com.renmerex.mycosta.extensions.asRetrofitException
import com.renmerex.mycosta.network.privacy.PrivacySettingsRequest
import com.renmerex.mycosta.network.privacy.PrivacySettingsResponse
import com.renmerex.mycosta.repository.RepositoryFactory
import com.renmerex.mycosta.settings.model.PrivacySettingsModel

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers

import timber.log.Timber

class PrivacySettingsViewModel : ViewModel() {

    private val disposables = CompositeDisposable()

    /**
     * When the cache has customer data, the posted value is a loading Resource holding the cached
     * answers and no fetch follows; otherwise a fetch posts success or error.
     */
    val getPrivacySettingsLiveData = MutableLiveData<Resource<PrivacySettingsModel>>()

    /**
     * Success carries a bare Any(), so observers learn only that the save finished; errors carry
     * the Retrofit-converted exception and null data.
     */
    val modifyPrivacySettingsLiveData = MutableLiveData<Resource<Any>>()

    fun callModifyPrivacy(privacyAnswer1: String, privacyAnswer2: String, answer3: String) {

        val observer = object : DisposableSingleObserver<PrivacySettingsResponse>() {
            override fun onSuccess(baseResponse: PrivacySettingsResponse) {

                // The cached profile is updated only when it has customer data; success is
                // posted either way.
                RepositoryFactory.userRepository().userProfile.retrieveCustomerWeb?.let { rcw ->
                    rcw.privacyIM = privacyAnswer1
                    rcw.privacyTDP = privacyAnswer2
                    rcw.privacyDAA = ""
                }
                modifyPrivacySettingsLiveData.value = Resource.success(Any())
            }

            override fun onError(e: Throwable) {
                Timber.e(e)
                modifyPrivacySettingsLiveData.value = Resource.error(e.asRetrofitException(), null)
            }
        }

        // Adding the observer to the composite lets onCleared dispose an in-flight call, so no
        // callback posts after the ViewModel is gone.
        disposables.add(observer)
        RepositoryFactory.profileRepository().userProfile()
            .map {
                // A fetched profile without customer data makes the !! throw, which the Single
                // turns into onError and an error Resource.
                PrivacySettingsRequest(RepositoryFactory.userRepository().customerID, it.retrieveCustomerWeb!!.emailAddress, privacyAnswer1, privacyAnswer2)
            }
            .flatMap { RepositoryFactory.profileRepository().doPrivacy(it) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribeWith(observer)
    }

    fun getPrivacySettings() {

        // Use the cached profile when present, otherwise fetch it
        RepositoryFactory.userRepository().userProfile.retrieveCustomerWeb?.let { rcw ->
            getPrivacySettingsLiveData.value = Resource.loading(PrivacySettingsModel(rcw.privacyIM, rcw.privacyTDP, rcw.privacyDAA))
        } ?: run {
            val observer = object : DisposableSingleObserver<PrivacySettingsModel>() {
                override fun onSuccess(privacySettingsViewModel: PrivacySettingsModel) {
                    getPrivacySettingsLiveData.value = Resource.success(privacySettingsViewModel)
                }

                override fun onError(e: Throwable) {
                    Timber.e(e)
                    getPrivacySettingsLiveData.value = Resource.error(e.asRetrofitException(), null)
                }
            }

            disposables.add(observer)
            RepositoryFactory.profileRepository().userProfile()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .map { PrivacySettingsModel(it.retrieveCustomerWeb!!.privacyIM, it.retrieveCustomerWeb!!.privacyTDP, it.retrieveCustomerWeb!!.privacyDAA) }
                .subscribeWith(observer)
        }
    }

    override fun onCleared() {
        super.onCleared()
        disposables.clear()
    }
}
