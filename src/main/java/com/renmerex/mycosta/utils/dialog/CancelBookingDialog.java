/*
 * Shows a non-cancelable two-button alert whose title, message and both button labels all come
 * from the fragment arguments. newInstance packs the four strings into a Bundle, onCreate copies
 * them into fields, and onCreateDialog builds the alert from those fields; onStart then colors the
 * positive button green, the negative red and the title black once the dialog is shown. Each
 * button dismisses the dialog and then calls send or cancel on the listener given to setListener.
 */
package com.renmerex.mycosta.utils.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import com.renmerex.mycosta.R;

public class CancelBookingDialog extends DialogFragment {

    public static final String TAG = CancelBookingDialog.class.getSimpleName();

    private static final String KEY_TITLE = "ERROR_TITLE";
    private static final String KEY_MESSAGE = "MESSAGE";
    private static final String KEY_CONFIRM_BT_TEXT = "KEY_CONFIRM_BT_TEXT";
    private static final String KEY_CANCEL_BT_TEXT = "KEY_CANCEL_BT_TEXT";

    private String title;

    private String message;

    private String confirmButtonLabel;

    private String cancelButtonLabel;

    /**
     * Not saved in the arguments, so it is lost when the system recreates the fragment and has to
     * be set again through setListener.
     */
    private CancelBookingDialog.OnSendDialogListener listener;

    public interface OnSendDialogListener {
        void send();

        void cancel();
    }

    /**
     * confirmButtonLabel goes on the positive button, which calls send; cancelButtonLabel goes on
     * the negative one, which calls cancel.
     */
    public static CancelBookingDialog newInstance(String title,
                                        String message,
                                        String confirmButtonLabel,
                                        String cancelButtonLabel) {
        final Bundle args = new Bundle();

        args.putString(KEY_TITLE, title);
        args.putString(KEY_MESSAGE, message);
        args.putString(KEY_CONFIRM_BT_TEXT, confirmButtonLabel);
        args.putString(KEY_CANCEL_BT_TEXT, cancelButtonLabel);

        final CancelBookingDialog fragment = new CancelBookingDialog();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title = getArguments().getString(KEY_TITLE);
        message = getArguments().getString(KEY_MESSAGE);
        confirmButtonLabel = getArguments().getString(KEY_CONFIRM_BT_TEXT);
        cancelButtonLabel = getArguments().getString(KEY_CANCEL_BT_TEXT);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // Back press and outside touches cannot close the dialog, so it ends only through a
        // button.
        this.setCancelable(false);

        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setTitle(title);
        builder.setMessage(message);

        builder.setNegativeButton(cancelButtonLabel,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Dismisses even after the activity has saved state, avoiding the
                        // exception a plain dismiss would raise, before notifying the listener.
                        dismissAllowingStateLoss();
                        CancelBookingDialog.this.listener.cancel();

                    }
                });

        builder.setPositiveButton(confirmButtonLabel,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        dismissAllowingStateLoss();
                        CancelBookingDialog.this.listener.send();

                    }
                }
        );

        return builder.create();
    }

    @Override
    public void onStart() {
        // The buttons exist only after super.onStart has shown the dialog, so the coloring must
        // come after this call.
        super.onStart();

        ((AlertDialog) getDialog()).getButton(AlertDialog.BUTTON_POSITIVE)
                .setTextColor(ContextCompat.getColor(getActivity(), R.color.dialog_confirm_button_green));

        ((AlertDialog) getDialog()).getButton(AlertDialog.BUTTON_NEGATIVE)
                .setTextColor(ContextCompat.getColor(getActivity(), R.color.dialog_cancel_button_red));

        // Resolves the framework title view id by name at runtime; dividerId holds that id, and
        // the view it finds is colored black.
        int dividerId = getDialog().getContext().getResources().getIdentifier("android:id/alertTitle", null, null);
        TextView tv = (TextView) getDialog().findViewById(dividerId);
        tv.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));
    }

    /**
     * Both click handlers call the listener directly, so it must be set before a button can be
     * pressed.
     */
    public void setListener(CancelBookingDialog.OnSendDialogListener listener) {
        this.listener = listener;
    }
}
