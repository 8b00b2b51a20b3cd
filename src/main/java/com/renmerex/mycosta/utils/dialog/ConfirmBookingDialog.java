/*
 * Asks the user to confirm with a non-cancelable two-button alert, taking title, message and both
 * labels from the fragment arguments. The factory stores the strings, onCreate reads them into
 * fields and onCreateDialog builds the alert, so the fields are set before the dialog is made.
 * After the dialog is shown, onStart colors the confirm button green, the cancel button red and
 * the title black. A press dismisses the dialog and then calls send or cancel on the listener.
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

public class ConfirmBookingDialog extends DialogFragment {

    public static final String TAG = ConfirmBookingDialog.class.getSimpleName();

    private static final String KEY_TITLE = "ERROR_TITLE";
    private static final String KEY_MESSAGE = "MESSAGE";
    private static final String KEY_CONFIRM_BT_TEXT = "KEY_CONFIRM_BT_TEXT";
    private static final String KEY_CANCEL_BT_TEXT = "KEY_CANCEL_BT_TEXT";

    private String title;

    private String message;

    private String confirmButtonLabel;

    private String cancelButtonLabel;

    /**
     * Set through setListener and read by both click handlers; it is not part of the arguments, so
     * recreation of the fragment drops it.
     */
    private OnSendDialogListener listener;

    public interface OnSendDialogListener {
        void send();

        void cancel();
    }

    /**
     * Putting the labels in arguments, not plain fields, lets the framework restore them when it
     * rebuilds the fragment with its default constructor.
     */
    public static ConfirmBookingDialog newInstance(String title,
                                                   String message,
                                                   String confirmButtonLabel,
                                                   String cancelButtonLabel) {

        final Bundle args = new Bundle();

        args.putString(KEY_TITLE, title);
        args.putString(KEY_MESSAGE, message);
        args.putString(KEY_CONFIRM_BT_TEXT, confirmButtonLabel);
        args.putString(KEY_CANCEL_BT_TEXT, cancelButtonLabel);

        final ConfirmBookingDialog fragment = new ConfirmBookingDialog();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A key that was never put into the Bundle reads back as null here.
        title = getArguments().getString(KEY_TITLE);
        message = getArguments().getString(KEY_MESSAGE);
        confirmButtonLabel = getArguments().getString(KEY_CONFIRM_BT_TEXT);
        cancelButtonLabel = getArguments().getString(KEY_CANCEL_BT_TEXT);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // Without cancel, only the two buttons can close the dialog, not back presses or outside
        // taps.
        this.setCancelable(false);

        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setTitle(title);

        builder.setMessage(message)
                .setNegativeButton(cancelButtonLabel,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dismissAllowingStateLoss();
                                ConfirmBookingDialog.this.listener.cancel();

                            }
                        });

        // The repeated setMessage sets the same text again; this chain is used only to attach the
        // positive button.
        builder.setMessage(message)
                .setPositiveButton(confirmButtonLabel,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                                // Closes even if state is already saved, where dismiss would
                                // throw, then reports the choice to the listener.
                                dismissAllowingStateLoss();
                                ConfirmBookingDialog.this.listener.send();

                            }
                        }
                );

        return builder.create();
    }

    @Override
    public void onStart() {
        // Buttons are available from getButton only after super.onStart shows the dialog, so all
        // styling follows it.
        super.onStart();

        ((AlertDialog) getDialog()).getButton(AlertDialog.BUTTON_POSITIVE)
                .setTextColor(ContextCompat.getColor(getActivity(), R.color.dialog_confirm_button_green));

        ((AlertDialog) getDialog()).getButton(AlertDialog.BUTTON_NEGATIVE)
                .setTextColor(ContextCompat.getColor(getActivity(), R.color.dialog_cancel_button_red));

        // Finds the platform title view by its resource name at runtime and colors it black.
        int dividerId = getDialog().getContext().getResources().getIdentifier("android:id/alertTitle", null, null);
        TextView tv = getDialog().findViewById(dividerId);
        tv.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));

    }

    public void setListener(OnSendDialogListener listener) {
        this.listener = listener;
    }


}
