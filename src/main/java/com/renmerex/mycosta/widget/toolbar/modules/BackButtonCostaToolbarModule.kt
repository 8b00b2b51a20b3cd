/*
 * A left-slot module that shows the back image. When autoBack is set and the view was created with
 * an Activity context, a press calls back() on that Activity and then forwards ACTION_ID to the
 * toolbar's listener.
 */
package com.renmerex.mycosta.widget.toolbar.modules

import android.app.Activity
import android.content.Context
import android.view.View
import com.renmerex.mycosta.R
import com.renmerex.mycosta.extensions.back
import com.renmerex.mycosta.widget.toolbar.CostaToolbar_new

class BackButtonCostaToolbarModule(private val autoBack: Boolean = true)
    : ImageButtonCostaToolbarModule(R.drawable.ic_back_white, ACTION_ID) {

    companion object {
        const val ACTION_ID = "back_button_costa_toolbar_module"
    }

    override fun createView(context: Context, toolbarListener : CostaToolbar_new.ToolbarAction_new): View {
        // The superclass receives this wrapper instead of the toolbar listener. The forward step
        // runs even when autoBack is false.
        return super.createView(context, object : CostaToolbar_new.ToolbarAction_new{
            override fun onActionPressed(actionId: String) {
                if (autoBack) {
                    if (context is Activity) {
                        context.back()
                    }
                }
                toolbarListener.onActionPressed(actionId)

            }

        })
    }
}
