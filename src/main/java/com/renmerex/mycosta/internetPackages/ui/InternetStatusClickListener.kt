/*
 * Turns the internet session on or off when the status toggle is tapped, calling the view model
 * and updating the status label with the result. Turning on posts the package token with the
 * device IP and then reloads the session. If a session is already held by another address, a
 * dialog opens instead. Turning off deletes the session and reloads it, unless the first package
 * type is 3 or 4. Errors from the delete chain go to SessionTimeoutErrorHandler.
 */
package com.renmerex.mycosta.internetPackages.ui

import android.view.View
import android.widget.CheckBox
import com.renmerex.mycosta.R
import com.renmerex.mycosta.analyticsV2.AdobeUtils
import com.renmerex.mycosta.internetPackages.model.InternetPackagesDetailModelView
import com.renmerex.mycosta.utils.NetworkUtils
import io.reactivex.functions.Function
import timber.log.Timber

internal class InternetStatusClickListener(
    private val checkBox: CheckBox,
    internal val activity: InternetPackagesDetailActivity,
    private val packageDetail: InternetPackagesDetailModelView
) :
    View.OnClickListener {
    override fun onClick(v: View) {
        // The device IP is sent as the session address when posting, so without one the label is
        // reset to off and no request is made.
        if (NetworkUtils.getIpAddress(activity.application) == null) {
            activity.updateStatusSessionLabel(checked = false)
            return
        }
        val checked =
            checkBox.findViewById<CheckBox>(R.id.internetPackagesDetailStatusSelectorIcon).isChecked
        if (checked) {
            // An active session opened from another IP address has to be confirmed by the user first
            if (activity.bundle.activeSessionDetail != null &&
                activity.bundle.activeSessionDetail!!.address != null &&
                activity.bundle.activeSessionDetail!!.address != "" &&
                NetworkUtils.getIpAddress(activity.application) != activity.bundle.activeSessionDetail!!.address) {
                activity.showAlertDialog(packageDetail, false)
            } else {
                activity.showLoadingBlue()
                // The subscription is kept in the activity's disposables. Activation is tracked
                // for analytics only after both the post and the reload succeed.
                activity.disposables.add(
                    activity.viewModel.postSessionSingle(
                        packageDetail.token!!,
                        NetworkUtils.getIpAddress(activity.application)!!
                    )
                        .flatMap(Function{ activity.viewModel.getSessionSingle() })
                        .subscribe({
                            AdobeUtils.getInstance().trackAction("internet", "packageSettings", "event2", productCategory = "internet", actionName = "activateInternet", globalID = activity.bundle.id)
                            activity.hideLoading()
                            activity.updateStatusSessionLabel(true)
                        }, {
                            activity.hideLoading()
                            activity.updateStatusSessionLabel(false)
                            Timber.e(it)
                        })
                )
            }
        } else {
            if (activity.bundle.types!!.first().type == 3 || activity.bundle.types!!.first().type == 4) {
                activity.showAlertDialogPayAsYouGo(packageDetail)
            } else {
                activity.showLoadingBlue()
                // Deactivation is tracked before the request is sent, so it is recorded even if
                // the delete later fails.
                AdobeUtils.getInstance().trackAction("internet", "packageSettings", "event2", productCategory = "internet", actionName = "deactivateInternet", globalID = activity.bundle.id)
                activity.disposables.add(
                    activity.viewModel.deleteSessionSingle(packageDetail.token!!)
                        .flatMap(Function{ activity.viewModel.getSessionSingle() })
                        .subscribe({
                            activity.hideLoading()
                            // The label shows off. The second argument tells whether the first
                            // data entry of the reloaded session has no package categories left.
                            activity.updateStatusSessionLabel(false, it.data.first().internetPackagesCategories.isEmpty())
                        }, SessionTimeoutErrorHandler(this)))            }
        }
    }
}
