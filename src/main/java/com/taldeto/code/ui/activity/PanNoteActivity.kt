/*
 * Lists stock-count notes per tab, handing pull-to-refresh and load-more requests to a
 * PanNotePresenter along with the current tab index, and rendering the results it sends back
 * through the View callbacks. The presenter is attached and the EventBus registered in onCreate,
 * and both are released in onDestroy. Tapping a row asks the presenter for that note's detail,
 * which arrives in showDetail and opens PanAddActivity with it. The toolbar menu opens
 * PanAddActivity without a note.
 */
package com.taldeto.code.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import android.view.View

import com.fjg.android.scan.R
import com.taldeto.code.base.BaseActivity
import com.taldeto.code.mvp.PanNoteContract
import com.taldeto.code.mvp.presenter.PanNotePresenter
import com.taldeto.code.net.dto.StorageNoteDetailDto
import com.taldeto.code.net.dto.StorageNoteItemDto
import com.taldeto.code.ui.adapter.PanNoteItemAdapter
import com.google.android.material.tabs.TabLayout

import app.util.ToastUtils
import app.util.LoadStatus
import app.util.event.EventBus
import app.util.event.EventCode

import app.ext.initRecycler
import app.view.ViewUtils

import kotlinx.android.synthetic.main.activity_pan_notes.*

import kotlin.properties.Delegates

/**
 * 盘点单列表
 */
class PanNoteActivity : BaseActivity(), PanNoteContract.View {

    companion object {
        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, PanNoteActivity::class.java))
        }
    }

    /**
     * Created on first use; it is attached in onCreate before any request is made and detached in
     * onDestroy.
     */
    private val mPresenter: PanNoteContract.Presenter by lazy { PanNotePresenter() }
    /**
     * Delegates.notNull throws IllegalStateException if this is read before onCreate assigns it,
     * so the item click listener and the result callbacks rely on onCreate having run first.
     */
    private var mAdapter: PanNoteItemAdapter by Delegates.notNull()
    /**
     * Position of the selected tab, sent with every pullRefresh and loadMore call so that both
     * requests target the same tab; it starts at 0, the first tab.
     */
    private var tabIndex = 0

    override fun layoutId(): Int {
        return R.layout.activity_pan_notes
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Attached before any presenter call below, so that results have a view to reach.
        mPresenter.attachView(this)
        // Registration lets toRefresh receive events; it is paired with unregister in onDestroy.
        EventBus.getInstance().register(this)

        //标题栏的返回按钮事件
        toolbar.setNavigationOnClickListener {
            finish()
        }
        tv_title.setText(R.string.pan_manager)
        //加载右上角的菜单按钮
        toolbar.inflateMenu(R.menu.menu_only_add)
        //菜单按钮的事件监听
        toolbar.setOnMenuItemClickListener {
            //进入 盘点单新增页面
            PanAddActivity.start(this)
            true
        }

        tab_layout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                // The non-null assertion throws if the listener is handed a null tab.
                tabIndex = tab!!.position
                // Made after tabIndex is updated, so any request that follows carries the newly
                // selected tab.
                refreshLayout.f()
            }

        })

        recyclerView.initRecycler(0)
        // Assigns mAdapter inside the same expression through also, so it is set before the click
        // listener below reads it.
        recyclerView.adapter = PanNoteItemAdapter().also { mAdapter = it }
        ViewUtils.initViews(refreshLayout)
        //刷新
        refreshLayout.m1 = OnRefreshListener { mPresenter.pullRefresh(tabIndex) }
        //加载更多
        refreshLayout.t { mPresenter.loadMore(tabIndex) }
        //自动刷新
        refreshLayout.f()
        //盘点单条目的点击事件
        mAdapter.onItemClickListener = { _: View?, position ->
            mPresenter.loadDetail(mAdapter.getItem(position).uuid)
        }
    }

    /**
     * Reached after loadDetail; a null dto opens nothing.
     */
    override fun showDetail(dto: StorageNoteDetailDto?) {
        //盘点单的详情
        dto?.also { PanAddActivity.start(this, dto) }
    }

    override fun showError(msg: String?) {
        // A null message shows no toast.
        msg?.also { ToastUtils.showText(msg) }
    }

    override fun showLoadMoreStatusResult(status: LoadStatus, list: List<StorageNoteItemDto>?) {
        showLoadMoreResult(status, list)
    }

    override fun showRefreshStatusResult(status: LoadStatus, list: List<StorageNoteItemDto>?) {
        showRefreshResult(status, list)
    }

    /**
     * 显示刷新的结果
     */
    private fun showRefreshResult(status: LoadStatus, list: List<StorageNoteItemDto>?) {//刷新的状态
        // Only SUCCESS replaces the adapter contents and passes true to r. ERROR and EMPTY keep
        // the old rows and pass false, and any other status changes nothing before i() runs.
        when (status) {
            LoadStatus.SUCCESS -> {
                //刷新成功的结果
                mAdapter.refresh(list)
                refreshLayout.p()
                //stateful_layout切换为网络请求加载条目成功的状态
                ll_stateful.b()
                refreshLayout.r(true)
            }
            LoadStatus.ERROR -> {
                //网络开小差的状态
                ll_stateful.e {
                    //重新加载
                    refreshLayout.f()
                }
                refreshLayout.r(false)
            }
            LoadStatus.EMPTY -> {
                //没有数据的状态
                ll_stateful.d()
                refreshLayout.r(false)
            }
            else -> {

            }
        }
        // Runs for every status, including the empty else branch.
        refreshLayout.i()
    }

    /**
     * 显示加载的结果
     */
    private fun showLoadMoreResult(status: LoadStatus, list: List<StorageNoteItemDto>?) {
        when (status) {
            LoadStatus.SUCCESS -> {
                // A successful page with a null or empty list toasts completion, calls h() and
                // returns early, which skips g(). For example, 0 items leads only to h(), while 10
                // items are appended and then g() runs.
                if (list.isNullOrEmpty()) {
                    ToastUtils.showTextRes(R.string.data_load_completed)
                    refreshLayout.h()
                    return
                }
                mAdapter.loadMore(list)
            }

            else -> {
                // Any status other than SUCCESS appends nothing and then falls through to g().
                ToastUtils.showTextRes(R.string.data_load_failed)
            }
        }
        refreshLayout.g()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters after super.onDestroy, then detaches the presenter.
        EventBus.getInstance().unregister(this)
        mPresenter.detachView()
    }

    /**
     * Invoked by the EventBus for events carrying this code, but only while the activity is
     * registered.
     */
    @EventCode(code = 60001)
    fun toRefresh() {
        //刷新数据
        refreshLayout.f()
    }
}
