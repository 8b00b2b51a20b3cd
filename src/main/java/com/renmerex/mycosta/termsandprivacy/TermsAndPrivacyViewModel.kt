/*
 * Fetches one legal text from the repository and publishes it through termsAndPrivacyLiveData as a
 * Resource: loading first, then either success with one language entry or an error.
 * termsConditionsApp picks the endpoint from a type constant and runs the request on the io
 * scheduler. It delivers the result on the main thread to a single observer. Each observer is kept
 * in a CompositeDisposable so that onCleared cancels any call still in flight.
 */
package com.renmerex.mycosta.termsandprivacy

import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel
import com.renmerex.mycosta.Resource
import com.renmerex.mycosta.extensions.asRetrofitException
import com.renmerex.mycosta.network.termsAndPrivacy.DataTerm
import com.renmerex.mycosta.network.termsAndPrivacy.Term
import com.renmerex.mycosta.repository.RepositoryFactory
import com.renmerex.mycosta.storage.PreferenceStorageManager
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

class TermsAndPrivacyViewModel : ViewModel() {

    /**
     * Holds every observer added by termsConditionsApp until onCleared.
     */
    private val disposables = CompositeDisposable()
    val termsAndPrivacyLiveData: MutableLiveData<Resource<DataTerm>> = MutableLiveData()

    fun termsConditionsApp(typeNetworkCall: Int) {
        // Loading is set synchronously with setValue, so termsConditionsApp must be called on the
        // main thread.
        val resource: Resource<DataTerm> = Resource.loading(null)
        termsAndPrivacyLiveData.value = resource
        val words = object : DisposableSingleObserver<Term>() {
            override fun onSuccess(terms: Term) {
                // Prefer the term in the selected language, otherwise fall back to the first one
                var data: DataTerm? = terms.data.
                        firstOrNull { it.language.equals(PreferenceStorageManager.getInstance().selectedLanguage, true) }
                // When no entry matches, the first entry is used; with selected "fr" and entries
                // "en", "it", the result is "en". The comparison ignores case, so "EN" matches
                // "en". An empty list throws on index 0, and that is published as an error
                // instead.
                if (data == null) {
                    try {
                        data = terms.data[0]
                    } catch (e: Exception) {
                        Timber.e(e)
                        val resource: Resource<DataTerm> =
                                Resource.error(e.asRetrofitException(), null)
                        termsAndPrivacyLiveData.setValue(resource)
                        return
                    }

                }
                // Reached only after a language match or a successful read of index 0.
                val resource: Resource<DataTerm> = Resource.success(data!!)
                termsAndPrivacyLiveData.setValue(resource)
            }

            // Request or mapping failures land here; the error carries the throwable as converted
            // by asRetrofitException, with no data.
            override fun onError(e: Throwable) {
                Timber.e(e)
                val resource: Resource<DataTerm> =
                        Resource.error(e.asRetrofitException(), null)
                termsAndPrivacyLiveData.setValue(resource)
            }
        }
        // Added before subscribing so onCleared can dispose it even while the request runs.
        disposables.add(words)

        // TYPE_TERMS, TYPE_PRIVACY and TYPE_EXCURSIONS call termsConditionsApp with a path. The
        // two club types call termsConditionsCostaClub with a path and a language argument. Any
        // other int starts no request, so the LiveData stays in loading.
        when (typeNetworkCall) {
            TYPE_TERMS -> {
                RepositoryFactory.costaClubRegistrationRepository()
                        .termsConditionsApp("api/terms-and-conditions-app")
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribeWith(words)
            }

            TYPE_TERMS_COSTA_CLUB -> {
                RepositoryFactory.costaClubRegistrationRepository()
                        .termsConditionsCostaClub("api/terms-and-conditions", "en")
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribeWith(words)
            }

            TYPE_TERMS_COSTA_CLUB_NEW -> {
                RepositoryFactory.costaClubRegistrationRepository()
                        .termsConditionsCostaClub("api/terms-and-conditions-v2", "en")
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribeWith(words)
            }

            TYPE_PRIVACY -> {
                RepositoryFactory.costaClubRegistrationRepository()
                        .termsConditionsApp("api/privacy")
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribeWith(words)
            }

            TYPE_EXCURSIONS -> {
                RepositoryFactory.costaClubRegistrationRepository()
                        .termsConditionsApp("api/terms-and-conditions-exc")
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribeWith(words)
            }

            else -> {
            }
        }
    }

    /**
     * Disposes every pending observer so no result is set after the ViewModel is gone.
     */
    override fun onCleared() {
        disposables.clear()
        super.onCleared()
    }

    companion object {

        const val TYPE_TERMS = 0
        const val TYPE_TERMS_COSTA_CLUB = 1
        const val TYPE_PRIVACY = 2
        const val TYPE_EXCURSIONS = 3
        const val TYPE_TERMS_COSTA_CLUB_NEW = 4
    }


}
