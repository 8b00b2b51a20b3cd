/*
 * Wraps a SeekBar with three labels inflated from a layout: a fixed zero at the low end, the
 * maximum at the upper end and half the maximum in the middle. init must run before the setters
 * because they use the views it looks up, and the setters only forward values to the SeekBar or
 * rewrite label text.
 */
package com.renmerex.mycosta.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.renmerex.mycosta.R;

public class CostaSeekBar extends LinearLayout {

    private SeekBar seekBar;
    private TypedArray typedArray;
    private TextView upperLabel;
    private TextView midleLabel;

    public CostaSeekBar(Context context) {
        super(context);
        init(null);
    }

    public CostaSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public CostaSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        // Inflating attaches the layout's children to this LinearLayout, so the findViewById calls
        // below can find them.
        inflate(getContext(), R.layout.costa_seek_bar, this);
        TextView tv = (TextView) findViewById(R.id.lowLabel);
        tv.setText(String.valueOf(0));
        midleLabel = (TextView) findViewById(R.id.midleLabel);
        upperLabel = (TextView) findViewById(R.id.upperLabel);
        seekBar = (SeekBar) findViewById(R.id.seekBar);
    }

    public void setUpperValue(int value) {
        upperLabel.setText(String.valueOf(value));
        // Integer division rounds the middle label down: a maximum of 7 shows 3.
        midleLabel.setText(String.valueOf(value / 2));
        seekBar.setMax(value);
    }

    public void setOnSeekBarChangeListener(SeekBar.OnSeekBarChangeListener listener) {
        seekBar.setOnSeekBarChangeListener(listener);
    }

    public void setCurrentValue(int value) {
        seekBar.setProgress(value);
    }
}
