/*
 * Runs the cruise home screen. On creation it sets up the toolbar, may open the Costa club join
 * screen, loads the itinerary pager for the current sell cruise id, and, only when on board, adds
 * a weather bottom sheet and listens to chat message streams so it can raise notifications. The
 * itinerary pager drives the toolbar through the IItineraryToolbarManager callbacks, and taps on
 * the toolbar day label go back out through a PublishSubject. Foreground and background callbacks
 * store the time the app left the foreground; on return they check for maintenance and may reset
 * the application and analytics sessions.
 */
package com.renmerex.mycosta.home.ui

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.PorterDuff
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import com.renmerex.mycosta.BaseActivity
import com.renmerex.mycosta.CostaApplication
import com.renmerex.mycosta.ForegroundListener
import com.renmerex.mycosta.R
import com.renmerex.mycosta.database.chat.ChatMessage
import com.renmerex.mycosta.extensions.asRetrofitException
import com.renmerex.mycosta.extensions.isMaintenance
import com.renmerex.mycosta.extensions.currentLanguage
import com.renmerex.mycosta.extensions.currentSellCruiseId
import com.renmerex.mycosta.extensions.gone
import com.renmerex.mycosta.extensions.hideKeyboard
import com.renmerex.mycosta.extensions.isOnBoard
import com.renmerex.mycosta.extensions.replaceFragment
import com.renmerex.mycosta.extensions.setStatusBarLight
import com.renmerex.mycosta.extensions.showCostaDialogWithMessage
import com.renmerex.mycosta.extensions.visible
import com.renmerex.mycosta.home.ui.interfaces.IItineraryToolbarManager
import com.renmerex.mycosta.home.ui.interfaces.IWeatherManager
import com.renmerex.mycosta.home.ui.menu.CostaBottomBarView
import com.renmerex.mycosta.itinerary.ItineraryPagerFragment
import com.renmerex.mycosta.itinerary.model.ItineraryPageModel
import com.renmerex.mycosta.maintenance.showMaintenance
import com.renmerex.mycosta.repository.AnalyticsRepository
import com.renmerex.mycosta.repository.ChatRepository
import com.renmerex.mycosta.repository.CheckRepository
import com.renmerex.mycosta.repository.ConfigRepository
import com.renmerex.mycosta.repository.RepositoryFactory
import com.renmerex.mycosta.repository.UserRepository
import com.renmerex.mycosta.storage.PreferenceStorageManager
import com.renmerex.mycosta.utils.CostaDateUtils
import com.renmerex.mycosta.utils.dialog.DialogUtils
import com.renmerex.mycosta.utils.dialog.ErrorDialog
import com.renmerex.mycosta.utils.dialog.SuccessDialog
import com.renmerex.mycosta.voipchat.model.MessageType
import com.renmerex.mycosta.weather.ui.WeatherFragment
import com.renmerex.mycosta.widget.CostaBottomSheetBehavior
import com.renmerex.mycosta.widget.CostaTextView
import com.renmerex.mycosta.widget.toolbar.CostaToolbar_new
import com.renmerex.mycosta.widget.toolbar.modules.EmptyCostaToolbarModule

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.observers.DisposableObserver
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

import timber.log.Timber

class HomeActivity : BaseActivity(), IItineraryToolbarManager, WeatherFragment.OnWeatherChange, IWeatherManager, ForegroundListener {

    /**
     * Holds only the maintenance-check subscription, and onMoveToBackground clears it, so a check
     * still pending when the app leaves the foreground is disposed instead of finishing the
     * activity later.
     */
    private val disposables = CompositeDisposable()

    /**
     * Cleared only in onDestroy, not on background, so chat notifications keep firing while the
     * app is in the background as long as this activity exists.
     */
    private val chatDisposables = CompositeDisposable()

    /**
     * A PublishSubject replays nothing, so a subscriber only receives day-label taps made after it
     * subscribed.
     */
    private val dayPickerSubject = PublishSubject.create<ItineraryPageModel>()

    /**
     * Built when the activity is constructed, even off board, but only subscribed inside
     * registerChatNotification.
     */
    private val chatNotificationObservable =
        ChatRepository.getInstance().chatMessageObservable().observeOn(
            AndroidSchedulers.mainThread()
        ).subscribeOn(Schedulers.io())

    private val chatNotificationObservableFriendhsip =
        ChatRepository.getInstance().chatMessageObservableForFriendship().observeOn(
            AndroidSchedulers.mainThread()
        ).subscribeOn(Schedulers.io())


    /**
     * Shows the upgrade dialog only when a legacy chat nickname is stored and the itinerary
     * repository reports that the user is in a cruise. Any Throwable is logged at debug level so
     * that startup in onCreate carries on.
     */
    private fun checkIsOldChat() {
        try {
            if (!TextUtils.isEmpty(PreferenceStorageManager.getInstance().oldChatNickname)
                && RepositoryFactory.itineraryRepository().areWeInCruise()
            ) {
                DialogUtils.showOldChatDialog(
                        supportFragmentManager,
                        currentLanguage().alertChatOldUserUpgradeText,
                        object :
                            SuccessDialog.OnSuccessDialogListener {
                            override fun onClose() {
                                // The nickname is cleared before the database delete, so the
                                // dialog does not come back even if the delete then throws.
                                PreferenceStorageManager.getInstance().oldChatNickname = ""
                                try {
                                    // The database name is built from the stored chat auth token,
                                    // so this only removes the database that matches the token
                                    // present when the dialog is closed.
                                    this@HomeActivity.deleteDatabase("database_" + PreferenceStorageManager.getInstance().chatAuthToken)
                                } catch (ex: Exception) {
                                    Timber.e(ex)
                                }
                            }
                        })
            }
        } catch (e: Throwable) {
            Timber.d(e)
        }
    }


    /**
     * The order matters: the toolbar is set up before the pager is loaded, and initWeather must
     * run before anything that touches mAnchorBehavior.
     */
    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        setContentView(R.layout.home_activity)

        window.exitTransition = null
        window.enterTransition = null

        hideKeyboard()

        hideLoading()

        // Registers this activity to receive onMoveToForeground and onMoveToBackground; the safe
        // calls skip registration if either the application instance or its listener is null.
        CostaApplication.instance?.foregroundApplicationListener?.foregroundListener = this

        initToolbar()
        showPopup()
        loadItinerary(currentSellCruiseId())

        initWeather()
        checkIsOldChat()
        /***CHAT CONFIGURATION***/
        chatConfigure()
        registerChatNotification()
    }

    /**
     * The pager is reloaded from currentSellCruiseId(), not from the EXTRA_SELL_CRUISE_ID of the
     * new intent.
     */
    override fun onNewIntent(intent: Intent?) {

        super.onNewIntent(intent)
        loadItinerary(currentSellCruiseId())

    }

    /**
     * Off board, initWeather never creates the behavior, so the isInitialized check stops an
     * access to an uninitialized lateinit. On board, back closes the weather sheet first and only
     * shows the exit dialog once the sheet is already hidden.
     */
    override fun onBackPressed() {
        if (!this::mAnchorBehavior.isInitialized) {
            showExitDialog()
        } else if (mAnchorBehavior.state == 5) {
            showExitDialog()
        } else {
            hideWeather()
        }
    }




    @SuppressLint("CheckResult")
    override fun onMoveToForeground() {
        Timber.tag("Lifecycle").d("onMoveToForeground...")

        // Only a Retrofit error that isMaintenance recognises closes this screen and opens
        // maintenance; success and other errors are ignored.
        val maintenanceObserver =
                object : DisposableSingleObserver<Boolean>() {
                    override fun onSuccess(t: Boolean) {}
                    override fun onError(e: Throwable) {
                        if (e.asRetrofitException().isMaintenance()) {
                            this@HomeActivity.finish()
                            this@HomeActivity.showMaintenance()
                        }
                    }
                }

        // Added before subscribing so that a later disposables.clear() disposes this observer.
        disposables.add(maintenanceObserver)
        CheckRepository.getInstance().performMaintenanceSingle()
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribeWith(maintenanceObserver)

        var lastTimeBackground = PreferenceStorageManager.getInstance().lastTimeBackground

        // Value is in minutes and defaults to 10 when reading the config parameters throws.
        var lastTimeBackgroundEventsThreshold: Long = 10

        try {
            val parameters = ConfigRepository.getInstance().parameters
            lastTimeBackgroundEventsThreshold =
                    parameters.analyticsSessionIDDuration.toLong()
        } catch (e: Exception) {

        }

        // A null or zero timestamp means no background time has been stored, so no reset is done.
        if (lastTimeBackground == null || lastTimeBackground == 0L) {
            lastTimeBackground = 0
        } else {
            val currentTimestamp = System.currentTimeMillis()
            // Example with a threshold of 10: 10*60*1000 = 600000 ms. A return 700000 ms after
            // backgrounding resets the session, while a return after 500000 ms does not.
            if ((currentTimestamp - (lastTimeBackground)) >= (lastTimeBackgroundEventsThreshold) * 60 * 1000) {
                CostaApplication.resetSession()
            }
        }

        // A second, independent check reads the same stored timestamp against the analytics config
        // threshold, so the application session and the analytics session can each be reset
        // without the other.
        var lastTimeBackgroundAnalytics = PreferenceStorageManager.getInstance().lastTimeBackground

        var sessionDurationThreshold: Long = 10

        try {
            sessionDurationThreshold =
                    ConfigRepository.getInstance().analyticsConfig.sessionIDDuration.toLong()
        } catch (e: Exception) {

        }

        if (lastTimeBackgroundAnalytics == null || lastTimeBackgroundAnalytics == 0L) {
            lastTimeBackgroundAnalytics = 0
        } else {
            val currentTimestamp = System.currentTimeMillis()
            if ((currentTimestamp - (lastTimeBackgroundAnalytics)) >= (sessionDurationThreshold) * 60 * 1000) {
                AnalyticsRepository.resetSession()
            }
        }
    }

    /**
     * clear() disposes the current subscriptions but keeps the CompositeDisposable usable, so the
     * next onMoveToForeground can add a new one. The timestamp stored here is what both foreground
     * checks compare against.
     */
    override fun onMoveToBackground() {
        Timber.tag("Lifecycle").d("onMoveToBackground...")
        disposables.clear()
        PreferenceStorageManager.getInstance().lastTimeBackground = System.currentTimeMillis()
    }

    override fun updateToolbar(isExpanded: Boolean) {
        // When expanded, the toolbar and day label turn white and the day picker is hidden. When
        // collapsed, they turn dark blue and the picker is shown.
        val alphaColor = ContextCompat.getColor(this, if (isExpanded) R.color.white else R.color.dark_blu_notext)
        findViewById<CostaToolbar_new>(R.id.toolbar).updateColor(alphaColor)

        val toolbarDayPickerContainer = findViewById<LinearLayout>(R.id.itineraryDayDateContainerToolbarView)
        if (isExpanded) toolbarDayPickerContainer.gone() else toolbarDayPickerContainer.visible()
        findViewById<CostaTextView>(R.id.itineraryDayDateLabelToolbarView).setTextColor(alphaColor)

        // The icon drawable is tinted in place with SRC_ATOP and set back on the ImageView; an
        // icon with no drawable is left alone.
        val drawable = findViewById<ImageView>(R.id.itineraryDayDateIconToolbarView).drawable
        if (drawable != null) {
            drawable.setColorFilter(alphaColor, PorterDuff.Mode.SRC_ATOP)
            findViewById<ImageView>(R.id.itineraryDayDateIconToolbarView).setImageDrawable(drawable)
        }

        setStatusBarLight(!isExpanded)
    }

    override fun updateDayPicker(itineraryPage: ItineraryPageModel) {
        // dateString must not be null, because the !! throws. Each call replaces the click
        // listener, so a tap always emits the page from the latest call.
        findViewById<CostaTextView>(R.id.itineraryDayDateLabelToolbarView).text = itineraryPage.dateString!!.toUpperCase()
        findViewById<LinearLayout>(R.id.itineraryDayDateContainerToolbarView)
                .setOnClickListener { dayPickerSubject.onNext(itineraryPage) }
    }

    override fun showDayPicker() {
        findViewById<LinearLayout>(R.id.itineraryDayDateContainerToolbarView).visible()
    }

    override fun hideDayPicker() {
        findViewById<LinearLayout>(R.id.itineraryDayDateContainerToolbarView).gone()
    }

    override fun getToolbarDayPickerObservable(): Observable<ItineraryPageModel> {
        // hide() returns the subject as a plain Observable, so callers can subscribe but cannot
        // push values into it.
        return dayPickerSubject.hide()
    }

    // Bottom sheet states: 3 expanded, 4 collapsed, 5 hidden, 6 anchored
    override fun hideWeather() {
        // Hiding is enabled before requesting state 5. These three methods use mAnchorBehavior, so
        // they may only run after initWeather has created it on board.
        mAnchorBehavior.isHideable = true
        mAnchorBehavior.state = 5
    }

    override fun showPartialWeather() {
        mAnchorBehavior.state = 6
    }

    override fun showCompleteWeather() {
        mAnchorBehavior.state = 3
    }

    fun loadItinerary(sellCruiseId: String) {
        // Each call places a new pager instance for the given id in the itinerary container, which
        // refreshPager later expects to hold an ItineraryPagerFragment.
        replaceFragment(ItineraryPagerFragment.newInstance(sellCruiseId),
                containerResId = R.id.itineraryFragmentContainerView)
    }

    fun showMenuError(msg: String) {
        showCostaDialogWithMessage(
                msg,
                object : ErrorDialog.OnErrorDialogListener {
                    // Left empty, so closing the dialog only dismisses it.
                    override fun onClose() {

                    }
                })
    }

    private fun initToolbar() {
        findViewById<CostaToolbar_new>(R.id.toolbar).setLeftModule(EmptyCostaToolbarModule())
    }

    private fun showPopup() {

        // The under-age flag from the repository takes priority. Only when it is false is the age
        // computed from the stored passenger birth date, and any exception there, including a
        // missing passenger, leaves it false.
        var userUnderAge: Boolean =  RepositoryFactory.userRepository().isUnderAgeFlag
        if (!userUnderAge) {
            try {
                userUnderAge = CostaDateUtils.isUnderAge(PreferenceStorageManager.getInstance().passenger!!.birthDate)
            } catch (e: Exception) {
                 }
        }

        // The join screen opens only when the repository allows the popup and the user is not
        // under age. The popup flag and the per-booking record are then set after the activity
        // start has been requested.
        if (RepositoryFactory.userRepository().showCostaClubPopUp() &&
            !userUnderAge ) {
            startActivity(Intent(this, JoinCostaActivity::class.java))

            RepositoryFactory.userRepository().showPopUpJoinCostaClub = true
            if (UserRepository.getInstance().userProfile != null)
                // Marks the popup as shown for the current booking number.
                PreferenceStorageManager.getInstance().setShowJoinCostaClubPopup(
                    UserRepository.getInstance().userProfile!!.currentBookingNumber())
        }


    }


    override fun onChangeCF() {}



     /**
      * Weather UI is built only on board. The sheet starts hidden and its state changes control
      * the dimming layer and the weather fragment callbacks.
      */
     private fun initWeather() {
         if (isOnBoard()) {
            weatherFragment = WeatherFragment.newInstance(false)
            // commit() is asynchronous, so the fragment may not be attached yet when the callback
            // below is registered.
            supportFragmentManager.beginTransaction().replace(R.id.weatherContainer, weatherFragment).commit()
            bottomSheet = findViewById(R.id.bottomSheet)
            mBackgroundLayer = findViewById(R.id.backgroundLayer)

            mAnchorBehavior = CostaBottomSheetBehavior.from(bottomSheet)

            hideWeather()

            mAnchorBehavior.setCostaBottomSheetCallback(object : CostaBottomSheetBehavior.CostaBottomSheetCallback {
                override fun onStateChanged(bottomSheet: View, newState: Int) {
                    // weatherFragment must implement AnchorStateCallback, otherwise this cast
                    // throws on the first state change.
                    val callback = weatherFragment as AnchorStateCallback

                    // The branch uses the behavior's current state rather than newState. States
                    // not listed here change nothing.
                    when (mAnchorBehavior.state) {
                        3 -> {
                            mBackgroundLayer.visible()
                            callback.onStateExpanded()
                        }
                        6 -> {
                            mBackgroundLayer.visible()
                            callback.onStateAnchor()
                        }
                        5 -> {
                            mBackgroundLayer.gone()
                            callback.onStateHidden()
                            // The itinerary pager is refreshed each time the sheet settles hidden
                            // or collapsed.
                            refreshPager()
                        }
                        4 -> {
                            mBackgroundLayer.gone()
                            callback.onStateCollapsed()
                            refreshPager()
                        }
                    }
                }

                override fun onSlide(bottomSheet: View, slideOffset: Float) {

                }
            })

            // Tapping the dimming layer shown behind an expanded or anchored sheet hides the
            // sheet.
            mBackgroundLayer.setOnClickListener { hideWeather() }
        }
    }

    private fun refreshPager() {
        val fragmentManager = supportFragmentManager
        // Requires the itinerary container to hold the ItineraryPagerFragment placed by
        // loadItinerary.
        val fragment = fragmentManager.findFragmentById(R.id.itineraryFragmentContainerView)
        (fragment as ItineraryPagerFragment).refreshPager()
    }


    @SuppressLint("CheckResult")
    private fun registerChatNotification() {
        if (isOnBoard()) {
            Timber.e("registerChatNotification")

            val observerChatNotification = object : DisposableObserver<ChatMessage>() {
                override fun onNext(chatMessage: ChatMessage) {
                    if (!chatMessage.name.equals(ChatRepository.getInstance().currentConversationUsername, true)) {
                        if (chatMessage.messageType.equals(MessageType.RECEIVEDMESSAGE)) {
                            sendNotification(chatMessage)
                        }
                    }
                }

                override fun onError(e: Throwable) {
                    Timber.e(e)
                }

                override fun onComplete() {
                }
            }

            val observerChatNotificationFRIENDSHIP = object : DisposableObserver<ChatMessage>() {
                override fun onNext(chatMessage: ChatMessage) {
                    if (!chatMessage.name.equals(ChatRepository.getInstance().currentConversationUsername, true)) {
                        if (chatMessage.messageType.equals(MessageType.RECEIVEDMESSAGE)) {
                            sendNotification(chatMessage)
                        }
                    }
                }

                override fun onError(e: Throwable) {
                    Timber.e(e)
                }

                override fun onComplete() {

                }

            }
            chatDisposables.add(chatNotificationObservable
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(observerChatNotification))

            chatDisposables.add(chatNotificationObservableFriendhsip
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(observerChatNotificationFRIENDSHIP))
        }
    }


    override fun onResume() {
        super.onResume()
        // Reselects the cruise item on every resume, so the bottom bar matches this screen after
        // returning from another one.
        findViewById<CostaBottomBarView>(R.id.bottomBar).selectItemMenu("cruise")
    }

    override fun onDestroy() {
        // Disposes both chat subscriptions so they no longer call into this activity after it is
        // destroyed.
        chatDisposables.clear()
        super.onDestroy()
    }


    /**
     * These four lateinit fields are assigned only in initWeather, which runs only on board.
     */
    private lateinit var bottomSheet: FrameLayout
    private lateinit var mBackgroundLayer: FrameLayout

    private lateinit var mAnchorBehavior: CostaBottomSheetBehavior<View>
    private lateinit var weatherFragment: WeatherFragment

    companion object {
        private const val EXTRA_SELL_CRUISE_ID = "EXTRA_SELL_CRUISE_ID"

        /**
         * The context must be an Activity or the cast throws; the pending transition is disabled
         * so the screen switches without animation.
         */
        fun start(context: Context, sellCruiseId: String) {
            (context as Activity).overridePendingTransition(0, 0)
            context.startActivity(createIntent(context, sellCruiseId))
        }

        fun createIntent(context: Context, sellCruiseId: String): Intent {
            val intent = Intent(context, HomeActivity::class.java)
            intent.putExtra(EXTRA_SELL_CRUISE_ID, sellCruiseId)
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
            // NEW_TASK together with CLEAR_TASK removes the existing task, so HomeActivity becomes
            // its root and back from here leads to the exit dialog rather than to an earlier
            // screen.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
            return intent
        }

    }

}
