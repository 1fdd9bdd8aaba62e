package com.taldeto.code.ui.adapter

import com.fjg.android.scan.R
import com.scwang.smartrefresh.layout.adapter.SmartRecyclerAdapter
import com.scwang.smartrefresh.layout.adapter.SmartViewHolder
import com.taldeto.code.data.CountNote

/**
 * Lists count batches. Each row shows the batch name, comment and last change, and carries edit,
 * add (in), reduce (out), export and delete actions reported to the listener; a click on the row
 * itself goes through the adapter's item click (e_4).
 */
class CountNotesAdapter(var listener: ItemActionListener) :
    SmartRecyclerAdapter<CountNote>(R.layout.item_count_note) {

    override fun e(holder: SmartViewHolder, item: CountNote, position: Int) {
        // A batch without a name is shown by its creation date, like the score batches.
        val title = if (item.name.isNullOrEmpty()) item.createTime.take(10) else item.name!!
        holder.e(R.id.tv_name, title)
        // A null or empty comment shows as "无".
        holder.e(R.id.tv_desc, if (item.comment.isNullOrEmpty()) "无" else item.comment)
        holder.e(R.id.tv_time, item.updateTime)
        // Edit is reported through onClick; there is no separate edit callback.
        holder.c(R.id.tv_edit).setOnClickListener { listener.onClick(item) }
        holder.c(R.id.tv_add).setOnClickListener { listener.onAdd(item) }
        holder.c(R.id.tv_reduce).setOnClickListener { listener.onReduce(item) }
        holder.c(R.id.tv_export).setOnClickListener { listener.onExport(item) }
        holder.c(R.id.tv_delete).setOnClickListener { listener.onDelete(item) }
    }

    interface ItemActionListener {
        fun onClick(item: CountNote)

        fun onAdd(item: CountNote)

        fun onReduce(item: CountNote)

        fun onExport(item: CountNote)

        fun onDelete(item: CountNote)
    }
}
