/*
 * Gives pages a parallax swipe: the title shifts by half the page offset and the subtitle by 1.2
 * times it, so position 0.5 on a 1000 px page moves them 250 and 600 px.
 */
package com.renmerex.mycosta.attractloop.ui

import android.support.v4.view.ViewPager
import android.view.View
import android.widget.TextView

import com.karumi.dexter.R

class WelcomeTransformer : ViewPager.PageTransformer {
    override fun transformPage(view: View, position: Float) {
        val screenWidth = view.width
        val titleText = view.findViewById(R.id.title) as TextView
        val subtitleText = view.findViewById(R.id.subtitle) as TextView

        titleText.translationX = (0.5 * position * screenWidth).toFloat()
        subtitleText.translationX = (position * 1.2 * screenWidth).toFloat()
    }
}
