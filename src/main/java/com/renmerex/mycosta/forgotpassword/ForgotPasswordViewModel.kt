/*
 * Runs three password-recovery network calls and reports each through its own LiveData as a
 * Resource: a guest-profile lookup by club number and birth date, setting a new password with a
 * reset token, and requesting a reset e-mail. Every call first posts loading, then a success or an
 * error value from its observer. Each observer is added to one shared CompositeDisposable before
 * it subscribes, so onCleared can stop any call still in flight. Requests run on the io scheduler
 * and results arrive on the main thread.
 */
package com.renmerex.mycosta.forgotpassword

import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel

import com.renmerex.mycosta.Resource
import com.renmerex.mycosta.extensions.asRetrofitException
import com.renmerex.mycosta.network.BaseResponse
import com.renmerex.mycosta.network.password.SendResetPasswordRequest
import com.renmerex.mycosta.network.password.SetPasswordRequest
import com.renmerex.mycosta.network.password.SetPasswordResponse
import com.renmerex.mycosta.network.profile.request.GuestInfoRequest
import com.renmerex.mycosta.network.profile.request.GuestInfoResponse
import com.renmerex.mycosta.repository.ProfileRepository
import com.renmerex.mycosta.repository.RepositoryFactory
import com.renmerex.mycosta.storage.PreferenceStorageManager

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers

import timber.log.Timber

class ForgotPasswordViewModel : ViewModel() {
    /**
     * Holds every request observer; it is cleared in onCleared so callbacks stop once the
     * ViewModel is gone.
     */
    private val disposables = CompositeDisposable()
    val getProfileLiveData = MutableLiveData<Resource<GuestInfoResponse>>()
    /**
     * Success carries a bare Any(), so observers of this LiveData and the next one only learn that
     * the call finished.
     */
    val doSetPasswordLiveData = MutableLiveData<Resource<Any>>()
    val doSendRequestPasswordLiveData = MutableLiveData<Resource<Any>>()

    fun getProfile(costaClubNumber: String, birthdate: String) {
        getProfileLiveData.value = Resource.loading(null)
        val o = object : DisposableSingleObserver<GuestInfoResponse>() {
            override fun onSuccess(guestInfoResponse: GuestInfoResponse) {
                getProfileLiveData.value = Resource.success(guestInfoResponse)
            }

            override fun onError(e: Throwable) {
                Timber.e(e)
                getProfileLiveData.value = Resource.error(e.asRetrofitException(), null)
            }
        }
        disposables.add(o)
        // observeOn the main thread is needed because setting LiveData.value off the main thread
        // throws; subscribeOn moves the request itself to the io scheduler.
        ProfileRepository.getInstance().guestInfo(GuestInfoRequest(costaClubNumber, birthdate))
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribeWith(o)
    }


    fun doSetPassword(email: String, token: String, password: String) {
        doSetPasswordLiveData.value = Resource.loading(null)
        val o = object : DisposableSingleObserver<SetPasswordResponse>() {
            override fun onSuccess(term: SetPasswordResponse) {
                // Runs only after the server accepted the new password, and passes the e-mail and
                // that password with 0 to setLoginCredential.
                PreferenceStorageManager.getInstance().setLoginCredential(email, password, 0)
                doSetPasswordLiveData.value = Resource.success(Any())
            }

            override fun onError(e: Throwable) {
                Timber.e(e)
                doSetPasswordLiveData.value = Resource.error(e.asRetrofitException(), null)
            }

        }
        disposables.add(o)
        // The same password value fills both password positions of SetPasswordRequest.
        RepositoryFactory.profileRepository().doSetPassword(SetPasswordRequest(email, password, password, token))
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribeWith(o)
    }

    fun doSendRequestPassword(email: String) {
        doSendRequestPasswordLiveData.value = Resource.loading(null)
        val o = object : DisposableSingleObserver<BaseResponse>() {
            override fun onSuccess(t: BaseResponse) {
                doSendRequestPasswordLiveData.value = Resource.success(Any())
            }

            override fun onError(e: Throwable) {
                Timber.e(e)
                doSendRequestPasswordLiveData.value = Resource.error(e.asRetrofitException(), null)
            }

        }
        disposables.add(o)
        RepositoryFactory.profileRepository().doSendResetPassword(SendResetPasswordRequest(email))
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribeWith(o)
    }

    override fun onCleared() {
        super.onCleared()
        // clear disposes every added observer, so a pending call's onSuccess or onError no longer
        // writes to the LiveData.
        disposables.clear()
    }
}
