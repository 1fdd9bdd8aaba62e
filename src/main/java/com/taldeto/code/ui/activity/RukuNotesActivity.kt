/*
 * Shows a tabbed, paged list of storage-note items and opens add and detail screens from it. The
 * selected tab's index is stored and sent with every presenter request. Pull-to-refresh and
 * load-more call the presenter, which reports results back through showRefreshStatusResult and
 * showLoadMoreStatusResult to update the adapter and refresh views. EventBus registration and
 * presenter attachment start in onCreate and end in onDestroy. Event code 60001 triggers a refresh
 * for the current tab.
 */
package com.taldeto.code.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import com.fjg.android.scan.R
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.scwang.smartrefresh.layout.adapter.SmartViewHolder
import com.taldeto.code.base.BaseActivity
import com.taldeto.code.mvp.RukuNotesContract
import com.taldeto.code.mvp.presenter.RukuNotesPresenter
import com.taldeto.code.net.dto.StorageNoteItemDto
import com.taldeto.code.ui.adapter.StorageNoteItemAdapter
import com.google.android.material.tabs.TabLayout

import app.ext.setupLayout
import app.util.LoadStatus
import app.util.ToastUtils
import app.util.event.EventBus
import app.util.event.EventCode
import app.view.ViewUtils
import kotlinx.android.synthetic.main.activity_ruku_notes.*
import kotlin.properties.Delegates

class RukuNotesActivity : BaseActivity(), RukuNotesContract.View {
    /**
     * Starts at 0 until a tab event arrives. Every refresh and load-more request uses this value,
     * so both fetch the list for the selected tab.
     */
    private var tabIndex = 0
    private val mPresenter: RukuNotesContract.Presenter by lazy { RukuNotesPresenter() }
    /**
     * Delegates.notNull throws IllegalStateException if this is read before onCreate assigns it.
     */
    private var mAdapter: StorageNoteItemAdapter by Delegates.notNull()


    override fun layoutId(): Int = R.layout.activity_ruku_notes

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.instance().register(this)
        // Attaching the presenter here, before the refresh listeners are wired, means its
        // callbacks have a view to report to.
        mPresenter.attachView(this)
        toolbar.setNavigationOnClickListener {
            finish()
        }
        tv_title.setText(R.string.ruku_manager)
        toolbar.inflateMenu(R.menu.menu_only_add)
        toolbar.setOnMenuItemClickListener {
            RukuAddActivity.start(this@RukuNotesActivity)
            return@setOnMenuItemClickListener true
        }
        tab_layout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                tabIndex = tab!!.position
                refreshLayout.f()
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {

            }
        })
        recyclerView.setupLayout(0)
        mAdapter = StorageNoteItemAdapter(0)
        recyclerView.adapter = mAdapter
        ViewUtils.setupViews(refreshLayout)
        // Both pull-to-refresh and load-more read tabIndex when they fire, so a tab switch changes
        // what later requests fetch.
        refreshLayout.m1 = OnRefreshListener {
            mPresenter.pullRefresh(tabIndex)
        }
        refreshLayout.t { mPresenter.loadMore(tabIndex) }
        refreshLayout.f()
        // The clicked position picks the item from the adapter, and its uuid opens the detail
        // screen.
        mAdapter.e_4 = SmartViewHolder.b { view, position ->
            val item: StorageNoteItemDto = mAdapter.getItem(position)
            NoteDetailActivity.start(this@RukuNotesActivity, item.uuid)
        }
    }

    private fun showLoadMoreResult(status: LoadStatus, list: List<StorageNoteItemDto>?) {
        if (status == LoadStatus.SUCCESS) {
            // A successful but null or empty page returns early, so refreshLayout.h() runs in
            // place of g(). A failed page or a non-empty page both reach g().
            if (list.isNullOrEmpty()) {
                ToastUtils.showRes(R.string.data_load_completed)
                refreshLayout.h()
                return
            } else {
                mAdapter.d(list)
            }
        } else {
            ToastUtils.showRes(R.string.data_load_failed)
        }
        refreshLayout.g()
    }

    private fun showRefreshResult(status: LoadStatus, list: List<StorageNoteItemDto>?) {
        // Only SUCCESS hands the list to the adapter. EMPTY and ERROR keep the earlier items and
        // pass false to refreshLayout.r. Any other status only reaches i().
        when (status) {
            LoadStatus.SUCCESS -> {
                mAdapter.f(list)
                refreshLayout.p()
                ll_stateful.b()
                refreshLayout.r(true)
            }
            LoadStatus.EMPTY -> {
                ll_stateful.d()
                refreshLayout.r(false)
            }
            LoadStatus.ERROR -> {
                // Tapping the error view retries the refresh for the current tab.
                ll_stateful.e {
                    refreshLayout.f()
                }
                refreshLayout.r(false)
            }
            else -> {
            }
        }
        refreshLayout.i()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.instance().unregister(this)
        mPresenter.detachView()
    }

    override fun showError(message: String?) {
        // A null message shows nothing.
        message?.let {
            ToastUtils.show(message)
        }
    }

    override fun showLoadMoreStatusResult(status: LoadStatus, list: List<StorageNoteItemDto>?) {
        showLoadMoreResult(status, list)
    }

    override fun showRefreshStatusResult(status: LoadStatus, list: List<StorageNoteItemDto>?) {
        showRefreshResult(status, list)
    }

    /**
     * This only arrives between register in onCreate and unregister in onDestroy. It reuses the
     * current tabIndex.
     */
    @EventCode(code = 60001)
    fun toRefresh() {
        mPresenter.pullRefresh(tabIndex)
    }

    companion object {
        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, RukuNotesActivity::class.java))
        }
    }
}
