/*
 * Sets up one EditText inside a TextInputLayout according to an integer kind code. initInputType
 * picks a branch by that code, sets the keyboard type, a filter or a lock icon, and sends focus or
 * click events on to the focus helper. The picker kinds (spinner, date, hour) turn off typing, and
 * the binder updates the right-side icon or hint. The mail kind also fills the given error view
 * from the current language dictionary. No branch undoes what another set, so calling it again
 * with a different code can leave earlier settings on the field.
 */
package com.renmerex.mycosta.widget.input.inputstyle

import android.graphics.Color
import android.support.design.widget.TextInputLayout
import android.text.InputFilter
import android.text.InputType
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.renmerex.mycosta.R
import com.renmerex.mycosta.network.language.Datum
import com.renmerex.mycosta.network.language.Dictionary
import com.renmerex.mycosta.repository.LanguageRepository
import com.renmerex.mycosta.widget.input.IInputFieldInternalBinder

/**
 * Keeps no state of its own; every effect lands on the injected editText, textInputLayout, binder
 * or focus helper.
 */
class InputStyleHelper(
    private val inputFocusHelper: com.renmerex.mycosta.widget.input.inputstyle.IInputFocusHelper,
    private val inputFieldBinder: IInputFieldInternalBinder,
    private val editText: EditText,
    private val textInputLayout: TextInputLayout
) : com.renmerex.mycosta.widget.input.inputstyle.IInputStyleHelper {

    /**
     * errorValue is read only by the mail kind, and rightHint only by the date-with-hint, number
     * and mail kinds; a typeInput with no matching branch changes nothing.
     */
    override fun initInputType(errorValue: TextView, rightHint: String, typeInput: Int) {
        when (typeInput) {
            INPUT_TYPE_TEXT -> {
                editText.inputType = InputType.TYPE_CLASS_TEXT
                editText.onFocusChangeListener =
                    View.OnFocusChangeListener { triggerEdit, hasFocus ->
                        inputFocusHelper.focusForText(hasFocus)
                    }
            }
            INPUT_TYPE_TEXT_ONLY_LETTER -> {
                // Assigning the array replaces any filters already on the field. Each inserted
                // chunk must be only ASCII letters and spaces, or it is dropped as a whole: typing
                // "a" passes, but pasting "ab1" inserts nothing. An empty source, as sent for
                // deletions, is let through so erasing still works.
                editText.filters = arrayOf(
                    InputFilter { source, _, _, _, _, _ ->
                        if (source == "") source else if (!source.toString()
                                .matches(Regex("[a-zA-Z ]+"))
                        ) "" else source
                    }
                )
                editText.onFocusChangeListener =
                    View.OnFocusChangeListener { triggerEdit, hasFocus ->
                        inputFocusHelper.focusForText(hasFocus)

                    }
            }
            INPUT_TYPE_PASSWORD -> {
                // Shows the layout's visibility toggle so the user can reveal the text that the
                // password variation below masks.
                textInputLayout.isPasswordVisibilityToggleEnabled = true

                editText.inputType =
                    (InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD)
                editText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_lock, 0, 0, 0)
                editText.onFocusChangeListener =
                    View.OnFocusChangeListener { triggerEdit, hasFocus ->
                        inputFocusHelper.focusForText(hasFocus)
                    }
            }
            INPUT_TYPE_SPINNER ->{
                inputFieldBinder.updateRightIconUi()
                // Being not focusable with TYPE_NULL keeps the soft keyboard from opening, while
                // staying enabled keeps taps arriving; this branch attaches no click listener.
                editText.isFocusable = false
                editText.isEnabled = true
                editText.inputType = InputType.TYPE_NULL
            }
            INPUT_TYPE_DATE -> {
                inputFieldBinder.updateRightIconUi()
                editText.isFocusable = false
                editText.isEnabled = true
                editText.inputType = InputType.TYPE_NULL
                // Taps start date picking through the focus helper; the flag is false here and
                // true only for the date-with-limit kind.
                editText.setOnClickListener {
                    this@InputStyleHelper.inputFocusHelper.focusForDate(false)
                }
            }
            INPUT_TYPE_DATE_WITH_HINT -> {
                // Shows rightHint at the right instead of refreshing the right icon as the other
                // picker kinds do.
                inputFieldBinder.setHintRight(rightHint)
                editText.isFocusable = false
                editText.isEnabled = true
                editText.inputType = InputType.TYPE_NULL
                editText.setOnClickListener {
                    this@InputStyleHelper.inputFocusHelper.focusForDate(false)
                }

            }
            INPUT_TYPE_DATE_WITH_LIMIT -> {
                inputFieldBinder.updateRightIconUi()
                editText.isFocusable = false
                editText.isEnabled = true
                editText.inputType = InputType.TYPE_NULL
                editText.setOnClickListener {
                    this@InputStyleHelper.inputFocusHelper.focusForDate(true)
                }
            }
            INPUT_TYPE_HOUR -> {
                inputFieldBinder.updateRightIconUi()
                editText.isFocusable = false
                editText.isEnabled = true
                editText.inputType = InputType.TYPE_NULL
                editText.setOnClickListener {
                    this@InputStyleHelper.inputFocusHelper.focusForHour()
                }
            }
            INPUT_TYPE_NUMBER -> {
                inputFieldBinder.setHintRight(rightHint)
                editText.inputType = InputType.TYPE_CLASS_NUMBER
                editText.onFocusChangeListener = View.OnFocusChangeListener { triggerEdit, hasFocus ->
                    this@InputStyleHelper.inputFocusHelper.focusForText(hasFocus)
                }
            }
            INPUT_TYPE_MAIL -> {
                inputFieldBinder.setHintRight(rightHint)
                // If the active language has no dictionary, the whole branch is skipped, so
                // neither the email input type nor the focus listener gets set.
                val currentDictionary: Datum =
                    LanguageRepository.getInstance().currentLanguage()
                val dictionary: Dictionary? = currentDictionary.dictionary
                dictionary?.let {
                    val strPrefix = dictionary.errorPrefix
                    val str = dictionary.errorEmailAddress
                    var spannable: Spannable?
                    if (!TextUtils.isEmpty(strPrefix)) {
                        spannable = SpannableString("$strPrefix $str")
                        spannable.setSpan(
                            ForegroundColorSpan(Color.RED),
                            0,
                            strPrefix.length,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    } else if (!TextUtils.isEmpty(str)) {
                        spannable = SpannableString(str)
                    } else {
                        spannable = null
                    }
                    errorValue.text = spannable
                    // This is the email variation combined with TYPE_CLASS_TEXT.
                    editText.inputType =
                        (InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS)
                    editText.onFocusChangeListener =
                        View.OnFocusChangeListener { triggerEdit, hasFocus ->
                            inputFocusHelper.focusForText(hasFocus)
                        }
                }
            }
        }
    }

    /**
     * Callers pass these codes. The values run from 0 to 9 but are declared out of order, so check
     * the whole list before adding a kind.
     */
    companion object {
        private const val INPUT_TYPE_TEXT = 0
        private const val INPUT_TYPE_TEXT_ONLY_LETTER = 8
        private const val INPUT_TYPE_PASSWORD = 1
        private const val INPUT_TYPE_DATE = 2
        private const val INPUT_TYPE_SPINNER = 3
        private const val INPUT_TYPE_HOUR = 4
        private const val INPUT_TYPE_DATE_WITH_LIMIT = 7
        private const val INPUT_TYPE_NUMBER = 5
        private const val INPUT_TYPE_MAIL = 6
        private const val INPUT_TYPE_DATE_WITH_HINT = 9
    }
}
