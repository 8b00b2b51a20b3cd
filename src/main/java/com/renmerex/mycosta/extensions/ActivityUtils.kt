/*
 * Provides top-level extension functions that screens share: Firebase user properties and event
 * logging, lookups into the current language bundle, error and confirmation dialogs, fragment
 * transactions, window and status-bar flags, keyboard handling, and ship and shore state checks.
 * Most functions delegate straight to singletons (the RepositoryFactory repositories,
 * CheckRepository, ConfigRepository, PreferenceStorageManager and DialogUtils), so their results
 * depend on what those hold at call time. The deprecated event path calls trackIdentity before
 * each logEvent, so user properties are refreshed just before the event is sent. The menu error
 * helpers turn the location state into an integer code and then into a localized string.
 */
@file:JvmName("ActivityUtils")

package com.renmerex.mycosta.extensions

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.support.design.R
import android.support.design.widget.CoordinatorLayout
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import android.support.v4.content.ContextCompat
import android.support.v4.widget.NestedScrollView
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout

import com.renmerex.mycosta.BaseActivity
import com.renmerex.mycosta.CostaApplication
import com.renmerex.mycosta.home.ui.HomeActivity
import com.renmerex.mycosta.login.ui.LoginActivity
import com.renmerex.mycosta.network.config.Parameters
import com.renmerex.mycosta.network.language.Dictionary
import com.renmerex.mycosta.network.language.InternationalNumbers
import com.renmerex.mycosta.network.language.Popups
import com.renmerex.mycosta.network.language.Privacy
import com.renmerex.mycosta.repository.AnalyticsRepository
import com.renmerex.mycosta.repository.CheckRepository
import com.renmerex.mycosta.repository.ConfigRepository
import com.renmerex.mycosta.repository.RepositoryFactory
import com.renmerex.mycosta.splash.ui.SplashActivity
import com.renmerex.mycosta.storage.PreferenceStorageManager
import com.renmerex.mycosta.utils.AnalyticsEvent
import com.renmerex.mycosta.utils.AnalyticsEventNew
import com.renmerex.mycosta.utils.CostaClubCardPointUtils
import com.renmerex.mycosta.utils.KeyboardUtils
import com.renmerex.mycosta.utils.RetrofitException
import com.renmerex.mycosta.utils.dialog.DialogUtils
import com.renmerex.mycosta.utils.dialog.ErrorDialog
import com.renmerex.mycosta.utils.dialog.TwoButtonsDialog
import com.renmerex.mycosta.widget.CostaTextView
import com.renmerex.mycosta.widget.toolbar.CostaToolbar_new
import com.crashlytics.android.Crashlytics
import com.google.firebase.analytics.FirebaseAnalytics

import java.util.Date

import timber.log.Timber

/**
 * Lazy, so the user repository is read once on first access and the result is kept for the rest of
 * the process, even if the user changes later.
 */
private val userGroup by lazy { if (RepositoryFactory.userRepository().isCrew) "crew" else "guest" }
/**
 * Empty string while the join popup is still to be shown; otherwise the name of the current tier.
 */
private val clubState by lazy { if (!RepositoryFactory.userRepository().showPopUpJoinCostaClub) CostaClubCardPointUtils.getCurrentTiersItem().name else "" }
private val clubMember by lazy { if (RepositoryFactory.userRepository().isLoyalty) "false" else "true" }

/**
 * getInstance is called again on every use, so trackIdentity looks up the shared instance once per
 * property.
 */
fun Context.firebase(): FirebaseAnalytics {
    return FirebaseAnalytics.getInstance(this)
}

/**
 * Stores only the event's screen name in the analytics repository singleton; the Context receiver
 * is not used.
 */
fun Context.setAnalyticsCurrentEntryPoint(event: AnalyticsEventNew) {
    AnalyticsRepository.getInstance().entryPoint = event.screenName
}

/**
 * Pushes the current user's profile to Firebase as user properties. Any exception is caught and
 * logged at debug level, so a failure part-way keeps the properties already set and skips the
 * rest.
 */
fun Context.trackIdentity() {
    try {
        firebase().setUserProperty("customer_number", "${RepositoryFactory.userRepository().customerID}")
        firebase().setUserProperty("cruiseID", currentSellCruiseId())
        val shipId: String = CheckRepository.getInstance().shipId
        // shipID is set only on board, although the ship id is read in every case.
        if (isOnBoard()) {
            firebase().setUserProperty("shipID", shipId)
        }
        // Derived from isAshore alone, so any state where isAshore is false reports on_board.
        firebase().setUserProperty("environment", if (isAshore()) "on_shore" else "on_board")
        firebase().setUserProperty("user_group", if (RepositoryFactory.userRepository().isCrew) "crew" else "guest")
        firebase().setUserProperty("club_member", if (RepositoryFactory.userRepository().isLoyalty) "true" else "false")
        // club_state is set only for loyalty users, to the current tier's name; other users get no
        // club_state call.
        if (RepositoryFactory.userRepository().isLoyalty) firebase().setUserProperty("club_state", CostaClubCardPointUtils.getCurrentTiersItem().name)
        // Gender is skipped when null or empty, since TextUtils.isEmpty covers both cases.
        if (!TextUtils.isEmpty(RepositoryFactory.userRepository().gender)) firebase().setUserProperty("gender", RepositoryFactory.userRepository().gender)
        firebase().setUserProperty("age", RepositoryFactory.userRepository().age)
        firebase().setUserProperty("costa_session_id", CostaApplication.sessionId)
        firebase().setUserProperty("costa_user_id", RepositoryFactory.userRepository().userId)
    } catch (e: Exception) {
        Timber.d(e)
    }
}

/* new analytics tracking, currently sends nothing */
fun Context.track(event: AnalyticsEventNew) {
}

/**
 * Builds a bundle with action, category and label, refreshes the identity properties, then logs
 * the bundle using event.action as the event name. Exceptions go to Crashlytics instead of
 * propagating.
 */
@Deprecated("use new track for Analitycs tracking")
fun Context.track(event: AnalyticsEvent) {
    val bundle = Bundle()

    bundle.putString("eventAction", event.action)
    bundle.putString("eventCategory", event.category)
    bundle.putString("eventLabel", event.label)

    try {
        // trackIdentity catches its own exceptions, so in practice the catch below covers
        // logEvent.
        trackIdentity()
        firebase().logEvent(event.action, bundle)
    } catch (e: Exception) {
        Crashlytics.logException(e)
    }
}

fun Context.currentLanguageErrorLabels(key: String): String {
    return RepositoryFactory.languageRepository().currentLanguageErrorLabels(key)
}

/**
 * Each accessor here queries the language repository on every call, so it reflects the language
 * current at that moment without caching.
 */
fun Context.currentLanguage(): Dictionary {
    return RepositoryFactory.languageRepository().currentLanguage().dictionary
}

fun Context.registrationPrivacy(): Privacy {
    return RepositoryFactory.languageRepository().currentLanguage().privacy
}

fun Context.internationalNumbers(): List<InternationalNumbers>? {
    return RepositoryFactory.languageRepository().currentLanguage().internationalNumbers
}

fun Context.currentLanguagePopUp(): Popups {
    return RepositoryFactory.languageRepository().currentLanguage().popups
}

/**
 * Passes the Activity itself to DialogUtils, while the message variants below pass
 * supportFragmentManager.
 */
fun FragmentActivity.showCostaDialog(e: RetrofitException) {
    DialogUtils.showErrorDialog(this, e)
}

fun FragmentActivity.showCostaDialogWithListener(e: RetrofitException, listener: ErrorDialog.OnErrorDialogListener) {
    DialogUtils.showErrorDialog(this, e, listener)
}

fun FragmentActivity.showCostaDialogWithMessage(message: String, listener: ErrorDialog.OnErrorDialogListener) {
    DialogUtils.showErrorDialog(supportFragmentManager, message, listener)
}

fun FragmentActivity.showCostaExpirePointDialog(listener: ErrorDialog.OnErrorDialogListener) {
    // Uses the first profile message, so an empty profileMessages list throws
    // IndexOutOfBoundsException here.
    val message = RepositoryFactory.languageRepository().currentLanguage().profileMessages[0]
    val parameters: Parameters = ConfigRepository.getInstance().parameters
    // The title uses replace, so every occurrence of each token changes. For example,
    // "$expiring_points points expire on $expire_date" with an expiringScore of 120 and a date of
    // 31/12 becomes "120 points expire on 31/12".
    val title = message.title.replace("\$expiring_points", RepositoryFactory.userRepository().userProfile.loyaltyExpireScore.expiringScore.toString())
            .replace("\$expire_date", parameters.profilePointExpireDate)

    // The text uses replaceFirst, so only the first match of each token changes. The order
    // matters: $expire_date is a prefix of the two longer tokens. If it ran earlier, it would
    // replace the start of those tokens and leave their suffixes behind.
    val text = message.message.replaceFirst("\$expire_date_start_date", parameters.profilePointExpireDateStartDate)
            .replaceFirst("\$expire_date_end_date", parameters.profilePointExpireDateEndDate)
            .replaceFirst("\$expire_date", parameters.profilePointExpireDate)

    DialogUtils.showErrorDialog(supportFragmentManager, title, text, listener)
}

fun FragmentActivity.showPlayStoreErrorDialog(message: String, listener: TwoButtonsDialog.OnDoubleAction) {
    DialogUtils.showPlayStoreErrorDialog(supportFragmentManager, message, listener)
}

fun FragmentActivity.showExitDialog(message: String, listener: TwoButtonsDialog.OnDoubleAction) {
    DialogUtils.showExitDialog(supportFragmentManager, message, listener)
}

fun FragmentActivity.showCostaDialogWithTitleAndMessage(title: String, message: String, listener: ErrorDialog.OnErrorDialogListener) {
    DialogUtils.showErrorDialog(supportFragmentManager, title, message, listener)
}

/**
 * ACTION_CALL places the call directly instead of opening the dialer. The lint permission check is
 * suppressed, so the caller must already hold CALL_PHONE, or startActivity throws
 * SecurityException.
 */
@SuppressLint("MissingPermission")
fun Activity.makeTelephoneCall(phoneNumber: String) {
    startActivity(Intent(Intent.ACTION_CALL, Uri.parse("tel:$phoneNumber")))
}

fun FragmentActivity.addFragment(fragment: Fragment, addToBackstack: Boolean = false) {
    // R here is the design library's R from the imports, so the container id comes from there.
    // commitAllowingStateLoss lets the commit go through after onSaveInstanceState, and the
    // transaction can be lost if state is later restored.
    val transaction = supportFragmentManager.beginTransaction().add(R.id.container, fragment)
    if (addToBackstack) {
        transaction.addToBackStack(null)
    }
    transaction.commitAllowingStateLoss()
}

fun FragmentActivity.replaceFragment(fragment: Fragment, addToBackstack: Boolean = false, containerResId: Int = R.id.container) {
    // Same flow as addFragment, but replaces whatever the container holds; containerResId lets a
    // caller target another view.
    val transaction = supportFragmentManager.beginTransaction().replace(containerResId, fragment)
    if (addToBackstack) {
        transaction.addToBackStack(null)
    }
    transaction.commitAllowingStateLoss()
}

fun Activity.showFullScreen(isTranslucentNavigation: Boolean = false) {
    // FLAG_LAYOUT_NO_LIMITS lets the window draw under the system bars; the status bar is then
    // tinted black_20. Setting statusBarColor requires API 21 or higher.
    window.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
    if (isTranslucentNavigation) {
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
    }
    window.statusBarColor = ContextCompat.getColor(this, com.renmerex.mycosta.R.color.black_20)
}

fun Activity.showTransparentScreen() {
    window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
}

fun Activity.setStatusBarLight(isLight: Boolean) {
    // Below API 23 the light status bar flag does not exist, so the function returns without
    // changes.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return
    // This assignment replaces every system UI flag, so passing false also clears any other flags
    // set on the decor view.
    window.decorView.systemUiVisibility = if (isLight) {
        View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
    } else {
        0
    }
}

fun Activity.scrollOnKeyboard() {
    // ADJUST_PAN shifts the window so the focused field stays visible, instead of resizing the
    // layout.
    window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
}

fun Activity.getFrameLayoutForCircleAnimation(): FrameLayout {
    // Throws IllegalStateException when the layout has no root_frame view.
    return findViewById<FrameLayout>(com.renmerex.mycosta.R.id.root_frame)
            ?: throw IllegalStateException("YOU MUST DECLARE FRAME LAYOUT FOR CIRCLE ANIMATION IN ACTIVITY")
}

/**
 * Anchors privacyPolicyLabel to the bottom with a margin of 60 dp when a navigation bar is
 * present, otherwise 8 dp. At a density of 3.0, that is 180 px or 24 px. The label's parent must
 * be a CoordinatorLayout, because CoordinatorLayout params are assigned to it.
 */
fun Activity.setMarginToNavigationBarWithCoordinator() {
    val p = CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    p.gravity = Gravity.BOTTOM
    p.anchorGravity = Gravity.BOTTOM
    val scale = if (hasNavBar()) 60F else 8F
    p.bottomMargin = (scale * Resources.getSystem().displayMetrics.density).toInt()
    val view = findViewById<CostaTextView>(com.renmerex.mycosta.R.id.privacyPolicyLabel)

    view.layoutParams = p
}

fun Activity.hasNavBar(): Boolean {
    return try {
        // Looks up the platform's config_showNavigationBar boolean by name. An id of 0 means the
        // resource is absent, which gives false, as does any exception during the lookup.
        val id = resources.getIdentifier("config_showNavigationBar", "bool", "android")
        id > 0 && resources.getBoolean(id)
    } catch (e: Throwable) {
        false
    }
}

/**
 * The toolbar starts transparent with white content. Scrolling down turns it white with dark
 * content and an elevation of 8. It returns to transparent only at scrollY 0, so scrolling up
 * part-way keeps the white state. The layout must contain costaToolbar.
 */
fun FragmentActivity.addScrollingListenerToToolbarV2() {
    val toolbar = findViewById<CostaToolbar_new>(com.renmerex.mycosta.R.id.costaToolbar)
    val nestedScrollView = findViewById<NestedScrollView>(com.renmerex.mycosta.R.id.nested_scroll_view)
    val context = this

    toolbar.setBackgroundColor(context.color(android.R.color.transparent))
    toolbar.updateColor(context.color(com.renmerex.mycosta.R.color.white))

    // nested_scroll_view is optional; without it no scroll listener is registered.
    nestedScrollView?.setOnScrollChangeListener { _: NestedScrollView?, _: Int, scrollY: Int, _: Int, oldScrollY: Int ->
        if (scrollY > oldScrollY) {
            toolbar.setBackgroundColor(context.color(com.renmerex.mycosta.R.color.white))
            toolbar.updateColor(context.color(com.renmerex.mycosta.R.color.dark_blu_notext))
            toolbar.elevation = 8f
        } else if (nestedScrollView.scrollY == 0) {
            toolbar.setBackgroundColor(context.color(android.R.color.transparent))
            toolbar.updateColor(context.color(com.renmerex.mycosta.R.color.white))
            toolbar.elevation = 0f
        }
    }

    // After each back stack change, the fragment now in the container has reset() called on it;
    // nothing happens when the container is empty.
    supportFragmentManager.addOnBackStackChangedListener {
        if (supportFragmentManager != null) {
            val fragment = supportFragmentManager.findFragmentById(R.id.container)
            fragment?.reset()
        }
    }
}

fun Activity.back() {
    // Hides the soft keyboard before going back, so it does not stay open over the previous
    // screen.
    KeyboardUtils.hideSoftKeyboard(this)
    onBackPressed()
}

/**
 * Same body as Activity.back. Because its receiver type is more specific, Kotlin picks this
 * version whenever the static type is LoginActivity.
 */
fun LoginActivity.back() {
    KeyboardUtils.hideSoftKeyboard(this)
    onBackPressed()
}

fun Activity.hideKeyboard() {
    val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    // Falls back to a new View when nothing has focus, so windowToken is never read from a null
    // view.
    imm.hideSoftInputFromWindow((currentFocus ?: View(this)).windowToken, 0)
}

fun Activity.clearFocus() {
    val view = currentFocus
    view?.clearFocus()
}

fun Activity.showKeyboard() {
    // Requests that the keyboard be shown whenever the window gains focus, rather than showing it
    // at once.
    window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
}

fun Activity.reset() {
    try {
        // Scrolls to the top; any exception, such as the view being absent, is swallowed.
        findViewById<NestedScrollView>(com.renmerex.mycosta.R.id.nested_scroll_view).scrollTo(0, 0)
    } catch (e: Exception) {
    }
}

fun FragmentActivity.showMenuOnBoardError() {
    // Each of these three shows a localized message with a listener that does nothing on dismiss.
    showCostaDialogWithMessage(currentLanguage().alertFunctionOnboardText, ErrorDialog.OnErrorDialogListener { })
}

fun FragmentActivity.showCrewError() {
    showCostaDialogWithMessage(currentLanguage().alertFunctionalityNotAvailableForCrew, ErrorDialog.OnErrorDialogListener { })
}

fun FragmentActivity.showOnlyAdultMessage() {
    showCostaDialogWithMessage(currentLanguage().alertChatUnderageUserText, ErrorDialog.OnErrorDialogListener { })
}

/**
 * Reads CheckRepository on every call. isAshore and isOnBoard are separate flags, and
 * checkAvailability tests them in that order.
 */
fun isAshore(): Boolean = CheckRepository.getInstance().isAshore

fun isOnBoard(): Boolean = CheckRepository.getInstance().isOnBoard

fun boardTime(): Long = CheckRepository.getInstance().boardTime

fun today(): Date {
    // Treats boardTime as epoch milliseconds, so "today" follows CheckRepository's time, not the
    // device clock.
    return Date(CheckRepository.getInstance().boardTime)
}

/**
 * Chat counts as ready only when it is activated and a non-empty chat JID is stored.
 */
fun isChatReady() = PreferenceStorageManager.getInstance().isChatActivate && !TextUtils.isEmpty(PreferenceStorageManager.getInstance().chatJid)

/**
 * A loginType of -1 means not logged in; any other value counts as logged in.
 */
fun isLogged() = PreferenceStorageManager.getInstance().loginType != -1

/**
 * Codes passed to getMenuError to choose a localized message; any other value falls back to the
 * generic text.
 */
private var type_error_alert_functionality_not_available_for_ashore_only = 1
private var type_error_alert_functionality_not_available_for_ship_only = 2
private var type_error_alert_functionality_not_available_for_ashore = 3
private var type_error_alert_function_onboard_text = 4
private var type_error_generic = 5

fun HomeActivity.checkAvailability(isVisible: Boolean) {
    // Ashore is tested first, so when both flags are true, the ashore-only message wins. When
    // isVisible is false, the generic error is shown regardless of location.
    if (isAshore() && isVisible) {
        showMenuError(getMenuError(type_error_alert_functionality_not_available_for_ashore_only))
    } else if (isOnBoard() && isVisible) {
        showMenuError(getMenuError(type_error_alert_functionality_not_available_for_ship_only))
    } else {
        showMenuError(getMenuError(type_error_generic))
    }
}

/**
 * Any Throwable while reading the chosen text falls back to the generic text; if that read also
 * throws, the exception propagates to the caller.
 */
fun HomeActivity.getMenuError(type: Int) = try {
    when (type) {
        type_error_alert_functionality_not_available_for_ashore_only -> currentLanguage().alertFunctionalityNotAvailableForAshoreOnly
        type_error_alert_functionality_not_available_for_ship_only -> currentLanguage().alertFunctionalityNotAvailableForShipOnly
        type_error_alert_functionality_not_available_for_ashore -> currentLanguage().alertFunctionalityNotAvailableForAshore
        type_error_alert_function_onboard_text -> currentLanguage().alertFunctionOnboardText
        else -> currentLanguage().alertBffGenericErrorText
    }
} catch (e: Throwable) {
    currentLanguage().alertBffGenericErrorText
}

fun BaseActivity.restartApp() {
    // After 500 ms on the calling thread's Looper, this clears all repositories, starts
    // SplashActivity with no intent flags, and then ends the process with exit(0).
    Handler().postDelayed({
        RepositoryFactory.clearAll()

        val intent = Intent(this, SplashActivity::class.java).apply {
            flags = 0
        }
        startActivity(intent)
        Runtime.getRuntime().exit(0)
    }, 500)
}
