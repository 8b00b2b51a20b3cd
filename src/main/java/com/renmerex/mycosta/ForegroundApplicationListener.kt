/*
 * Relays process-wide start and stop events, received through its registration on
 * ProcessLifecycleOwner, to one optional ForegroundListener, dropping them when none is set.
 */
package com.renmerex.mycosta

import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.LifecycleObserver
import android.arch.lifecycle.OnLifecycleEvent

class ForegroundApplicationListener : LifecycleObserver {

    /**
     * Single slot, so assigning replaces any earlier listener.
     */
    var foregroundListener: ForegroundListener? = null

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onMoveToForeground() {
        foregroundListener?.onMoveToForeground()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onMoveToBackground() {
        foregroundListener?.onMoveToBackground()
    }
}
