/*
 * A close-button module fixed to the x_close drawable. When autoClose is set and the context is an
 * Activity, a press calls back() first and then reaches the toolbar listener.
 */
package com.renmerex.mycosta.widget.toolbar.modules

import android.app.Activity
import android.content.Context
import android.view.View
import com.renmerex.mycosta.R
import com.renmerex.mycosta.extensions.back
import com.renmerex.mycosta.widget.toolbar.CostaToolbar_new

class CloseButtonCostaToolbarModuleWhite(private val autoClose: Boolean = true)
    : ImageButtonCostaToolbarModule(R.drawable.x_close, ACTION_ID) {

    companion object {
        const val ACTION_ID = "close_button_costa_toolbar_module"
    }

    override fun createView(context: Context, toolbarListener: CostaToolbar_new.ToolbarAction_new): View {
        // Wrapping the toolbar listener keeps back() ahead of the forward step. The forward still
        // happens when autoClose is false.
        return super.createView(context, object : CostaToolbar_new.ToolbarAction_new {
            override fun onActionPressed(actionId: String) {
                if (autoClose) {
                    if (context is Activity) {
                        context.back()
                    }
                }
                toolbarListener.onActionPressed(actionId)

            }

        })
    }
}
