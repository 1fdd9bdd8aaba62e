package app.share.wechat

import android.content.Context
import android.view.View
import app.widget.dialog.sheet.ListSheetDialog

/**
 * Bottom pick sheet of the stock-bill screens (choose how to add goods) and of the share action.
 * Built with [PickDialogBuilder]. A [DialogState] pairs a sheet with the data its row clicks act
 * on (e.g. the file to share, for [ShareClickListener]).
 */
class DialogBuilder(context: Context) : ListSheetDialog(context) {

    /** A sheet and what its rows act on. */
    class DialogState(val dialog: DialogBuilder, var payload: Any? = null)

    class PickDialogBuilder(private val context: Context) {
        class Item(text: String, tag: String? = text) : ListSheetDialog.Item(text, tag)

        /** The rows in display order. */
        class ItemList : ArrayList<Item>() {
            /**
             * Same as addItem, without returning the builder for chaining.
             */
            fun addPairEntry(text: String, tag: String?) {
                add(Item(text, tag))
            }
        }

        val items = ItemList()
        var title: String? = null
        var isCenter: Boolean = false
        /** Kept for callers; a row click always reports that one row. */
        var isMultiSelect: Boolean = false
        var cancelText: String? = null
        var onItemClickListener: ListSheetDialog.OnItemClickListener? = null

        /**
         * The tag defaults to the row text.
         */
        fun addItem(text: String, tag: String? = text) = apply { items.add(Item(text, tag)) }

        fun setListener(listener: ListSheetDialog.OnItemClickListener?) = apply { onItemClickListener = listener }

        /** Every row of the built sheet calls [listener] with the row view (its tag is its position). */
        fun setOnItemViewClickListener(listener: View.OnClickListener) = apply {
            // Replaces any listener set before; only the row view is passed on.
            onItemClickListener = ListSheetDialog.OnItemClickListener { _, view, _, _ -> listener.onClick(view) }
        }

        fun build(): DialogBuilder {
            val dialog = DialogBuilder(context)
            // Read at build time, so a listener set after build is never used.
            val listener = onItemClickListener
            // Each click hands the listener the built sheet with the row view, position and tag.
            dialog.setContent(title, items, isCenter, cancelText) { view, position, tag ->
                listener?.onClick(dialog, view, position, tag)
            }
            return dialog
        }
    }
}
