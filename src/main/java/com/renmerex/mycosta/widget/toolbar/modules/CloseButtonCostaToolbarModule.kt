/*
 * A close-button module showing x_close_blu by default or the image passed in. When autoClose is
 * set and the context is an Activity, a press calls back() on it and then forwards the press to
 * the toolbar listener.
 */
package com.renmerex.mycosta.widget.toolbar.modules

import android.app.Activity
import android.content.Context
import android.support.annotation.DrawableRes
import android.view.View
import com.renmerex.mycosta.R
import com.renmerex.mycosta.extensions.back
import com.renmerex.mycosta.widget.toolbar.CostaToolbar_new

class CloseButtonCostaToolbarModule(private val autoClose: Boolean = true, @DrawableRes private val image: Int = R.drawable.x_close_blu)
    : ImageButtonCostaToolbarModule(image, ACTION_ID) {

    companion object {
        /**
         * This is the same string as CloseButtonCostaToolbarModuleWhite's id, so a listener cannot
         * tell the two modules apart by id.
         */
        const val ACTION_ID = "close_button_costa_toolbar_module"
    }

    override fun createView(context: Context, toolbarListener: CostaToolbar_new.ToolbarAction_new): View {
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
