// Stand-in for com.beloo.widget:ChipsLayoutManager (not served here): a RecyclerView LayoutManager that lays items out as chips in rows, starting a new row when the next item does not fit, each item placed in its row by the gravity resolver.
package com.beloo.widget.chipslayoutmanager;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.beloo.widget.chipslayoutmanager.gravity.IChildGravityResolver;

import java.util.ArrayList;
import java.util.List;

public class ChipsLayoutManager extends RecyclerView.LayoutManager {
    public static final int HORIZONTAL = 1;

    private boolean scrollingEnabled = true;
    private IChildGravityResolver gravityResolver = new IChildGravityResolver() {
        @Override
        public int getItemGravity(int position) {
            return Gravity.CENTER_VERTICAL;
        }
    };
    /**
     * The orientation and row strategy are stored but never read, so rows always run left to right
     * and are packed from their start edge. The library can also lay items out in columns and can
     * spread or centre each row by its strategy.
     */
    private int orientation = HORIZONTAL;
    // 1, the library's default strategy: each row is packed from its start edge.
    private int rowStrategy = 1;

    private int scrollOffset;
    private int contentHeight;

    private ChipsLayoutManager() {
    }

    public static Builder newBuilder(Context context) {
        return new ChipsLayoutManager().new Builder();
    }

    public class Builder {
        public Builder setScrollingEnabled(boolean enabled) {
            scrollingEnabled = enabled;
            return this;
        }

        public Builder setGravityResolver(IChildGravityResolver resolver) {
            gravityResolver = resolver;
            return this;
        }

        public Builder setOrientation(int value) {
            orientation = value;
            return this;
        }

        public Builder setRowStrategy(int strategy) {
            rowStrategy = strategy;
            return this;
        }

        public ChipsLayoutManager build() {
            return ChipsLayoutManager.this;
        }
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        int itemCount = state.getItemCount();
        int left = getPaddingLeft();
        int right = getWidth() - getPaddingRight();
        int top = getPaddingTop() - scrollOffset;
        int x = left;
        int rowHeight = 0;
        List<View> row = new ArrayList<>();
        List<Integer> rowStarts = new ArrayList<>();
        // Every item is created, measured and attached on each pass, whether it shows or not. The
        // library lays out only the items on screen and recycles the rest.
        for (int position = 0; position < itemCount; position++) {
            View view = recycler.getViewForPosition(position);
            addView(view);
            measureChildWithMargins(view, 0, 0);
            int width = measuredWidthWithMargins(view);
            // A new row begins when the item would pass the right edge (a too-wide item gets a row of its own).
            if (!row.isEmpty() && x + width > right) {
                layoutRow(row, rowStarts, top, rowHeight);
                top += rowHeight;
                row.clear();
                rowStarts.clear();
                x = left;
                rowHeight = 0;
            }
            row.add(view);
            rowStarts.add(x);
            x += width;
            rowHeight = Math.max(rowHeight, measuredHeightWithMargins(view));
        }
        layoutRow(row, rowStarts, top, rowHeight);
        contentHeight = top + rowHeight + scrollOffset - getPaddingTop();
    }

    private void layoutRow(List<View> row, List<Integer> rowStarts, int top, int rowHeight) {
        for (int i = 0; i < row.size(); i++) {
            View view = row.get(i);
            int width = measuredWidthWithMargins(view);
            int height = measuredHeightWithMargins(view);
            int gravity = gravityResolver.getItemGravity(getPosition(view)) & Gravity.VERTICAL_GRAVITY_MASK;
            int y;
            if (gravity == Gravity.BOTTOM) {
                y = top + rowHeight - height;
            } else if (gravity == Gravity.CENTER_VERTICAL) {
                y = top + (rowHeight - height) / 2;
            } else {
                y = top;
            }
            int x = rowStarts.get(i);
            layoutDecoratedWithMargins(view, x, y, x + width, y + height);
        }
    }

    private int measuredWidthWithMargins(View view) {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
        return getDecoratedMeasuredWidth(view) + params.leftMargin + params.rightMargin;
    }

    private int measuredHeightWithMargins(View view) {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
        return getDecoratedMeasuredHeight(view) + params.topMargin + params.bottomMargin;
    }

    @Override
    public boolean canScrollVertically() {
        return scrollingEnabled;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int visibleHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        int maxOffset = Math.max(0, contentHeight - visibleHeight);
        int target = Math.max(0, Math.min(maxOffset, scrollOffset + dy));
        int delta = target - scrollOffset;
        offsetChildrenVertical(-delta);
        scrollOffset = target;
        return delta;
    }
}
