/*
 * Adds showFakeLogin to AttractLoopActivity, which only finds the buttonDev text view and calls
 * gone on it.
 */
package com.renmerex.mycosta.settings

import com.renmerex.mycosta.R
import com.renmerex.mycosta.attractloop.ui.AttractLoopActivity
import com.renmerex.mycosta.extensions.gone
import com.renmerex.mycosta.widget.CostaTextView

fun AttractLoopActivity.showFakeLogin() {
    (findViewById<CostaTextView>(R.id.buttonDev)).gone()
}
