/*
 * A non-cancelable AlertDialog fragment with its title and message taken from the arguments and
 * one positive button labeled with the current language's ok text. The button dismisses the
 * fragment, then calls onClose if a listener is set.
 */
package com.renmerex.mycosta.utils.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.renmerex.mycosta.R;
import com.renmerex.mycosta.repository.RepositoryFactory;

/**
 * A message that something went well (or an information), with one "ok" button that closes it and
 * tells the listener.
 */
public class SuccessDialog extends CostaErrorDialog {

    public static final String TAG = SuccessDialog.class.getSimpleName();

    private static final String KEY_TITLE = "SUCCESS_TITLE";
    private static final String KEY_MESSAGE = "MESSAGE";

    /**
     * Held only in a field, so after recreation it is null until set again, and the close then
     * goes unreported.
     */
    private OnSuccessDialogListener listener;

    public interface OnSuccessDialogListener {
        void onClose();
    }

    public static SuccessDialog newInstance(String title, String message) {
        Bundle args = new Bundle();
        args.putString(KEY_TITLE, title);
        args.putString(KEY_MESSAGE, message);
        SuccessDialog fragment = new SuccessDialog();
        fragment.setArguments(args);
        return fragment;
    }

    public void setListener(OnSuccessDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Back presses and outside touches do nothing; only the button closes the dialog.
        setCancelable(false);
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.ErrorDialogTheme);
        builder.setTitle(args.getString(KEY_TITLE));
        builder.setMessage(args.getString(KEY_MESSAGE));
        // The label is looked up each time the dialog is built, so it follows whatever language is
        // current at that moment.
        builder.setPositiveButton(RepositoryFactory.languageRepository().currentLanguage().getDictionary().getOk(),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Allowed even after the state is saved, where a plain dismiss would
                        // throw.
                        dismissAllowingStateLoss();
                        if (listener != null) {
                            listener.onClose();
                        }
                    }
                });
        return builder.create();
    }
}
