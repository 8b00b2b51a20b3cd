/*
 * Adds space before the first item and after the last item of a RecyclerView laid out by a
 * LinearLayoutManager, on the scroll axis only. Every other item gets zero on that axis, and the
 * cross-axis sides of outRect are not set.
 */
package com.renmerex.mycosta.widget.decoration;

import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Applica un padding iniziale ed uno finale.
 * Lista Verticale: padding in alto, uno in basso.
 * Lista Orizzontale: padding a sinistra, uno a destra.
 */
public class SpacesFinalItemDecoration extends RecyclerView.ItemDecoration {

    protected final int spaceFirst;

    protected final int spaceLast;

    public SpacesFinalItemDecoration(int space) {
        this(space, space);
    }

    public SpacesFinalItemDecoration(int spaceFirst, int spaceLast) {
        this.spaceFirst = spaceFirst;
        this.spaceLast = spaceLast;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildLayoutPosition(view); //item position
        boolean isFirst = position == 0;
        // With one item in the adapter, that item is both first and last, so it gets spaceFirst
        // before it and spaceLast after it.
        boolean isLast = position == parent.getAdapter().getItemCount() - 1;

        // Class.cast throws ClassCastException unless the layout manager is a LinearLayoutManager
        // or a subclass of it.
        int orientation = LinearLayoutManager.class.cast(parent.getLayoutManager()).getOrientation();
        switch (orientation) {
            case LinearLayoutManager.HORIZONTAL:
                outRect.left = isFirst ? spaceFirst : 0;
                outRect.right = isLast ? spaceLast : 0;
                break;
            case LinearLayoutManager.VERTICAL:
                outRect.top = isFirst ? spaceFirst : 0;
                outRect.bottom = isLast ? spaceLast : 0;
                break;
        }
    }
}
