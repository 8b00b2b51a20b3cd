/*
 * Measures a MATCH_PARENT scrolling child that depends on an AppBarLayout inside a
 * CoordinatorLayout. The child gets the space below the bar plus the bar's scroll range. For any
 * other child, or when no laid-out AppBarLayout is among the child's dependencies, it returns
 * false and the CoordinatorLayout's default measuring applies.
 */
package com.renmerex.mycosta.profile.ui;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;

import java.util.List;

public class FixedScrollingViewBehavior extends AppBarLayout.ScrollingViewBehavior {

    public FixedScrollingViewBehavior() {
        super();
    }

    public FixedScrollingViewBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Returns the first AppBarLayout in list order, or null if there is none.
     */
    private static AppBarLayout findFirstAppBarLayout(List<View> views) {
        int e = views.size();

        for(int i = 0; i < e; ++i) {
            View view = views.get(i);
            if(view instanceof AppBarLayout) {
                return (AppBarLayout)view;
            }
        }

        return null;
    }

    public boolean onMeasureChild(CoordinatorLayout parent, View child, int parentWidthMeasureSpec, int widthUsed, int parentHeightMeasureSpec, int heightUsed) {
        if(child.getLayoutParams().height == CoordinatorLayout.LayoutParams.MATCH_PARENT) {
            List<View> dependencies = parent.getDependencies(child);
            if(dependencies.isEmpty()) {
                return false;
            }

            AppBarLayout appBar = findFirstAppBarLayout(dependencies);
            if(appBar != null && ViewCompat.isLaidOut(appBar)) {
                // Copies fitsSystemWindows to the child only when the bar has it set; it never
                // clears the child's flag.
                if(ViewCompat.getFitsSystemWindows(appBar)) {
                    ViewCompat.setFitsSystemWindows(child, true);
                }

                int offset = appBar.getTotalScrollRange();
                // Example: parent 1000 tall, bar 300 tall with a scroll range of 200, heightUsed
                // 0, gives 1000 - 300 + min(200, 1000) = 900. That fills the parent once the bar
                // has collapsed by 200.
                int height = parent.getHeight() - appBar.getMeasuredHeight() + Math.min(offset, parent.getHeight() - heightUsed);
                int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY);
                // Returning true tells the CoordinatorLayout that this child has already been
                // measured here.
                parent.onMeasureChild(child, parentWidthMeasureSpec, widthUsed, heightMeasureSpec, heightUsed);
                return true;
            }
        }

        return false;
    }
}
