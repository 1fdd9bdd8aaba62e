package com.taldeto.code.ui.adapter

import android.content.Context
import android.view.View
import android.widget.CheckBox
import app.scan.adapter.ExpressChangeListener
import app.util.DateUtils
import com.fjg.android.scan.R
import com.scwang.smartrefresh.layout.adapter.SmartRecyclerAdapter
import com.scwang.smartrefresh.layout.adapter.SmartViewHolder
import com.taldeto.code.db.model.ScanExpress

/**
 * Lists local parcel records (pick-up, delivery or exception). In edit mode every row shows a
 * checkbox backed by [checkedItems]; each change of the selection is reported to the listener.
 */
class ExpressRecyclerAdapter(val context: Context, var listener: ExpressChangeListener? = null) :
    SmartRecyclerAdapter<ScanExpress>(R.layout.item_express_record) {

    /**
     * Read only when a row is bound; changing it redraws nothing by itself.
     */
    var editMode: Boolean = false

    /** Membership relies on ScanExpress's uuid-based equals and hashCode. */
    val checkedItems: LinkedHashSet<ScanExpress> = LinkedHashSet()

    /** The checked records in the order they were checked. */
    fun getCheckedList(): List<ScanExpress> = ArrayList(checkedItems)

    /**
     * Redraws and notifies only when the selection actually changes.
     */
    fun selectAll(checked: Boolean) {
        if (checked) {
            // Already all checked: nothing to redraw (the listener sets select-all from here too).
            if (checkedItems.size == b_3.size && checkedItems.containsAll(b_3)) return
            checkedItems.addAll(b_3)
        } else {
            // Unticking select-all after one row was unchecked keeps the remaining selection.
            if (checkedItems.size != b_3.size) return
            checkedItems.clear()
        }
        notifyDataSetChanged()
        listener?.onChange()
    }

    override fun e(holder: SmartViewHolder, item: ScanExpress, position: Int) {
        holder.e(R.id.tv_waybill, item.waybillNo)
        holder.e(R.id.tv_type, context.getString(
            if (item.type == 0) R.string.r2_express_pick else R.string.r2_express_delivery))
        // Empty parts are dropped: "a" and "" give "a".
        val contact = listOf(item.name, item.phone).filter { it.isNotEmpty() }.joinToString(" ")
        text(holder, R.id.tv_contact, contact)
        text(holder, R.id.tv_address, item.address)
        text(holder, R.id.tv_comment, item.comment)
        holder.b(R.id.tv_exception).visibility = if (item.exception) View.VISIBLE else View.GONE
        holder.b(R.id.tv_completed).visibility = if (item.completed) View.VISIBLE else View.GONE
        // Records not yet sent to the server are marked so the user can tell them apart.
        holder.b(R.id.tv_upload).visibility = if (item.upload) View.GONE else View.VISIBLE
        // scanTime is used only when positive; otherwise createTime is shown.
        val time = if (item.scanTime > 0) item.scanTime else item.createTime
        holder.e(R.id.tv_time, DateUtils.formatTime(time.toString(), 2))
        val box = holder.b(R.id.checkbox) as CheckBox
        // The listener is removed before setChecked so a recycled row does not fire the old one.
        box.setOnCheckedChangeListener(null)
        box.visibility = if (editMode) View.VISIBLE else View.GONE
        box.isChecked = checkedItems.contains(item)
        box.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) checkedItems.add(item) else checkedItems.remove(item)
            listener?.onChange()
        }
    }

    private fun text(holder: SmartViewHolder, id: Int, value: String?) {
        val view = holder.b(id)
        // Null and empty both hide the view.
        view.visibility = if (value.isNullOrEmpty()) View.GONE else View.VISIBLE
        holder.e(id, value ?: "")
    }
}
