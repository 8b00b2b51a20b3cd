/*
 * Shows one row made of a label and an optional value, inflated from a layout into this
 * ConstraintLayout; setData fills the label and either fills or hides the value.
 */
package com.renmerex.mycosta.profile.ui;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.renmerex.mycosta.R;

public class CostaProfileRow extends ConstraintLayout {

    private TextView text, value;

    public CostaProfileRow(Context context) {
        super(context);
        init();
    }

    public CostaProfileRow(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CostaProfileRow(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Every constructor calls this, so both text views are bound before setData can run; the field
     * named text is bound to the validPoints id, the value field to validPointsValue.
     */
    private void init() {
        inflate(getContext(), R.layout.profile_row, this);
        text = findViewById(R.id.validPoints);
        value = findViewById(R.id.validPointsValue);
    }

    public void setData(String infoType, String infoValue) {
        text.setText(infoType);
        // A null or empty value sets the value view GONE; this method never sets it visible again,
        // so it stays hidden on later calls with a value.
        if (TextUtils.isEmpty(infoValue)) {
            value.setVisibility(GONE);
        } else {
            value.setText(infoValue);
        }
    }
}
