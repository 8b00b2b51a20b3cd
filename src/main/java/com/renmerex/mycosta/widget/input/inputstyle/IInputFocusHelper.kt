/*
 * Defines the focus behaviours an input field can take: picking from a spinner list with an
 * optional title, picking a date with an optional adult age limit, picking an hour, or plain text
 * focus.
 */
package com.renmerex.mycosta.widget.input.inputstyle

import android.support.v4.app.FragmentManager
import com.renmerex.mycosta.utils.dialog.CostaSpinnerDialogFragment

interface IInputFocusHelper {
    fun focusForSpinner(fm: FragmentManager, list: List<String?>, listener: CostaSpinnerDialogFragment.OnListClickListener)

    fun focusForSpinner(fm: FragmentManager, title: String, list: List<String?>, listener: CostaSpinnerDialogFragment.OnListClickListener)

    fun focusForDate(limitToEighteen: Boolean)

    fun focusForHour()

    fun focusForText(hasFocus: Boolean)
}
