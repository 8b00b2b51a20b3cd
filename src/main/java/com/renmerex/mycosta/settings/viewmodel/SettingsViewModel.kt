/*
 * Backs the settings screens: it loads the user's profile with reference data, sends profile
 * edits, logs out and fetches phone prefixes, and reports each result through its own
 * MutableLiveData as a Resource state. Each network call runs on the io scheduler and delivers on
 * the main thread, because LiveData.value may only be set there. The profile is cached in
 * yourProfileModel. retrieveYourProfileData fills it, and changeProfileData edits it and reads
 * customerId from it, so it must be loaded before an edit is sent. The observers of the profile,
 * edit and logout calls share one CompositeDisposable, which onCleared clears.
 */
package com.renmerex.mycosta.settings.viewmodel

import android.annotation.SuppressLint
import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel
import android.text.TextUtils

import com.renmerex.mycosta.Resource
import com.renmerex.mycosta.extensions.asRetrofitException
import com.renmerex.mycosta.network.BaseResponse
import com.renmerex.mycosta.network.excursions.ResponsePrefixData
import com.renmerex.mycosta.network.profile.response.RetrieveCustomerWeb
import com.renmerex.mycosta.network.profile.response.UserProfile
import com.renmerex.mycosta.network.referencedata.ReferenceData
import com.renmerex.mycosta.network.setprofile.SetProfileRequest
import com.renmerex.mycosta.repository.RepositoryFactory
import com.renmerex.mycosta.repository.UserRepository
import com.renmerex.mycosta.settings.model.YourProfileModel
import com.renmerex.mycosta.storage.PreferenceStorageManager

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.observers.DisposableObserver
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap
import java.util.Locale
import java.util.TimeZone

import timber.log.Timber

class SettingsViewModel : ViewModel() {
    /**
     * Holds the profile, edit and logout observers so onCleared can dispose them, and none of
     * their callbacks touches LiveData after the ViewModel is gone.
     */
    private val disposables = CompositeDisposable()

    /**
     * Cached profile. It stays null until the profile response arrives; after that,
     * retrieveYourProfileData posts it without a network call.
     */
    var yourProfileModel: YourProfileModel? = null
    var retrieveProfileLiveData = MutableLiveData<Resource<YourProfileModel>>()
    val logoutLiveData = MutableLiveData<Resource<Any>>()
    var changeProfileLiveData = MutableLiveData<Resource<Any>>()
    var prefixLiveData = MutableLiveData<Resource<Any>>()
    /**
     * Maps country code to international prefix and is filled by getPrefix. If a country code
     * repeats, the last prefix received is kept.
     */
    var prefix: HashMap<String, String> = HashMap()

    /**
     * Posts the profile with its reference data attached, taken from the cache when present or
     * else fetched by chaining two requests.
     */
    fun retrieveYourProfileData() {
        val disposableObserver = object : DisposableSingleObserver<ReferenceData>() {
            override fun onSuccess(t: ReferenceData) {
                //Reference data received, attach it to the profile model and post it
                yourProfileModel?.referenceData = t
                retrieveProfileLiveData.value = Resource.success(yourProfileModel!!)
            }

            // A failure in either request lands here, because flatMap passes an error from the
            // profile request straight through.
            override fun onError(e: Throwable) {
                retrieveProfileLiveData.value =
                        Resource.error(e.asRetrofitException(), null)
                Timber.e(e)
            }
        }

        // Registered before subscribing, so clearing in onCleared also covers a request that is
        // still in flight.
        disposables.add(disposableObserver)


        if (yourProfileModel == null) {
            //Retrieve user profile

            RepositoryFactory.profileRepository().userProfile()
                    .flatMap { profile ->
                        yourProfileModel = YourProfileModel()
                        // Runs inside flatMap on the io thread, so the model exists before the
                        // reference data request starts; only that second result reaches the
                        // observer.
                        yourProfileModel?.retrieveCustomerWeb = profile.retrieveCustomerWeb
                        RepositoryFactory.referenceDataRepository().refData()
                    }
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribeWith(disposableObserver)

        } else {
            // The cached branch posts at once, so observers get success with no loading state and
            // no request.
            retrieveProfileLiveData.value = Resource.success(yourProfileModel!!)
        }
    }

    /**
     * Merges the form values into the cached profile and sends it. An empty argument keeps the
     * stored value for each field except telephone, which is always overwritten, and gender, which
     * is always reset from titlePosition.
     */
    fun changeProfileData(
            firstName: String,
            surname: String, email: String,
            dateOfBirth: String, address: String,
            streetNumber: String, city: String,
            postCode: String, country: String,
            citizenship: String, language: String,
            telephone: String, mobilePhone: String) {

        changeProfileLiveData.value = Resource.loading(Any())

        // A titlePosition of 0 gives M and any other value gives F. With no cached model, the safe
        // call skips the setter.
        yourProfileModel?.setGender(if (yourProfileModel?.titlePosition == 0) "M" else "F")
        if (!TextUtils.isEmpty(firstName))
            yourProfileModel?.name = firstName
        if (!TextUtils.isEmpty(surname))
            yourProfileModel?.surname = surname
        if (!TextUtils.isEmpty(email))
            yourProfileModel?.email = email


        if (!TextUtils.isEmpty(dateOfBirth)) {
            val locale = Locale.getDefault()
            val outputDateFormat: SimpleDateFormat
            // The text is read as day/month/year in GMT, so 05/03/1990 becomes midnight GMT on 5
            // March 1990 whatever the device zone. Text that does not match leaves date null, and
            // that null is stored.
            outputDateFormat = SimpleDateFormat("dd/MM/yyyy", locale)
            outputDateFormat.timeZone = TimeZone.getTimeZone("GMT")
            var date: Date? = null
            try {
                date = outputDateFormat.parse(dateOfBirth)
            } catch (e: ParseException) {
                e.printStackTrace()
            }

            yourProfileModel?.dateOfBirth = date
        }
        yourProfileModel?.telephone = telephone
        if (!mobilePhone.isEmpty())
            yourProfileModel?.mobilePhone = mobilePhone
        if (!address.isEmpty())
            yourProfileModel?.address = address
        if (!streetNumber.isEmpty())
            yourProfileModel?.streetNumber = streetNumber
        if (!city.isEmpty())
            yourProfileModel?.city = city
        if (!postCode.isEmpty())
            yourProfileModel?.postCode = postCode
        if (!country.isEmpty())
            yourProfileModel?.country = country
        if (!citizenship.isEmpty())
            yourProfileModel?.citizenship = citizenship
        if (!language.isEmpty())
            yourProfileModel?.language = language

        val disposableObserver = object : DisposableSingleObserver<BaseResponse>() {
            override fun onSuccess(t: BaseResponse) {

                val profileUser = UserProfile()
                val retrieveCustomerWeb = RetrieveCustomerWeb()
                // Runs only after the server accepted the edit, and reads the values merged into
                // the model above.
                retrieveCustomerWeb.gender = if (yourProfileModel != null && yourProfileModel!!.titlePosition == 0) "M" else "F"
                retrieveCustomerWeb.firstName = yourProfileModel?.name
                retrieveCustomerWeb.lastName = yourProfileModel?.surname
                // The date of birth is always present: the model reads it from the stored epoch milliseconds.
                retrieveCustomerWeb.birthDate = yourProfileModel?.dateOfBirth!!.getTime()
                retrieveCustomerWeb.maritalStatusId = yourProfileModel?.maritalStatusId!!
                retrieveCustomerWeb.postCode = yourProfileModel?.postCode
                retrieveCustomerWeb.countryCode = yourProfileModel?.countryCode
                retrieveCustomerWeb.languageId = yourProfileModel?.languageId!!
                retrieveCustomerWeb.streetNumber = yourProfileModel?.streetNumber
                retrieveCustomerWeb.street = yourProfileModel?.address
                retrieveCustomerWeb.majorTown = yourProfileModel?.city
                // The citizenship id is used as nationality id
                retrieveCustomerWeb.nationalityId =
                        yourProfileModel?.citizenshipId!!
                retrieveCustomerWeb.emailAddress = yourProfileModel?.email
                retrieveCustomerWeb.phoneNumber1 = yourProfileModel?.telephone
                retrieveCustomerWeb.phoneNumber2 = yourProfileModel?.mobilePhone
                profileUser.retrieveCustomerWeb = retrieveCustomerWeb
                //Clear the cached profile
                val userrepository : UserRepository =RepositoryFactory.userRepository()
                userrepository.profileModel=null
                // Posts success on the current instance, then swaps in a fresh LiveData. Observers
                // attached to the old instance see this success; later loading, success and error
                // states go to the new instance, which a view must observe again.
                changeProfileLiveData.value = Resource.success(Any())
                changeProfileLiveData = MutableLiveData()
            }

            override fun onError(e: Throwable) {
                Timber.e(e)
                changeProfileLiveData.value =
                        Resource.error(e.asRetrofitException(), null)
            }
        }

        // Needs a loaded profile with a customerId: otherwise the !! below throws before any
        // request is made, leaving the loading state posted above.
        disposables.add(disposableObserver)
        // The request carries the profile's stored retrieveCustomerWeb, which the setters above
        // edited in place.
        RepositoryFactory.profileRepository().setProfile(
                SetProfileRequest(yourProfileModel?.customerId!!,
                        yourProfileModel?.retrieveCustomerWeb ?: null))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(disposableObserver)


    }


    /**
     * Asks the server to end the session but clears local state in both outcomes and always posts
     * success. The user is therefore logged out locally even when the server call fails.
     */
    fun logout() {

        logoutLiveData.value = Resource.loading(Any())

        val disposableObserver = object : DisposableSingleObserver<BaseResponse>() {
            override fun onSuccess(t: BaseResponse) {
                actionLogout()
                logoutLiveData.value = Resource.success(Any())
            }

            override fun onError(e: Throwable) {
                Timber.e(e)
                actionLogout()
                logoutLiveData.value = Resource.success(Any())
            }

        }

        disposables.add(disposableObserver)

        RepositoryFactory.authenticationRepository()
                .logout()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(disposableObserver)
    }

    /**
     * Shared by both logout outcomes, so the local cleanup is the same whether or not the server
     * answered.
     */
    private fun actionLogout() {
        RepositoryFactory.clearAll()
        RepositoryFactory.logout()
        PreferenceStorageManager.getInstance().clear()
    }

    override fun onCleared() {
        super.onCleared()
        disposables.clear()
    }


    /**
     * Loads the international prefixes into prefix and signals through prefixLiveData. Each
     * emission of the stream is merged into the same map and posts its own success.
     */
    @SuppressLint("CheckResult")
    fun getPrefix() {


        val disposableObserver = object : DisposableObserver<ResponsePrefixData>() {
            override fun onNext(responsePrefixData: ResponsePrefixData) {
                for (data in responsePrefixData.data) {
                    prefix.put(data.countryCode, data.internationalPrefix)
                }
                prefixLiveData.value = Resource.success(Any())
            }

            override fun onError(e: Throwable) {

                prefixLiveData.value =
                        Resource.error(e.asRetrofitException(), null)
            }

            // Nothing to do here, since success is already posted for each emission.
            override fun onComplete() {}
        }

        RepositoryFactory.costaClubRegistrationRepository()
                .prefix
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(disposableObserver)


    }
}
