/*
 * Keeps an in-memory list of TtFlowScanDto records and binds each one to a row showing its
 * content, count, optional mark, scanner and scan time. setItems replaces the whole list, and
 * addItems appends a page to its end, so paging means setItems for the first page and addItems for
 * the ones after it. Click and long-click handlers are attached once per holder in
 * onCreateViewHolder. They look up the row through adapterPosition when the event fires, so they
 * keep pointing at the right item after inserts.
 */
package com.taldeto.code.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fjg.android.scan.R
import com.taldeto.code.net.dto.TtFlowScanDto

/**
 * Lists the codes scanned at one flow node: content, name, count, comment, who scanned it and
 * when. A click asks the listener to edit the comment; a long click goes to [onItemLongClick].
 */
class FlowNodeCodeAdapter(var listener: OnItemClickListener?) :
    RecyclerView.Adapter<FlowNodeCodeAdapter.ViewHolder>() {

    val items: ArrayList<TtFlowScanDto> = ArrayList()

    var onItemLongClick: ((View, Int) -> Unit)? = null

    val isEmpty: Boolean
        get() = items.isEmpty()

    val count: Int
        get() = items.size

    fun getItem(position: Int): TtFlowScanDto = items[position]

    fun setItems(list: List<TtFlowScanDto>?) {
        items.clear()
        if (list != null) items.addAll(list)
        notifyDataSetChanged()
    }

    fun addItems(list: List<TtFlowScanDto>?) {
        // A null or empty page returns before any notify call, so no zero-length insert is
        // reported.
        if (list.isNullOrEmpty()) return
        val start = items.size
        items.addAll(list)
        // start is the old size, so with 5 rows and 3 new ones the insert covers positions 5 to 7,
        // and only those rows are bound.
        notifyItemRangeInserted(start, list.size)
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_flow_node_code, parent, false)
        val holder = ViewHolder(view)
        view.setOnClickListener {
            val pos = holder.adapterPosition
            if (pos != RecyclerView.NO_POSITION) listener?.onClick(items[pos])
        }
        view.setOnLongClickListener { v ->
            val pos = holder.adapterPosition
            val callback = onItemLongClick
            // Returning false leaves the long press unconsumed when no callback is set or the row
            // no longer has a position.
            if (callback == null || pos == RecyclerView.NO_POSITION) return@setOnLongClickListener false
            callback(v, pos)
            true
        }
        return holder
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        // With name "Apple" and content "690123" the row reads "Apple(690123)"; a null or empty
        // name shows the content alone.
        holder.tvContent.text = if (item.name.isNullOrEmpty()) item.content else "${item.name}(${item.content})"
        holder.tvCount.text = item.count.toString()
        holder.tvMark.visibility = if (item.mark.isNullOrEmpty()) View.GONE else View.VISIBLE
        holder.tvMark.text = item.mark ?: ""
        // Falls back from the user's name to the phone, then to an empty string.
        holder.tvUser.text = item.user.name ?: item.user.phone ?: ""
        holder.tvTime.text = item.scanTime
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvContent: TextView = view.findViewById(R.id.tv_content)
        val tvCount: TextView = view.findViewById(R.id.tv_count)
        val tvMark: TextView = view.findViewById(R.id.tv_mark)
        val tvUser: TextView = view.findViewById(R.id.tv_user)
        val tvTime: TextView = view.findViewById(R.id.tv_time)
    }

    interface OnItemClickListener {
        fun onClick(item: TtFlowScanDto)
    }
}
