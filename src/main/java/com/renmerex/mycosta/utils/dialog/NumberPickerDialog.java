/*
 * Shows a list of strings on a NumberPicker wheel inside an AlertDialog. The picker's range is 0
 * to size - 1 and the strings are its displayed values, so the picker's value equals the list
 * index. The values come from the arguments, the ok label from the current language's dictionary,
 * and the listener from setListener.
 */
package com.renmerex.mycosta.utils.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.NumberPicker;

import com.renmerex.mycosta.R;
import com.renmerex.mycosta.repository.RepositoryFactory;

import java.util.ArrayList;

/**
 * Picks one of a list of values (the days of the cruise) on a wheel; "ok" tells the listener the
 * index of the value picked.
 */
public class NumberPickerDialog extends DialogFragment {

    public static final String TAG = NumberPickerDialog.class.getSimpleName();

    private static final String KEY_VALUES = "VALUES";

    /**
     * Held only in a field, so after recreation ok reports nothing until the listener is set
     * again.
     */
    private NumberPickerListener listener;

    public interface NumberPickerListener {
        void onValueSelected(int position);
    }

    public static NumberPickerDialog newInstance(ArrayList<String> values) {
        Bundle args = new Bundle();
        args.putStringArrayList(KEY_VALUES, values);
        NumberPickerDialog fragment = new NumberPickerDialog();
        fragment.setArguments(args);
        return fragment;
    }

    public void setListener(NumberPickerListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ArrayList<String> values = getArguments() != null ? getArguments().getStringArrayList(KEY_VALUES) : null;
        if (values == null) {
            values = new ArrayList<>();
        }
        final NumberPicker picker = new NumberPicker(getActivity());
        // Keeps focus away from the picker's text field, so the keyboard does not open and values
        // can only be scrolled.
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        // The wheel does not wrap from the last value back to the first.
        picker.setWrapSelectorWheel(false);
        if (!values.isEmpty()) {
            // The range is set before setDisplayedValues, which needs as many strings as the range
            // has values: three values give a range of 0..2 and three labels. With an empty list,
            // the picker keeps its default range and shows no labels.
            picker.setMinValue(0);
            picker.setMaxValue(values.size() - 1);
            picker.setDisplayedValues(values.toArray(new String[0]));
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.ErrorDialogTheme);
        builder.setView(picker);
        builder.setPositiveButton(RepositoryFactory.languageRepository().currentLanguage().getDictionary().getOk(),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dismissAllowingStateLoss();
                        if (listener != null) {
                            // Read when ok is clicked, so it is the wheel's current position. For
                            // example, stopping on the second of ["Day 1", "Day 2", "Day 3"]
                            // reports 1.
                            listener.onValueSelected(picker.getValue());
                        }
                    }
                });
        return builder.create();
    }
}
