/*
 * An empty abstract DialogFragment subclass that declares no members of its own.
 */
package com.renmerex.mycosta.utils.dialog;

import android.support.v4.app.DialogFragment;

public abstract class CostaErrorDialog extends DialogFragment {
}
