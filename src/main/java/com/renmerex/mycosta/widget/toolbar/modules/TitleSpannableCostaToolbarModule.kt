/*
 * Supplies a toolbar title from a Spannable, so its spans stay attached to their ranges of text.
 * It reuses the plain title layout and adds no click handling. updateColor recolors the view
 * stored by createView.
 */
package com.renmerex.mycosta.widget.toolbar.modules

import android.content.Context
import android.text.Spannable
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.renmerex.mycosta.R
import com.renmerex.mycosta.widget.toolbar.CostaToolbar_new
import com.renmerex.mycosta.widget.toolbar.modules.interfaces.ICostaToolbarModule

class TitleSpannableCostaToolbarModule(private val titleSpannableLabel: Spannable) : ICostaToolbarModule {

    private lateinit var titleView: TextView

    override fun createView(context: Context, toolbarListener: CostaToolbar_new.ToolbarAction_new) : View {
        titleView = LayoutInflater.from(context).inflate(R.layout.view_toolbar_module_title, null) as TextView
        titleView.text = titleSpannableLabel

        return titleView
    }

    override fun updateColor(color: Int) {
        // Spans that set their own foreground color still override this color within their ranges.
        titleView.setTextColor(color)
    }
}
