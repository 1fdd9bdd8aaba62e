/*
 * Shows scanned codes in a list, drawing each ScanCode as one of two row forms chosen by whether
 * code2 has text. A single-code row shows the name and code, description, scan time and a count.
 * The user can change that count by stepping a number button or by typing it in a dialog, and both
 * paths write straight into the ScanCode held in codes. A two-code row shows code and code2, each
 * coloured by whether the record's codes contain it. setList swaps the data and redraws.
 */
package app.scan.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.ext.setOnClick
import app.util.DateFormatter
import app.ext.hasContent
import app.ext.hasNoText
import app.ext.hasText
import com.fjg.android.scan.R
import com.taldeto.code.db.model.ScanCode
import com.taldeto.code.ui.dialog.KeyInputDailog
import com.taldeto.code.ui.view.VerticalNumberButton

/**
 * compactLayout picks the alternate row layout and black text instead of white. editable only
 * matters for rows whose preCount is not positive.
 */
class ScanGunAdapter(
    var codes: List<ScanCode>?,
    var context: Context,
    @JvmField var editable: Boolean = true,
    private var compactLayout: Boolean = false
) : BaseAdapter() {

    /**
     * The constructor sets neither listener, so each must be assigned before it is read, or Kotlin
     * throws for an uninitialized lateinit.
     */
    lateinit var itemListener: ScanGunCallback
    lateinit var itemActionListener: ScanGunActionListener

    override fun getCount(): Int {
        // A null list counts as empty, so the list asks for no rows until setList supplies one.
        return if (codes == null) 0 else codes!!.size
    }

    override fun getItem(position: Int): ScanCode {
        return codes!![position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    @SuppressLint("SetTextI18n")
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View? {
        val view: View

        val viewHolder: ScanGunViewHolder
        if (convertView == null) {
            view = View.inflate(context, if (compactLayout) R.layout.item_scan_gun2 else R.layout.item_scan_gun, null)
            viewHolder = ScanGunViewHolder(
                view.findViewById(R.id.ll_item),
                view.findViewById(R.id.tv_content),
                view.findViewById(R.id.tv_time),
                view.findViewById(R.id.tv_count),
                view.findViewById(R.id.btn_num),
                view.findViewById(R.id.tv_desc),
                view.findViewById(R.id.ll_normal),
                view.findViewById(R.id.ll_mul),
                view.findViewById(R.id.tv_code),
                view.findViewById(R.id.tv_code2)
            )
            view.tag = viewHolder
        } else {
            view = convertView
            viewHolder = convertView.tag as ScanGunViewHolder
        }

        val scanCode = getItem(position)

        // Exactly one of the two sections is visible: normal when code2 is empty, mul otherwise.
        viewHolder.normal.visibility = if (scanCode.code2.hasNoText()) View.VISIBLE else View.GONE
        viewHolder.mul.visibility = if (scanCode.code2.hasText()) View.VISIBLE else View.GONE

        if (scanCode.code2.hasNoText()) {
            viewHolder.item.setOnClickListener(ScanGunClickListener(this, position))

            viewHolder.item.setOnLongClickListener(ScanGunLongClickListener(this, position))

            val color = if (compactLayout) Color.BLACK else Color.WHITE
            // A recycled button still carries the listener from the row it last showed. Detaching
            // it before number is set keeps this row's value from reaching that earlier ScanCode
            // if setting the number reports a change.
            viewHolder.btnNum.setOnValueChangeListener(null)
            // With a preCount, the expected total appears in red after the button: count 3 and
            // preCount 10 show 3 beside "  / 10".
            if (scanCode.preCount > 0) {
                viewHolder.btnNum.visibility = View.VISIBLE
                viewHolder.btnNum.number = "" + scanCode.count
                viewHolder.tvCount.text = "  / " + scanCode.preCount
                viewHolder.tvCount.setTextColor(Color.RED)
            } else {
                viewHolder.tvCount.setTextColor(color)
                if (editable) {
                    viewHolder.btnNum.visibility = View.VISIBLE
                    viewHolder.btnNum.number = "" + scanCode.count
                    viewHolder.tvCount.text = ""
                } else {
                    viewHolder.btnNum.visibility = View.GONE
                    // Read-only rows show state when it has text, otherwise the count.
                    viewHolder.tvCount.text = if (scanCode.state.hasText()) scanCode.state else "" + scanCode.count
                }
            }

            viewHolder.btnNum.setOnClick {
                // Typed input replaces count only when it is non-empty, and it is parsed with
                // toInt, so it must be an integer string. context is cast to FragmentActivity to
                // show the dialog, so the adapter needs an activity of that kind.
                KeyInputDailog(
                    context.getString(R.string.pls_input_number),
                    object : KeyInputDailog.TipCallback {
                        override fun onSave(content: String?) {
                            if (content.hasText()) {
                                scanCode.count = content!!.toInt()
                                viewHolder.btnNum.number = content
                            }
                        }
                    }
                ).apply {
                    mode = 2
                }.show((context as FragmentActivity).supportFragmentManager)
            }

            viewHolder.btnNum.setOnValueChangeListener(object : VerticalNumberButton.OnValueChangeListener {
                override fun onValueChange(view: VerticalNumberButton, oldValue: String, newValue: String) {
                    // Each value change reported by the button writes into the ScanCode in place,
                    // so the caller's list sees the new count without a reload.
                    scanCode.count = newValue.toInt()
                }
            })

            // A name wraps the code in brackets: name "Pen" and code "123" show "Pen(123)".
            // Without a name, only the code shows.
            viewHolder.tvContent.text =
                if (scanCode.name.hasContent()) scanCode.name + "(" + scanCode.code + ")" else scanCode.code
            viewHolder.tvDesc.visibility = if (scanCode.desc.hasContent()) View.VISIBLE else View.GONE
            viewHolder.tvDesc.text = if (scanCode.desc.hasContent()) scanCode.desc else ""
            viewHolder.tvTime.visibility = if (scanCode.scanTime > 0) View.VISIBLE else View.GONE
            viewHolder.tvTime.text = DateFormatter.format(scanCode.scanTime.toString() + "", 0)
            // The first row is drawn in the red colour resource. Every row's colours are set on
            // each bind, so a recycled first row loses the red.
            if (0 == position) {
                viewHolder.tvContent.setTextColor(context.resources.getColor(R.color.colorRed))
                viewHolder.tvTime.setTextColor(context.resources.getColor(R.color.colorRed))
                viewHolder.tvDesc.setTextColor(context.resources.getColor(R.color.colorRed))
            } else {
                viewHolder.tvContent.setTextColor(color)
                viewHolder.tvTime.setTextColor(color)
                viewHolder.tvDesc.setTextColor(color)
            }
        } else {
            viewHolder.btnNum.visibility = View.GONE
            viewHolder.tvCount.text = "" + scanCode.count
            viewHolder.codeTv.text = scanCode.code
            viewHolder.code2Tv.text = scanCode.code2
            viewHolder.codeTv.setTextColor(Color.RED)
            viewHolder.code2Tv.setTextColor(Color.RED)
            // Each code starts red and turns blue only when codes exists and contains it, so a
            // null codes leaves both red.
            if (scanCode.codes?.indexOf(scanCode.code)?.let { it >= 0 } == true) {
                viewHolder.codeTv.setTextColor(Color.BLUE)
            }
            if (scanCode.codes?.indexOf(scanCode.code2)?.let { it >= 0 } == true) {
                viewHolder.code2Tv.setTextColor(Color.BLUE)
            }
        }

        return view
    }

    data class ScanGunViewHolder(
        val item: View,
        val tvContent: TextView,
        val tvTime: TextView,
        val tvCount: TextView,
        val btnNum: VerticalNumberButton,
        val tvDesc: TextView,
        val normal: View,
        val mul: View,
        val codeTv: TextView,
        val code2Tv: TextView
    )

    /** Replaces the rows shown and redraws. */
    fun setList(list: List<ScanCode>?) {
        codes = list
        notifyDataSetChanged()
    }

    interface ScanGunCallback {
        fun onItemClick(pos: Int)
    }

    interface ScanGunActionListener {
        fun onItemAction(pos: Int)
    }

    companion object {
        private const val DEFAULT_INDEX = 0
    }
}
