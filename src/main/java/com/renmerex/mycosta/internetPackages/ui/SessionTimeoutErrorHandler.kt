/*
 * Error handler for the switch-off chain in InternetStatusClickListener. A socket timeout starts a
 * session reload, whose result goes to SessionRetrySuccessConsumer or SessionRetryErrorConsumer.
 * Any other error hides the loader, shows the session as still on and logs the error.
 */
package com.renmerex.mycosta.internetPackages.ui

import io.reactivex.functions.Consumer
import java.net.SocketTimeoutException
import timber.log.Timber

internal class SessionTimeoutErrorHandler(internal val listener: InternetStatusClickListener) :
    Consumer<Throwable> {
    override fun accept(error: Throwable) {
        if (error is SocketTimeoutException) {
            // The request may still have gone through, so reload the session state
            val handler = this
            listener.activity.viewModel.getSessionSingle().subscribe(SessionRetrySuccessConsumer(handler), SessionRetryErrorConsumer(handler))
        } else {
            listener.activity.hideLoading()
            listener.activity.updateStatusSessionLabel(true)
            Timber.e(error)
        }
    }
}
