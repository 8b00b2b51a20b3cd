package com.renmerex.mycosta.network

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Looper
import com.renmerex.mycosta.BaseActivity
import com.renmerex.mycosta.CostaApplication
import com.renmerex.mycosta.OkHttpUtils
import com.renmerex.mycosta.extensions.launchSchema
import com.renmerex.mycosta.manager.LoginManager
import com.renmerex.mycosta.network.service.AnalyticsLoginService
import com.renmerex.mycosta.network.service.AnalyticsService
import com.renmerex.mycosta.network.service.AttractLoopService
import com.renmerex.mycosta.network.service.AuthenticationService
import com.renmerex.mycosta.network.service.ChatWizardService
import com.renmerex.mycosta.network.service.CheckService
import com.renmerex.mycosta.network.service.CostaClubRegistrationService
import com.renmerex.mycosta.network.service.DeckPlansService
import com.renmerex.mycosta.network.service.ExcursionsService
import com.renmerex.mycosta.network.service.ExpenseService
import com.renmerex.mycosta.network.service.FavouritesService
import com.renmerex.mycosta.network.service.InternetPackagesDeleteSessionService
import com.renmerex.mycosta.network.service.InternetPackagesService
import com.renmerex.mycosta.network.service.ItineraryService
import com.renmerex.mycosta.network.service.LoyaltyService
import com.renmerex.mycosta.network.service.MenuService
import com.renmerex.mycosta.network.service.MyAgendaService
import com.renmerex.mycosta.network.service.PrivacyService
import com.renmerex.mycosta.network.service.ProfileService
import com.renmerex.mycosta.network.service.RestaurantService
import com.renmerex.mycosta.network.service.StartUpService
import com.renmerex.mycosta.network.service.UsefulInfoService
import com.renmerex.mycosta.network.service.WeatherService
import com.renmerex.mycosta.utils.RxJavaErrorHandlingFactory
import io.reactivex.observers.DisposableObserver
import io.reactivex.schedulers.Schedulers
import okhttp3.Cache
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import timber.log.Timber
import java.util.concurrent.TimeUnit

class NetworkClient private constructor() {

    companion object {

        /**
         * Singleton instance used by client.
         */
        private var instance: NetworkClient? = null

        /**
         * @return Returns existing singleton instance of this class, if no instance
         * exists an empty instance is created and returned.
         */
        fun get(): NetworkClient {
            // Not synchronised, so concurrent first calls may create separate instances.
            if (instance == null) {
                instance = NetworkClient()
            }
            return instance!!
        }

        /**
         * Clears instance of this class.
         */
        fun clear() {
            // After clear, the next get() builds a new client with fresh lazy services, and tokens
            // reset to "".
            instance = null
        }

        /**
         * 10 * 1024 * 1024 = 10,485,760 bytes (10 MiB) of HTTP cache.
         */
        private const val CACHE_SIZE = 10 * 1024 * 1024

        /**
         * Base URL of the backend: the system property "app.baseUrl" when set, else the address below.
         */
        private val baseUrl: String
            get() = System.getProperty("app.baseUrl", "https://mobileapp.api.cruise-line.example:443/")

    }

    /**
     * Holds the activity finished and used to launch the reload after autologin.
     */
    private var currentActivity: BaseActivity? = null


    private var retrofitWithRx: Retrofit? = null
    private val okHttpBuilder: OkHttpClient.Builder by lazy {
        OkHttpUtils.install(OkHttpClient.Builder().addInterceptor(loggingInterceptor))
            .connectTimeout(120, TimeUnit.SECONDS).readTimeout(120, TimeUnit.SECONDS)
            .writeTimeout(120, TimeUnit.SECONDS).addInterceptor(StandardInterceptor())
    }
    private val okHttpBuilderTimeout: OkHttpClient.Builder by lazy {
        OkHttpUtils.install(OkHttpClient.Builder().addInterceptor(loggingInterceptor))
            .connectTimeout(4, TimeUnit.SECONDS).readTimeout(4, TimeUnit.SECONDS)
            .writeTimeout(4, TimeUnit.SECONDS).addInterceptor(StandardInterceptor())
    }
    private val loggingInterceptor: HttpLoggingInterceptor by lazy {
        HttpLoggingInterceptor().apply {
            // Level NONE keeps request and response bodies, including tokens, out of the log.
            level = HttpLoggingInterceptor.Level.NONE
        }
    }


    private val okHttpClient: OkHttpClient by lazy {
        val headerInterceptor = HeaderInterceptor().apply {
            // The listener is called from inside the OkHttp interceptor chain; exceptions are
            // caught so a failing autologin never breaks the request that triggered it.
            setListener { _, _ ->
                // Log in again automatically when the interceptor calls back
                try {
                    autologin()
                } catch (e: Throwable) {
                    Timber.e(e)
                }
            }
        }

        // okHttpBuilder is shared with okHttpClientForIsAlive and okHttpClientForAuthentication,
        // and addInterceptor mutates it, so whichever of those is built after this one also
        // carries the header interceptor and cache.
        okHttpBuilder
            .addInterceptor(headerInterceptor)
            .cache(Cache(CostaApplication.context.cacheDir, CACHE_SIZE.toLong()))
            .build().also {
                // Clearing the pool of the freshly built client means no connection is reused from
                // builders that share this pool.
                it.connectionPool().evictAll()
            }
    }

    val okHttpClientForIsAlive: OkHttpClient by lazy {
        // Built from the same mutable builder as okHttpClient, so this client's interceptors
        // depend on which lazy client was initialised first.
        okHttpBuilder
            .build()
    }

    private val okHttpClientForAuthentication: OkHttpClient by lazy {
        okHttpBuilder.build()
    }

    private val okHttpClientForTimeout: OkHttpClient by lazy {
        val headerInterceptor = HeaderInterceptor().apply {
            setListener { _, _ ->
                // Log in again automatically when the interceptor calls back
                try {
                    autologin()
                } catch (e: Throwable) {
                    Timber.e(e)
                }
            }
        }

        // Appends to the shared 4-second builder, so any later build from okHttpBuilderTimeout
        // carries this interceptor too.
        okHttpBuilderTimeout.addInterceptor(headerInterceptor)
            .cache(Cache(CostaApplication.context.cacheDir, CACHE_SIZE.toLong())).build().also {
                it.connectionPool().evictAll()
            }
    }


    /**
     * Service object used to access to authentication api.
     */
    val authenticationService: AuthenticationService by lazy {
        createService2(AuthenticationService::class.java, okHttpClientForAuthentication)
    }

    /**
     * Service object used to access to attractLoop API.
     */
    val attractLoopService: AttractLoopService by lazy {
        createService(AttractLoopService::class.java)
    }

    /**
     * Service object used to access to analyticsLogin API.
     */
    val analyticsLoginService: AnalyticsLoginService by lazy {
        createService(AnalyticsLoginService::class.java)
    }

    /**
     * Service object used to access to StartUp API.
     */
    val startUpService: StartUpService by lazy {
        createService(StartUpService::class.java)
    }

    /**
     * Service object used to access to profile API.
     */
    val profileService: ProfileService by lazy {
        createService(ProfileService::class.java)
    }

    /**
     * Service object used to access to expense API.
     */
    val expenseService: ExpenseService by lazy {
        createService(ExpenseService::class.java)
    }

    /**
     * Service object used to access to menu API.
     */
    val menuService: MenuService by lazy {
        createService(MenuService::class.java)
    }

    /**
     * Service object used to access to weather API.
     */
    val weatherService: WeatherService by lazy {
        createService(WeatherService::class.java)
    }

    // Access and refresh tokens
    var accessToken: String? = ""

    var refreshToken: String? = ""

    /**
     * Service object used to access to club registration API.
     */
    val costaClubRegistrationService: CostaClubRegistrationService by lazy {
        createService(CostaClubRegistrationService::class.java)
    }

    /**
     * Service object used to access to loyalty API.
     */
    val loyaltyService: LoyaltyService by lazy {
        createService(LoyaltyService::class.java)
    }

    /**
     * Service object used to access to privacy API.
     */
    val privacyService: PrivacyService by lazy {
        createService(PrivacyService::class.java)
    }

    /**
     * Service object used to access to itinerary API.
     */
    val itineraryService: ItineraryService by lazy {
        createService(ItineraryService::class.java)
    }

    /**
     * Service object used to access to Check API.
     */
    val checkService: CheckService by lazy {
        createService2(CheckService::class.java, okHttpClientForIsAlive)
    }

    /**
     * Service object used to access to chat wizard API.
     */
    val chatWizardService: ChatWizardService by lazy {
        createService(ChatWizardService::class.java)
    }

    /**
     * Service object used to access to excursions API.
     */
    val excursionsService: ExcursionsService by lazy {
        createService(ExcursionsService::class.java)
    }

    /**
     * Service object used to access to restaurant API.
     */
    val restaurantService: RestaurantService by lazy {
        createService(RestaurantService::class.java)
    }

    /**
     * Service object used to access to my agenda API.
     */
    val myAgendaService: MyAgendaService by lazy {
        createService(MyAgendaService::class.java)
    }

    /**
     * Service object used to access to usefulInfo API.
     */
    val usefulInfoService: UsefulInfoService by lazy {
        createService(UsefulInfoService::class.java)
    }

    /**
     * Service object used to access to internet packages API.
     */
    val internetPackagesService: InternetPackagesService by lazy {
        createService(InternetPackagesService::class.java)
    }

    /**
     * Service object used to delete internet package sessions, with short timeouts.
     */
    val internetPackagesDeleteSessionService: InternetPackagesDeleteSessionService by lazy {
        createService2(InternetPackagesDeleteSessionService::class.java, okHttpClientForTimeout)
    }

    /**
     * Service object used to access to favourites API.
     */
    val favouritesService: FavouritesService by lazy {
        createService(FavouritesService::class.java)
    }

    /**
     * Service object used to access to deckPlans API.
     */
    val deckPlansService: DeckPlansService by lazy {
        createService(DeckPlansService::class.java)
    }

    /**
     * Service object used to access to analytics API.
     */
    val analitycsTrackingService: AnalyticsService by lazy {
        createService(AnalyticsService::class.java)
    }

    fun <T> createService(
        serviceClass: Class<T>
    ): T {
        return createService(serviceClass, okHttpClient)
    }

    // The Retrofit instance is built once, with the client of the first call
    private fun <T> createService(
        serviceClass: Class<T>,
        client: OkHttpClient
    ): T {
        // The Retrofit instance is built once and shared, so the client passed on the first call
        // wins for every service created afterwards. The services with their own client
        // (authentication, is_alive) go through createService2: built here first, they left every
        // later service without the header interceptor (no token sent).
        if (retrofitWithRx == null) {
            retrofitWithRx = Retrofit.Builder().baseUrl(baseUrl).client(client)
                .addConverterFactory(MoshiConverterFactory.create(MoshiCosta.moshi).asLenient())
                .addCallAdapterFactory(RxJavaErrorHandlingFactory.create()).build()
        }
        return retrofitWithRx!!.create(serviceClass)
    }

    private var retrofitWithRx2: Retrofit? = null
    private fun <T> createService2(
        serviceClass: Class<T>,
        okHttpClient: OkHttpClient
    ): T {
        // Unlike createService, a new Retrofit is built on every call, so the service gets the
        // short-timeout client it is given rather than whichever client happened to build the
        // shared Retrofit.
        retrofitWithRx2 = Retrofit.Builder().baseUrl(baseUrl).client(okHttpClient)
            .addConverterFactory(MoshiConverterFactory.create(MoshiCosta.moshi).asLenient())
            .addCallAdapterFactory(RxJavaErrorHandlingFactory.create()).build()


        return retrofitWithRx2!!.create(serviceClass)
    }


    /**
     * A dedicated thread with its own Looper runs the delayed task, so the reload does not depend
     * on the main thread or on the Rx thread that delivered the login result.
     */
    private fun createHandler() {
        val loginThread = object : Thread() {
            override fun run() {
                Looper.prepare()

                val handler = Handler()
                // After 250 ms the current activity is finished and the itinerary reload schema is
                // launched; if no activity is set, only the looper is shut down.
                handler.postDelayed(object : Runnable {
                    override fun run() {
                        currentActivity?.let {
                            it.finish()
                            it.launchSchema(it, "mycosta://native?pageID=reload_itinerary", false)
                        }

                        handler.removeCallbacks(this)
                        // Quitting the looper ends Looper.loop() below, letting the thread
                        // terminate after the single task.
                        Looper.myLooper()!!.quit()
                    }
                }, 250)

                // Blocks this thread until the posted runnable quits the looper.
                Looper.loop()
            }
        }
        loginThread.start()
    }

    @SuppressLint("CheckResult")
    internal fun autologin() {
        // The result is not stored, so the subscription cannot be disposed; errors and completion
        // are ignored, and only a successful login value triggers the reload.
        LoginManager().autoLogin().observeOn(Schedulers.newThread()).subscribeOn(Schedulers.io())
            .subscribeWith(object : DisposableObserver<String>() {
                override fun onNext(t: String) {
                    // Each emitted login value starts a new reload thread.
                    createHandler()
                }

                override fun onComplete() {
                }

                override fun onError(e: Throwable) {
                }
            })
    }

    /**
     * Pass null when the activity goes away so the reload never finishes a destroyed activity and
     * the reference is not held.
     */
    fun setCurrentActivity(baseActivity: BaseActivity?) {
        currentActivity = baseActivity
    }

}
