/*
 * Shorthand View extensions for visibility changes, plus language-dictionary and colour lookups
 * that go through the view's context.
 */
package com.renmerex.mycosta.extensions

import android.support.annotation.ColorRes
import android.view.View

import com.renmerex.mycosta.network.language.Dictionary

fun View.currentLanguage(): Dictionary {
    return context.currentLanguage()
}

fun View.visible() {
    visibility = View.VISIBLE
}

fun View.invisible() {
    visibility = View.INVISIBLE
}

fun View.gone() {
    visibility = View.GONE
}

/**
 * False maps to GONE rather than INVISIBLE, so the view also gives up its layout space.
 */
fun View.updateVisibility(visible: Boolean) {
    if (visible)
        visible()
    else
        gone()
}

fun View.color(@ColorRes resId: Int): Int {
    return context.color(resId)
}
