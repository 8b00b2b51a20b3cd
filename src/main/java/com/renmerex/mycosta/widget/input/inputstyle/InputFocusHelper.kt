/*
 * Gives an input field its focus behaviour for each input style. Every picker path clears Activity
 * focus, moves the hint label right and resizes it, hides the soft keyboard and the error layout
 * through the binder, then shows a dialog whose result is written back through the binder's
 * setText. The spinner title and the date dialog are kept between calls. The supplied context must
 * be an Activity, since each picker path casts it.
 */
package com.renmerex.mycosta.widget.input.inputstyle

import android.app.Activity
import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.Context
import android.support.v4.app.FragmentManager
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.DatePicker
import android.widget.EditText
import android.widget.TextView
import android.widget.TimePicker
import com.renmerex.mycosta.CostaApplication
import com.renmerex.mycosta.R
import com.renmerex.mycosta.extensions.clearFocus
import com.renmerex.mycosta.utils.CostaDateUtils
import com.renmerex.mycosta.utils.dialog.CostaSpinnerDialogFragment
import com.renmerex.mycosta.utils.dialog.DialogUtils
import com.renmerex.mycosta.widget.input.IInputFieldInternalBinder
import java.util.Calendar
import java.util.Date

open class InputFocusHelper(
    private val context: Context,
    private val inputFieldBinder: IInputFieldInternalBinder,
    private val editText: EditText,
    private val hintLabel: TextView,
    private val attributes: Attributes) :
    IInputFocusHelper {

    /**
     * Set only by the titled overload and kept afterwards, so later untitled calls reuse the last
     * title.
     */
    private var spinnerTitle: String = ""

    /**
     * Both sizes are applied in dip units.
     */
    data class Attributes(
        val hintTextSizeNormal: Float,
        val hintTextSizeFocused: Float
    )

    /**
     * Created by the first focusForDate call and reused, so the limit, initial date and listener
     * from that first call persist and later limitToEighteen values have no effect.
     */
    private var datePickerDialog: DatePickerDialog? = null

    override fun focusForSpinner(fm: FragmentManager, list: List<String?>, listener: CostaSpinnerDialogFragment.OnListClickListener) {
        (context as Activity).clearFocus()
        hintLabel.gravity = Gravity.RIGHT
        hintLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, attributes.hintTextSizeFocused)
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(editText.windowToken, 0)
        inputFieldBinder.setErrorLayoutVisibility(View.INVISIBLE)

        // Wraps the caller's listener so the edit text loses focus before the selection is
        // reported.
        DialogUtils.showSpinnerList(spinnerTitle, list, object : CostaSpinnerDialogFragment.OnListClickListener {
            override fun onListClicked(which: Int) {
                editText.clearFocus()
                listener.onListClicked(which)
            }
        }, fm)
    }

    override fun focusForSpinner(fm: FragmentManager, title: String, list: List<String?>, listener: CostaSpinnerDialogFragment.OnListClickListener) {
        spinnerTitle = title
        focusForSpinner(fm, list, listener)
    }

    override fun focusForDate(limitToEighteen: Boolean) {
        (context as Activity).clearFocus()
        hintLabel.gravity = Gravity.RIGHT
        // The date path uses the normal hint size, while the spinner and hour paths use the
        // focused size.
        hintLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, attributes.hintTextSizeNormal)
        val imm = CostaApplication.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(editText.windowToken, 0)
        inputFieldBinder.setErrorLayoutVisibility(View.INVISIBLE)
        val calendar = Calendar.getInstance()
        val year = calendar.get(Calendar.YEAR)
        val month = calendar.get(Calendar.MONTH)
        val day = calendar.get(Calendar.DAY_OF_MONTH)

        val onDateSetListener = object : DatePickerDialog.OnDateSetListener {
            override fun onDateSet(view: DatePicker?, year: Int, month: Int, dayOfMonth: Int) {
                // DatePicker months are zero-based, hence the +1; fields are not zero-padded, e.g.
                // the fifth day of March gives "5/3/<year>".
                val dateSelected = "$dayOfMonth/${month + 1}/$year"
                inputFieldBinder.setText(dateSelected)
                inputFieldBinder.dateSelectionListener?.let {
                    // Adds 18 years to the birth date: if that is still after now, the user is
                    // under age and true is reported, e.g. a birth date ten years ago lands eight
                    // years ahead.
                    val timeStampBirthDay = CostaDateUtils.getBirthDayTimeForgotPasswordOnBoard(dateSelected)
                    val calendarBirthDay = Calendar.getInstance()
                    calendarBirthDay.time = Date(timeStampBirthDay)
                    calendarBirthDay.set(Calendar.YEAR, calendarBirthDay.get(Calendar.YEAR) + 18)
                    it.isEighteenYearsOld(calendarBirthDay.time.after(Date()))
                }
            }
        }

        if (datePickerDialog == null) {
            datePickerDialog = DatePickerDialog(context, R.style.DatePickerDialogTheme, onDateSetListener, year, month, day)

            val calendarMinor = Calendar.getInstance()
            calendarMinor.time = Date()
            // Caps the selectable date at now minus 18 years when limited, otherwise at today.
            calendarMinor.add(Calendar.YEAR, if (limitToEighteen) -18 else 0)
            val dateMinor = calendarMinor.time

            val datePicker = datePickerDialog!!.datePicker

            datePicker.maxDate = dateMinor.time

            // The focus listener fires only when the dialog is first created, not on later
            // reopenings.
            inputFieldBinder.focusListener?.onFocus()
        }

        // Shown on every call, reusing the stored dialog.
        datePickerDialog!!.show()
    }

    override fun focusForHour() {
        (context as Activity).clearFocus()
        hintLabel.gravity = Gravity.RIGHT
        hintLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, attributes.hintTextSizeFocused)
        val imm = CostaApplication.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(editText.windowToken, 0)
        inputFieldBinder.setErrorLayoutVisibility(View.INVISIBLE)
        val calendar = Calendar.getInstance()
        val hour = calendar.get(Calendar.HOUR_OF_DAY)
        val min = calendar.get(Calendar.MINUTE)
        val onDateSetListener = object : TimePickerDialog.OnTimeSetListener {
            override fun onTimeSet(view: TimePicker?, hourOfDay: Int, minute: Int) {
                // Written as "hour:minute" without padding, e.g. 9:05 becomes "9:5".
                inputFieldBinder.setText(hourOfDay.toString() + ":" + minute)
            }
        }
        // A new 24-hour dialog starting at the current time is built on every call, and the focus
        // listener fires each time after it is shown.
        val datePickerDialog = TimePickerDialog(context, R.style.TimePickerDialogTheme, onDateSetListener, hour, min, true)
        datePickerDialog.show()

        inputFieldBinder.focusListener?.onFocus()
    }

    /**
     * On focus gain, moves the hint up to its focused size, hides the error and notifies the
     * listener.
     */
    override fun focusForText(hasFocus: Boolean) {
        if (hasFocus) {
            hintLabel.gravity = Gravity.RIGHT
            hintLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, attributes.hintTextSizeFocused)

            inputFieldBinder.setErrorLayoutVisibility(View.INVISIBLE)

            inputFieldBinder.focusListener?.onFocus()
        } else {
            // Validation must run first so isErrorViewVisible reflects the current text; the hint
            // returns to its centred normal size only when no error is shown.
            inputFieldBinder.checkValidText()

            if (!inputFieldBinder.isErrorViewVisible) {
                hintLabel.gravity = Gravity.RIGHT or Gravity.CENTER_VERTICAL
                hintLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, attributes.hintTextSizeNormal)
            }
        }
    }
}
