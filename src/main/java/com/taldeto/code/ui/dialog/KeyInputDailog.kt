package com.taldeto.code.ui.dialog

import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.text.InputType
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.FrameLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

/**
 * Text input dialog: a title, one edit field (optionally pre-filled with [content]) and
 * cancel/confirm buttons. Confirm hands the typed text to the callback and closes the dialog.
 *
 * [inputType] is the edit field's [InputType]; [mode] 2 / [install] 2 ask for a number keypad
 * (install 2 also takes decimals). A [KeyInputListener] given to [show] or [showDialog] is told
 * when the dialog opens and closes (the scan screens pause decoding meanwhile).
 */
class KeyInputDailog() : DialogFragment() {

    /** Receives the confirmed text. */
    fun interface InputCallback {
        fun onInput(str: String)
    }

    /** Receives the confirmed text (may be empty). */
    interface TipCallback : InputCallback {
        fun onSave(content: String?)
        override fun onInput(str: String) = onSave(str)
    }

    /** Receives the confirmed text. */
    interface OnKeyInputListener : InputCallback {
        fun onComfirm(key: String)
        override fun onInput(str: String) = onComfirm(str)
    }

    /** Told when the dialog is shown and when it is closed. */
    interface KeyInputListener {
        fun onShow()
        fun onDismiss()
    }

    private var title: String = ""
    private var content: String? = null
    private var singleLine: Boolean = false
    private var callback: InputCallback? = null
    private var keyInputListener: KeyInputListener? = null

    /** InputType of the edit field; 0 = plain text. */
    @JvmField
    var inputType: Int = 0

    /** 2 = whole-number keypad. */
    var mode: Int = 0

    /** 2 = number keypad with decimals. */
    var install: Int = 0

    /** Text the edit field starts with (the same as the content constructor argument). */
    var defaultText: String?
        get() = content
        set(value) {
            content = value
        }

    constructor(title: String, onInput: InputCallback) : this() {
        this.title = title
        this.callback = onInput
    }

    constructor(title: String, singleLine: Boolean, onInput: InputCallback) : this(title, onInput) {
        this.singleLine = singleLine
    }

    constructor(content: String?, title: String, singleLine: Boolean, onInput: InputCallback) :
            this(title, singleLine, onInput) {
        this.content = content
    }

    private fun resolvedInputType(): Int {
        var type = when {
            inputType != 0 -> inputType
            install == 2 -> InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
            mode == 2 -> InputType.TYPE_CLASS_NUMBER
            else -> InputType.TYPE_CLASS_TEXT
        }
        // A number flag given on its own still needs the number class.
        if (type and InputType.TYPE_MASK_CLASS == 0) {
            type = type or if (type and InputType.TYPE_MASK_FLAGS != 0) InputType.TYPE_CLASS_NUMBER
            else InputType.TYPE_CLASS_TEXT
        }
        if (!singleLine && type and InputType.TYPE_MASK_CLASS == InputType.TYPE_CLASS_TEXT) {
            type = type or InputType.TYPE_TEXT_FLAG_MULTI_LINE
        }
        return type
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Rebuilt by the system after a recreate: the title and callback are gone, so it closes.
        if (callback == null) {
            showsDialog = false
            dismissAllowingStateLoss()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = requireContext()
        val editText = EditText(context).apply {
            id = android.R.id.edit
            inputType = resolvedInputType()
            isSingleLine = singleLine || inputType and InputType.TYPE_MASK_CLASS != InputType.TYPE_CLASS_TEXT
            if (!content.isNullOrEmpty()) {
                setText(content)
                setSelection(text.length)
            }
        }
        val padding = (20 * context.resources.displayMetrics.density).toInt()
        val container = FrameLayout(context).apply {
            setPadding(padding, padding / 2, padding, 0)
            addView(editText, FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        }
        val dialog = AlertDialog.Builder(context)
            .setTitle(title)
            .setView(container)
            .setNegativeButton(android.R.string.cancel, null)
            .setPositiveButton(android.R.string.ok) { _, _ ->
                callback?.onInput(editText.text.toString())
            }
            .create()
        dialog.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
        return dialog
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        keyInputListener?.onDismiss()
        keyInputListener = null
    }

    fun show(manager: FragmentManager) {
        show(manager, TAG)
    }

    fun show(manager: FragmentManager, listener: KeyInputListener?) {
        keyInputListener = listener
        listener?.onShow()
        show(manager, TAG)
    }

    fun showDialog(manager: FragmentManager) = show(manager)

    fun showDialog(manager: FragmentManager, listener: KeyInputListener?) = show(manager, listener)

    /** Same as [show]. */
    fun m(manager: FragmentManager) = show(manager)

    companion object {
        private const val TAG = "KeyInputDailog"
    }
}
