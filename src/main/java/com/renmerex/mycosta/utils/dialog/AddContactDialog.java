/*
 * Shows a non-cancelable two-button alert whose title and message travel in the fragment arguments
 * and whose button labels come from the current language dictionary. newInstance packs the
 * strings, onCreate reads them into fields, onCreateDialog builds the alert, and onStart recolors
 * and relabels the buttons and title after the dialog is shown. Each button dismisses first and
 * then calls the listener set through setListener.
 */
package com.renmerex.mycosta.utils.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import com.renmerex.mycosta.R;
import com.renmerex.mycosta.repository.LanguageRepository;

public class AddContactDialog extends DialogFragment {

    public static final String TAG = AddContactDialog.class.getSimpleName();
    private static final String KEY_TITLE = "ERROR_TITLE";
    private static final String KEY_MESSAGE = "MESSAGE";

    private String title;

    private String message;

    /**
     * Kept only in this field, not in the arguments, so a fragment the system recreates has no
     * listener until setListener is called again.
     */
    private OnSendDialogListener listener;

    public interface OnSendDialogListener {
        void send();

        void cancel();
    }

    /**
     * Storing the strings in the arguments Bundle lets the framework hand them back when it
     * recreates the fragment through its no-argument constructor.
     */
    public static AddContactDialog newInstance(String title, String message) {
        final Bundle args = new Bundle();

        args.putString(KEY_TITLE, title);
        args.putString(KEY_MESSAGE, message);

        final AddContactDialog fragment = new AddContactDialog();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title = getArguments().getString(KEY_TITLE);
        message = getArguments().getString(KEY_MESSAGE);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // With cancel disabled, back press and outside touches do not close the dialog; only the
        // two buttons do.
        this.setCancelable(false);

        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setTitle(title);
        builder.setMessage(message)
                .setNegativeButton(LanguageRepository.getInstance().currentLanguage().getDictionary().getCancel(),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // dismissAllowingStateLoss still closes the dialog after the
                                // activity has saved its state, where dismiss would throw; the
                                // listener runs afterwards.
                                dismissAllowingStateLoss();
                                AddContactDialog.this.listener.cancel();

                            }
                        });

        builder.setMessage(message)
                .setPositiveButton(LanguageRepository.getInstance().currentLanguage().getDictionary().getYesSendChat(),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                                dismissAllowingStateLoss();
                                AddContactDialog.this.listener.send();

                            }
                        }
                );

        return builder.create();
    }

    @Override
    public void onStart() {
        // super.onStart shows the dialog, and getButton returns the buttons only once it is shown,
        // so the styling below must follow this call.
        super.onStart();

        ((AlertDialog) getDialog()).getButton(AlertDialog.BUTTON_POSITIVE)
                .setTextColor(Color.BLUE);

        ((AlertDialog) getDialog()).getButton(AlertDialog.BUTTON_NEGATIVE)
                .setTextColor(ContextCompat.getColor(getContext(), R.color.dialog_confirm_button_green));

        ((AlertDialog) getDialog()).getButton(AlertDialog.BUTTON_POSITIVE)
                .setText(LanguageRepository.getInstance().currentLanguage().getDictionary().getYesSendChat());

        ((AlertDialog) getDialog()).getButton(AlertDialog.BUTTON_NEGATIVE)
                .setText(LanguageRepository.getInstance().currentLanguage().getDictionary().getCancel());

        // Looks up the framework id of the alert title view by name at runtime, so the title can
        // be colored black.
        int dividerId = getDialog().getContext().getResources().getIdentifier("android:id/alertTitle", null, null);
        TextView tv = (TextView) getDialog().findViewById(dividerId);
        tv.setTextColor(getResources().getColor(R.color.black));

    }

    public void setListener(OnSendDialogListener listener) {
        this.listener = listener;
    }

}
