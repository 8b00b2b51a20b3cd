/*
 * A ViewPager whose swiping can be switched off: while the flag set by setSwipeEnabled is false,
 * onTouchEvent skips the pager's own handling.
 */
package com.renmerex.mycosta.widget

import android.content.Context
import android.support.v4.view.ViewPager
import android.util.AttributeSet
import android.view.MotionEvent

class CustomViewPager : ViewPager {
    companion object {
        private val TOUCHABLE_AREA_PERCENTAGE = 20
    }

    // Each pager has its own flag
    private var enabled: Boolean = true

    constructor(context: Context): super(context)

    constructor(context: Context, attrs: AttributeSet?): super(context, attrs)

    override fun onTouchEvent(event: MotionEvent): Boolean {
        return if (enabled) {
            super.onTouchEvent(event)
        } else {
            // Returning false without calling super reports the touch as unhandled and leaves the
            // pager on its current page.
            false
        }
    }

    fun setSwipeEnabled(enabledVal: Boolean) {
        enabled = enabledVal
    }
}
