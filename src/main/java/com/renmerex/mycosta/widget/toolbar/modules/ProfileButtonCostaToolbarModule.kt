/*
 * Supplies a toolbar slot showing a round avatar built from the initials and an optional bitmap.
 * When tapped, it reports the fixed ACTION_ID to the toolbar listener. createView inflates the
 * view and keeps it in imageButton, and updateColor leaves it untouched.
 */
package com.renmerex.mycosta.widget.toolbar.modules

import android.content.Context
import android.graphics.Bitmap
import android.support.annotation.ColorInt
import android.view.LayoutInflater
import android.view.View
import com.renmerex.mycosta.R
import com.renmerex.mycosta.widget.CostaRoundImageSimple
import com.renmerex.mycosta.widget.toolbar.CostaToolbar_new
import com.renmerex.mycosta.widget.toolbar.modules.interfaces.ICostaToolbarModule

open class ProfileButtonCostaToolbarModule(private val initialsLabel: String, private val bitmap: Bitmap? = null) : ICostaToolbarModule {

    private lateinit var imageButton: CostaRoundImageSimple

    override fun createView(context: Context, toolbarListener: CostaToolbar_new.ToolbarAction_new) : View {
        imageButton = LayoutInflater.from(context).inflate(R.layout.view_toolbar_module_profile_button, null) as CostaRoundImageSimple

        // Initials are upper-cased with the default locale, so "jd" becomes "JD". The bitmap is
        // passed on as given, null included.
        imageButton.initRoundImg(initialsLabel.toUpperCase(), bitmap)
        imageButton.setOnClickListener {
            toolbarListener.onActionPressed(ACTION_ID)
        }

        return imageButton
    }

    override fun updateColor(@ColorInt color: Int) {

    }

    companion object {
        /**
         * Listeners compare the received id with this constant to recognize a profile tap.
         */
        const val ACTION_ID = "profile_button_costa_toolbar_module"
    }
}
