/*
 * Wraps an AlertDialog made by the private create from an Actions object. The MessageDialogBuilder
 * supplies texts and flags, and a button press calls Actions.onPositive or onNegative, which call
 * every listener set on either object. The one-button Builder copies its fields into a
 * MessageDialogBuilder and wraps its callback as the positive listener, so every path ends in the
 * same create. Show, dismiss and cancel events are chained on the AlertDialog in the same way.
 */
package app.widget.dialog

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import app.ui.widget.dialog.base.message.BaseDialog

/**
 * Tip/confirm dialog with an icon, a title, a message and up to two buttons.
 *
 * Made from a [MessageDialogBuilder] (set icon, title, message and button texts, then
 * `setNegativeText`/`setCancelText` gives the [Actions] where the button listeners are set), or
 * from the smaller [Builder] (one confirm button). With `isClosedOnAction = false` the buttons
 * run their listeners but leave the dialog open.
 */
class MessageDialog(actions: Actions) : BaseDialog() {

    /**
     * Wraps the builder in an Actions with no listeners of its own, so only the builder's
     * listeners fire.
     */
    constructor(builder: MessageDialogBuilder) : this(Actions(builder))

    /** Button callback of [MessageDialogBuilder]'s [Actions.onPositiveClickListener]. */
    fun interface ActionListener {
        fun onClick(dialog: DialogInterface, which: Int)
    }

    /** Button callback of [Builder.positiveCallback]. */
    fun interface SingleButtonCallback {
        fun onClick(dialog: DialogInterface, which: Int)
    }

    /**
     * Texts, icon and flags are read once here. The listeners are looked up only when an event
     * fires, so setting them after build still takes effect.
     */
    init {
        dialog = create(actions)
    }

    class MessageDialogBuilder(val context: Context) {
        /**
         * 0 means no icon; create skips setIcon for it.
         */
        @DrawableRes
        var iconRes: Int = 0
        var title: CharSequence? = null
        var message: String? = null
        var positiveText: String? = null
        var negativeText: String? = null
        var isCancelable: Boolean = true
        var isCanceledOnTouchOutside: Boolean = true
        /** false: pressing a button runs its listener but does not close the dialog. */
        var isClosedOnAction: Boolean = true

        /**
         * Called first on a positive press, before any listener held by the Actions.
         */
        var positiveListener: ((DialogInterface, Int) -> Unit)? = null
        var negativeListener: ((DialogInterface, Int) -> Unit)? = null
        var onShowListener: ((DialogInterface) -> Unit)? = null
        var onDismissListener: ((DialogInterface) -> Unit)? = null
        var onCancelListener: ((DialogInterface) -> Unit)? = null

        /** Same as [positiveText]. */
        var positiveStr: String?
            get() = positiveText
            set(value) {
                positiveText = value
            }

        fun setIcon(@DrawableRes res: Int) = apply { iconRes = res }
        /**
         * The string is resolved at call time through the builder's context.
         */
        fun setTitle(@StringRes res: Int) = apply { title = context.getString(res) }
        fun setTitle(text: CharSequence?) = apply { title = text }
        fun setMessage(text: String?) = apply { message = text }
        fun setPositiveText(@StringRes res: Int) = apply { positiveText = context.getString(res) }
        fun setPositiveText(text: String?) = apply { positiveText = text }
        /**
         * setPositiveButton and setConfirmText are both aliases of setPositiveText(res).
         */
        fun setPositiveButton(@StringRes res: Int) = setPositiveText(res)
        fun setConfirmText(@StringRes res: Int) = setPositiveText(res)
        fun setNegativeButton(@StringRes res: Int) = apply { negativeText = context.getString(res) }

        /** Sets the cancel text and goes on to the button actions. */
        fun setNegativeText(@StringRes res: Int): Actions {
            negativeText = context.getString(res)
            // Each call makes a new Actions, so listeners put on an Actions from an earlier call
            // are not part of this one.
            return Actions(this)
        }

        fun setNegativeText(text: String?): Actions {
            negativeText = text
            return Actions(this)
        }

        fun setCancelText(@StringRes res: Int): Actions = setNegativeText(res)

        /**
         * setOnPositive and setPositiveListener fill the same field; the later call wins.
         */
        fun setOnPositive(listener: (DialogInterface, Int) -> Unit) = apply { positiveListener = listener }
        fun setPositiveListener(listener: (DialogInterface, Int) -> Unit) = apply { positiveListener = listener }
        fun setOnNegative(listener: (DialogInterface, Int) -> Unit) = apply { negativeListener = listener }
        fun setOnShow(listener: (DialogInterface) -> Unit) = apply { onShowListener = listener }
        fun setOnDismiss(listener: (DialogInterface) -> Unit) = apply { onDismissListener = listener }
        fun setOnCancel(listener: (DialogInterface) -> Unit) = apply { onCancelListener = listener }

        /**
         * A fresh Actions is used, so only the builder's own listeners apply.
         */
        fun build(): MessageDialog = MessageDialog(Actions(this))

        fun show(): MessageDialog = build().also { it.show() }
    }

    /** The button and lifecycle listeners of a dialog configured by a [MessageDialogBuilder]. */
    class Actions(val builder: MessageDialogBuilder) {
        var positiveListener: BaseDialog.DialogPositiveButtonListener? = null
        var negativeListener: BaseDialog.DialogCancelButtonListener? = null
        var onPositiveClickListener: ActionListener? = null
        var onConfirmListener: ((DialogInterface, Int) -> Unit)? = null
        var showListener: DialogInterface.OnShowListener? = null
        var dismissListener: DialogInterface.OnDismissListener? = null

        /**
         * onConfirmListener is the last one called on a positive press.
         */
        fun setPositiveListener(listener: (DialogInterface, Int) -> Unit) = apply { onConfirmListener = listener }
        fun setNegativeListener(listener: (DialogInterface, Int) -> Unit) = apply {
            // Wraps the function in BaseDialog's cancel-button listener, which onNegative calls
            // after the builder's negative listener.
            negativeListener = BaseDialog.DialogCancelButtonListener(listener)
        }
        /**
         * Alias of setPositiveListener.
         */
        fun setOnButtonClickListener(listener: (DialogInterface, Int) -> Unit) = setPositiveListener(listener)
        fun setOnDismissListener(listener: DialogInterface.OnDismissListener) = apply { dismissListener = listener }
        fun setOnShowListener(listener: DialogInterface.OnShowListener) = apply { showListener = listener }

        fun build(): MessageDialog = MessageDialog(this)

        fun show(): MessageDialog = build().also { it.show() }

        /**
         * Order on a positive press: the builder's listener, then positiveListener,
         * onPositiveClickListener and onConfirmListener. Null ones are skipped and every set one
         * runs.
         */
        internal fun onPositive(dialog: DialogInterface, which: Int) {
            builder.positiveListener?.invoke(dialog, which)
            positiveListener?.onClick(dialog, which)
            onPositiveClickListener?.onClick(dialog, which)
            onConfirmListener?.invoke(dialog, which)
        }

        /**
         * The builder's negative listener runs first, then the Actions' own.
         */
        internal fun onNegative(dialog: DialogInterface, which: Int) {
            builder.negativeListener?.invoke(dialog, which)
            negativeListener?.onClick(dialog, which)
        }
    }

    /** A one-button (confirm) message dialog. */
    class Builder(val context: Context) {
        @DrawableRes
        var iconRes: Int = 0
        var title: CharSequence? = null
        var message: String? = null
        var positiveText: String? = null
        var positiveCallback: SingleButtonCallback? = null

        fun setIcon(@DrawableRes res: Int) = apply { iconRes = res }
        fun setTitle(@StringRes res: Int) = apply { title = context.getString(res) }
        fun setTitle(text: CharSequence?) = apply { title = text }
        fun setMessage(text: String?) = apply { message = text }
        fun setPositiveButton(@StringRes res: Int) = apply { positiveText = context.getString(res) }
        fun setPositiveButton(text: String?) = apply { positiveText = text }

        /**
         * The callback is captured here, so assigning positiveCallback after build has no effect
         * on the built dialog.
         */
        fun build(): MessageDialog {
            val b = MessageDialogBuilder(context)
            b.iconRes = iconRes
            b.title = title
            b.message = message
            b.positiveText = positiveText
            val callback = positiveCallback
            // Without a callback the positive button only closes the dialog, since
            // isClosedOnAction keeps its default of true.
            if (callback != null) b.positiveListener = { d, w -> callback.onClick(d, w) }
            // No negative text is set, so create adds only the positive button.
            return MessageDialog(Actions(b))
        }

        fun show(): MessageDialog = build().also { it.show() }
    }

    private companion object {
        fun create(actions: Actions): AlertDialog {
            val b = actions.builder
            val ab = AlertDialog.Builder(b.context)
            if (b.iconRes != 0) ab.setIcon(b.iconRes)
            if (b.title != null) ab.setTitle(b.title)
            if (b.message != null) ab.setMessage(b.message)
            // A positive button is always added; without a text it uses the platform's OK string.
            val positive = b.positiveText ?: b.context.getString(android.R.string.ok)
            ab.setPositiveButton(positive) { d, w -> actions.onPositive(d, w) }
            // The negative button is added only when negativeText is non-null.
            if (b.negativeText != null) {
                ab.setNegativeButton(b.negativeText) { d, w -> actions.onNegative(d, w) }
            }
            ab.setCancelable(b.isCancelable)
            // The builder's cancel listener is looked up at cancel time, so it may be set after
            // build.
            ab.setOnCancelListener { d -> b.onCancelListener?.invoke(d) }
            // On dismiss the builder's listener runs first, then the Actions' own.
            ab.setOnDismissListener { d ->
                b.onDismissListener?.invoke(d)
                actions.dismissListener?.onDismiss(d)
            }
            val dialog = ab.create()
            // Touching outside cancels only for a cancelable dialog. Example: isCancelable false
            // with isCanceledOnTouchOutside true gives false.
            dialog.setCanceledOnTouchOutside(b.isCancelable && b.isCanceledOnTouchOutside)
            // The buttons exist only once the dialog is shown, so their handlers are replaced
            // here. A handler set this way skips the AlertDialog's automatic dismiss.
            dialog.setOnShowListener { d ->
                if (!b.isClosedOnAction) {
                    // Buttons run their action but keep the dialog open.
                    dialog.getButton(DialogInterface.BUTTON_POSITIVE)?.setOnClickListener {
                        actions.onPositive(dialog, DialogInterface.BUTTON_POSITIVE)
                    }
                    // getButton returns null when no negative text was given, and the safe call
                    // then does nothing.
                    dialog.getButton(DialogInterface.BUTTON_NEGATIVE)?.setOnClickListener {
                        actions.onNegative(dialog, DialogInterface.BUTTON_NEGATIVE)
                    }
                }
                // The builder's show listener runs before the Actions' one.
                b.onShowListener?.invoke(d)
                actions.showListener?.onShow(d)
            }
            return dialog
        }
    }
}
