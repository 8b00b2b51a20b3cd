/*
 * Sends the user back to the category list after a failed request. On a socket timeout it first
 * reloads the session, then navigates whether that reload succeeds or fails. Any other error
 * navigates at once.
 */
package com.renmerex.mycosta.internetPackages.ui

import io.reactivex.functions.Consumer
import java.net.SocketTimeoutException

internal class GoToListOnErrorConsumer(private val listener: AlertDialogRightListener) :
    Consumer<Throwable> {
    override fun accept(error: Throwable) {
        if (error is SocketTimeoutException) {
            // Reload the session state before leaving, whatever its outcome
            listener.activity.viewModel.getSessionSingle().subscribe({
                listener.activity.goToListCategoryActivity()
            }, {
                listener.activity.goToListCategoryActivity()
            })
        } else {
            listener.activity.goToListCategoryActivity()
        }
    }
}
