/*
 * Supplies a toolbar slot that shows one drawable resource and reports a fixed actionId to the
 * toolbar listener when tapped. The toolbar must call createView first: it inflates the image
 * view, stores it in imageButton and wires the click. updateColor then tints that stored view, and
 * throws if createView has not run, because imageButton is lateinit.
 */
package com.renmerex.mycosta.widget.toolbar.modules

import android.content.Context
import android.graphics.PorterDuff
import android.support.annotation.ColorInt
import android.support.annotation.DrawableRes
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import com.renmerex.mycosta.R
import com.renmerex.mycosta.widget.toolbar.CostaToolbar_new
import com.renmerex.mycosta.widget.toolbar.modules.interfaces.ICostaToolbarModule

open class ImageButtonCostaToolbarModule(private @DrawableRes val imageResId: Int, private val actionId: String) : ICostaToolbarModule {

    private lateinit var imageButton: ImageView

    override fun createView(context: Context, toolbarListener: CostaToolbar_new.ToolbarAction_new): View {
        imageButton = LayoutInflater.from(context).inflate(R.layout.view_toolbar_module_image_button, null) as ImageView
        imageButton.setImageResource(imageResId)
        imageButton.setOnClickListener {
            toolbarListener.onActionPressed(actionId)
        }

        return imageButton
    }

    override fun updateColor(@ColorInt color: Int) {
        // A view with no drawable is left untinted.
        imageButton.drawable?.let {
            // mutate so the filter doesn't affect the shared drawable state
            val wrapDrawable = it.mutate()
            // MULTIPLY scales each color channel, so white pixels take the full color and black
            // pixels stay black.
            wrapDrawable.setColorFilter(color, PorterDuff.Mode.MULTIPLY)
            imageButton.setImageDrawable(wrapDrawable)
        }

    }
}
