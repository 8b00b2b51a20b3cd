/*
 * Forwards a fragment's requests to its host activity: analytics tracking, loading indicators,
 * error dialogs, localized text, keyboard, phone calls, colours and going back. Most helpers
 * dereference activity with !!, so calling them on a detached fragment throws. track and reset
 * swallow every exception, and hideLoading returns null instead. The loading helpers cast the host
 * to BaseActivity. The scroll and restart helpers post delayed work on a Handler.
 */
package com.renmerex.mycosta.extensions

import android.content.Intent
import android.os.Handler
import android.support.annotation.ColorRes
import android.support.v4.app.Fragment
import android.support.v4.widget.NestedScrollView
import android.view.View

import com.renmerex.mycosta.BaseActivity
import com.renmerex.mycosta.R
import com.renmerex.mycosta.network.language.Dictionary
import com.renmerex.mycosta.network.language.InternationalNumbers
import com.renmerex.mycosta.network.language.Popups
import com.renmerex.mycosta.network.language.Privacy
import com.renmerex.mycosta.repository.RepositoryFactory
import com.renmerex.mycosta.splash.ui.SplashActivity
import com.renmerex.mycosta.utils.AnalyticsEvent
import com.renmerex.mycosta.utils.AnalyticsEventNew
import com.renmerex.mycosta.utils.RetrofitException
import com.renmerex.mycosta.utils.dialog.ErrorDialog

/**
 * The fragment's root view; throws when it has none (before onCreateView or after
 * onDestroyView). The support library's Fragment has requireContext and requireActivity but not
 * this one.
 */
fun Fragment.requireView(): View = view ?: throw IllegalStateException("Fragment $this did not return a View from onCreateView() or this was called before onCreateView().")

@Deprecated("use new Tracking for Analytics")
fun Fragment.track(event: AnalyticsEvent) = try {
    activity!!.track(event)
} catch (e: Exception) {
}

fun Fragment.track(event: AnalyticsEventNew) = try {
    activity!!.track(event)
} catch (e: Exception) {
}

/**
 * The cast throws when the fragment has no activity or its host isn't a BaseActivity;
 * showLoadingBlue behaves the same.
 */
fun Fragment.showLoadingWhite() {
    (activity as BaseActivity).showLoadingWhite()
}

fun Fragment.showLoadingBlue() {
    (activity as BaseActivity).showLoadingBlue()
}

/**
 * A detached fragment yields null here rather than throwing, but a host that isn't a BaseActivity
 * still throws ClassCastException.
 */
fun Fragment.hideLoading(): Unit? =
    activity?.let {
        (it as BaseActivity).hideLoading()
    }

fun Fragment.showCostaDialog(e: RetrofitException) {
    activity!!.showCostaDialog(e)
}

fun Fragment.showCostaDialog(
    message: String,
    listener: ErrorDialog.OnErrorDialogListener
) = activity!!.showCostaDialogWithMessage(message, listener)

fun Fragment.showCostaDialog(
    title: String, message: String,
    listener: ErrorDialog.OnErrorDialogListener
) = activity!!.showCostaDialogWithTitleAndMessage(title, message, listener)

fun Fragment.currentLanguage(): Dictionary = activity!!.currentLanguage()
fun Fragment.registrationPrivacy(): Privacy = activity!!.registrationPrivacy()

fun Fragment.internationalNumbers(): List<InternationalNumbers>? =
    activity!!.internationalNumbers()

fun Fragment.currentPopUpLanguage(): Popups = activity!!.currentLanguagePopUp()

fun Fragment.back() = activity!!.back()

fun Fragment.hideKeyboard() = activity!!.hideKeyboard()

fun Fragment.showKeyboard() = activity!!.showKeyboard()

fun Fragment.makeTelephoneCall(phoneNumber: String) =
    activity!!.makeTelephoneCall(phoneNumber)

fun NestedScrollView.hardAsyncResetScrollView() {
    val scrollView = this
    // Handler() binds to the calling thread's Looper, so this must be called on a Looper thread;
    // the scroll to the top happens 100 ms later.
    Handler().postDelayed({ scrollView.scrollTo(0, 0) }, 100)
}

/**
 * Scrolls the activity's main scroll view back to the top, ignoring any failure
 */
fun Fragment.reset() {
    try {
        // A missing main_scroll_view or a null activity throws inside the try, and the catch
        // leaves the scroll position untouched.
        activity!!.findViewById<NestedScrollView>(R.id.main_scroll_view).scrollTo(0, 0)
    } catch (e: Exception) {
    }
}

/**
 * Clears all caches, starts SplashActivity and exits the current process
 */
fun Fragment.restartApp() {
    // context holds the fragment, so startActivity below goes through Fragment.startActivity,
    // which needs the fragment still attached when the block runs 500 ms later.
    val context = this
    val handler = Handler()
    handler.postDelayed({
        // Caches are cleared before the splash screen is launched, and the process exits only
        // after startActivity has been requested.
        RepositoryFactory.clearAll()
        val intent = Intent(context.activity, SplashActivity::class.java)
        intent.flags = 0
        context.startActivity(intent)
        Runtime.getRuntime().exit(0)
    }, 500)
}

fun Fragment.color(@ColorRes resId: Int): Int =
    activity!!.color(resId)
