/*
 * Shows cloud parcel records in a RecyclerView and tracks a multi-selection for edit mode.
 * replaceItems and appendItems change the list, then call refreshChecked so the listener learns
 * the selection and whether every row is checked. Each bind attaches a checkbox listener that adds
 * its item to checkedSet or removes it. In edit mode a row tap toggles that checkbox. Outside edit
 * mode taps and long taps go to the onItemClick and onItemLongClick callbacks.
 */
package com.taldeto.code.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fjg.android.scan.R
import com.taldeto.code.net.dto.ScanExpressDto

/**
 * Lists cloud parcel records (own or the team's). In edit mode each row shows a checkbox; the
 * selection lives in [checkedSet] and every change is reported through [CheckListener].
 */
class ExpressHistoryAdapter(val context: Context, var listener: CheckListener?) :
    RecyclerView.Adapter<ExpressHistoryAdapter.ViewHolder>() {

    /**
     * Owned by the adapter; callers change it only through replaceItems and appendItems.
     */
    val items: ArrayList<ScanExpressDto> = ArrayList()
    /**
     * Membership depends on ScanExpressDto's equals and hashCode.
     */
    val checkedSet: HashSet<ScanExpressDto> = HashSet()
    /**
     * Read at bind and click time, so rows already on screen change only after a rebind.
     */
    var isEditable: Boolean = false

    var onItemClick: ((View, Int) -> Unit)? = null
    var onItemLongClick: ((View, Int) -> Unit)? = null

    fun getItem(position: Int): ScanExpressDto = items[position]

    fun isEmpty(): Boolean = items.isEmpty()

    /**
     * retainAll drops checks on rows that are gone. With A and B checked and a new list of B and
     * C, the selection becomes just B and the all-checked flag is false.
     */
    fun replaceItems(list: List<ScanExpressDto>?) {
        items.clear()
        if (list != null) items.addAll(list)
        checkedSet.retainAll(items)
        notifyDataSetChanged()
        refreshChecked()
    }

    /**
     * A null or empty list returns early, before any notify or listener call.
     */
    fun appendItems(list: List<ScanExpressDto>?) {
        if (list.isNullOrEmpty()) return
        val start = items.size
        items.addAll(list)
        notifyItemRangeInserted(start, list.size)
        // New rows are unchecked, so with 10 of 10 checked and 5 more appended, the all-checked
        // flag becomes false (10 is not 15).
        refreshChecked()
    }

    /** Reports the current selection, and whether it holds every loaded row. */
    fun refreshChecked() {
        listener?.onChange(checkedSet)
        // An empty list never counts as all checked.
        listener?.onCheckedAll(items.isNotEmpty() && checkedSet.size == items.size)
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_express_his, parent, false)
        val holder = ViewHolder(view)
        // Listeners are attached once per holder. The position is read at tap time, so a recycled
        // holder reports the row it shows now.
        view.setOnClickListener { v ->
            val pos = holder.adapterPosition
            // NO_POSITION means the row is being removed or its layout is pending, so the tap is
            // dropped.
            if (pos == RecyclerView.NO_POSITION) return@setOnClickListener
            if (isEditable) {
                // Toggling fires the checkbox listener set in onBindViewHolder, which updates
                // checkedSet and notifies the listener.
                holder.checkBox.toggle()
            } else {
                onItemClick?.invoke(v, pos)
            }
        }
        view.setOnLongClickListener { v ->
            val pos = holder.adapterPosition
            val callback = onItemLongClick
            // Returning false leaves the long press unconsumed when no callback is set.
            if (callback == null || pos == RecyclerView.NO_POSITION) return@setOnLongClickListener false
            callback(v, pos)
            true
        }
        return holder
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        holder.tvWaybill.text = item.waybillNo
        // Type 0 is a pick-up; any other value is a delivery.
        holder.tvType.setText(if (item.type == 0) R.string.r2_express_pick else R.string.r2_express_delivery)
        // Name and phone are joined with a space, skipping null or empty parts. A null name and
        // phone "138" give "138"; when both are empty the line is hidden.
        val contact = listOfNotNull(item.name, item.phone).filter { it.isNotEmpty() }.joinToString(" ")
        show(holder.tvContact, contact)
        show(holder.tvAddress, item.address)
        show(holder.tvComment, item.comment)
        show(holder.tvUser, item.userName)
        holder.tvException.visibility = if (item.exception) View.VISIBLE else View.GONE
        holder.tvCompleted.visibility = if (item.completed) View.VISIBLE else View.GONE
        holder.tvTime.text = item.createTime
        // The old listener is removed before isChecked is set, so restoring a recycled row's state
        // does not change checkedSet for the item bound earlier.
        holder.checkBox.setOnCheckedChangeListener(null)
        holder.checkBox.visibility = if (isEditable) View.VISIBLE else View.GONE
        holder.checkBox.isChecked = checkedSet.contains(item)
        holder.checkBox.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) checkedSet.add(item) else checkedSet.remove(item)
            // A checkbox change reports only onChange; onCheckedAll is reported only from
            // refreshChecked.
            listener?.onChange(checkedSet)
        }
    }

    private fun show(view: TextView, value: String?) {
        // A null or empty value hides the view instead of leaving a blank line.
        view.visibility = if (value.isNullOrEmpty()) View.GONE else View.VISIBLE
        view.text = value ?: ""
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val checkBox: CheckBox = view.findViewById(R.id.checkbox)
        val tvWaybill: TextView = view.findViewById(R.id.tv_waybill)
        val tvType: TextView = view.findViewById(R.id.tv_type)
        val tvContact: TextView = view.findViewById(R.id.tv_contact)
        val tvAddress: TextView = view.findViewById(R.id.tv_address)
        val tvComment: TextView = view.findViewById(R.id.tv_comment)
        val tvUser: TextView = view.findViewById(R.id.tv_user)
        val tvException: TextView = view.findViewById(R.id.tv_exception)
        val tvCompleted: TextView = view.findViewById(R.id.tv_completed)
        val tvTime: TextView = view.findViewById(R.id.tv_time)
    }

    interface CheckListener {
        /** The live selection set; callers copy it. */
        fun onChange(data: HashSet<ScanExpressDto>)

        /**
         * True only when the list is non-empty and every loaded row is checked.
         */
        fun onCheckedAll(isAll: Boolean)
    }
}
