/*
 * Supplies a toolbar slot with a plain title that becomes tappable only when an actionId is given.
 * createView inflates and stores titleView, which updateColor later recolors.
 */
package com.renmerex.mycosta.widget.toolbar.modules

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.renmerex.mycosta.R
import com.renmerex.mycosta.widget.toolbar.CostaToolbar_new
import com.renmerex.mycosta.widget.toolbar.modules.interfaces.ICostaToolbarModule

class TitleCostaToolbarModule (private val titleLabel: String, private val actionId: String? = null) : ICostaToolbarModule{

    private lateinit var titleView: TextView

    override fun createView(context: Context, toolbarListener: CostaToolbar_new.ToolbarAction_new) : View {
        titleView = LayoutInflater.from(context).inflate(R.layout.view_toolbar_module_title, null) as TextView
        titleView.text = titleLabel

        // With a null actionId no click listener is set, so taps on the title are not reported to
        // the toolbar.
        if (actionId != null) {
            titleView.setOnClickListener {
                toolbarListener.onActionPressed(actionId)
            }
        }

        return titleView
    }

    override fun updateColor(color: Int) {
        titleView.setTextColor(color)
    }
}
