/*
 * Collects icon, title, message, button text and click handler on a Builder, then turns them into
 * a platform AlertDialog with one positive button that the back key and outside taps cannot
 * dismiss.
 */
package app.widget.ui.dialog.tip.core

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/** One-button tip dialog that the user can only leave through its button. */
object TipDialog {

    class Builder(private val context: Context) {
        @DrawableRes
        var iconRes: Int = 0
        var title: CharSequence? = null
        var message: String? = null
        var buttonText: String? = null
        var onButtonClick: ((DialogInterface, Int) -> Unit)? = null

        fun setIcon(@DrawableRes res: Int) = apply { iconRes = res }
        fun setTitle(@StringRes res: Int) = apply { title = context.getString(res) }
        fun setTitle(text: CharSequence?) = apply { title = text }

        fun build(): AlertDialog {
            val b = AlertDialog.Builder(context)
            // A zero resource id means no icon, so setIcon is skipped.
            if (iconRes != 0) b.setIcon(iconRes)
            if (title != null) b.setTitle(title)
            if (message != null) b.setMessage(message)
            // Without buttonText the platform's OK string is used. The dialog closes after a click
            // even when onButtonClick is null.
            b.setPositiveButton(buttonText ?: context.getString(android.R.string.ok)) { d, w ->
                onButtonClick?.invoke(d, w)
            }
            b.setCancelable(false)
            return b.create()
        }

        fun show(): AlertDialog = build().also { it.show() }
    }
}
