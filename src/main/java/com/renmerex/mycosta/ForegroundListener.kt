/*
 * Callback pair to which ForegroundApplicationListener forwards process start and stop events.
 */
package com.renmerex.mycosta

interface ForegroundListener {
    fun onMoveToForeground()
    fun onMoveToBackground()
}
