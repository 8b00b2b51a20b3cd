/*
 * Ignores the booking response it receives and only moves the listener's activity to the category
 * list.
 */
package com.renmerex.mycosta.internetPackages.ui

import com.renmerex.mycosta.network.internetPackages.booking.InternetPackagesBookingV2GetResponseRoot
import io.reactivex.functions.Consumer

internal class GoToListOnSuccessConsumer(private val listener: AlertDialogRightListener) :
    Consumer<InternetPackagesBookingV2GetResponseRoot> {
    override fun accept(t: InternetPackagesBookingV2GetResponseRoot) {
        listener.activity.goToListCategoryActivity()
    }
}
