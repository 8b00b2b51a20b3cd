package com.renmerex.mycosta.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatRadioButton;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.renmerex.mycosta.R;

public class CostaRadioButton extends LinearLayout {

    private CostaTextView mTextLeft;
    private CostaTextView mTextRight;
    private RadioButton mRadioButton;
    private int typeStyle;
    private int textPosition;
    private String text;
    private boolean checked;


    public CostaRadioButton(Context context) {
        super(context);
        init(null, context);
    }

    public CostaRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, context);
    }

    public CostaRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs, context);
    }

    private void init(AttributeSet attrs, Context context) {
        initAttrs(attrs, context);

        inflateLayout();

        mTextLeft = (CostaTextView) findViewById(R.id.textLeft);
        mTextRight = (CostaTextView) findViewById(R.id.textRight);
        mRadioButton = (AppCompatRadioButton) findViewById(R.id.radioButton);

        setTypeStyle(typeStyle);

        setTextPosition(textPosition);

        setText(text);

        setChecked(checked);
    }

    public void setText(String text) {
        this.text = text;
        mTextLeft.setText(text);
        mTextRight.setText(text);
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        mRadioButton.setChecked(checked);
    }

    public RadioButton getRadioButton(){
        return mRadioButton;
    }

    private void initAttrs(AttributeSet attrs, Context context) {
        if (attrs != null) {
            TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, R.styleable.CostaRadioButton, 0, 0);
            this.typeStyle = ta.getInt(1, 0);
            this.textPosition = ta.getInt(3, 0);
            this.text = ta.getString(2);
            this.checked = ta.getBoolean(0, false);

        } else {
            this.typeStyle = 0;
            this.textPosition = 0;
            this.text = "";
            this.checked = false;
        }
    }


    private void inflateLayout(){
        int layout = typeStyle!=2 ? R.layout.costa_radio_button : R.layout.costa_radio_button_v2;
        inflate(getContext(), layout, this);
    }

    private void setTypeStyle(int typestyle) {
        this.typeStyle = typestyle;
        switch (typestyle) {
            case 1:
                mTextLeft.setTextColor(ContextCompat.getColor(getContext(), R.color.greyish_brown));
                mTextRight.setTextColor(ContextCompat.getColor(getContext(), R.color.greyish_brown));
                mRadioButton.setButtonDrawable(R.drawable.costa_radio_button_white);
                break;
            case 2:
                mTextLeft.setTextColor(ContextCompat.getColor(getContext(), R.color.neutral_grey_8));
                mTextRight.setTextColor(ContextCompat.getColor(getContext(), R.color.neutral_grey_8));
                mRadioButton.setButtonDrawable(R.drawable.costa_radio_button_v2);
                break;
            default:
                mTextLeft.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                mTextRight.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                mRadioButton.setButtonDrawable(R.drawable.costa_radio_button);
                break;
        }
    }

    private void setTextPosition(int textPosition) {
        this.textPosition = textPosition;
        if (textPosition != 1) {
            mTextLeft.setVisibility(GONE);
            mTextRight.setVisibility(VISIBLE);
        } else {
            mTextLeft.setVisibility(VISIBLE);
            mTextRight.setVisibility(GONE);
        }

    }

}
