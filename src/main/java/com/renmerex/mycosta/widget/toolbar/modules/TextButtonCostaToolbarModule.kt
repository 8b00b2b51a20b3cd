/*
 * Supplies a toolbar slot with a text label that reports its actionId to the toolbar listener when
 * tapped. createView must run first: it inflates the view and stores it in labelView, which
 * updateColor later recolors.
 */
package com.renmerex.mycosta.widget.toolbar.modules

import android.content.Context
import android.support.annotation.ColorInt
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.renmerex.mycosta.R
import com.renmerex.mycosta.widget.toolbar.CostaToolbar_new
import com.renmerex.mycosta.widget.toolbar.modules.interfaces.ICostaToolbarModule

open class TextButtonCostaToolbarModule(private val labelString: String, private val actionId: String) : ICostaToolbarModule {

    private lateinit  var labelView: TextView

    override fun createView(context: Context, toolbarListener: CostaToolbar_new.ToolbarAction_new) : View {
        labelView = LayoutInflater.from(context).inflate(R.layout.view_toolbar_module_text_button, null) as TextView

        labelView.text = labelString
        labelView.setOnClickListener {
            toolbarListener.onActionPressed(actionId)
        }

        return labelView
    }


    override fun updateColor(@ColorInt color: Int) {
        // Only the text color changes. Calling this before createView throws because labelView is
        // lateinit.
        labelView.setTextColor(color)
    }
}
