package app.share.wechat

import android.content.Context
import android.view.View
import app.widget.dialog.sheet.ListSheetDialog

/**
 * Bottom list sheet (the copy-format and flow-action pickers). Built with [Builder]: add rows to
 * [Builder.rows] or with [Builder.addRow], title [Builder.title], centred text
 * [Builder.centerText], click listener [Builder.onItemClick], then [Builder.build] builds it.
 */
class ListSheet(context: Context) : ListSheetDialog(context) {

    /**
     * Fields are JvmField so Java callers set them directly; Kotlin can chain addRow.
     */
    class Builder(private val context: Context) {
        /** One row: its text and the tag handed to the listener. */
        class Row(text: String, tag: String? = text) : ListSheetDialog.Item(text, tag)

        /** The rows, in display order. */
        @JvmField
        val rows: MutableList<Row> = ArrayList()

        /** Title shown above the rows (none when null). */
        @JvmField
        var title: String? = null

        /** Centre the row texts. */
        @JvmField
        var centerText: Boolean = false

        /** Row click: the sheet, the row view, the row's position and its tag. */
        @JvmField
        var onItemClick: ((ListSheet, View, Int, String?) -> Unit)? = null

        /** Adds a row whose tag is its text. */
        fun addRow(text: String) = apply { rows.add(ListSheet.Builder.Row(text, text)) }

        fun build(): ListSheet {
            val dialog = ListSheet(context)
            // Read at build time, so a listener set after build is never used.
            val listener = onItemClick
            // Each click hands the listener this sheet with the row view, position and tag.
            dialog.setContent(title, rows, centerText, null) { view, position, tag ->
                listener?.invoke(dialog, view, position, tag)
            }
            return dialog
        }
    }
}
