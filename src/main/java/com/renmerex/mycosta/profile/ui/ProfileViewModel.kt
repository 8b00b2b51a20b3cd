/*
 * Supplies the profile screen with the user's profile and, when eligible, a guest record. Profile
 * results go into profileLiveData as a Resource: the user repository's cached model is used when
 * present, and otherwise the profile is fetched on an io thread and delivered on the main thread.
 * loadGuest returns a Single that the caller must subscribe to.
 */
package com.renmerex.mycosta.profile.ui

import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel

import com.renmerex.mycosta.Resource
import com.renmerex.mycosta.extensions.asRetrofitException
import com.renmerex.mycosta.network.guest.GuestResponse
import com.renmerex.mycosta.repository.CheckRepository
import com.renmerex.mycosta.repository.ProfileRepository
import com.renmerex.mycosta.repository.RepositoryFactory
import com.renmerex.mycosta.storage.PreferenceStorageManager

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers

import timber.log.Timber

class ProfileViewModel : ViewModel() {
    var profileLiveData = MutableLiveData<Resource<ProfileModel>>()

    fun retrieveProfileData() {
        val userRepository = RepositoryFactory.userRepository()
        val profileModel = userRepository.profileModel

        if (profileModel != null) {
            // The cached path sets the value synchronously, so this method must be called on the
            // main thread.
            profileLiveData.value = Resource.success(profileModel)
        } else {
            // Because observeOn comes before map, the conversion to ProfileModel runs on the main
            // thread, while the request subscribes on io.
            RepositoryFactory.profileRepository()
                    .userProfile()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .map { profile ->
                        ProfileModel().apply {
                            setProfile(profile)
                        }
                    }
                    .subscribeWith(object : DisposableSingleObserver<ProfileModel>() {
                        override fun onSuccess(t: ProfileModel) {
                            profileLiveData.value = Resource.success(t)
                        }

                        override fun onError(e: Throwable) {
                            Timber.e(e)
                            profileLiveData.value = Resource.error(e.asRetrofitException())
                        }
                    })
        }
    }

    fun loadGuest(bookingNumber: Long): Single<GuestResponse> {
        val checkRepo = CheckRepository.getInstance()

        // The guest call is made only when on board, loginType is 0 and bookingNumber is nonzero;
        // for example, bookingNumber 0 yields an empty GuestResponse at once.
        return if (!checkRepo.isOnBoard || PreferenceStorageManager.getInstance().loginType != 0 || bookingNumber == 0.toLong()) {
            Single.just(GuestResponse())
        } else {
            val userRepo = RepositoryFactory.userRepository()
            val retrieveCustomerWeb = userRepo.userProfile.retrieveCustomerWeb
            // Any error from guest becomes an empty GuestResponse, so subscribers receive success
            // either way.
            ProfileRepository.getInstance()
                    .guest(bookingNumber.toString(), retrieveCustomerWeb!!.firstName, retrieveCustomerWeb!!.lastName, retrieveCustomerWeb!!.birthDate.toString())
                    .onErrorReturnItem(GuestResponse())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
        }
    }
}
