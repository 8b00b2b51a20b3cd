/*
 * Runs the app's startup sequence and reports every outcome through one LiveData of
 * Resource<SplashResult>. doStartup starts a reference-data refresh, waits for the selected and
 * supported languages, then combines config, error labels, the is-alive state and the menu flag.
 * It then compares the config's version thresholds with the app's version. Depending on that, it
 * posts an update prompt or continues to either autologin or the attract loop, and each of those
 * posts its own success or error. Observers are kept in a CompositeDisposable that onCleared
 * clears.
 */
package com.renmerex.mycosta.splash.ui

import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel
import android.text.TextUtils
import com.renmerex.mycosta.CostaApplication
import com.renmerex.mycosta.Resource
import com.renmerex.mycosta.attractloop.presenter.WelcomeViewModel
import com.renmerex.mycosta.extensions.asRetrofitException
import com.renmerex.mycosta.extensions.currentLanguage
import com.renmerex.mycosta.manager.LoginManager
import com.renmerex.mycosta.network.config.Config
import com.renmerex.mycosta.network.config.ErrorLabelsResponse
import com.renmerex.mycosta.network.language.Language
import com.renmerex.mycosta.network.language.ResponseSupportedLanguages
import com.renmerex.mycosta.network.profile.response.IsAliveResponse
import com.renmerex.mycosta.common.model.MenuModelViewNew
import com.renmerex.mycosta.repository.CheckRepository
import com.renmerex.mycosta.repository.ConfigRepository
import com.renmerex.mycosta.repository.LanguageRepository
import com.renmerex.mycosta.repository.RepositoryFactory
import com.renmerex.mycosta.storage.PreferenceStorageManager
import com.renmerex.mycosta.utils.CostaDateUtils
import com.crashlytics.android.Crashlytics
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function4
import io.reactivex.observers.DisposableObserver
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

class SplashViewModel : ViewModel() {

    /**
     * Holds the startup, attract-loop and autologin observers so onCleared can dispose them; the
     * referenceData subscription is not added here.
     */
    private val disposables = CompositeDisposable()
    /**
     * The schema string tells the outcome: an update message, "attractLoop", the schema from
     * autologin, "login" after an autologin failure, or "" after a startup or attract-loop error.
     */
    val attractLoopLiveData = MutableLiveData<Resource<SplashResult>>()

    /**
     * initiate a startup flow for the application, checking language and fetching referencedata
     */
    fun doStartup() {
        // Receives the Config at the end of the zipped chain. A failure in any upstream Single,
        // including the maintenance exception, arrives in onError instead.
        val observer = object : DisposableSingleObserver<Config>() {
            override fun onSuccess(config: Config) {
                val configVersion = config.version
                // An empty version string maps to -1, meaning no threshold, so the comparisons
                // below skip it. For example, mandatoryVersion "" gives -1, and no hard update
                // happens however old the app is.
                val optionalVersion = if (!TextUtils.isEmpty(configVersion.optionalVersion)) configVersion.optionalVersionAsInt else -1
                val mandatoryVersion = if (!TextUtils.isEmpty(configVersion.mandatoryVersion)) configVersion.mandatoryVersionAsInt else -1
                // When there is no postponed date, the empty string is what replaces the "$date"
                // token below.
                val updateCostaDate = if (configVersion.postponedUpdateDate != null) CostaDateUtils.formatBirthDate(configVersion.postponedUpdateDate!!) else ""
                val versionForCheck = CostaApplication.versionNameForCheck
                // The mandatory check comes first, so a hard update wins. For example, app version
                // 5, mandatory 6 and optional 7 gives the hard-update message.
                if (mandatoryVersion != -1 && versionForCheck < mandatoryVersion) {
                    //hard update
                    attractLoopLiveData.value = Resource.success(SplashResult(currentLanguage().alertUpdateMandatory, configVersion.storeLink))
                } else if (optionalVersion != -1 && versionForCheck < optionalVersion) {
                    //soft update
                    // set optional update message with the postponed date
                    currentLanguage().alertUpdateOptionalWithDate = currentLanguage().alertUpdateOptionalWithDate?.replace("\$date", updateCostaDate) ?: updateCostaDate
                    // The template on the shared current-language object is rewritten in place. If
                    // the template is null, the formatted date alone becomes the message.
                    attractLoopLiveData.value = Resource.success(SplashResult(currentLanguage().alertUpdateOptionalWithDate, configVersion.storeLink))
                } else {
                    //no needed update
                    continueStartupFlow()
                }
            }

            override fun onError(e: Throwable) {
                Timber.e(e)
                // Any startup failure posts an error with an empty schema and no store link.
                attractLoopLiveData.value = Resource.error(e.asRetrofitException(), SplashResult(""))
            }

        }
        // The observer is registered before subscribing, so clearing the container disposes the
        // running chain.
        disposables.add(observer)
        // support language
        val supportedLanguagesApi = RepositoryFactory.languageRepository()
                .supportedLanguages()
                .observeOn(Schedulers.newThread())
        // config
        val configSingle = ConfigRepository.getInstance()
                .config()
                .subscribeOn(Schedulers.newThread())
        // refresh is_alive state
        val isAliveSingle = CheckRepository.getInstance()
                .refreshIsAliveSingle()
                .subscribeOn(Schedulers.newThread())
        // for menu item feature flag
        val menuModelViewNewSingle = RepositoryFactory.menuRepository().menuFeatureFlag
                .subscribeOn(Schedulers.newThread()).firstOrError()
        // error labels
        val errorLabelsSingle = LanguageRepository.getInstance()
                .errorLabels()
                .subscribeOn(Schedulers.newThread())
        // selected language
        val selectedLanguage = RepositoryFactory.languageRepository()
                .languages()
                .subscribeOn(Schedulers.newThread())
                .singleOrError()
        //reference data
        referenceData()
        // The selected language is discarded. This zip only makes the second stage wait until both
        // language Singles succeed, and either failing fails the whole startup.
        Single.zip(selectedLanguage, supportedLanguagesApi, BiFunction { _: Language, supportedLanguages: ResponseSupportedLanguages ->
            return@BiFunction supportedLanguages
        })
                .flatMap {
                    // The four Singles each subscribe on a new thread, so they run concurrently.
                    // Only config is passed on; labels and menu items are fetched but ignored
                    // here.
                    Single.zip(
                            configSingle,
                            errorLabelsSingle,
                            isAliveSingle,
                            menuModelViewNewSingle,
                            Function4 { config: Config, _: ErrorLabelsResponse, isAlive: IsAliveResponse, _: ArrayList<MenuModelViewNew> ->
                                if (isAlive.isInManteinance) {
                                    // An exception thrown inside the zipper becomes onError, so
                                    // maintenance posts an error Resource and the flow stops.
                                    throw  IllegalStateException("Manutenzione")
                                }
                                return@Function4 config
                            })
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(observer)
    }

    /**
     * Runs independently of the zip chain. Both handlers are empty, so its result and errors are
     * ignored.
     */
    private fun referenceData() {
        RepositoryFactory.referenceDataRepository()
                .refData()
                .observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
                .subscribe({
                }, {
                })
    }

    /**
     * Autologin needs both the autologged flag and a stored login type other than -1; otherwise
     * the attract loop is shown.
     */
    fun continueStartupFlow() {
        if (PreferenceStorageManager.getInstance().isAutologged
                && PreferenceStorageManager.getInstance().loginType != -1) {
            startLoginFlow()
        } else {
            doAttractLoop()
        }
    }

    /**
     * Start the login flow
     */
    private fun startLoginFlow() {
        autologin()

    }

    private fun doAttractLoop() {
        // onNext posts each time loadWelcomeKit emits a list, so several emissions give several
        // success values.
        val observer = object : DisposableObserver<List<WelcomeViewModel>>() {
            override fun onNext(welcomeViewModels: List<WelcomeViewModel>) {
                attractLoopLiveData.value = Resource.success(SplashResult("attractLoop", welcomeViewModels = welcomeViewModels))
            }

            override fun onError(e: Throwable) {
                attractLoopLiveData.value = Resource.error(e.asRetrofitException(), SplashResult(""))
            }

            override fun onComplete() {}
        }
        disposables.add(observer)
        RepositoryFactory.attractLoopRepository()
                .loadWelcomeKit()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .map { it ->
                    val viewModels = arrayListOf<WelcomeViewModel>()
                    it.forEach {
                        if (it.isVideo) {
                            viewModels.add(WelcomeViewModel.video(it.title, it.subTitle, it.slideAsset.localPath, it.slideAsset.fallbackImage.localPath))
                        } else {
                            viewModels.add(WelcomeViewModel.image(it.title, it.subTitle, it.slideAsset.localPath))
                        }
                    }
                    return@map viewModels
                }
                .subscribeWith(observer)
    }

    /**
     * Attempt to autologin the user
     */
    private fun autologin() {
        // The string emitted by autoLogin is posted unchanged as the schema.
        val observer = object : DisposableObserver<String>() {
            override fun onNext(schema : String) {
                attractLoopLiveData.value = Resource.success(SplashResult(schema))
            }

            override fun onError(e: Throwable) {
                // Stored credentials are cleared before the "login" error is posted, whatever the
                // cause of the failure.
                PreferenceStorageManager.getInstance().clearCredentials()
                attractLoopLiveData.value = Resource.error(e.asRetrofitException(), SplashResult("login"))
            }

            override fun onComplete() {}
        }
        disposables.add(observer)
        try {
            // If autoLogin throws IllegalStateException, including when it returns null and !!
            // fails on that, the error is logged and handed to the observer's onError, so an
            // error Resource is posted for this run.
            LoginManager().autoLogin()!!
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribeWith(observer)
        } catch (invalidStateException: IllegalStateException) {
            // The exception is reported and then passed to the same onError path used for stream
            // errors.
            Crashlytics.logException(invalidStateException)
            observer.onError(invalidStateException)
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Disposes the observers added to the container; clear keeps it usable for later
        // additions.
        disposables.clear()
    }

    /**
     * storeLink is set only for update prompts, and welcomeViewModels only for the attract-loop
     * result.
     */
    data class SplashResult(val schema: String, val storeLink: String? = null, val welcomeViewModels: List<WelcomeViewModel>? = null)
}
