/*
 * Contract for a toolbar slot: the toolbar asks it for its view and later pushes colour changes to
 * it.
 */
package com.renmerex.mycosta.widget.toolbar.modules.interfaces

import android.content.Context
import android.support.annotation.ColorInt
import android.view.View
import com.renmerex.mycosta.widget.toolbar.CostaToolbar_new

/**
 * One slot of CostaToolbar_new (left, center or right): builds its view and follows the toolbar colour.
 */
interface ICostaToolbarModule {

    fun createView(context: Context, toolbarListener: CostaToolbar_new.ToolbarAction_new): View

    /**
     * Receives a packed ARGB colour value, not a resource id.
     */
    fun updateColor(@ColorInt color: Int)
}
