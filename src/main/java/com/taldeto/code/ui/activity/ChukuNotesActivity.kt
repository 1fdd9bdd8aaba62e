/*
 * Shows a tabbed list of notes that reloads and pages through data. The index of the selected tab
 * is stored in tabIndex, and the presenter receives it on every pull-refresh and load-more
 * request. The presenter then calls back showRefreshStatusResult or showLoadMoreStatusResult.
 * onCreate registers with EventBus and attaches the presenter, and onDestroy undoes both.
 */
package com.taldeto.code.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import com.fjg.android.scan.R
import com.scwang.smartrefresh.layout.adapter.SmartViewHolder
import com.taldeto.code.base.BaseActivity
import com.taldeto.code.mvp.ChukuNotesContract
import com.taldeto.code.mvp.presenter.ChukuNotesPresenter
import com.taldeto.code.net.dto.StorageNoteItemDto
import com.taldeto.code.ui.adapter.StorageNoteItemAdapter
import com.google.android.material.tabs.TabLayout

import app.util.ToastUtils
import app.util.LoadStatus
import app.util.event.EventBus
import app.util.event.EventCode
import app.ext.initLayout
import app.view.ViewUtils
import kotlinx.android.synthetic.main.activity_chuku_notes.*
import kotlin.properties.Delegates

class ChukuNotesActivity : BaseActivity(), ChukuNotesContract.View {
    /**
     * Starts at 0, the first tab, and is read each time a presenter request is made, so requests
     * follow the current tab.
     */
    private var tabIndex = 0// 页面上的索引

    private var mAdapter: StorageNoteItemAdapter by Delegates.notNull()
    private val mPresenter: ChukuNotesContract.Presenter by lazy { ChukuNotesPresenter() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
        mPresenter.attachView(this)

        toolbar.setNavigationOnClickListener { finish() }
        tv_title.setText(R.string.chuku_manager)
        toolbar.inflateMenu(R.menu.menu_only_add)
        // The listener ignores which item was clicked, so any menu item opens ChukuAddActivity;
        // returning true marks the click as handled.
        toolbar.setOnMenuItemClickListener {
            ChukuAddActivity.start(this@ChukuNotesActivity)
            true
        }

        tab_layout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {

            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {

            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                // Throws NullPointerException if a null tab is passed; the index is stored before
                // the call below.
                tabIndex = tab!!.position
                refreshLayout.f()
            }

        })
        recyclerView.initLayout(0)
        // The same adapter instance is kept in mAdapter for later updates.
        recyclerView.adapter = StorageNoteItemAdapter(1).also { mAdapter = it }

        ViewUtils.setupViews(refreshLayout)
        refreshLayout.setOnRefreshListener { mPresenter.pullRefresh(tabIndex) }
        refreshLayout.t { mPresenter.loadMore(tabIndex) }
        // 主动刷新
        refreshLayout.f()
        // The clicked position selects the item whose uuid is passed, along with 1, to
        // NoteDetailActivity.
        mAdapter.e_4 = SmartViewHolder.b { _, position ->
            NoteDetailActivity.start(this, mAdapter.getItem(position).uuid, 1)
        }
    }

    override fun layoutId(): Int = R.layout.activity_chuku_notes

    /**
     * Mirrors the EventBus registration and presenter attach done in onCreate.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        mPresenter.detachView()
    }

    override fun showError(errorMsg: String?) {
        // A null message produces no toast.
        errorMsg?.let { ToastUtils.showText(errorMsg) }
    }

    override fun showLoadMoreStatusResult(status: LoadStatus, datas: List<StorageNoteItemDto>?) {
        showLoadMoreResult(status, datas)
    }

    override fun showRefreshStatusResult(status: LoadStatus, datas: List<StorageNoteItemDto>?) {
        showRefreshResult(status, datas)
    }

    /**
     * A successful page that is null or empty shows the completion toast, calls h() and returns
     * early, so g() is skipped. A failure shows a toast and still reaches g().
     */
    private fun showLoadMoreResult(status: LoadStatus, datas: List<StorageNoteItemDto>?) {
        if (status == LoadStatus.SUCCESS) {
            if (datas == null || datas.isEmpty()) {
                ToastUtils.showRes(R.string.data_load_completed)
                refreshLayout.h()
                return
            }
            mAdapter.d(datas)
        } else {
            ToastUtils.showRes(R.string.data_load_failed)
        }
        refreshLayout.g()
    }

    /**
     * Only SUCCESS passes true to r(); any other status leaves ll_stateful and r() untouched, but
     * every status reaches i().
     */
    private fun showRefreshResult(status: LoadStatus, datas: List<StorageNoteItemDto>?) {
        when (status) {
            LoadStatus.SUCCESS -> {
                mAdapter.f(datas)
                refreshLayout.p()
                ll_stateful.b()
                refreshLayout.r(true)
            }
            LoadStatus.ERROR -> {
                ll_stateful.e {
                    refreshLayout.f()
                }
                refreshLayout.r(false)
            }
            LoadStatus.EMPTY -> {
                ll_stateful.d()
                refreshLayout.r(false)
            }
            else -> {}
        }
        refreshLayout.i()
    }

    /**
     * Tagged with code 60001 for the EventBus registered in onCreate; it calls pullRefresh
     * directly with the current tab.
     */
    @EventCode(code = 60001)
    fun toRefresh() {
        // 主动刷新
        mPresenter.pullRefresh(tabIndex)
    }

    companion object {
        /**
         * Launches the screen with no extras, so it always opens on the first tab.
         */
        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, ChukuNotesActivity::class.java))
        }
    }
}
