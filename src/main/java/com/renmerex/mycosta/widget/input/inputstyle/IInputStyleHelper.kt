package com.renmerex.mycosta.widget.input.inputstyle

import android.widget.TextView

/**
 * Sets up the error view, help text and behaviour for one input type.
 */
interface IInputStyleHelper {
    /**
     * init the input type
     * @param errorValue TextView that contains the error message
     * @param help the information message
     * @param typeInput int number that identifies the type of EditText created
     */
    fun initInputType(errorValue: TextView, help: String, typeInput: Int)
}
