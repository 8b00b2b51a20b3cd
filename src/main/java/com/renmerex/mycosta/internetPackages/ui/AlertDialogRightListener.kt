/*
 * Exposes the detail screen to the session step helpers through one property.
 */
package com.renmerex.mycosta.internetPackages.ui

/**
 * Gives the session step helpers the detail screen whose view model and views they work on.
 */
interface AlertDialogRightListener {
    val activity: InternetPackagesDetailActivity
}
