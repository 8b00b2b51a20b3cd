/*
 * Extends the base focus helper so that when the field gains focus in text mode, the main
 * container also gets the rounded focused stroke background.
 */
package com.renmerex.mycosta.widget.input.inputstyle

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.renmerex.mycosta.R
import com.renmerex.mycosta.widget.input.IInputFieldInternalBinder

class V2InputFocusHelper(
    context: Context,
    inputFieldBinder: IInputFieldInternalBinder,
    private val mainContainer: View,
    editText: EditText,
    hintLabel: TextView,
    attributes: InputFocusHelper.Attributes
) :
    InputFocusHelper(context, inputFieldBinder, editText, hintLabel, attributes) {

    /**
     * Loaded once when the helper is built and reused on every focus gain.
     */
    private var bgFocusedDrawable: Drawable = context.getDrawable(R.drawable.shape_stroke_rounded_focused)

    override fun focusForText(hasFocus: Boolean) {
        super.focusForText(hasFocus)
        // Nothing is reset here on focus loss; only the base call acts then.
        if (hasFocus) {
            mainContainer.background = bgFocusedDrawable
        }
    }
}
