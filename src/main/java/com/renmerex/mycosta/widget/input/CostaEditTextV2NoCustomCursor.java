/*
 * Keeps all of CostaEditTextV2's behavior but changes the layout choice: style 3 still gets the
 * booking layout, while every other style, including 4, gets the plain white rounded layout.
 */
package com.renmerex.mycosta.widget.input;

import android.content.Context;
import android.util.AttributeSet;

import com.renmerex.mycosta.R;

public class CostaEditTextV2NoCustomCursor extends CostaEditTextV2 {

    public CostaEditTextV2NoCustomCursor(Context context) {
        super(context);
    }

    public CostaEditTextV2NoCustomCursor(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CostaEditTextV2NoCustomCursor(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * This runs from the CostaEditTextV2 constructor before this class's constructor bodies, which
     * works because this class declares no fields.
     */
    @Override
    protected void initStyleLayout() {
        switch (typeStyle) {
            case STYLE_WHITE_ROUNDED_BOOKING:
                inflate(getContext(), R.layout.costa_edit_text_layout_booking_white_rounded, this);
                break;
            default:
                inflate(getContext(), R.layout.costa_edit_text_layout_white_rounded, this);
        }
    }
}
