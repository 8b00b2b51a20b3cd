package com.renmerex.mycosta.internetPackages.ui

/**
 * Steps of the session chains run from the session alerts of the detail screen.
 */

/**
 * After a delete: reload the booking data.
 */
internal fun refreshSessionStep(listener: AlertDialogRightListener) = ReloadSessionAfterDeleteFunction(listener)

/**
 * After a delete, before posting the session again: reload the booking data.
 */
internal fun clearSessionStep(listener: AlertDialogRightListener) = ReloadSessionAfterDeleteRetryFunction(listener)

/**
 * Post a session for the given IP with the token of the reloaded booking data.
 */
internal fun postSessionStep(ip: String, listener: AlertDialogRightListener) = PostSessionWithIpFunction(ip, listener)

/**
 * After a post: reload the booking data.
 */
internal fun reloadSessionStep(listener: AlertDialogRightListener) = ReloadSessionAfterPostFunction(listener)

/**
 * Success of the chain: go to the package list.
 */
internal fun successHandler(listener: AlertDialogRightListener) = GoToListOnSuccessConsumer(listener)

/**
 * Failure of the chain: go to the package list, after a reload when the request timed out.
 */
internal fun errorHandler(listener: AlertDialogRightListener) = GoToListOnErrorConsumer(listener)
