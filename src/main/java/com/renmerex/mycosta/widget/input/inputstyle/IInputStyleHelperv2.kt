package com.renmerex.mycosta.widget.input.inputstyle

import android.widget.TextView

/**
 * Same contract as IInputStyleHelper, kept as a separate type so implementations can differ.
 */
interface IInputStyleHelperv2 {
    /**
     * init the input type
     * @param errorValue TextView that contains the error message
     * @param help the information message
     * @param typeInput int number that identifies the type of EditText created
     */
    fun initInputType(errorValue: TextView, help: String, typeInput: Int)
}
