/*
 * A module that inflates a container layout and nests the views of several wrapped modules inside
 * it. All of them share the toolbar's listener, and a color update is passed to every wrapped
 * module.
 */
package com.renmerex.mycosta.widget.toolbar.modules

import android.content.Context
import android.support.annotation.ColorInt
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.renmerex.mycosta.R
import com.renmerex.mycosta.widget.toolbar.CostaToolbar_new
import com.renmerex.mycosta.widget.toolbar.modules.interfaces.ICostaToolbarModule

class CompositeCostaToolbarModule(vararg private val modules: ICostaToolbarModule) : ICostaToolbarModule {

    override fun createView(context: Context, toolbarListener: CostaToolbar_new.ToolbarAction_new): View {
        // The inflated root must be a ViewGroup for the cast below.
        val view =
                LayoutInflater.from(context).inflate(R.layout.view_toolbar_module_composite, null)

        (view as ViewGroup).apply {
            // Children are added in vararg order; with no modules passed, the container stays
            // empty.
            modules.forEach {
                this.addView(it.createView(context, toolbarListener))
            }
        }
        return view
    }

    override fun updateColor(@ColorInt color: Int) {
        modules.forEach { it.updateColor(color) }
    }
}
