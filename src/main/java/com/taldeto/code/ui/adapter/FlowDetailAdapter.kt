/*
 * Shows the nodes of one flow line in ascending order of their index. Each row shows its place in
 * the list, name, optional comment and member count. A scan action opens FlowScanActivity for the
 * node, but only when the current user may scan there. A codes action opens FlowNodeCodesActivity
 * with the node's uuid and name.
 */
package com.taldeto.code.ui.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.util.ToastUtils
import app.util.UserManager
import com.fjg.android.scan.R
import com.taldeto.code.net.dto.FlowNodeDto
import com.taldeto.code.ui.activity.FlowNodeCodesActivity
import com.taldeto.code.ui.activity.FlowScanActivity

/**
 * Lists the nodes of one flow line in order. Each node can be scanned at (only by its members)
 * and its scanned codes can be viewed.
 */
class FlowDetailAdapter(val items: ArrayList<FlowNodeDto>, val activity: Activity) :
    RecyclerView.Adapter<FlowDetailAdapter.ViewHolder>() {

    /**
     * Clears and refills the list the caller passed to the constructor, so that caller's list
     * changes as well. A null list leaves it empty.
     */
    fun setItems(list: List<FlowNodeDto>?) {
        items.clear()
        // Sorted by node index so rows follow the flow's order, whatever order the server sent.
        if (list != null) items.addAll(list.sortedBy { it.index })
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_flow_detail, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val node = items[position]
        val name = node.name ?: ""
        // The shown number is the row position plus one, not the node's index: indices 2, 5 and 9
        // show as 1, 2 and 3.
        holder.tvIndex.text = (position + 1).toString()
        holder.tvName.text = name
        holder.tvDesc.visibility = if (node.comment.isNullOrEmpty()) View.GONE else View.VISIBLE
        holder.tvDesc.text = node.comment ?: ""
        // A null member list counts as 0 members.
        holder.tvMembers.text = activity.getString(R.string.how_memeber, node.members?.size ?: 0)
        holder.tvScan.setOnClickListener {
            val members = node.members
            // Only the members picked for a node may scan at it.
            if (members != null && !members.contains(UserManager.getUserId())) {
                ToastUtils.showWarning(activity.getString(R.string.r2_not_node_member))
                return@setOnClickListener
            }
            FlowScanActivity.start(activity, node.uuid)
        }
        holder.tvCodes.setOnClickListener {
            // A null node name is passed as an empty string.
            FlowNodeCodesActivity.start(activity, node.uuid, name)
        }
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvIndex: TextView = view.findViewById(R.id.tv_index)
        val tvName: TextView = view.findViewById(R.id.tv_name)
        val tvDesc: TextView = view.findViewById(R.id.tv_desc)
        val tvMembers: TextView = view.findViewById(R.id.tv_user_count)
        val tvScan: TextView = view.findViewById(R.id.tv_scan)
        val tvCodes: TextView = view.findViewById(R.id.tv_codes)
    }
}
