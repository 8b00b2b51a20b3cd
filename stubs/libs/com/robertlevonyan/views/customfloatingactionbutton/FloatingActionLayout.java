// Stand-in for com.robertlevonyan.view:CustomFloatingActionButton's FloatingActionLayout (not served here): a clickable FrameLayout floating over the content as a raised round-cornered button that holds the views put in it.
package com.robertlevonyan.views.customfloatingactionbutton;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class FloatingActionLayout extends FrameLayout {
    private static final float ELEVATION_DP = 6f;
    private static final float CORNER_DP = 28f;

    public FloatingActionLayout(Context context) {
        this(context, null);
    }

    public FloatingActionLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatingActionLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        setClickable(true);
        setFocusable(true);
        // Elevation, corner radius and colour are fixed here, while the library takes them from
        // its XML attributes.
        setElevation(ELEVATION_DP * density);
        // A layout's own background wins; otherwise the button gets the library's plain rounded shape.
        if (getBackground() == null) {
            GradientDrawable shape = new GradientDrawable();
            shape.setColor(Color.WHITE);
            shape.setCornerRadius(CORNER_DP * density);
            setBackground(shape);
        }
    }
}
