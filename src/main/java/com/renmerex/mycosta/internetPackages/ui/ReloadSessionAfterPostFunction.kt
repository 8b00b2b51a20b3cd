/*
 * A flatMap step used after a session post. It drops the post response and returns the view
 * model's session reload, so the caller ends up with fresh booking data.
 */
package com.renmerex.mycosta.internetPackages.ui

import com.renmerex.mycosta.network.internetPackages.booking.InternetPackagesBookingV2GetResponseRoot
import com.renmerex.mycosta.network.internetPackages.session.InternetPackagesSessionPostResponse
import io.reactivex.Single
import io.reactivex.functions.Function

internal class ReloadSessionAfterPostFunction(private val listener: AlertDialogRightListener) :
    Function<InternetPackagesSessionPostResponse, Single<InternetPackagesBookingV2GetResponseRoot>> {
    override fun apply(t: InternetPackagesSessionPostResponse) = listener.activity.viewModel.getSessionSingle()
}
