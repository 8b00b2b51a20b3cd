/*
 * A non-cancelable AlertDialog fragment with a title, a message and one positive button, with all
 * texts taken from the arguments that newInstance writes. The button dismisses the fragment and
 * then calls the listener's onClose, if a listener is set.
 */
package com.renmerex.mycosta.utils.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.renmerex.mycosta.R;

/**
 * An error message with a title and one button that closes it and tells the listener.
 */
public class ErrorDialog extends CostaErrorDialog {

    public static final String TAG = ErrorDialog.class.getSimpleName();

    private static final String KEY_TITLE = "ERROR_TITLE";
    private static final String KEY_MESSAGE = "MESSAGE";
    private static final String KEY_BUTTON = "BUTTON";

    private OnErrorDialogListener listener;

    public interface OnErrorDialogListener {
        void onClose();
    }

    /**
     * Texts travel in the arguments bundle so they survive recreation.
     */
    public static ErrorDialog newInstance(String title, String message, String button) {
        Bundle args = new Bundle();
        args.putString(KEY_TITLE, title);
        args.putString(KEY_MESSAGE, message);
        args.putString(KEY_BUTTON, button);
        ErrorDialog fragment = new ErrorDialog();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The listener lives only in a field, so after recreation it stays null until set again.
     */
    public void setListener(OnErrorDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Only the button closes it.
        setCancelable(false);
        // Without arguments, the title, message and button label are all null.
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.ErrorDialogTheme);
        builder.setTitle(args.getString(KEY_TITLE));
        builder.setMessage(args.getString(KEY_MESSAGE));
        builder.setPositiveButton(args.getString(KEY_BUTTON), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // dismissAllowingStateLoss still works after the activity has saved its state,
                // where a plain dismiss would throw.
                dismissAllowingStateLoss();
                // The dismiss comes before the callback, so onClose runs with the dialog already
                // dismissed.
                if (listener != null) {
                    listener.onClose();
                }
            }
        });
        return builder.create();
    }
}
