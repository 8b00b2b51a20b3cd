/*
 * A module whose view is a CostaChatCounterButton inflated from its own layout. A click reports
 * ACTION_ID, and color changes go to the button's icon.
 */
package com.renmerex.mycosta.widget.toolbar.modules

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import com.renmerex.mycosta.R
import com.renmerex.mycosta.widget.CostaChatCounterButton
import com.renmerex.mycosta.widget.toolbar.CostaToolbar_new
import com.renmerex.mycosta.widget.toolbar.modules.interfaces.ICostaToolbarModule

class ChatButtonCostaToolbarModule: ICostaToolbarModule {
    companion object {
        const val ACTION_ID = "chat_button_costa_toolbar_module"
    }

    private lateinit var btnChatView: CostaChatCounterButton

    override fun createView(context: Context, toolbarListener: CostaToolbar_new.ToolbarAction_new): View {
        val view = LayoutInflater.from(context).inflate(R.layout.view_toolbar_module_chat_button, null)
        // The layout's root must itself be a CostaChatCounterButton, or this cast throws.
        btnChatView = view as CostaChatCounterButton
        btnChatView.setOnClickListener {
            toolbarListener.onActionPressed(ACTION_ID)
        }
        return btnChatView
    }

    /**
     * Needs createView to have run first, because btnChatView is lateinit. The toolbar's set
     * methods create the view before any color call can reach the module.
     */
    override fun updateColor(color: Int) {
        btnChatView.updateIconColor(color)
    }
}
