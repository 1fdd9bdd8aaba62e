package app.common

import app.widget.dialog.sheet.ListSheetDialog

/** Builds the rows of a [ListSheetDialog]. */
object ListItems {

    /** Adds a row showing [text] that reports [tag] when clicked. */
    @JvmStatic
    fun addItem(text: String, tag: String?, items: MutableList<ListSheetDialog.Builder.Item>) {
        // A null tag is passed on to the row as it is.
        items.add(ListSheetDialog.Builder.Item(text, tag))
    }
}
