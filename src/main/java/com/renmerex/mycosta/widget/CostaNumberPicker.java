package com.renmerex.mycosta.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renmerex.mycosta.R;

public class CostaNumberPicker extends LinearLayout {

    private Context mContext;
    private View view;
    private TextView titleTV;
    private TextView subtitleTV;
    private ImageView plus;
    private ImageView minus;

    private TextView numberTV;
    private int minNumber = 0;
    private int typeStyle = -1;


    public CostaNumberPicker(Context context) {
        super(context);
        init(null, context);
    }

    public CostaNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, context);
    }

    public CostaNumberPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs, context);
    }

    private void init(AttributeSet attributeSet, Context context) {
        mContext = context;

        TypedArray ta = getContext().obtainStyledAttributes(attributeSet, R.styleable.CostaNumberPicker);
        int idNumberView = ta.getInt(1, -1);
        typeStyle = ta.getInteger(0, -1);
        if (typeStyle != -1) {
            view = inflate(getContext(), R.layout.bookig_restaurant_number_item_dark, this);
        } else {
            view = inflate(getContext(), R.layout.bookig_restaurant_number_item, this);
        }

        titleTV = (TextView) findViewById(com.karumi.dexter.R.id.title);
        subtitleTV = (TextView) findViewById(R.id.subtitle);
        plus = (ImageView) findViewById(R.id.plus);
        minus = (ImageView) findViewById(R.id.minus);
        numberTV = (TextView) findViewById(R.id.number);

        if (idNumberView != -1) {
            numberTV.setId(idNumberView);
        }
        String title = ta.getString(3);
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }
        String subtitle = ta.getString(2);
        if (!TextUtils.isEmpty(subtitle)) {
            setSubtitle(subtitle);
        }

        findViewById(R.id.plus).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                increaseNumber();
            }
        });

        findViewById(R.id.minus).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                decreaseNumber();
            }
        });

        if (typeStyle == 1) {
            plus.getDrawable().setColorFilter(ContextCompat.getColor(context, R.color.dark_blu_notext), PorterDuff.Mode.SRC_ATOP);
            minus.getDrawable().setColorFilter(ContextCompat.getColor(context, R.color.dark_blu_notext), PorterDuff.Mode.SRC_ATOP);
        }
    }

    public void setMinNumber(int num) {
        this.minNumber = num;
    }

    private void decreaseNumber() {
        if (numberTV != null) {
            int oldNumber = Integer.parseInt(numberTV.getText().toString());
            if (oldNumber == minNumber) {
                setColorWithZero();
            } else if (oldNumber == 1) {
                setNumber(oldNumber - 1);
            } else if (oldNumber == 0) {
                setColorWithZero();
            } else {
                setNumber(oldNumber - 1);
            }
        }
    }

    private void increaseNumber() {
        if (numberTV != null) {
            setColorDefault();
            int oldNumber = Integer.parseInt(numberTV.getText().toString());
            numberTV.setText("" + (oldNumber + 1));
        }
    }

    public void setTitle(String title) {
        if (titleTV != null) {
            titleTV.setText(title);
        }
    }

    public void setSubtitle(String subtitle) {
        if (subtitleTV != null) {
            subtitleTV.setText(subtitle);
        }
    }

    public int getNumber() {
        int oldNumber = Integer.parseInt(numberTV.getText().toString());
        return oldNumber;
    }


    public void setNumber(int number) {
        if (number == 0) {
            setColorWithZero();
        }
        numberTV.setText("" + number);
    }

    public void setColorWithZero() {
        if (typeStyle == 1) {
            minus.setImageResource(R.drawable.ic_minus_blue_disabled);
        }
    }

    public void setColorDefault() {
        if (typeStyle == 1) {
            minus.setImageResource(R.drawable.ic_minus_blue);
        }
    }

}
