/*
 * Supplies a toolbar slot with a title, a status message and a status icon, for toolbars that push
 * chat status. createView inflates one layout, fills the three text views and keeps references to
 * them. updateStatus then rewrites the message and icon, so it may only be called after
 * createView. Colors are not changed by updateColor.
 */
package com.renmerex.mycosta.widget.toolbar.modules

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.renmerex.mycosta.R
import com.renmerex.mycosta.widget.CostaTextView
import com.renmerex.mycosta.widget.toolbar.CostaToolbar_new
import com.renmerex.mycosta.widget.toolbar.modules.interfaces.ICostaToolbarModuleChatStatus

class TitleAndChatStatusToolbarModule(private val titleLabel: String) : ICostaToolbarModuleChatStatus {

    private lateinit  var titleView: TextView
    private lateinit  var statusMessageView: TextView
    private lateinit  var statusIcon: TextView

    override fun createView(context: Context, toolbarListener: CostaToolbar_new.ToolbarAction_new) : View {
        val titleView = LayoutInflater.from(context).inflate(R.layout.view_toolbar_module_title_and_chat_status, null)
        // The local val titleView shadows the property, so the qualified this is needed to store
        // the title view in the field.
        titleView.findViewById<CostaTextView>(R.id.toolbarTitleView).apply {
            text = titleLabel
            this@TitleAndChatStatusToolbarModule.titleView = this
        }
        titleView.findViewById<CostaTextView>(R.id.statusMessageView).apply {
            // The message starts empty and the icon unselected until updateStatus supplies a
            // status.
            text = ""
            statusMessageView = this
        }
        titleView.findViewById<CostaTextView>(R.id.chatStatusIcon).apply {
            isSelected = false
            statusIcon = this
        }

        return titleView
    }

    override fun updateColor(color: Int) {
    }

    override fun updateStatus(statusMessage: String, status: Boolean) {
        statusMessageView.text = statusMessage
        // A status of true selects the icon and false clears it.
        statusIcon.isSelected = status
    }
}
