// Stand-in for com.github.rubensousa:gravitysnaphelper 1.x's GravitySnapHelper (not served here for the support library): a LinearSnapHelper that snaps items to the list's start or end edge instead of its centre.
package com.github.rubensousa.gravitysnaphelper;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;

public class GravitySnapHelper extends LinearSnapHelper {
    private final int gravity;

    // Gravity.START or Gravity.END.
    public GravitySnapHelper(int gravity) {
        // Any gravity other than START, including TOP and BOTTOM, acts as END here, while the
        // library also takes TOP and BOTTOM for vertical lists.
        this.gravity = gravity;
    }

    // START is the left (top) edge, or the right edge in a right-to-left horizontal list.
    private boolean snapsToLeftOrTop(RecyclerView.LayoutManager layoutManager) {
        boolean rtl = layoutManager.canScrollHorizontally()
                && layoutManager.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        return (gravity == Gravity.START) != rtl;
    }

    private OrientationHelper helper(RecyclerView.LayoutManager layoutManager) {
        return layoutManager.canScrollHorizontally()
                ? OrientationHelper.createHorizontalHelper(layoutManager)
                : OrientationHelper.createVerticalHelper(layoutManager);
    }

    @Override
    public int[] calculateDistanceToFinalSnap(RecyclerView.LayoutManager layoutManager, View targetView) {
        OrientationHelper helper = helper(layoutManager);
        int distance = snapsToLeftOrTop(layoutManager)
                ? helper.getDecoratedStart(targetView) - helper.getStartAfterPadding()
                : helper.getDecoratedEnd(targetView) - helper.getEndAfterPadding();
        int[] out = new int[2];
        if (layoutManager.canScrollHorizontally()) {
            out[0] = distance;
        } else {
            out[1] = distance;
        }
        return out;
    }

    // Picks the item at the snapping edge while at least half of it shows there, else the next one
    // inward; once the list's far end is fully shown nothing snaps, so the last items stay reachable.
    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        if (!(layoutManager instanceof LinearLayoutManager)) {
            return super.findSnapView(layoutManager);
        }
        LinearLayoutManager linear = (LinearLayoutManager) layoutManager;
        OrientationHelper helper = helper(layoutManager);
        // In adapter order the START edge holds the first shown item, the END edge the last; a
        // reversed layout swaps them.
        boolean fromFirst = (gravity == Gravity.START) != linear.getReverseLayout();
        int edgePosition = fromFirst ? linear.findFirstVisibleItemPosition() : linear.findLastVisibleItemPosition();
        if (edgePosition == RecyclerView.NO_POSITION) {
            return null;
        }
        boolean endOfList = fromFirst
                ? linear.findLastCompletelyVisibleItemPosition() == linear.getItemCount() - 1
                : linear.findFirstCompletelyVisibleItemPosition() == 0;
        if (endOfList) {
            return null;
        }
        View child = linear.findViewByPosition(edgePosition);
        int visible = snapsToLeftOrTop(layoutManager)
                ? helper.getDecoratedEnd(child) - helper.getStartAfterPadding()
                : helper.getEndAfterPadding() - helper.getDecoratedStart(child);
        if (visible > 0 && visible >= helper.getDecoratedMeasurement(child) / 2) {
            return child;
        }
        return linear.findViewByPosition(fromFirst ? edgePosition + 1 : edgePosition - 1);
    }
}
