package com.renmerex.mycosta.widget.input

import android.text.Spannable

/**
 * Internal contract an input field exposes to its focus and style helpers.
 */
@Suppress("EXPERIMENTAL_API_USAGE")
interface IInputFieldInternalBinder {
    val isErrorViewVisible: Boolean

    val focusListener: CostaFocusListener?

    val dateSelectionListener: CostaDateSelectionListener?

    fun updateRightIconUi()

    fun setHintRight(text: String)

    fun setText(text: String)

    fun setText(text: Spannable)

    fun setErrorLayoutVisibility(visibility: Int)

    /**
     * Validates the current text and may show the error view, which isErrorViewVisible then
     * reports.
     */
    fun checkValidText()

    interface CostaHintListener {
        fun onHintPressed()
    }

    interface CostaFocusListener {
        fun onFocus()
    }

    interface CostaDateSelectionListener {
        /**
         * Reports true when the chosen birth date is less than eighteen years before now (an under-age user).
         */
        fun isEighteenYearsOld(eighteenYearsOld: Boolean)
    }
}
