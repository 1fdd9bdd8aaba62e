/*
 * Builds a screen for creating or editing a flow, made of a name, a description and an ordered
 * list of nodes that each hold member IDs. onCreate reads an optional FlowCatalogDto extra. When
 * the extra is present, the presenter loads the flow and its nodes and returns them through
 * showCatalogAndNodes. When it is absent, the list starts with one blank node. Member pickers
 * return their selection through ActivityParamHolder under "result", and onActivityResult routes
 * it either to the flow-wide member list or to a single node. The toolbar confirm action validates
 * the form and then calls addFlow or updateFlow; the matching success callback posts 50002 and
 * closes the screen.
 */
package com.taldeto.code.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.taldeto.code.R
import com.taldeto.code.base.BaseActivity
import com.taldeto.code.data.SimpleUserDto
import com.taldeto.code.mvp.EditFlowController
import com.taldeto.code.mvp.presenter.EditFlowPresenter
import com.taldeto.code.net.dto.FlowCatalogDto
import com.taldeto.code.net.dto.FlowNodeDto
import com.taldeto.code.ui.adapter.FlowNodeAdapter
import com.xuexiang.xui.widget.button.roundbutton.RoundButton
import com.yanzhenjie.recyclerview.SwipeRecyclerView
import com.yanzhenjie.recyclerview.touch.OnItemMoveListener
import app.util.ActivityParamHolder
import app.util.IdGenerator
import app.util.ToastUtils
import app.util.UserManager
import app.util.event.EventBus
import app.ext.singleClick
import app.ext.setupList
import java.util.Collections
import kotlin.properties.Delegates

class EditFlowActivity : BaseActivity(), EditFlowController.View {

    companion object {
        const val PARAM_FLOW_OBJ = "PARAM_FLOW_OBJ"
        const val REQUEST_SELECT_MEMEBER = 9
    }

    private val mPresenter: EditFlowController.Presenter by lazy { EditFlowPresenter() }
    private var mFlowCategory: FlowCatalogDto? = null

    /**
     * Checks run in order and stop at the first failure: a blank flow name, then any node whose
     * name is null or empty. A node name made only of spaces passes this check, while a flow name
     * made only of spaces does not.
     */
    private fun handleText() {
        val name = findViewById<EditText>(R.id.et_name).text.toString()
        if (name.isBlank()) {
            ToastUtils.showWarningRes(R.string.pls_input_flow_name)
            return
        }
        val desc = findViewById<EditText>(R.id.et_desc).text.toString()
        val hasEmpty = mAdapter.nodes.any { it.name.isNullOrEmpty() }
        if (hasEmpty) {
            ToastUtils.showHintRes(R.string.pls_input_flow_node_name)
            return
        }
        // Copying the field into a local lets the null check smart-cast it. A null value means add
        // mode.
        val category = mFlowCategory
        if (category == null) {
            mPresenter.addFlow(name, desc, mAdapter.nodes)
        } else {
            // Writes the form values onto the loaded catalog object itself before handing it to
            // updateFlow.
            category.comment = desc
            category.name = name
            mPresenter.updateFlow(category, mAdapter.nodes)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK results are handled. A cancelled picker leaves every list unchanged.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_SELECT_MEMEBER) {
                val assists = ActivityParamHolder.getBundle()
                    ?.getParcelableArrayList<SimpleUserDto>("result")
                // Replaces the flow-wide members with the picked users, then trims each node down
                // to the IDs still in that list, keeping their order. For example, a node holding
                // [a, b, c] with new members [a, c] ends up with [a, c].
                mPresenter.setSimpleUserMembers(assists!!)
                findViewById<TextView>(R.id.tv_user_count).text =
                    getString(R.string.how_memeber, mPresenter.members.size)
                val allMembers = mPresenter.members
                mAdapter.nodes.forEach {
                    val members = it.members
                    val kept = arrayListOf<String>()
                    // The node gets a fresh list before the loop runs; the old list stays
                    // reachable through the local `members` and is only read.
                    it.members = kept
                    members!!.forEach { id ->
                        if (allMembers.contains(id)) kept.add(id)
                    }
                }
                mAdapter.notifyDataSetChanged()
                return
            }
            // request codes above 10 carry the node position
            val pos = requestCode - 10
            val assists = ActivityParamHolder.getBundle()
                ?.getParcelableArrayList<SimpleUserDto>("result")
            val ids = arrayListOf<String>()
            for (user in assists!!) {
                ids.add(user.userId)
            }
            // Replaces the node's members with the returned users' IDs instead of merging them.
            // For example, request code 12 sets the members of the node at index 2.
            mAdapter.nodes[pos].members = ids
            mAdapter.notifyItemChanged(pos)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view is attached before the presenter is used so its callbacks reach this screen;
        // onDestroy detaches it.
        mPresenter.attachView(this)
        mFlowCategory = intent.getParcelableExtra<FlowCatalogDto>(PARAM_FLOW_OBJ)
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.tv_title).setText(
            if (mFlowCategory != null) R.string.edit_flow else R.string.add_new_flow
        )
        findViewById<Toolbar>(R.id.toolbar).inflateMenu(R.menu.menu_only_yes)
        findViewById<Toolbar>(R.id.toolbar).setOnMenuItemClickListener {
            handleText()
            true
        }
        findViewById<TextView>(R.id.tv_user_count).text =
            getString(R.string.how_memeber, mPresenter.members.size)
        findViewById<LinearLayout>(R.id.ll_member).singleClick {
            // Opens the picker with the current flow members and request code 9, which
            // onActivityResult handles as the flow-wide update.
            SelectMemberActivity.start(this@EditFlowActivity, null, mPresenter.members, REQUEST_SELECT_MEMEBER)
        }
        findViewById<RoundButton>(R.id.tv_add).singleClick {
            // A new node gets an ID of "fn_" followed by 16 random characters and empty name
            // fields. In single-user mode its members are only the user ID; otherwise they are the
            // user ID plus getCurrentUser's userId.
            mAdapter.nodes.add(
                FlowNodeDto(
                    "fn_${IdGenerator.randomString(16)}", "", "", 0,
                    if (UserManager.isSingleUser()) arrayListOf(UserManager.getUserId()) else arrayListOf(
                        UserManager.getUserId(),
                        UserManager.getCurrentUser()!!.userId
                    )
                )
            )
            // The node was appended at the end, so it sits at size minus one. For example, the
            // list goes from 2 to 3 nodes and position 2 is announced.
            mAdapter.notifyItemInserted(mAdapter.nodes.size - 1)
        }
        findViewById<SwipeRecyclerView>(R.id.recyclerView).let {
            it.setupList()
            //添加拖拽事件监听
            it.setOnItemMoveListener(object : OnItemMoveListener {
                override fun onItemDismiss(viewHolder: RecyclerView.ViewHolder) {
                    val adapter = mAdapter
                    //根据位置移除
                    val position = viewHolder.adapterPosition
                    adapter.delete(position)
                    ToastUtils.showInfo("现在的第${position + 1}被删除。")
                }

                override fun onItemMove(srcViewHolder: RecyclerView.ViewHolder, targetViewHolder: RecyclerView.ViewHolder): Boolean {
                    val adapter = mAdapter
                    //获取item原始位置
                    val fromPosition = srcViewHolder.adapterPosition
                    //获取item要移动到的位置
                    val toPosition = targetViewHolder.adapterPosition
                    // Swapping the backing list keeps the node order that gets saved the same as
                    // the order shown on screen while dragging.
                    Collections.swap(adapter.nodes, fromPosition, toPosition)
                    //刷新适配器
                    adapter.notifyItemMoved(fromPosition, toPosition)
                    return true
                }
            })
            //添加拖拽和滑动的状态改变监听
            it.setOnItemStateChangedListener { _, actionState ->
                // 0: idle state, drag or swipe has ended
                if (actionState == 0) mAdapter.notifyDataSetChanged()
            }
            // In edit mode the list starts empty until the presenter delivers the nodes. In add
            // mode it starts with one node whose members come from mPresenter.members.
            mAdapter = FlowNodeAdapter(
                if (mFlowCategory != null) arrayListOf() else arrayListOf(
                    FlowNodeDto(
                        "fn_${IdGenerator.randomString(16)}",
                        "",
                        "",
                        0,
                        mPresenter.members
                    )
                ),
                this,
                object : FlowNodeAdapter.MembersProvider {
                    // Reads the presenter on every access, so the adapter sees the member list
                    // after a picker replaces it.
                    override val members: ArrayList<String>
                        get() = mPresenter.members
                })
            it.adapter = mAdapter
            it.setLongPressDragEnabled(true)
            it.setItemViewSwipeEnabled(true)
        }
        if (mFlowCategory != null) {
            // Runs only after mAdapter is assigned, because showCatalogAndNodes calls
            // mAdapter.setNodes.
            mPresenter.loadFlowNodes(mFlowCategory!!)
        }
    }

    /**
     * Delegates.notNull throws IllegalStateException if this is read before onCreate assigns it.
     */
    private var mAdapter: FlowNodeAdapter by Delegates.notNull()

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    /**
     * Keeps the catalog the presenter returned, so a later save updates that object, and fills the
     * form from it.
     */
    override fun showCatalogAndNodes(catalog: FlowCatalogDto, nodes: List<FlowNodeDto>?) {
        mFlowCategory = catalog
        findViewById<EditText>(R.id.et_name).setText(mFlowCategory!!.name)
        findViewById<EditText>(R.id.et_desc).setText(mFlowCategory!!.comment)
        findViewById<TextView>(R.id.tv_user_count).text =
            getString(R.string.how_memeber, mPresenter.members.size)
        mAdapter.setNodes(nodes)
    }

    override fun showError(error: String?) {
        // A null error message shows nothing.
        error?.let { ToastUtils.showError(it) }
    }

    override fun updateSuccess() {
        ToastUtils.showSuccessRes(R.string.update_success)
        EventBus.getDefault().post(50002)
        finish()
    }

    override fun addSuccess() {
        ToastUtils.showSuccessRes(R.string.new_add_success)
        EventBus.getDefault().post(50002)
        finish()
    }

    override fun layoutId(): Int = R.layout.activity_edit_flow
}
