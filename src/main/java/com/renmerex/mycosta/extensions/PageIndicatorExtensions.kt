/*
 * Moves the indicator to a position by calling swipeNext that many times.
 */
package com.renmerex.mycosta.extensions

import com.chahinem.pageindicator.PageIndicator

fun PageIndicator.initPosition(position: Int) {
    for (i in 0 until position) {
        swipeNext()
    }
}
