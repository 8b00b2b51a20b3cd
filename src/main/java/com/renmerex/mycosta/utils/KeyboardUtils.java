/*
 * Hides the soft keyboard for an activity's focused view, or sets the activity window to keep the
 * keyboard visible.
 */
package com.renmerex.mycosta.utils;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

/**
 * Utility for hiding or showing the soft keyboard
 */
public class KeyboardUtils {

    private KeyboardUtils() {}

    public static void hideSoftKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        View view = activity.getCurrentFocus();
        if (view == null) {
            // A freshly created View is not attached to a window, so the token passed below is
            // null.
            view = new View(activity);
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void showSoftKeyBoard(Activity activity) {
        // A null activity is ignored here, whereas hideSoftKeyboard would throw on one.
        if (activity != null) {
            activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }
}
