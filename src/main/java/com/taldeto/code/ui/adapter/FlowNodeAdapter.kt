package com.taldeto.code.ui.adapter

import android.app.Activity
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fjg.android.scan.R
import com.taldeto.code.net.dto.FlowNodeDto
import com.taldeto.code.ui.activity.SelectMemberActivity

/**
 * Edits the nodes of a flow line: each row holds the node's name and comment and its member
 * count. Tapping the members picks them from the flow's members; the result comes back to the
 * activity with request code 10 + the node position.
 */
class FlowNodeAdapter(
    val nodes: ArrayList<FlowNodeDto>,
    val activity: Activity,
    val membersProvider: MembersProvider
) : RecyclerView.Adapter<FlowNodeAdapter.ViewHolder>() {

    /**
     * Rows are kept sorted by node index; null clears the list.
     */
    fun setNodes(list: List<FlowNodeDto>?) {
        nodes.clear()
        if (list != null) nodes.addAll(list.sortedBy { it.index })
        notifyDataSetChanged()
    }

    fun delete(position: Int) {
        // Out-of-range positions are ignored.
        if (position < 0 || position >= nodes.size) return
        nodes.removeAt(position)
        notifyItemRemoved(position)
        // The numbers shown on the rows after the removed one change.
        notifyItemRangeChanged(position, nodes.size - position)
    }

    override fun getItemCount(): Int = nodes.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Watchers and the click listener are attached once per holder, not once per bind, so they
        // do not pile up on reused rows.
        val holder = ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_flow_node, parent, false))
        // The watchers write into whichever node the row shows at the time of the edit.
        holder.etName.addTextChangedListener(object : SimpleWatcher() {
            override fun afterTextChanged(s: Editable?) {
                // holder.node is null while binding, so the text set by onBindViewHolder is not
                // stored back.
                holder.node?.name = s?.toString() ?: ""
            }
        })
        holder.etDesc.addTextChangedListener(object : SimpleWatcher() {
            override fun afterTextChanged(s: Editable?) {
                holder.node?.comment = s?.toString() ?: ""
            }
        })
        holder.tvMembers.setOnClickListener {
            // The position is read at click time because deletes shift rows. The request code 10 +
            // pos tells the activity which node the picked members belong to; the third node sends
            // 12.
            val pos = holder.adapterPosition
            if (pos == RecyclerView.NO_POSITION) return@setOnClickListener
            SelectMemberActivity.start(
                activity,
                membersProvider.members,
                nodes[pos].members ?: arrayListOf(),
                10 + pos
            )
        }
        return holder
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val node = nodes[position]
        // Unbinding first keeps setText from writing into the previously shown node.
        holder.node = null
        // The number shown is position + 1, which is why rows after a deleted one are rebound.
        holder.tvIndex.text = activity.getString(R.string.r2_flow_node_index, position + 1)
        holder.etName.setText(node.name ?: "")
        holder.etDesc.setText(node.comment ?: "")
        holder.tvMembers.text = activity.getString(R.string.how_memeber, node.members?.size ?: 0)
        // Attached last so that only the user's edits reach this node.
        holder.node = node
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var node: FlowNodeDto? = null
        val tvIndex: TextView = view.findViewById(R.id.tv_index)
        val etName: EditText = view.findViewById(R.id.et_name)
        val etDesc: EditText = view.findViewById(R.id.et_desc)
        val tvMembers: TextView = view.findViewById(R.id.tv_user_count)
    }

    /**
     * Leaves only afterTextChanged to implement.
     */
    private abstract class SimpleWatcher : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    }

    interface MembersProvider {
        /** The flow's current members, the ids a node's members are picked from. */
        val members: ArrayList<String>
    }
}
