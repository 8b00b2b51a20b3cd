/*
 * A non-cancelable two-button AlertDialog fragment whose title, message and button labels travel
 * in the arguments. The left label becomes the negative button, which dismisses the fragment and
 * then calls the listener's onClose. The right label becomes the positive button, which only
 * dismisses. A null or empty label means that button is not added.
 */
package com.renmerex.mycosta.utils.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;

import com.renmerex.mycosta.R;

/**
 * The earlier two-button dialog: a title, a message, a left button that closes it and tells the
 * listener, and a right button that only closes it. An empty label leaves that button out.
 */
public class TwoButtonsDialogOld extends CostaErrorDialog {

    public static final String TAG = TwoButtonsDialogOld.class.getSimpleName();

    /**
     * Same key string as ErrorDialog's title, but each fragment reads only its own bundle.
     */
    private static final String KEY_TITLE = "ERROR_TITLE";
    private static final String KEY_MESSAGE = "MESSAGE";
    private static final String KEY_BUTTON_LEFT = "LEFT_BUTTON";
    private static final String KEY_BUTTON_RIGHT = "RIGHT_BUTTON";

    /**
     * Only the left button reaches it. It is held only in a field, so it is null after recreation
     * until set again.
     */
    private OnAction listener;

    public interface OnAction {
        void onClose();
    }

    public static TwoButtonsDialogOld newInstance(String title, String message, String buttonLeft, String buttonRight) {
        Bundle args = new Bundle();
        args.putString(KEY_TITLE, title);
        args.putString(KEY_MESSAGE, message);
        args.putString(KEY_BUTTON_LEFT, buttonLeft);
        args.putString(KEY_BUTTON_RIGHT, buttonRight);
        TwoButtonsDialogOld fragment = new TwoButtonsDialogOld();
        fragment.setArguments(args);
        return fragment;
    }

    public void setListener(OnAction listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Back presses and outside touches are ignored, so the buttons are the only way to close
        // the dialog.
        setCancelable(false);
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.ErrorDialogTheme);
        builder.setTitle(args.getString(KEY_TITLE));
        builder.setMessage(args.getString(KEY_MESSAGE));
        String buttonLeft = args.getString(KEY_BUTTON_LEFT);
        String buttonRight = args.getString(KEY_BUTTON_RIGHT);
        if (!TextUtils.isEmpty(buttonLeft)) {
            builder.setNegativeButton(buttonLeft, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dismissAllowingStateLoss();
                    if (listener != null) {
                        listener.onClose();
                    }
                }
            });
        }
        if (!TextUtils.isEmpty(buttonRight)) {
            builder.setPositiveButton(buttonRight, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Calls no listener, so a close by this button is silent to the caller.
                    dismissAllowingStateLoss();
                }
            });
        }
        return builder.create();
    }
}
