/*
 * Supplies a toolbar slot with a title and a subtitle, both found in one inflated layout.
 * createView fills both text views and stores them in fields. updateColor recolors both fields, so
 * it depends on createView having run.
 */
package com.renmerex.mycosta.widget.toolbar.modules

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.renmerex.mycosta.R
import com.renmerex.mycosta.widget.CostaTextView
import com.renmerex.mycosta.widget.toolbar.CostaToolbar_new
import com.renmerex.mycosta.widget.toolbar.modules.interfaces.ICostaToolbarModule

class TitleAndSubtitleCostaToolbarModule(private val titleLabel: String, private val subtitleLabel: String) : ICostaToolbarModule {

    private lateinit  var titleView: TextView
    private lateinit  var subtitleView: TextView

    override fun createView(context: Context, toolbarListener: CostaToolbar_new.ToolbarAction_new) : View {
        val titleView = LayoutInflater.from(context).inflate(R.layout.view_toolbar_module_title_and_subtitle, null)
        titleView.findViewById<CostaTextView>(R.id.toolbarTitleView).apply {
            text = titleLabel
            // The local val titleView shadows the property, so the qualified this is required.
            // Without it the field stays uninitialized and updateColor throws.
            this@TitleAndSubtitleCostaToolbarModule.titleView = this
        }
        titleView.findViewById<CostaTextView>(R.id.toolbarSubtitleView).apply {
            text = subtitleLabel
            subtitleView = this
        }
        return titleView
    }

    override fun updateColor(color: Int) {
        titleView.setTextColor(color)
        subtitleView.setTextColor(color)
    }
}
