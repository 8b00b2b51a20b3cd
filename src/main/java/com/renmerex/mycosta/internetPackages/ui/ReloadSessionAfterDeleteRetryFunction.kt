/*
 * Does the same as ReloadSessionAfterDeleteFunction. It ignores the delete response and switches
 * the chain to the view model's session reload, which emits the refreshed booking root.
 */
package com.renmerex.mycosta.internetPackages.ui

import com.renmerex.mycosta.network.internetPackages.booking.InternetPackagesBookingV2GetResponseRoot
import com.renmerex.mycosta.network.internetPackages.session.InternetPackagesSessionDeleteResponse
import io.reactivex.Single
import io.reactivex.functions.Function

internal class ReloadSessionAfterDeleteRetryFunction(private val listener: AlertDialogRightListener) :
    Function<InternetPackagesSessionDeleteResponse, Single<InternetPackagesBookingV2GetResponseRoot>> {
    override fun apply(t: InternetPackagesSessionDeleteResponse) = listener.activity.viewModel.getSessionSingle()
}
