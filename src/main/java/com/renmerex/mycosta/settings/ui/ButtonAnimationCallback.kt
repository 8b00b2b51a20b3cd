/*
 * Holds the fragment it was given and, when CostaButton reports that its animation is finished,
 * calls the back extension on that fragment.
 */
package com.renmerex.mycosta.settings.ui

import android.support.v4.app.Fragment

import com.renmerex.mycosta.extensions.back
import com.renmerex.mycosta.widget.CostaButton

/**
 * Leaves the settings screen once the save button's closing animation has finished.
 */
class ButtonAnimationCallback(private val fragment: Fragment) : CostaButton.AnimationCallback {

    override fun onAnimationFinished() {
        fragment.back()
    }
}
