/*
 * Provides view helpers: a once-per-process check for screen area hidden from the app window,
 * cached in two object fields, and a conversion from pixels to dp based on screen density.
 */
package com.renmerex.mycosta.utils

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Resources
import android.os.Build
import android.util.DisplayMetrics
import android.view.WindowManager

object ViewUtils {

    private var hasImmersive:Boolean = false
    /**
     * Once this is true, hasImmersive returns the stored answer without querying the display
     * again, whichever context is passed.
     */
    private var cached: Boolean = false
    @SuppressLint("NewApi")
    fun hasImmersive(ctx: Context): Boolean {
        if (!cached) {
            // Below API 19 the answer is fixed at false and cached.
            if (Build.VERSION.SDK_INT < 19) {
                hasImmersive = false
                cached = true
                return false
            }

            val display = (ctx.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay

            val realDisplayMetrics = DisplayMetrics()
            display.getRealMetrics(realDisplayMetrics)
            val realHeight = realDisplayMetrics.heightPixels
            val realWidth = realDisplayMetrics.widthPixels

            val displayMetrics = DisplayMetrics()
            display.getMetrics(displayMetrics)
            val displayHeight = displayMetrics.heightPixels
            val displayWidth = displayMetrics.widthPixels

            // Real metrics include system decoration such as the navigation bar, and getMetrics
            // excludes it, so a real height of 1920 against 1794 gives true.
            hasImmersive = realWidth > displayWidth || realHeight > displayHeight
            cached = true

            return hasImmersive
        } else {
            return hasImmersive
        }
    }

    fun pixelToDp(context: Context, px: Int): Int {
        val resources: Resources = context.resources
        val metrics = resources.displayMetrics
        // densityDpi / 160 is the scale factor, so 300 px at 480 dpi gives 300 / 3 = 100 dp, with
        // fractions truncated toward zero.
        return (px / (metrics.densityDpi / 160f)).toInt()
    }


}
