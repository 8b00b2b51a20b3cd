/*
 * Handles a failed session reload after a timeout by hiding the loader, showing the session as
 * still on, and logging the error.
 */
package com.renmerex.mycosta.internetPackages.ui

import io.reactivex.functions.Consumer
import timber.log.Timber

internal class SessionRetryErrorConsumer(private val handler: SessionTimeoutErrorHandler) :
    Consumer<Throwable> {
    override fun accept(error: Throwable) {
        handler.listener.activity.hideLoading()
        handler.listener.activity.updateStatusSessionLabel(true)
        Timber.e(error)
    }
}
