/*
 * The builder collects items, title, cancelable and centering, then applies them to a new sheet in
 * build. build passes no cancel row. Clicks go to the listener together with the sheet itself, so
 * the listener can dismiss it.
 */
package app.widget.base.dialog.pick.list

import android.content.Context
import app.widget.dialog.sheet.ListSheetDialog

/** Bottom pick sheet with a title and text rows; see [PickDialogBuilder]. */
class PickDialog(context: Context) : ListSheetDialog(context) {

    class PickDialogBuilder(private val context: Context) {
        private val items = ArrayList<ListSheetDialog.Item>()
        var title: String? = null
        var cancelable: Boolean = true
        var isCenter: Boolean = false
        private var listener: ListSheetDialog.OnItemClickListener? = null

        fun addItem(text: String, tag: String? = text) = apply { items.add(ListSheetDialog.Item(text, tag)) }

        fun setOnItemClickListener(listener: ListSheetDialog.OnItemClickListener?) = apply { this.listener = listener }

        fun build(): PickDialog {
            val dialog = PickDialog(context)
            // The listener is read once here, so a listener set after build does not reach the
            // built sheet.
            val l = listener
            dialog.setCancelable(cancelable)
            dialog.setContent(title, items, isCenter, null) { view, position, tag ->
                l?.onClick(dialog, view, position, tag)
            }
            return dialog
        }
    }
}
