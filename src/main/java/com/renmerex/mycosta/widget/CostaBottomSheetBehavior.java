/*
 * Bottom-sheet behaviour with the half-expanded position turned on and exposed as STATE_ANCHOR.
 * setCostaBottomSheetCallback forwards the base class's state and slide events to a
 * CostaBottomSheetCallback, and from finds the behaviour attached to a view.
 */
package com.renmerex.mycosta.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * A bottom sheet with, besides expanded (3), collapsed (4) and hidden (5), an anchored state (6)
 * where the sheet covers half of its parent. Set it on the sheet with app:layout_behavior.
 */
public class CostaBottomSheetBehavior<V extends View> extends BottomSheetBehavior<V> {

    /** The sheet stops at half the height of its parent. */
    public static final int STATE_ANCHOR = STATE_HALF_EXPANDED;

    /**
     * Same two calls as BottomSheetBehavior.BottomSheetCallback; newState takes the base class's
     * state values, STATE_ANCHOR among them.
     */
    public interface CostaBottomSheetCallback {
        void onStateChanged(@NonNull View bottomSheet, int newState);

        void onSlide(@NonNull View bottomSheet, float slideOffset);
    }

    /**
     * For code that creates the behaviour and sets it on layout params; CoordinatorLayout uses the
     * two-argument constructor when a layout names the behaviour.
     */
    public CostaBottomSheetBehavior() {
        super();
        setFitToContents(false);
    }

    public CostaBottomSheetBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Without this the sheet has no half-expanded (anchored) position.
        setFitToContents(false);
    }

    public void setCostaBottomSheetCallback(final CostaBottomSheetCallback callback) {
        // setBottomSheetCallback holds a single callback, so this replaces any earlier one, and
        // null removes it.
        setBottomSheetCallback(callback == null ? null : new BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                callback.onStateChanged(bottomSheet, newState);
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                callback.onSlide(bottomSheet, slideOffset);
            }
        });
    }

    /**
     * The CostaBottomSheetBehavior of a child of a CoordinatorLayout.
     */
    @SuppressWarnings("unchecked")
    public static <V extends View> CostaBottomSheetBehavior<V> from(V view) {
        // Throws IllegalArgumentException unless the view sits directly in a CoordinatorLayout and
        // carries this behaviour class or a subclass.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (!(params instanceof CoordinatorLayout.LayoutParams)) {
            throw new IllegalArgumentException("The view is not a child of CoordinatorLayout");
        }
        CoordinatorLayout.Behavior behavior = ((CoordinatorLayout.LayoutParams) params).getBehavior();
        if (!(behavior instanceof CostaBottomSheetBehavior)) {
            throw new IllegalArgumentException("The view is not associated with CostaBottomSheetBehavior");
        }
        // Unchecked because V is erased; the caller's view type decides it.
        return (CostaBottomSheetBehavior<V>) behavior;
    }
}
