/*
 * Nested scroll view that takes vertical scrolls and flings from a child RecyclerView with a
 * LinearLayoutManager before the list handles them. Upward motion goes to this view once the list
 * is at its top. Downward motion goes to this view until it reaches its own bottom. Every other
 * case falls back to default nested scrolling.
 */
package com.renmerex.mycosta.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

public class CustomNestedScrollView extends NestedScrollView {

    public CustomNestedScrollView(@NonNull Context context) {
        super(context);
    }

    public CustomNestedScrollView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomNestedScrollView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        final RecyclerView rv = (RecyclerView) target;
        // A negative dy scrolls up. Writing dy into consumed[1] tells the child that the whole
        // scroll was used, so the list does not also scroll.
        if ((dy < 0 && isRvScrolledToTop(rv)) || (dy > 0 && !isNsvScrolledToBottom(this))) {
            scrollBy(0, dy);
            consumed[1] = dy;
        } else {
            super.onNestedPreScroll(target, dx, dy, consumed);
        }
    }

    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        final RecyclerView rv = (RecyclerView) target;
        if ((velocityY < 0 && isRvScrolledToTop(rv)) || (velocityY > 0 && !isNsvScrolledToBottom(this))) {
            fling((int) velocityY);
            return true;
        } else {
            return super.onNestedPreFling(target, velocityX, velocityY);
        }
    }

    private static boolean isNsvScrolledToBottom(NestedScrollView v) {
        return !v.canScrollVertically(1);
    }

    private static boolean isRvScrolledToTop(RecyclerView rv) {
        LinearLayoutManager layoutManager = ((LinearLayoutManager) rv.getLayoutManager());
        // Both checks are needed, because item 0 can be the first visible item while still partly
        // scrolled off with a negative top.
        return layoutManager.findFirstVisibleItemPosition() == 0
                && layoutManager.findViewByPosition(0).getTop() == 0;
    }
}
