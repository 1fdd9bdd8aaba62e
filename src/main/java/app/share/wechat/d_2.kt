package app.share.wechat

import android.content.Context
import android.view.View
import app.widget.dialog.sheet.ListSheetDialog

/**
 * Bottom list sheet (the copy-format and flow-action pickers). Built with [b]: add rows to [b.c]
 * or with [b.a], title [b.h], centred text [b.i], click listener [b.k], then [b.b] builds it.
 */
class d_2(context: Context) : ListSheetDialog(context) {

    class b(private val context: Context) {
        /** One row: its text and the tag handed to the listener. */
        class a(text: String, tag: String? = text) : ListSheetDialog.Item(text, tag)

        /** The rows, in display order. */
        @JvmField
        val c: MutableList<a> = ArrayList()

        /** Title shown above the rows (none when null). */
        @JvmField
        var h: String? = null

        /** Centre the row texts. */
        @JvmField
        var i: Boolean = false

        /** Row click: the sheet, the row view, the row's position and its tag. */
        @JvmField
        var k: ((d_2, View, Int, String?) -> Unit)? = null

        /** Adds a row whose tag is its text. */
        fun a(text: String) = apply { c.add(d_2.b.a(text, text)) }

        fun b(): d_2 {
            val dialog = d_2(context)
            val listener = k
            dialog.setContent(h, c, i, null) { view, position, tag ->
                listener?.invoke(dialog, view, position, tag)
            }
            return dialog
        }
    }
}
