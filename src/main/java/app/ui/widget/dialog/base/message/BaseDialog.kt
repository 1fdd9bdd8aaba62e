package app.ui.widget.dialog.base.message

import android.app.Dialog
import android.content.DialogInterface

/**
 * Base of the app's message dialogs: holds the platform [Dialog] once it is built and forwards
 * show/dismiss to it. The nested listeners are the button callbacks the dialog builders take.
 */
open class BaseDialog {

    /** Called when the confirm (positive) button is pressed. */
    fun interface DialogPositiveButtonListener {
        fun onClick(dialog: DialogInterface, which: Int)
    }

    /** Called when the cancel (negative) button is pressed. */
    fun interface DialogCancelButtonListener {
        fun onClick(dialog: DialogInterface, which: Int)
    }

    /**
     * Null until a subclass builds it; show and dismiss do nothing until then.
     */
    protected var dialog: Dialog? = null

    open fun show() {
        dialog?.show()
    }

    open fun dismiss() {
        dialog?.dismiss()
    }

    /**
     * False while no dialog has been built.
     */
    val isShowing: Boolean
        get() = dialog?.isShowing == true
}
