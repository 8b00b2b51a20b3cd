/*
 * Shows a non-cancelable alert with a title, a message and up to two buttons, whose texts come
 * from the bundle that newInstance builds. onCreate copies those arguments into fields before
 * onCreateDialog reads them, and each button is added only when its text is non-empty. Callers
 * register an OnAction, which hears only the left button, or an OnDoubleAction, which hears both.
 * The listener fields are not in the bundle, so they are lost when the fragment is recreated.
 */
package com.renmerex.mycosta.utils.dialog

import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import com.renmerex.mycosta.R

class TwoButtonsDialog : CostaErrorDialog() {
    private var title: String? = null
    private var message: String? = null
    private var buttonLeft: String? = null
    private var buttonRight: String? = null
    private var listener: OnAction? = null
    /**
     * Both listeners may be set at once, and both are then notified when the left button is
     * pressed.
     */
    private var doubleListener: OnDoubleAction? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (arguments != null) {
            title = arguments!!.getString(KEY_TITLE)
            message = arguments!!.getString(KEY_MESSAGE)
            buttonLeft = arguments!!.getString(KEY_BUTTON_LEFT)
            buttonRight = arguments!!.getString(KEY_BUTTON_RIGHT)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // With this off, the user can leave only through a button, not with back or a touch
        // outside.
        isCancelable = false
        val dialogBuilder = AlertDialog.Builder(activity, R.style.ErrorDialogTheme)
        dialogBuilder.setTitle(title)
        dialogBuilder.setMessage(message)
        if (!TextUtils.isEmpty(buttonRight)) {
            // The dismiss allows state loss, so it still works after onSaveInstanceState, and then
            // the double listener hears onRight.
            dialogBuilder.setPositiveButton(buttonRight) { dialog1: DialogInterface?, which: Int ->
                dismissAllowingStateLoss()
                doubleListener?.onRight()
            }
        }
        if (!TextUtils.isEmpty(buttonLeft)) {
            // AlertDialog dismisses itself here, and onClose runs before onLeft.
            dialogBuilder.setNegativeButton(buttonLeft) { final_dialog: DialogInterface?, which: Int ->
                listener?.onClose()
                doubleListener?.onLeft()
            }
        }
        return dialogBuilder.create()
    }

    override fun onStart() {
        super.onStart()
        val dialog = dialog as AlertDialog

        // AlertDialog buttons exist only once super.onStart has shown the dialog, so the colour is
        // set here rather than in onCreateDialog.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE)
            .setTextColor(Color.BLUE)
    }

    fun setListener(listener: OnAction) {
        this.listener = listener
    }

    /**
     * The overload is chosen by the listener's type, and each one fills its own field.
     */
    fun setListener(listener: OnDoubleAction) {
        doubleListener = listener
    }

    interface OnAction {
        fun onClose()
    }

    interface OnDoubleAction {
        fun onLeft()
        fun onRight()
    }

    companion object {
        private var KEY_TITLE = "ERROR_TITLE"
        private var KEY_MESSAGE = "MESSAGE"
        private var KEY_BUTTON_LEFT = "LEFT_BUTTON"
        private var KEY_BUTTON_RIGHT = "RIGHT_BUTTON"
        val TAG = TwoButtonsDialog::class.java.simpleName
        /**
         * Pass the texts through this factory so they are kept in the arguments bundle across
         * fragment recreation.
         */
        fun newInstance(
            title: String,
            message: String,
            buttonLeft: String,
            buttonRight: String
        ): TwoButtonsDialog {
            val args = Bundle()
            args.putString(KEY_TITLE, title)
            args.putString(KEY_MESSAGE, message)
            args.putString(KEY_BUTTON_LEFT, buttonLeft)
            args.putString(KEY_BUTTON_RIGHT, buttonRight)
            val fragment = TwoButtonsDialog()
            fragment.arguments = args
            return fragment
        }
    }
}
