/*
 * Handles a successful session reload after a timeout. It hides the loader and shows the session
 * as off, flagging whether the first data entry has no package categories.
 */
package com.renmerex.mycosta.internetPackages.ui

import com.renmerex.mycosta.network.internetPackages.booking.InternetPackagesBookingV2GetResponseRoot
import io.reactivex.functions.Consumer

internal class SessionRetrySuccessConsumer(private val handler: SessionTimeoutErrorHandler) :
    Consumer<InternetPackagesBookingV2GetResponseRoot> {
    override fun accept(t: InternetPackagesBookingV2GetResponseRoot) {
        handler.listener.activity.hideLoading()
        handler.listener.activity.updateStatusSessionLabel(false, t.data.first().internetPackagesCategories.isEmpty())
    }
}
