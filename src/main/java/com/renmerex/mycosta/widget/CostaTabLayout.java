/*
 * Extends TabLayout so that each added tab shows an inflated CostaTextView as its custom view. The
 * view takes its text size from the tab text appearance and its colors from the tab text colors.
 * Two fields hold the typefaces, one for the selected tab and one for the rest. A selection
 * listener registered in the constructor swaps the typeface as tabs gain or lose selection, and
 * setTypeface reapplies both typefaces to tabs that already exist.
 */
package com.renmerex.mycosta.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.renmerex.mycosta.R;

public class CostaTabLayout extends TabLayout {

    private Typeface mTypeface;
    private Typeface mTypefaceSelected;
    private int mTabTextSize;

    public CostaTabLayout(Context context) {
        this(context, null);
    }

    public CostaTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CostaTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray tta = context.obtainStyledAttributes(attrs, R.styleable.TabLayout, defStyleAttr, R.style.Widget_Design_TabLayout);
        // The tab text appearance; when it is absent, the design library's default tab appearance
        // is used.
        int tabTextAppearance = tta.getResourceId(R.styleable.TabLayout_tabTextAppearance, R.style.TextAppearance_Design_Tab);
        // The resolved text appearance is read as a style of its own, so its text size can be
        // taken from it.
        TypedArray a = context.obtainStyledAttributes(tabTextAppearance, android.support.v7.appcompat.R.styleable.TextAppearance);

        try {
            // The size stays 0 when the appearance defines none, and addTab then keeps the
            // inflated view's own size.
            mTabTextSize = a.getDimensionPixelSize(0, 0);
        } finally {
            a.recycle();
        }

        addOnTabSelectedListener(new OnTabSelectedListener() {
            @Override
            public void onTabSelected(Tab tab) {
                updateTypeface((CostaTextView) tab.getCustomView(), true);
            }

            @Override
            public void onTabUnselected(Tab tab) {
                updateTypeface((CostaTextView) tab.getCustomView(), false);
            }

            @Override
            public void onTabReselected(Tab tab) {
            }
        });
    }

    @Override
    public void addTab(@NonNull Tab tab, boolean setSelected) {

        CostaTextView customTabView = (CostaTextView) View.inflate(getContext(), R.layout.view_custom_tab, null);

        // The typeface is chosen from setSelected here, so the tab starts out in the matching
        // style.
        updateTypeface(customTabView, setSelected);

        customTabView.setText(tab.getText());

        // The size is applied only when the appearance gave a positive value, and it is applied in
        // raw pixels as read.
        if (mTabTextSize > 0) {
            customTabView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTabTextSize);
        }

        customTabView.setTextColor(getTabTextColors());

        tab.setCustomView(customTabView);
        super.addTab(tab, setSelected);
    }

    public void setTypeface(Typeface tf, Typeface tfSelected) {
        mTypeface = tf;
        mTypefaceSelected = tfSelected;
        for (int i = 0; i < getTabCount(); i++) {
            updateTypeface((CostaTextView) getTabAt(i).getCustomView(), i == getSelectedTabPosition());
        }
    }

    private void updateTypeface(CostaTextView tabChild, boolean useSelectedTypeFace) {

        // A null selected typeface makes the selected tab fall back to the normal one, and when
        // both are null the view's typeface is left unchanged.
        if (useSelectedTypeFace && mTypefaceSelected != null) {
            tabChild.setTypeface(mTypefaceSelected);
        } else if (mTypeface != null) {
            tabChild.setTypeface(mTypeface);
        }
    }
}
