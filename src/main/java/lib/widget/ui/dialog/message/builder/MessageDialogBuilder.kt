/*
 * Collects dialog settings through chained setters, each of which returns the builder, then turns
 * them into a platform AlertDialog in build; show does both and shows the dialog. The text setters
 * take either a string resource or literal text, and the literal wins when both are given. Click,
 * cancel and dismiss handlers are kept in fields and wired to the dialog through lambdas that do
 * nothing while a handler is null.
 */
package lib.widget.ui.dialog.message.builder

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/**
 * Builder of a tip/confirm dialog in the call style of material-dialogs: icon, title, message, a
 * confirm and a cancel button (text from a resource or given), and cancel/dismiss listeners.
 * [show] builds and shows it.
 */
class MessageDialogBuilder(private val context: Context) {
    @DrawableRes
    private var iconRes: Int = 0
    private var title: CharSequence? = null
    private var message: CharSequence? = null
    private var positiveText: CharSequence? = null
    private var negativeText: CharSequence? = null
    private var onPositive: ((DialogInterface, Int) -> Unit)? = null
    private var onNegative: ((DialogInterface, Int) -> Unit)? = null
    private var onCancel: ((DialogInterface) -> Unit)? = null
    private var onDismiss: ((DialogInterface) -> Unit)? = null

    fun iconRes(@DrawableRes res: Int) = apply { iconRes = res }

    /**
     * When neither text nor res is given, the title is reset to null and build leaves it out.
     */
    fun title(@StringRes res: Int? = null, text: CharSequence? = null) = apply {
        title = text ?: res?.let { context.getString(it) }
    }

    fun message(@StringRes res: Int? = null, text: CharSequence? = null) = apply {
        message = text ?: res?.let { context.getString(it) }
    }

    fun positiveButton(
        @StringRes res: Int? = null,
        text: CharSequence? = null,
        click: ((DialogInterface, Int) -> Unit)? = null
    ) = apply {
        // Calling positiveButton with no arguments still adds a button, labelled with the platform
        // OK string. No positive button appears unless this method was called.
        positiveText = text ?: res?.let { context.getString(it) } ?: context.getString(android.R.string.ok)
        onPositive = click
    }

    fun negativeButton(
        @StringRes res: Int? = null,
        text: CharSequence? = null,
        click: ((DialogInterface, Int) -> Unit)? = null
    ) = apply {
        // The same rule as the positive button: with no text and no resource, the label is the
        // platform Cancel string.
        negativeText = text ?: res?.let { context.getString(it) } ?: context.getString(android.R.string.cancel)
        onNegative = click
    }

    fun cancelListener(listener: (DialogInterface) -> Unit) = apply { onCancel = listener }

    fun dismissListener(listener: (DialogInterface) -> Unit) = apply { onDismiss = listener }

    fun build(): AlertDialog {
        val b = AlertDialog.Builder(context)
        // Zero is iconRes's default, so it means no icon was set.
        if (iconRes != 0) b.setIcon(iconRes)
        if (title != null) b.setTitle(title)
        if (message != null) b.setMessage(message)
        // The lambda reads onPositive when the click happens, not when build runs, so a later
        // positiveButton call on this builder changes what an already built dialog does.
        if (positiveText != null) b.setPositiveButton(positiveText) { d, w -> onPositive?.invoke(d, w) }
        if (negativeText != null) b.setNegativeButton(negativeText) { d, w -> onNegative?.invoke(d, w) }
        // The cancel and dismiss listeners are set on every build, even with no handler stored;
        // the lambdas then do nothing.
        b.setOnCancelListener { d -> onCancel?.invoke(d) }
        b.setOnDismissListener { d -> onDismiss?.invoke(d) }
        return b.create()
    }

    fun show(): AlertDialog = build().also { it.show() }
}
