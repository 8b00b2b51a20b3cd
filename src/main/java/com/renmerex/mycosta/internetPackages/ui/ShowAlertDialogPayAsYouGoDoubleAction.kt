/*
 * Handles the two buttons of a dialog for a pay-as-you-go package. The left button checks the
 * status checkbox again. The right button deletes the package's session token, reloads the session
 * and updates the status label from whether the first data entry has any package categories; after
 * a timeout it makes one more reload.
 */
package com.renmerex.mycosta.internetPackages.ui

import android.widget.CheckBox
import com.renmerex.mycosta.R
import com.renmerex.mycosta.internetPackages.model.InternetPackagesDetailModelView
import com.renmerex.mycosta.utils.dialog.TwoButtonsDialog
import timber.log.Timber
import java.net.SocketTimeoutException

class ShowAlertDialogPayAsYouGoDoubleAction(
        private val activity: InternetPackagesDetailActivity,
        private val packageDetail: InternetPackagesDetailModelView):
        TwoButtonsDialog.OnDoubleAction {

    override fun onLeft() {
        // Setting isChecked to true puts the selector back in the checked state when the left
        // button is pressed.
        val status = activity.findViewById<CheckBox>(R.id.internetPackagesDetailStatusSelectorIcon)
        status.isChecked = true
    }

    override fun onRight() {
        activity.showLoadingBlue()

        // Uses packageDetail.token, not the activity bundle's token; token!! throws if it is null.
        activity.disposables.add(activity.viewModel.deleteSessionSingle(packageDetail.token!!)
                .flatMap { activity.viewModel.getSessionSingle() }
                .subscribe({
                    activity.hideLoading()
                    // The second argument is true when the first data entry has no categories;
                    // data.first() throws on an empty list.
                    activity.updateStatusSessionLabel(false, it.data.first().internetPackagesCategories.isEmpty())
                }, {
                    // On timeout, reload the session to see its current state
                    if (it is SocketTimeoutException) {
                        // The retry only reads the session again and does not repeat the delete.
                        activity.viewModel.getSessionSingle()
                                .subscribe({
                                    activity.hideLoading()
                                    activity.updateStatusSessionLabel(false, it.data.first().internetPackagesCategories.isEmpty())
                                }, {
                                    // Every failure path hides the loading indicator, calls
                                    // updateStatusSessionLabel(true) and logs the error.
                                    activity.hideLoading()
                                    activity.updateStatusSessionLabel(true)
                                    Timber.e(it)
                                })

                    } else {
                        activity.hideLoading()
                        activity.updateStatusSessionLabel(true)
                        Timber.e(it)
                    }
                })
        )
    }
}
