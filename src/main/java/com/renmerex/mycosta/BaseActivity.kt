/*
 * Shared base for the app's activities: it runs restart checks, shows a full-screen loading
 * overlay, reacts to connectivity broadcasts, handles chat profile setup and notifications, and
 * sets window transitions. onCreate creates the loading view, runs the restart check and registers
 * the activity with NetworkClient. The start and stop callbacks pair receiver registration with
 * unregistration, and onStop also clears compositeDisposable. Subclasses reuse
 * compositeDisposable, the loading helpers and chatConfigure, and these need onCreate to have run
 * first because the loading view is dereferenced with !!.
 */
package com.renmerex.mycosta

import android.annotation.SuppressLint
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.PixelFormat
import android.net.ConnectivityManager
import android.os.Build
import android.os.Bundle
import android.os.ResultReceiver
import android.support.v4.app.NotificationCompat
import android.support.v7.app.AppCompatActivity
import android.text.TextUtils
import android.transition.TransitionSet
import android.util.Log
import android.view.Gravity
import android.view.WindowManager
import android.view.animation.LinearInterpolator
import com.adobe.marketing.mobile.MobileCore
import com.renmerex.mycosta.database.chat.ChatMessage
import com.renmerex.mycosta.extensions.currentLanguage
import com.renmerex.mycosta.extensions.isChatReady
import com.renmerex.mycosta.extensions.isOnBoard
import com.renmerex.mycosta.extensions.showExitDialog
import com.renmerex.mycosta.extensions.createBareJid
import com.renmerex.mycosta.network.BaseResponse
import com.renmerex.mycosta.network.NetworkClient
import com.renmerex.mycosta.repository.ChatRepository
import com.renmerex.mycosta.repository.ItineraryRepository
import com.renmerex.mycosta.repository.MyAgendaRepository
import com.renmerex.mycosta.repository.RepositoryFactory
import com.renmerex.mycosta.splash.ui.SplashActivity
import com.renmerex.mycosta.storage.PreferenceStorageManager
import com.renmerex.mycosta.utils.NetworkChangeReceiver
import com.renmerex.mycosta.utils.dialog.CancelBookingDialog
import com.renmerex.mycosta.utils.dialog.CostaInfoDialogFragment
import com.renmerex.mycosta.utils.dialog.DialogUtils
import com.renmerex.mycosta.utils.dialog.TwoButtonsDialog
import com.renmerex.mycosta.voipchat.chat.ChatPageActivity
import com.renmerex.mycosta.voipchat.model.CHAT_GROUP_TYPE
import com.renmerex.mycosta.voipchat.model.ChatUserProfile
import com.renmerex.mycosta.widget.CostaLoading
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers
import timber.log.Timber
import java.util.Date
import kotlin.system.exitProcess
import kotlin.text.toLongOrNull

abstract class BaseActivity : AppCompatActivity() {

    /**
     * Set in onCreate before anything else can run; hideLoading and both show methods dereference
     * it with !!, so none of them may be called before onCreate.
     */
    private var appLoadingView: CostaLoading? = null
    /**
     * Keeps the last shown no-connection dialog, so a second one is not stacked while it is still
     * added and the current one can be dismissed when the connection comes back.
     */
    private var connectionDialogFragment: CostaInfoDialogFragment? = null
    var shouldExit = false
    /**
     * Replaced by every getTransitionInstance call, and the slide and fade methods read it back.
     */
    var transition:TransitionSet?=null
    private var shouldUseAnimationSlide = true

    /**
     * Read once, on first access, from the nested "extra" bundle; it is false when that bundle is
     * absent.
     */
    protected val isFromItinerary: Boolean by lazy {
        intent.getBundleExtra("extra")?.getBoolean("from_itinerary") ?: false
    }

    /**
     * Unlike isFromItinerary, this reads the top-level extras, with false as the default.
     */
    protected val isFromMore: Boolean by lazy {
        intent.getBooleanExtra("from_more",false) ?: false
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Created before the restart check and the early return, so onDestroy can always
        // dereference it.
        appLoadingView = CostaLoading(this)
        appIsCrashed()
        // On a restart, skips NetworkClient registration and transitions; onStart likewise skips
        // the receiver registration.
        if (RepositoryFactory.languageRepository().isAppRestarting()) return
        // Cleared back to null in onDestroy.
        NetworkClient.get().setCurrentActivity(this)
        setAnimationSlideIn()
    }

    override fun onResume() {
        super.onResume()
        appIsCrashed()
        try {
            // A caller may pass a ResultReceiver under FINISHER, and it gets CODE_FOR_RESULT with
            // an empty bundle on every resume. Without the extra, result is null and the send call
            // throws a NullPointerException, which the empty catch swallows.
            val result = intent.getParcelableExtra<ResultReceiver>("finisher")
            result.send(CODE_FOR_RESULT, Bundle())
        } catch (e: Exception) {
        }

        // Pairs with lifecyclePause in onPause, so each resume starts an Adobe lifecycle session
        // and each pause ends it.
        MobileCore.setApplication(application)
        MobileCore.lifecycleStart(null)

    }

    override fun onStart() {
        super.onStart()
        // The CONNECTIVITY_ACTION broadcast feeds networkChangeReceiver, which drives
        // handleNetworkChange.
        if(!RepositoryFactory.languageRepository().isAppRestarting()) registerReceiver(networkChangeReceiver, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
    }

    override fun onPause() {
        super.onPause()
        MobileCore.lifecyclePause()
    }

    override fun onStop() {
        super.onStop()
        // clear disposes every subscription added so far but keeps the container usable after the
        // next onStart, which dispose would not.
        compositeDisposable.clear()
        try {
            // unregisterReceiver throws when the receiver was never registered, which happens when
            // onStart skipped registration during a restart; the catch absorbs that.
            unregisterReceiver(networkChangeReceiver)
        } catch (ex: Throwable) {

        }

    }

    override fun onDestroy() {
        super.onDestroy()
        NetworkClient.get().setCurrentActivity(null)
        hideLoading()
    }

    /**
     * Overlay layout that fills the screen, is translucent and is neither touchable nor focusable,
     * so touches pass through to the window below it.
     */
    private val commonLayoutParams = WindowManager.LayoutParams(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.TYPE_APPLICATION,
            WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN or WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE or WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
            PixelFormat.TRANSLUCENT
    )

    fun showLoadingWhite() {
        try {
            // removeViewImmediate in hideLoading detaches the view synchronously, so the overlay
            // is always re-added with its new colour, and the attachment check prevents a double
            // addView.
            hideLoading()
            Timber.d("showLoadingWhite")
            Log.d("test","login white")
            appLoadingView!!.run {
                setColorWhite()
                if (!isAttachedToWindow) {
                    windowManager.addView(this, commonLayoutParams)
                }
            }
        } catch (e: Exception) {
            // Errors from addView, such as a bad window token while the activity finishes, are
            // only logged, and the overlay is then not shown.
            Timber.d(e)
        }

    }

    /**
     * Same flow as showLoadingWhite, with the blue colour.
     */
    fun showLoadingBlue() {
        try {
            hideLoading()
            Log.d("test","login blue")
            Timber.d("showLoadingBlue")
            appLoadingView!!.run {
                setColorBlue()
                if (!isAttachedToWindow) {
                    appLoadingView!!.setColorBlue()
                    windowManager.addView(this, commonLayoutParams)
                }
            }
        } catch (e: Exception) {
            Timber.d(e)
        }

    }

    /**
     * Unlike the show methods, this has no try block, so a removal failure propagates to callers
     * such as onDestroy.
     */
    fun hideLoading() {
        Timber.d("hideLoading")
        appLoadingView!!.run {
            if (isAttachedToWindow) {
                windowManager.removeViewImmediate(this)
            }
        }
    }

    /**
     * Shared with subclasses; onStop cancels everything added to it.
     */
    val compositeDisposable = CompositeDisposable()

    /**
     * The observer passed in is the only handle to this request. It is not added to
     * compositeDisposable, so onStop does not cancel it, and callbacks arrive on the main thread.
     */
    @SuppressLint("CheckResult")
    fun checkProfile(disposable: DisposableSingleObserver<BaseResponse>) {
        RepositoryFactory.chatWizardRepository()
                .checkProfile(PreferenceStorageManager.getInstance().chatAuthToken)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(disposable)
    }

    /**
     * The request and both maps run on the io scheduler, and only delivery moves to the main
     * thread. A null profile or null properties list fails the Single with a RuntimeException.
     */
    fun retrieveProfile(): Single<ChatUserProfile> {
        return RepositoryFactory.chatWizardRepository()
                .retrieveProfile(PreferenceStorageManager.getInstance().chatAuthToken)
                .subscribeOn(Schedulers.io())
                .map { response ->
                    val profile = response.profile
                    if (profile == null || profile.properties == null) {
                        throw RuntimeException("No profile returned")
                    } else {
                        ChatUserProfile(
                                profile.username,
                                profile.name,
                                profile.password,
                                profile.properties.firstOrNull { it.key == "isPublic" }?.value == "1",
                                if (profile.properties.firstOrNull { it.key == "group" }?.value == CHAT_GROUP_TYPE.CREW.name)
                                    CHAT_GROUP_TYPE.CREW
                                else
                                    CHAT_GROUP_TYPE.PAX,
                                "",
                                profile.properties.firstOrNull { it.key == "dateOfBirth" }?.value?.toLongOrNull() ?: 0L,
                                profile.properties.firstOrNull { it.key == "disembarkingDate" }?.value?.toLongOrNull() ?: 0L,
                                authToken = profile.properties.firstOrNull { it.key == "authToken" }?.value ?: ""
                        )
                    }
                }.map { profile ->
                    PreferenceStorageManager.getInstance().setChatCredential(profile)
                    // Passed on unchanged after setChatCredential has stored it, so the
                    // credentials are persisted before the main-thread subscriber runs.
                    profile
                }.observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Nothing is posted when the body is empty or when the sender's bare jid resolves to no
     * contact or to a contact with an empty name.
     */
    fun sendNotification(chatMessage: ChatMessage) {
        if (TextUtils.isEmpty(chatMessage.body))
            return
        val contact = ChatRepository.getInstance().findContactInfoFromJid(chatMessage.name.createBareJid())
        if (contact != null && contact.name.isNotEmpty()) {
            val chatIntent = ChatPageActivity.newIntent(CostaApplication.context, contact.name, chatMessage.name, contact.bitmap)
            // The request code is derived from the sender's bare jid, so each contact gets its
            // own PendingIntent. Intent extras do not distinguish PendingIntents, so with
            // FLAG_UPDATE_CURRENT a new notification replaces the extras only for the same contact.
            val contentIntent = PendingIntent.getActivity(CostaApplication.context, chatMessage.name.createBareJid().hashCode(), chatIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            // The channel id "default" must match the one created in initChannelsIfNeeded, or the
            // notification is dropped on API 26 and later.
            val notification = NotificationCompat.Builder(CostaApplication.context, "default")
                    .setAutoCancel(true)
                    .setSmallIcon(R.drawable.iconlauncher)
                    .setContentTitle(contact.name)
                    .setContentText(chatMessage.body)
                    .setContentIntent(contentIntent)
                    .setGroupSummary(true)
                    .build()

            val mNotifyMgr = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

            // Runs on every notification; creating a channel whose id already exists only updates
            // its name and description.
            initChannelsIfNeeded(mNotifyMgr)

            // The id is the epoch seconds reduced modulo Int.MAX_VALUE; 5 000 ms gives 5. Two
            // messages within the same second share an id, so the second replaces the first.
            val id = ((Date().time / 1000L) % Integer.MAX_VALUE).toInt()
            mNotifyMgr.notify(id, notification)
        }
    }


    /**
     * On board with chat ready, the chat starts directly. On board with no stored jid, the profile
     * is checked, a confirmation dialog is shown, the profile is retrieved and then the chat
     * starts. In every other case nothing happens.
     */
    fun chatConfigure() {
        if (isOnBoard() && isChatReady()) {
            startChat()
        } else if (isOnBoard()) {
            if (TextUtils.isEmpty(PreferenceStorageManager.getInstance().chatJid)) {
                checkProfile(object : DisposableSingleObserver<BaseResponse>() {
                    // Both callbacks remove any loading overlay before continuing.
                    override fun onError(e: Throwable) {
                        hideLoading()
                        Timber.e(e)
                    }

                    override fun onSuccess(t: BaseResponse) {
                        hideLoading()
                        DialogUtils.showChatCheckDialog(supportFragmentManager, object : CancelBookingDialog.OnSendDialogListener {
                            override fun cancel() {
                            }

                            override fun send() {
                                // Added to compositeDisposable, so leaving the screen before the
                                // profile arrives cancels startChat.
                                compositeDisposable.add(retrieveProfile().subscribe({
                                    startChat()
                                }, {
                                    Timber.e(it)
                                }))
                            }
                        })
                    }

                })
            }
        }
    }


    /**
     * Builds a new right-edge slide with a linear interpolator on each call and also stores it in
     * transition.
     */
    fun getTransitionInstance():TransitionSet?{
        val s = android.transition.Slide(Gravity.RIGHT)
        transition = TransitionSet().addTransition(s).setInterpolator(LinearInterpolator())
        return transition
    }


    fun setAnimationSlideIn(){
        // Inside run, the receiver and transition are the same set, so giving propagation after
        // handing the set to the window still affects it. The propagation is SidePropagation
        // toward END at speed 80.
        getTransitionInstance()!!.run {
            val from = android.transition.SidePropagation()
            from.setSide(Gravity.END)
            from.setPropagationSpeed(80f)
            window.setEnterTransition ( transition  )
            propagation = from
        }
    }
    /**
     * Same set-up as setAnimationSlideIn, applied as the exit transition.
     */
    fun setAnimationSlideOut(){
        getTransitionInstance()!!.run {
            val from = android.transition.SidePropagation()
            from.setSide(Gravity.END)
            from.setPropagationSpeed(80f)
            window.setExitTransition ( transition  )
            propagation = from
        }
    }
    fun setFadeTransition(){
        getTransitionInstance()!!.run {
            val from = android.transition.SidePropagation()
            from.setSide(Gravity.END)
            from.setPropagationSpeed(80f)
            // Lets the return transition overlap the transition of the activity being returned to;
            // it uses the same slide despite the method's name.
            window.setAllowReturnTransitionOverlap(true)
            window.setReturnTransition (transition )
            propagation = from
        }
    }

    /**
     * crash handler
     */
    protected open fun appIsCrashed() {
        // Checked in both onCreate and onResume. When the restart flag is set, it clears all
        // repositories, launches SplashActivity as a fresh task and terminates the process with
        // status 0.
        if (RepositoryFactory.languageRepository().isAppRestarting()) {
            RepositoryFactory.clearAll()
            val intent = Intent(this, SplashActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            startActivity(intent)
            Runtime.getRuntime().exit(0)
            return
        }
    }

    /**
     * chat start
     */
    fun startChat() {
        ChatRepository.getInstance().startConnection()
    }

    /**
     * Min API 26 notification creation
     */
    private fun initChannelsIfNeeded(notificationManager: NotificationManager) {
        // Channels exist only from Android O, and earlier versions ignore the builder's channel
        // id.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O)
            return

        val notificationChannel = NotificationChannel("default", "Channel name", NotificationManager.IMPORTANCE_DEFAULT)
        notificationChannel.description = "Channel description"

        notificationManager.createNotificationChannel(notificationChannel)
    }

    /**
     * Broadcast Network change handler
     */
    private val networkChangeReceiver = NetworkChangeReceiver(object : NetworkChangeReceiver.OnConnectionChanged {
        // Forwards the integer connection type reported by NetworkChangeReceiver.
        override fun changed(connectionType: Int) {
            handleNetworkChange(connectionType)
        }
    })


    /**
     * Types 1 and 2 hide the no-connection dialog and type 3 shows it. Types 1 and 3 then remove
     * the agenda connection notifications and type 2 adds them, but only while
     * isShipConnectionMissingDuringCruise returns true. Other values are ignored.
     */
    private fun handleNetworkChange(connectionType: Int) {
        when (connectionType) {
            1 -> {
                Timber.tag("connessione").d("removeConnectionNotificationsToAgenda")
                hideNoConnectionDialog()
                if (!ItineraryRepository.getInstance().isShipConnectionMissingDuringCruise()) return
                MyAgendaRepository.getInstance().removeConnectionNotificationsToAgenda()
            }
            2 -> {
                Timber.tag("connessione").d("addConnectionNotificationsToAgenda")
                hideNoConnectionDialog()
                if (!ItineraryRepository.getInstance().isShipConnectionMissingDuringCruise()) return
                MyAgendaRepository.getInstance().addConnectionNotificationsToAgenda()
            }
            3 -> {
                Timber.tag("connessione").d("removeConnectionNotificationsToAgenda")
                showNoConnectionDialog()
                if (!ItineraryRepository.getInstance().isShipConnectionMissingDuringCruise()) return
                MyAgendaRepository.getInstance().removeConnectionNotificationsToAgenda()
            }
        }
    }

    private fun showNoConnectionDialog() {
        // Returns early only while the previous dialog is still added; a dismissed one is replaced
        // by a new instance.
        if (connectionDialogFragment != null) if (connectionDialogFragment!!.isAdded) return
        val supportFragmentManager = getSupportFragmentManager()
        connectionDialogFragment = DialogUtils.showNoConnectionDialog(supportFragmentManager)
    }

    private fun hideNoConnectionDialog() {
        try {
            if (connectionDialogFragment != null) {
                if (connectionDialogFragment!!.isAdded) {
                    // dismissAllowingStateLoss lets a broadcast that arrives after
                    // onSaveInstanceState still close the dialog; any other failure is only
                    // logged.
                    connectionDialogFragment!!.dismissAllowingStateLoss()
                }
            }
        } catch (ex: Throwable) {
            Timber.e(ex)
        }

    }


    /**
     * exit dialog
     */
    fun showExitDialog() {
        // The prompt text comes from the current language's strings.
        val alertAppExitText = this@BaseActivity.currentLanguage().alertAppExitText
        this@BaseActivity.showExitDialog(alertAppExitText, object : TwoButtonsDialog.OnDoubleAction {
            override fun onLeft() {
            }

            // The left button only closes the dialog, while the right one clears all repositories
            // and ends the process.
            override fun onRight() {
                RepositoryFactory.clearAll()
                exitProcess(0)
            }
        })
    }


    fun showBatteryAlert() {

    }

    companion object {
        /**
         * CODE_FOR_RESULT is the code sent to the FINISHER receiver in onResume, and FINISHER
         * matches the extra key read there.
         */
        const val CODE_FOR_RESULT = 998
        const val FINISHER = "finisher"
    }
}
