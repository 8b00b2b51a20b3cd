/*
 * A DialogFragment that shows a titled list of strings for one choice. newInstance stores the
 * title and items in the arguments so they survive recreation, and onCreateDialog builds an
 * AlertDialog list from them. The listener is set separately and held only in a field. It hears
 * the picked position, or -1 when the dialog is cancelled.
 */
package com.renmerex.mycosta.utils.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;

import com.renmerex.mycosta.R;

import java.util.ArrayList;

/**
 * A list to pick one item from (the drop-down of the spinner fields). The listener gets the index
 * picked, or -1 when the list is closed without a pick.
 */
public class CostaSpinnerDialogFragment extends DialogFragment {

    public static final String TAG = CostaSpinnerDialogFragment.class.getSimpleName();

    private static final String KEY_TITLE = "TITLE";
    private static final String KEY_ITEMS = "ITEMS";

    /**
     * Not saved with the fragment: after recreation it is null until set again, and picks are then
     * not reported.
     */
    private OnListClickListener onListClickListener;

    public interface OnListClickListener {
        void onListClicked(int index);
    }

    public static CostaSpinnerDialogFragment newInstance(String title, ArrayList<String> items) {
        Bundle args = new Bundle();
        args.putString(KEY_TITLE, title);
        args.putStringArrayList(KEY_ITEMS, items);
        CostaSpinnerDialogFragment fragment = new CostaSpinnerDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void setOnListClickListener(OnListClickListener onListClickListener) {
        this.onListClickListener = onListClickListener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Missing arguments give no title and an empty list rather than a crash.
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        String title = args.getString(KEY_TITLE);
        ArrayList<String> items = args.getStringArrayList(KEY_ITEMS);
        if (items == null) {
            items = new ArrayList<>();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.ErrorDialogTheme);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        builder.setItems(items.toArray(new String[0]), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Dismissing, unlike cancelling, does not reach onCancel, so a pick is reported
                // once, with its index only.
                dismissAllowingStateLoss();
                if (onListClickListener != null) {
                    // which is the position in items, for example 2 for the third string.
                    onListClickListener.onListClicked(which);
                }
            }
        });
        return builder.create();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // A back press or a touch outside cancels the dialog, and the listener then gets -1.
        super.onCancel(dialog);
        if (onListClickListener != null) {
            onListClickListener.onListClicked(-1);
        }
    }
}
