/*
 * Declares the contract for custom input field views: a LinearLayout that also acts as the
 * IInputFieldInternalBinder, with abstract hooks for listeners, text and hint, input type, regex
 * validation, editing lock and spinner lists, all implemented by subclasses.
 */
package com.renmerex.mycosta.widget.input.abstracts

import android.content.Context
import android.support.v4.app.FragmentManager
import android.text.Spannable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.renmerex.mycosta.utils.dialog.CostaSpinnerDialogFragment
import com.renmerex.mycosta.widget.input.IInputFieldInternalBinder

@Suppress("EXPERIMENTAL_API_USAGE")
abstract class ACostaEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), IInputFieldInternalBinder {

    abstract fun addOnFocusChangeListener(onFocusChangeListener: View.OnFocusChangeListener)

    abstract fun addTextChangedListener(textWatcher: TextWatcher)

    abstract fun setCostaDateSelectionListener(costaDateSelectionListener: IInputFieldInternalBinder.CostaDateSelectionListener)

    abstract fun setFocusListener(callback: IInputFieldInternalBinder.CostaFocusListener)

    abstract fun setHintListener(callback: IInputFieldInternalBinder.CostaHintListener)

    abstract fun setSelection(length: Any)

    /**
     * Redeclared abstract, so both binder setText overloads and setHintRight stay unimplemented at
     * this level.
     */
    abstract override fun setText(text: String)

    abstract override fun setHintRight(text: String)

    abstract fun getText(): String

    abstract override fun setText(text: Spannable)

    abstract fun setHint(text: String)

    abstract fun addInputType(inputType: Int)

    abstract fun setInputType(inputType: Int)

    abstract fun setCustomSelectionActionModeCallback()

    abstract fun disableEdit()

    abstract fun isValid(): Boolean

    abstract fun setRegex(regex: String)

    abstract fun checkValidContent()

    /**
     * Two overloads: with or without a title for the list.
     */
    abstract fun setList(title: String, list: List<String>?, listener: CostaSpinnerDialogFragment.OnListClickListener, fm: FragmentManager)

    abstract fun setList(list: List<String>?, listener: CostaSpinnerDialogFragment.OnListClickListener, fm: FragmentManager)
}
