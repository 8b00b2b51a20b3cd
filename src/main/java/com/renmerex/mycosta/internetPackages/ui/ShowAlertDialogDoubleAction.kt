/*
 * Reacts to the two buttons of a confirmation dialog shown from InternetPackagesDetailActivity,
 * using only the first entry of the package's types to choose the outcome. The left button resets
 * the activity's alert flag and then either leaves the screen or calls
 * updateStatusSessionLabel(false). The right button chains Rx Single calls that delete the
 * bundle's session token and then rebuild the session, adding the subscription to the activity's
 * disposables.
 */
package com.renmerex.mycosta.internetPackages.ui

import com.renmerex.mycosta.internetPackages.model.InternetPackagesDetailModelView
import com.renmerex.mycosta.utils.NetworkUtils
import com.renmerex.mycosta.utils.dialog.TwoButtonsDialog
import java.net.SocketTimeoutException

/**
 * finish decides whether onLeft may leave the screen; without it the left button only updates the
 * label.
 */
class ShowAlertDialogDoubleAction(
        override val activity: InternetPackagesDetailActivity,
        private val finish: Boolean,
        private val packageDetail: InternetPackagesDetailModelView)
    : TwoButtonsDialog.OnDoubleAction, AlertDialogRightListener {

    override fun onLeft() {
        // The flag is reset before any branch, so every left press clears it.
        activity.showedAlert = false
        if (finish) {
            // types!! throws if types is null. Example: finish true with types [6, 3] takes the 6
            // branch with size 2, so nothing further happens.
            when(packageDetail.types!!.first().type){
                3, 4 -> activity.onBackPressed()
                6 -> if (packageDetail.types!!.size == 1)  activity.onBackPressed()
                else -> activity.updateStatusSessionLabel(false)

            }

        } else {
            // Without finish, the label update runs for every type.
            activity.updateStatusSessionLabel(false)
        }
    }

    override fun onRight() {

        activity.showLoadingBlue()

        // Nothing is requested when no IP address is found, and the loading indicator is hidden.
        NetworkUtils.getIpAddress(activity.application)?.let { ipAddress ->
            if(packageDetail.types!!.first().type == 3|| packageDetail.types!!.first().type == 4){
                // Types 3 and 4 skip the clear and post steps. An IP address is still required to
                // get here, although this path does not use it.
                activity.disposables.add(activity.viewModel.deleteSessionSingle(activity.bundle.token!!)
                        .flatMap(refreshSessionStep(this@ShowAlertDialogDoubleAction))
                        .subscribe(successHandler(this@ShowAlertDialogDoubleAction),errorHandler(this@ShowAlertDialogDoubleAction))
                )

            }
            else {
                // Each flatMap starts only after the previous Single succeeds, so any failure
                // skips the remaining steps and goes to the error lambda.
                activity.disposables.add(activity.viewModel.deleteSessionSingle(activity.bundle.token!!)
                        .flatMap(clearSessionStep(this@ShowAlertDialogDoubleAction))
                        .flatMap(postSessionStep(ipAddress, this@ShowAlertDialogDoubleAction))
                        .flatMap(reloadSessionStep(this@ShowAlertDialogDoubleAction))
                        .subscribe({
                            activity.hideLoading()
                            activity.updateStatusSessionLabel(true)
                            activity.showedAlert = false
                        }, {
                            // On timeout, post the session again with the token of the active session
                            if (it is SocketTimeoutException) {
                                // The retry reads the session first because the token to post
                                // comes from its activeSessionDetail, then reads it again after
                                // posting.
                                activity.viewModel.getSessionSingle()
                                        .flatMap { activity.viewModel.postSessionSingle(it.activeSessionDetail.token, ipAddress) }
                                        .flatMap { activity.viewModel.getSessionSingle() }
                                        .subscribe({
                                            activity.hideLoading()
                                            activity.updateStatusSessionLabel(true)
                                            activity.showedAlert = false
                                        }, {
                                            // Retry failures and non-timeout failures both pass
                                            // the throwable to updateStatusSessionLabelExce.
                                            activity.updateStatusSessionLabelExce(it)
                                        })

                            } else {
                                activity.updateStatusSessionLabelExce(it)
                            }
                        })
                )

            }
        } ?: activity.hideLoading()
    }
}
