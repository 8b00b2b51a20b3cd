package com.renmerex.mycosta.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.renmerex.mycosta.R;

public class CostaLoading extends FrameLayout {

    private ProgressBar mProgressBar;

    public CostaLoading(@NonNull Context context) {
        this(context, null);
    }

    public CostaLoading(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CostaLoading(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs, context);
    }

    private void init(AttributeSet attrs, Context context) {
        inflate(context, R.layout.costa_loading, this);
        mProgressBar = (ProgressBar) findViewById(R.id.costaLoading);
        FrameLayout mFrameLayout = (FrameLayout) findViewById(R.id.container_costaLoading);

        if (attrs != null) {
            TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.CostaLoading);
            int typeStyle = ta.getInt(0, 1);
            if (typeStyle != 1) {
                changeColor(-1);
            } else{
                changeColor(ContextCompat.getColor(context, R.color.costa_blu_notext));
            }
        }
    }

    private void changeColor(int color) {
        mProgressBar.getIndeterminateDrawable().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
    }

    public void setColorBlue(){
        changeColor(ContextCompat.getColor(getContext(), R.color.costa_blu_notext));
    }

    public void setColorWhite(){
        changeColor(-1);
    }
}
