/*
 * A module that inflates a layout holding one image and sets the given drawable on it. It reports
 * clicks only when an action id was supplied. Color updates leave the image unchanged.
 */
package com.renmerex.mycosta.widget.toolbar.modules

import android.content.Context
import android.support.annotation.ColorInt
import android.support.annotation.DrawableRes
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import com.renmerex.mycosta.R
import com.renmerex.mycosta.widget.toolbar.CostaToolbar_new
import com.renmerex.mycosta.widget.toolbar.modules.interfaces.ICostaToolbarModule

open class CenterImageCostaToolbarModule(
        @DrawableRes private val  imageResId: Int,
        private val actionId: String? = null)
    : ICostaToolbarModule {

    /**
     * Points to the image from the latest createView call and stays unset until the first one.
     */
    private lateinit var imageButton: ImageView

    override fun createView(context: Context, toolbarListener: CostaToolbar_new.ToolbarAction_new): View {
        val view = LayoutInflater.from(context).inflate(R.layout.view_toolbar_module_center_image, null)
        imageButton = view.findViewById(R.id.toolbarCenterImageView)
        imageButton.setImageResource(imageResId)
        // With a null actionId no click listener is attached, so tapping the image reports
        // nothing.
        if (actionId != null) {
            imageButton.setOnClickListener {
                toolbarListener.onActionPressed(actionId!!)
            }
        }
        return view
    }

    override fun updateColor(@ColorInt color: Int) {
    }

}
