/*
 * Shows a list of flow catalog entries that a presenter loads, and lets the user open, copy, edit
 * or delete an entry. When no user is signed in, it sends the user to login instead. onCreate
 * attaches the presenter and registers with the event bus, and then initRecyclerView wires the
 * adapter, the item dialogs and a refresh listener that asks the presenter to refresh. The
 * presenter reports back through loadSuccess, loadError and deleteSuccess, which all pass through
 * showRefreshResult to update the list and the stateful layout. onDestroy detaches the presenter
 * and unregisters from the bus.
 */
package com.taldeto.code.ui.activity

import android.content.Intent
import android.os.Bundle
import app.ext.setLinearLayoutManager
import app.util.AppConfigManager
import app.util.ToastUtils
import app.util.UserManager
import app.util.event.EventBus
import app.util.event.EventCode
import com.fjg.android.scan.R
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.taldeto.code.base.BaseActivity
import com.taldeto.code.mvp.FlowLineContract
import com.taldeto.code.mvp.presenter.FlowLinePresenter
import com.taldeto.code.net.dto.FlowCatalogDto
import com.taldeto.code.ui.adapter.FlowLineAdapter
import com.taldeto.code.ui.dialog.ToVipDialog
import com.xuexiang.xui.utils.ViewUtils
import app.share.wechat.ListSheet
import com.xuexiang.xui.widget.dialog.materialdialog.MaterialDialog
import kotlinx.android.synthetic.main.activity_flow_line.*
import kotlin.properties.Delegates

class FlowLineActivity : BaseActivity(), FlowLineContract.View {


    /**
     * Assigned only in initRecyclerView, and reading it earlier throws, so showRefreshResult,
     * deleteSuccess and the item callbacks depend on initRecyclerView having run.
     */
    private var mAdapter: FlowLineAdapter by Delegates.notNull()
    /**
     * Created on first use in onCreate, where attachView binds it to this view; detachView in
     * onDestroy releases that binding.
     */
    private val mPresenter: FlowLineContract.Presenter by lazy { FlowLinePresenter() }

    override fun layoutId() = R.layout.activity_flow_line

    /**
     * The list is read only in the SUCCESS branch, so EMPTY and ERROR callers can leave it out;
     * every branch ends with the same final refreshLayout call.
     */
    fun showRefreshResult(status: Status, list: List<FlowCatalogDto>? = null) {
        when (status) {
            Status.SUCCESS -> {
                mAdapter.setNewData(list)
                refreshLayout.p()
                ll_stateful.b()
                refreshLayout.r(true)
            }
            Status.EMPTY -> {
                ll_stateful.d()
                refreshLayout.r(false)
            }
            Status.ERROR -> {
                // The lambda passed here calls the same refreshLayout method that refreshData
                // calls.
                ll_stateful.e {
                    refreshLayout.f()
                }
                refreshLayout.r(false)
            }
        }
        refreshLayout.i()
    }

    /**
     * loadSuccess picks SUCCESS for a non-empty list and EMPTY for a null or empty one; loadError
     * always picks ERROR.
     */
    enum class Status {
        SUCCESS, EMPTY, ERROR
    }

    companion object {}


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mPresenter.attachView(this)
        // This pairs with the unregister in onDestroy; refreshData carries the @EventCode
        // annotation.
        EventBus.getInstance().register(this)

        toolbar.setNavigationOnClickListener {
            finish()
        }
        toolbar.inflateMenu(R.menu.menu_only_add)
        tv_title.setText(R.string.factory_scan)

        // Without a login, the activity returns before the add-menu listener and the list are set
        // up, so mAdapter stays unassigned; the presenter and bus registration above are still
        // undone in onDestroy.
        if (!UserManager.isLogin()) {
            startActivity(Intent(this, LoginActivity::class.java))
            finish()
            return
        }

        toolbar.setOnMenuItemClickListener {
            startActivity(Intent(this, EditFlowActivity::class.java))
            true
        }


        initRecyclerView()
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
        EventBus.getInstance().unregister(this)
    }

    /**
     * This is the refresh listener's target, set in initRecyclerView.
     */
    fun pullRefresh() {
        mPresenter.refresh()
    }




    private fun initRecyclerView() {
        recyclerView.setLinearLayoutManager(1)
        mAdapter = FlowLineAdapter()
        recyclerView.adapter = mAdapter
        // which follows the row order: 0 views, 1 copies, 2 edits. Row 2 is added only for admins
        // or the entry's owner, so only they can reach the edit branch.
        mAdapter.onItemClickListener = { _, position ->
            ListSheet.Builder(this).apply {
                title = mAdapter.getItem(position).name
                addRow(getString(R.string.look_flow))
                addRow(getString(R.string.copy))
                if (UserManager.isAdmin() || UserManager.getUserId() == mAdapter.getItem(position).userId) addRow(getString(R.string.edit_flow))
                centerText = true
                onItemClick = onPick@{ dialog, _, which, _ ->
                    dialog.dismiss()
                    when (which) {
                        0 -> {
                            // Both conditions must hold to show the VIP dialog; for example, a
                            // count of 0 with VIP turned off still opens the detail screen.
                            if (UserManager.getRemainingFlowCount() <= 0 && AppConfigManager.isVipOpen()) {
                                ToVipDialog(this@FlowLineActivity,true).show()
                                return@onPick
                            }
                            startActivity(
                                Intent(
                                    this@FlowLineActivity,
                                    FlowDetailActivity::class.java
                                ).apply {
                                    // The same "PARAM_FLOW_OBJ" key carries the entry to
                                    // EditFlowActivity below.
                                    putExtra("PARAM_FLOW_OBJ", mAdapter.getItem(position))
                                })
                        }
                        1 -> {
                            mPresenter.doCopy(mAdapter.getItem(position))
                        }
                        2 -> {
                            startActivity(
                                Intent(
                                    this@FlowLineActivity,
                                    EditFlowActivity::class.java
                                ).apply {
                                    putExtra("PARAM_FLOW_OBJ", mAdapter.getItem(position))
                                })
                        }
                    }
                }
            }.build().show()
        }
        mAdapter.onItemLongClickListener = { _, position ->
            MaterialDialog.Builder(this).apply {
                a(R.mipmap.icon_tip)
                e(R.string.tip)
                k = getString(R.string.delete_this_flow)
                c(R.string.ok)
                b(R.string.cancel)
                // This callback only asks the presenter to delete; the list changes later, in
                // deleteSuccess.
                s = MaterialDialog.SingleButtonCallback { _, _ ->
                    mPresenter.deleteItem(mAdapter.getItem(position))
                }

            }.d()
        }
        ViewUtils.b(refreshLayout)
        refreshLayout.m1 = OnRefreshListener { pullRefresh() }
        ll_stateful.d()
        refreshData()
    }

    override fun loadError(msg: String?) {
        msg?.let { ToastUtils.showShort(it) }
        showRefreshResult(Status.ERROR)
    }

    override fun loadSuccess(list: List<FlowCatalogDto>?) {
        // A null list and an empty list both become EMPTY, so the SUCCESS branch always receives a
        // non-empty list.
        if (list.isNullOrEmpty()) {
            showRefreshResult(Status.EMPTY)
        } else {
            showRefreshResult(Status.SUCCESS, list)
        }
    }

    /**
     * Removes the item from the adapter's data instead of reloading, and switches to the empty
     * state once the last entry is gone.
     */
    override fun deleteSuccess(item: FlowCatalogDto) {
        ToastUtils.showShort(R.string.delete_success)
        mAdapter.data.remove(item)
        mAdapter.notifyDataSetChanged()
        if (mAdapter.data.isEmpty()) {
            showRefreshResult(Status.EMPTY)
        }
    }

    //刷新列表数据
    @EventCode(code = 50002)
    fun refreshData() {
        // initRecyclerView also calls this, so the first load goes through the same call as an
        // event-triggered one.
        refreshLayout.f()
    }

}
