package app.widget.dialog.sheet

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import com.xuexiang.xui.widget.dialog.bottomsheet.BottomSheetItemView

/**
 * Bottom sheet with an optional title, a list of text items and an optional cancel row. A click
 * on an item calls the [OnItemClickListener] with the item's position (in the order the items
 * were added) and tag; the listener dismisses the sheet when it wants to. Each item row is a
 * [BottomSheetItemView] whose view tag is its position.
 */
open class ListSheetDialog(context: Context) : Dialog(context) {

    /** An item click: the sheet, the row view, the item's position and its tag. */
    fun interface OnItemClickListener {
        fun onClick(dialog: ListSheetDialog, itemView: View, position: Int, tag: String?)
    }

    /** One row: the text shown and a tag handed back on click. */
    open class Item(val text: String, val tag: String? = text)

    init {
        /**
         * A window feature has to be requested before any content is set. Doing it in init puts it
         * ahead of the setContentView in setContent.
         */
        requestWindowFeature(android.view.Window.FEATURE_NO_TITLE)
        /**
         * A tap outside the sheet closes it, as the cancel row does.
         */
        setCanceledOnTouchOutside(true)
    }

    /**
     * Builds the rows. [onClick] gets the position of the clicked item; [cancelText] adds a last
     * row that only closes the sheet.
     */
    fun setContent(
        title: CharSequence?,
        items: List<Item>,
        centered: Boolean,
        cancelText: CharSequence?,
        onClick: ((View, Int, String?) -> Unit)?
    ) {
        val ctx = context
        val pad = dp(16f)
        val column = LinearLayout(ctx).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(Color.WHITE)
        }
        // A null or empty title adds no row. The title row has no click listener.
        if (!title.isNullOrEmpty()) {
            column.addView(row(title, pad, centered).apply {
                id = android.R.id.title
                setTypeface(typeface, Typeface.BOLD)
                setTextColor(Color.GRAY)
            })
        }
        items.forEachIndexed { position, item ->
            val itemView = BottomSheetItemView(ctx)
            // The tag is the index in items and equals the position given to onClick. The title
            // and cancel rows never shift it.
            itemView.tag = position
            itemView.addView(row(item.text, pad, centered), LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            itemView.isClickable = true
            // With a null onClick the row is still clickable but does nothing. An item click never
            // dismisses the sheet by itself.
            itemView.setOnClickListener { v -> onClick?.invoke(v, position, item.tag) }
            column.addView(itemView, LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        }
        // The cancel row always sits below an 8 dp grey gap and is always centered, whatever
        // centered says.
        if (!cancelText.isNullOrEmpty()) {
            column.addView(View(ctx).apply { setBackgroundColor(Color.parseColor("#F2F2F2")) },
                LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(8f)))
            column.addView(row(cancelText, pad, true).apply {
                id = android.R.id.button2
                setOnClickListener { dismiss() }
            })
        }
        // A ScrollView lets a list taller than the screen scroll instead of being cut off.
        val scroll = ScrollView(ctx)
        scroll.addView(column)
        setContentView(scroll)
        // The transparent background removes the dialog frame so only the white column shows.
        // Bottom gravity and full width make it sit as a sheet.
        window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setGravity(Gravity.BOTTOM)
            setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        }
    }

    private fun row(text: CharSequence, pad: Int, centered: Boolean) = TextView(context).apply {
        this.text = text
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        setTextColor(Color.BLACK)
        setPadding(pad, pad, pad, pad)
        gravity = if (centered) Gravity.CENTER else Gravity.START or Gravity.CENTER_VERTICAL
    }

    /**
     * The result is truncated: 16 dp at density 2.0 gives 32 px, and 8 dp at density 1.3 gives 10
     * px.
     */
    private fun dp(value: Float): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.resources.displayMetrics).toInt()

    class Builder(private val context: Context) {
        /** One row of the sheet. */
        class Item(text: String, tag: String? = text) : ListSheetDialog.Item(text, tag)

        val items: MutableList<Item> = ArrayList()
        var title: String? = null
        var centered: Boolean = false
        var cancelText: String? = null
        var onItemClickListener: OnItemClickListener? = null

        /** Same as [centered]. */
        var isCenter: Boolean
            get() = centered
            set(value) {
                centered = value
            }

        fun addItem(text: String, tag: String? = text) = apply { items.add(Item(text, tag)) }

        fun setCancelText(text: String?) = apply { cancelText = text }

        fun setOnItemClickListener(listener: OnItemClickListener?) = apply { onItemClickListener = listener }

        fun build(): ListSheetDialog {
            val dialog = ListSheetDialog(context)
            val listener = onItemClickListener
            // The listener is read once here, so setting it on the builder after build does not
            // reach this dialog. Items are laid out at once, so items added later are not shown
            // either.
            dialog.setContent(title, items, centered, cancelText) { view, position, tag ->
                listener?.onClick(dialog, view, position, tag)
            }
            return dialog
        }
    }
}
