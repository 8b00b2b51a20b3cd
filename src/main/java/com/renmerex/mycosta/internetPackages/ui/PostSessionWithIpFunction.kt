/*
 * A flatMap step that takes a reloaded booking and posts a new session for the response's active
 * session token, not the package detail's. It sends the IP given at construction and returns the
 * post response as a Single.
 */
package com.renmerex.mycosta.internetPackages.ui

import com.renmerex.mycosta.network.internetPackages.booking.InternetPackagesBookingV2GetResponseRoot
import com.renmerex.mycosta.network.internetPackages.session.InternetPackagesSessionPostResponse
import io.reactivex.Single
import io.reactivex.functions.Function

internal class PostSessionWithIpFunction(private val ip: String, private val listener: AlertDialogRightListener) :
    Function<InternetPackagesBookingV2GetResponseRoot, Single<InternetPackagesSessionPostResponse>> {
    override fun apply(t: InternetPackagesBookingV2GetResponseRoot): Single<InternetPackagesSessionPostResponse> {
        return listener.activity.viewModel.postSessionSingle(
            t.activeSessionDetail.token,
            ip
        )
    }
}
