/*
 * Inflates a layout into this LinearLayout, keeps its label and value TextViews, and starts the
 * value at "00"; the setters write to those views and getValue parses the shown value back as a
 * Long.
 */
package com.renmerex.mycosta.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView

import com.renmerex.mycosta.R

class CountDownItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    private var text: TextView? = null

    private var value: TextView? = null

    init {
        begin()
    }

    private fun begin() {
        inflate(getContext(), R.layout.costa_countdown_item_view, this)

        this.text = findViewById<TextView>(R.id.text)
        this.value = findViewById<TextView>(R.id.value)

        setValue("00")
    }

    fun setValue(valueString: Long) {
        value?.text = valueString.toString()
    }

    fun setValue(valueString: String) {
        value?.text = valueString
    }

    fun setText(textString: String) {
        text?.text = textString
    }

    fun getValue(): Long {
        // Parses whatever text is shown: the starting "00" gives 0, while non-numeric text set
        // through the String overload makes toLong throw NumberFormatException.
        return value?.text.toString().toLong()
    }
}
