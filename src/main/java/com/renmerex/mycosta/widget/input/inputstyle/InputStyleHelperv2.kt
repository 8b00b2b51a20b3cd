/*
 * Applies a kind code to an EditText and its TextInputLayout. initInputType's branches set the
 * input type, a letters-only filter or a password toggle, and route focus or taps to the focus
 * helper. Picker kinds (spinner, date, hour) block the keyboard and ask the binder to refresh the
 * right icon or show a right hint. The mail kind also writes a localized error text into the given
 * view. Settings only accumulate, so reapplying with another code may keep parts of the earlier
 * one.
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
 * Every change lands on the injected views and helpers; the class itself holds nothing that
 * changes.
 */
class InputStyleHelperv2(
    private val inputFocusHelper: IInputFocusHelper,
    private val inputFieldBinder: IInputFieldInternalBinder,
    private val editText: EditText,
    private val textInputLayout: TextInputLayout
) : IInputStyleHelperv2 {

    /**
     * rightHint matters only for the date-with-hint kind and errorValue only for the mail kind; an
     * unlisted code leaves the field untouched.
     */
    override fun initInputType(errorValue: TextView, rightHint: String, typeInput: Int) {
        when (typeInput) {
            INPUT_TYPE_TEXT -> {
                editText.inputType = InputType.TYPE_CLASS_TEXT
                editText.onFocusChangeListener =
                    View.OnFocusChangeListener { _, hasFocus ->
                        inputFocusHelper.focusForText(hasFocus)
                    }
            }
            INPUT_TYPE_TEXT_ONLY_LETTER -> {
                // Setting filters drops whatever filters the field had. An insertion containing
                // anything but ASCII letters or spaces is rejected entirely, for example "Jo3"
                // adds nothing, while empty sources from deletions pass unchanged.
                editText.filters = arrayOf(
                    InputFilter { source, _, _, _, _, _ ->
                        if (source == "") source else if (!source.toString()
                                .matches(Regex("[a-zA-Z ]+"))
                        ) "" else source
                    }
                )
                editText.onFocusChangeListener =
                    View.OnFocusChangeListener { _, hasFocus ->
                        inputFocusHelper.focusForText(hasFocus)

                    }
            }
            INPUT_TYPE_PASSWORD -> {
                // The toggle lets the user unmask text hidden by the password variation set next.
                textInputLayout.isPasswordVisibilityToggleEnabled = true

                editText.inputType =
                    (InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD)
                editText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_lock, 0, 0, 0)
                editText.onFocusChangeListener =
                    View.OnFocusChangeListener { _, hasFocus ->
                        inputFocusHelper.focusForText(hasFocus)
                    }
            }
            INPUT_TYPE_SPINNER -> {
                inputFieldBinder.updateRightIconUi()
                // Without focus and with TYPE_NULL no keyboard appears, yet the enabled view still
                // receives clicks; no click handler is attached in this branch.
                editText.isFocusable = false
                editText.isEnabled = true
                editText.inputType = InputType.TYPE_NULL
            }
            INPUT_TYPE_DATE -> {
                inputFieldBinder.updateRightIconUi()
                editText.isFocusable = false
                editText.isEnabled = true
                editText.inputType = InputType.TYPE_NULL
                // Passes false; only the date-with-limit kind passes true to the same call.
                editText.setOnClickListener {
                    this@InputStyleHelperv2.inputFocusHelper.focusForDate(false)
                }
            }
            INPUT_TYPE_DATE_WITH_HINT -> {
                // Shows the caller's hint on the right rather than updating the right icon.
                inputFieldBinder.setHintRight(rightHint)
                editText.isFocusable = false
                editText.isEnabled = true
                editText.inputType = InputType.TYPE_NULL
                editText.setOnClickListener {
                    this@InputStyleHelperv2.inputFocusHelper.focusForDate(false)
                }
            }
            INPUT_TYPE_DATE_WITH_LIMIT -> {
                inputFieldBinder.updateRightIconUi()
                editText.isFocusable = false
                editText.isEnabled = true
                editText.inputType = InputType.TYPE_NULL
                editText.setOnClickListener {
                    // The only branch that calls focusForDate with true.
                    this@InputStyleHelperv2.inputFocusHelper.focusForDate(true)
                }
            }
            INPUT_TYPE_HOUR -> {
                inputFieldBinder.updateRightIconUi()
                editText.isFocusable = false
                editText.isEnabled = true
                editText.inputType = InputType.TYPE_NULL
                editText.setOnClickListener {
                    this@InputStyleHelperv2.inputFocusHelper.focusForHour()
                }
            }
            INPUT_TYPE_NUMBER -> {
                // Sets the numeric keyboard only; no right hint or icon is touched for this kind.
                editText.inputType = InputType.TYPE_CLASS_NUMBER
                editText.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
                    this@InputStyleHelperv2.inputFocusHelper.focusForText(hasFocus)
                }
            }
            INPUT_TYPE_MAIL -> {
                // A null dictionary skips everything inside let, including the email input type
                // and the focus listener.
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
                    editText.inputType =
                        (InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS)
                    editText.onFocusChangeListener =
                        View.OnFocusChangeListener { _, hasFocus ->
                            inputFocusHelper.focusForText(hasFocus)
                        }
                }
            }
        }
    }

    /**
     * Codes 0 to 9, listed out of numeric order; check every entry before picking a new value.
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
