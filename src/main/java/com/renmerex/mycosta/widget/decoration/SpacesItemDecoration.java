package com.renmerex.mycosta.widget.decoration;

import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Applica lo spazio tra gli elementi della lista.
 * Lista Verticale: padding in alto, uno in basso e uno a sinistra, uno a destra.
 * Lista Orizzontale: padding a sinistra, uno a destra e uno in alto, uno in basso.
 * Il primo e l'ultimo elemento ricevono lo spazio intero sul bordo esterno, gli altri la metà.
 */
public class SpacesItemDecoration extends RecyclerView.ItemDecoration {

    protected final int spaceHorizontal;

    protected final int spaceVertical;

    public SpacesItemDecoration(int space) {
        this(space, space);
    }

    public SpacesItemDecoration(int horizontal, int vertical) {
        this.spaceHorizontal = horizontal;
        this.spaceVertical = vertical;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildLayoutPosition(view); //item position
        boolean isFirst = position == 0;
        boolean isLast = position == parent.getAdapter().getItemCount() - 1;

        // Requires a LinearLayoutManager; any other layout manager throws ClassCastException on
        // this cast.
        int orientation = LinearLayoutManager.class.cast(parent.getLayoutManager()).getOrientation();
        switch (orientation) {
            case LinearLayoutManager.HORIZONTAL:
                // Inner edges get half the space so two neighbours add up to roughly one full gap.
                // For example, with spaceHorizontal = 10, the gap between items is 5 + 5 = 10.
                // With an odd value the integer division loses one pixel: 7 gives 3 + 3 = 6.
                outRect.left = isFirst ? spaceHorizontal : spaceHorizontal / 2;
                outRect.right = isLast ? spaceHorizontal : spaceHorizontal / 2;
                outRect.bottom = spaceVertical;
                outRect.top = spaceVertical;
                break;
            case LinearLayoutManager.VERTICAL:
                // The cross-axis sides always get the full value, so every item is inset the same
                // on both sides.
                outRect.left = spaceHorizontal;
                outRect.right = spaceHorizontal;
                outRect.bottom = isLast ? spaceVertical : spaceVertical / 2;
                outRect.top = isFirst ? spaceVertical : spaceVertical / 2;
                break;
        }
    }
}
