/*
 * Sends a password change and reports its progress as loading, then success or error, through one
 * LiveData. One overload takes the personal data from the caller. The other first loads the stored
 * profile and then chains the change request onto it. Each call registers its observer in a
 * CompositeDisposable, and onCleared clears that composite so that pending requests are disposed.
 * The work runs on the io scheduler and results come back on the main thread.
 */
package com.renmerex.mycosta.settings.viewmodel

import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel

import com.renmerex.mycosta.Resource
import com.renmerex.mycosta.extensions.asRetrofitException
import com.renmerex.mycosta.network.password.ChangePasswordRequest
import com.renmerex.mycosta.network.password.SetPasswordResponse
import com.renmerex.mycosta.repository.RepositoryFactory

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers

import timber.log.Timber

class ChangePasswordViewModel: ViewModel() {
    private val disposables = CompositeDisposable()

    val changePasswordLiveData = MutableLiveData<Resource<Any>>()

    fun doChangePassword(firstName: String, lastName: String, birthDate: String, password: String) {
        // Set synchronously with setValue, so callers must be on the main thread; observers see
        // loading before any network work starts.
        changePasswordLiveData.value = Resource.loading(Any())

        val observer = object : DisposableSingleObserver<SetPasswordResponse>() {
            override fun onSuccess(response: SetPasswordResponse) {
                changePasswordLiveData.value = Resource.success(Any())
            }

            override fun onError(e: Throwable) {
                Timber.d(e)
                // The throwable is converted with asRetrofitException for the UI, and the error
                // carries no data.
                changePasswordLiveData.value = Resource.error(e.asRetrofitException(), null)
            }
        }

        // Registered before subscribing, so clearing the composite in onCleared also cancels a
        // request that is still in flight.
        disposables.add(observer)

        RepositoryFactory.profileRepository()
                .changePassword(ChangePasswordRequest(password, firstName, lastName, birthDate))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(observer)
    }

    fun doChangePassword(password: String) {
        changePasswordLiveData.value = Resource.loading(Any())

        // Personal data for the request is taken from the stored profile
        val request = RepositoryFactory.profileRepository().userProfile()
                .map {
                    // If retrieveCustomerWeb is null, the !! throws inside map, and RxJava routes
                    // that to onError, so the LiveData gets an error rather than the app crashing.
                    val firstName = it.retrieveCustomerWeb!!.firstName
                    val lastName = it.retrieveCustomerWeb!!.lastName
                    val birthDate = it.retrieveCustomerWeb!!.birthDate.toString()
                    ChangePasswordRequest(password, firstName, lastName, birthDate)
                }
                .flatMap {
                    // The change request is sent only after the profile emits; if loading the
                    // profile fails, no change request is made.
                    RepositoryFactory.profileRepository().changePassword(it)
                }

        val observer = object : DisposableSingleObserver<SetPasswordResponse>() {
            override fun onSuccess(response: SetPasswordResponse) {
                changePasswordLiveData.value = Resource.success(Any())
            }

            override fun onError(e: Throwable) {
                Timber.d(e)
                changePasswordLiveData.value = Resource.error(e.asRetrofitException(), null)
            }
        }

        disposables.add(observer)

        request.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(observer)
    }

    override fun onCleared() {
        super.onCleared()
        disposables.clear()
    }
}
