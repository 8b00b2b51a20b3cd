/*
 * A flatMap step used after a session delete. It discards the delete response and returns the view
 * model's session reload, so downstream subscribers receive the refreshed booking state.
 */
package com.renmerex.mycosta.internetPackages.ui

import com.renmerex.mycosta.network.internetPackages.booking.InternetPackagesBookingV2GetResponseRoot
import com.renmerex.mycosta.network.internetPackages.session.InternetPackagesSessionDeleteResponse
import io.reactivex.Single
import io.reactivex.functions.Function

internal class ReloadSessionAfterDeleteFunction(private val listener: AlertDialogRightListener) :
    Function<InternetPackagesSessionDeleteResponse, Single<InternetPackagesBookingV2GetResponseRoot>> {
    override fun apply(t: InternetPackagesSessionDeleteResponse) = listener.activity.viewModel.getSessionSingle()
}
