/*
 * Extends the text field so that, once def is set to false, every selection change moves the
 * cursor to a position computed from the length of the text after CostaDateUtils.cleanNumbers,
 * leaving room for separators. With def true, the default, selection behaves normally.
 */
package com.renmerex.mycosta.widget.input;

import android.content.Context;
import android.support.design.widget.TextInputEditText;
import android.util.AttributeSet;

import com.renmerex.mycosta.utils.CostaDateUtils;

public class EditTextCustom extends TextInputEditText {

    /**
     * true keeps the default selection handling; set through CostaEditTextV3.setDefault.
     */
    private boolean def = true;
    private  boolean deleteChar = false;

    public EditTextCustom(Context context) {
        super(context);
    }

    public EditTextCustom(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EditTextCustom(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setDef(boolean value) {
        this.def = value;
    }

    public void setDeleteChar(boolean deleteChar) {
        this.deleteChar = deleteChar;
    }

    @Override
    public void onSelectionChanged(int selStart, int selEnd) {
        if (def) {
            super.onSelectionChanged(selStart, selEnd);
        } else {
            CharSequence text = getText();
            if (text != null) {
                String substring = CostaDateUtils.cleanNumbers(text);
                int length = substring.length();
                // The position adds room for separators, e.g. 4 characters give 4 + 4/3 = 5, 2
                // give 2, 6 give 6 + 2 = 8; beyond 7 the cursor goes to the end of the full text.
                if (length <= 4) {
                    length = length + length / 3;
                    setSelection(length,length);
                } else if (length <= 7) {
                    length = length + 2;
                    setSelection(length,length);
                } else {
                    setSelection(text.length(), text.length());
                }
            } else {
                super.onSelectionChanged(selStart, selEnd);
            }
        }
    }
}
