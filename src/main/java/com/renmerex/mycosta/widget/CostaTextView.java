/*
 * Text view that sets its typeface from an integer index passed to TypefaceUtils. The index is
 * read from an XML attribute when the view is inflated, or passed to setFont at run time. A null
 * result from the lookup leaves the current typeface in place.
 */
package com.renmerex.mycosta.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.renmerex.mycosta.R;
import com.renmerex.mycosta.utils.TypefaceUtils;

public class CostaTextView extends AppCompatTextView {

    public CostaTextView(Context context) {
        super(context);
    }

    public CostaTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, context);
    }

    public CostaTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, context);
    }

    private void init(AttributeSet attrs, Context context) {
        TypedArray attributeArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.CostaTextView, 0, 0);
        // This is the default index when the attribute is absent. The one-argument constructor
        // skips init, so views built in code keep the default typeface.
        int ttfNameMap = 7;
        try {
            ttfNameMap = attributeArray.getInt(0, ttfNameMap);
        } finally {
            attributeArray.recycle();
        }
        // The typeface lookup is skipped in the layout editor.
        if (!isInEditMode()) {
            Typeface tf = TypefaceUtils.getTypeface(getContext(), ttfNameMap);
            if (tf != null) {
                this.setTypeface(tf);
            }
        }
    }

    public void setFont(int typefaceIndex) {
        final Typeface tf = TypefaceUtils.getTypeface(getContext(), typefaceIndex);
        if (tf != null) {
            this.setTypeface(tf);
        }
    }
}
