/*
 * Centers every child in the chips layout, returning the same gravity whatever the item's
 * position.
 */
package com.renmerex.mycosta.internetPackages.ui

import android.view.Gravity
import com.beloo.widget.chipslayoutmanager.gravity.IChildGravityResolver

internal object FreeSitesGravityResolver : IChildGravityResolver {
    override fun getItemGravity(position: Int): Int {
        return Gravity.CENTER
    }
}
