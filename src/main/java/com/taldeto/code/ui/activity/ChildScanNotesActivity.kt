/*
 * Shows a paged list of scan notes for one user, with the title carrying the total count from the
 * latest page. onCreate attaches the presenter, reads the optional user id and sets up the list,
 * whose first automatic refresh calls pullRefresh; scrolling to the end calls loadMore. The
 * presenter answers through showRefreshStatusResult and showLoadMoreStatusResult, which update the
 * title and then finish the refresh layout and switch the stateful layout. The companion start
 * method lets only logged-in VIP users open the screen.
 */
package com.taldeto.code.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView

import com.fjg.android.scan.R
import com.taldeto.code.R as CodeR
import com.taldeto.code.base.BaseActivity
import com.taldeto.code.mvp.ChildScanNotesContract
import com.taldeto.code.mvp.presenter.ChildScanNotesPresenter
import com.taldeto.code.net.dto.ScanNoteDto
import com.taldeto.code.net.dto.ScanNotePageDto
import com.taldeto.code.ui.adapter.ScanChildNoteAdapter
import com.taldeto.code.ui.dialog.ToVipDialog
import com.scwang.smartrefresh.layout.adapter.SmartViewHolder
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.xuexiang.xui.widget.statelayout.StatefulLayout

import app.util.AppConfigManager
import app.util.LoadStatus
import app.util.ToastUtils
import app.util.UserManager

import app.ext.setLinearLayout
import app.view.ViewUtils

/**
 * 随手记
 */
class ChildScanNotesActivity : BaseActivity(), ChildScanNotesContract.View {

    /**
     * Built lazily on first use, which is attachView in onCreate; it is detached again in
     * onDestroy.
     */
    private val mPresenter: ChildScanNotesContract.Presenter by lazy { ChildScanNotesPresenter() }

    override fun layoutId() = R.layout.activity_child_scan_note

    private var mAdapter: ScanChildNoteAdapter? = null
    /**
     * Null when the screen is opened without a user id, and this same value is passed to both
     * pullRefresh and loadMore.
     */
    private var userId: String? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mPresenter.attachView(this)
        userId = intent.getStringExtra(PARAM_USER_ID)
        val toolbar = findViewById<Toolbar>(CodeR.id.toolbar)
        toolbar.setNavigationOnClickListener { finish() }
        // The title shows a count of 0 until a page arrives and replaces it with that page's
        // total.
        findViewById<TextView>(CodeR.id.tv_title).text = getString(R.string.scan_notes, 0)
        if (AppConfigManager.isAdEnabled()) {
            // The sync menu is added only when ads are enabled and the notes are the logged-in
            // user's own, meaning the id matches theirs or no id was given.
            if (UserManager.getUserId() == userId || userId == null) {
                toolbar.inflateMenu(R.menu.menu_sync)
                toolbar.setOnMenuItemClickListener {
                    if (it.itemId == R.id.action_sync) {
                        mPresenter.getTotal()
                    }
                    // Returning true consumes every menu click, not only sync.
                    true
                }
            }
        }
        initRecyclerView()
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    override fun showData(notePage: ScanNotePageDto) {
        findViewById<TextView>(CodeR.id.tv_title).text =
            getString(R.string.scan_notes, notePage.total)
    }

    override fun showError(msg: String?) {
        // A null message shows no toast.
        msg?.also { ToastUtils.showToast(msg) }
    }

    private fun initRecyclerView() {
        val recyclerView = findViewById<RecyclerView>(CodeR.id.recyclerView)
        recyclerView.setLinearLayout(1)
        mAdapter = ScanChildNoteAdapter()
        recyclerView.adapter = mAdapter
        mAdapter!!.e_4 = SmartViewHolder.b { _, position ->
            ChildScanHistoryActivity.start(this, (mAdapter!!.getItem(position) as ScanNoteDto).uuid)
        }
        ViewUtils.bindViews(findViewById<SmartRefreshLayout>(CodeR.id.refreshLayout))
        // Both listeners are set before autoRefresh, so the first load already goes through
        // pullRefresh.
        val refreshLayout = findViewById<SmartRefreshLayout>(CodeR.id.refreshLayout)
        refreshLayout.setOnRefreshListener {
            mPresenter.pullRefresh(userId)
        }
        refreshLayout.setOnLoadMoreListener {
            mPresenter.loadMore(userId)
        }
        // autoRefresh fires the refresh listener, so the first page loads as soon as the screen
        // opens.
        refreshLayout.autoRefresh()
    }

    override fun showLoadMoreStatusResult(status: LoadStatus, dto: ScanNotePageDto?) {
        // The title follows any returned page, whatever the status.
        if (dto != null) {
            findViewById<TextView>(CodeR.id.tv_title).text =
                getString(R.string.scan_notes, dto.total)
        }
        showLoadMoreResult(status, dto?.notes)
    }

    override fun showRefreshStatusResult(status: LoadStatus, dto: ScanNotePageDto?) {
        if (dto != null) {
            findViewById<TextView>(CodeR.id.tv_title).text =
                getString(R.string.scan_notes, dto.total)
        }
        showRefreshResult(status, dto?.notes)
    }

    private fun showLoadMoreResult(n: LoadStatus, list: List<ScanNoteDto>?) {
        val refreshLayout = findViewById<SmartRefreshLayout>(CodeR.id.refreshLayout)
        if (n == LoadStatus.SUCCESS) {
            // True for a null or an empty list: null gives null != false, which is true; empty
            // gives true != false, which is true; a non-empty list gives false.
            if (list?.isEmpty() != false) {
                ToastUtils.showToast(R.string.data_load_completed)
                refreshLayout.finishLoadMoreWithNoMoreData()
                // The early return skips finishLoadMore, because finishLoadMoreWithNoMoreData has
                // already ended the load and blocks further paging.
                return
            } else {
                mAdapter!!.d(list)
            }
        } else {
            // After a failure the code still reaches finishLoadMore, so the footer stops and a
            // later scroll can try again.
            ToastUtils.showToast(R.string.data_load_failed)
        }
        refreshLayout.finishLoadMore()
    }

    private fun showRefreshResult(n: LoadStatus, list: List<ScanNoteDto>?) {
        val refreshLayout = findViewById<SmartRefreshLayout>(CodeR.id.refreshLayout)
        val statefulLayout = findViewById<StatefulLayout>(CodeR.id.ll_stateful)
        when (n) {
            LoadStatus.SUCCESS -> {
                mAdapter!!.f(list)
                // Clears the no-more-data state left by earlier paging, so a fresh first page can
                // be paged again.
                refreshLayout.resetNoMoreData()
                statefulLayout.showContent()
                refreshLayout.setEnableLoadMore(true)
            }
            LoadStatus.ERROR -> {
                // The error view's retry action calls autoRefresh again, which repeats
                // pullRefresh.
                statefulLayout.showError {
                    findViewById<SmartRefreshLayout>(CodeR.id.refreshLayout).autoRefresh()
                }
                // Load-more stays off while the first page is empty or has failed, so paging
                // never runs ahead of a first page.
                refreshLayout.setEnableLoadMore(false)
            }
            LoadStatus.EMPTY -> {
                statefulLayout.showEmpty()
                refreshLayout.setEnableLoadMore(false)
            }
            else -> {}
        }
        // Runs for every status, including ones not matched above, so the refresh header always
        // stops.
        refreshLayout.finishRefresh()
    }

    companion object {
        private const val PARAM_USER_ID = "PARAM_USER_ID"
        fun start(activity: Activity, userId: String? = null) {
            // Users who are not logged in go to login, and logged-in users without VIP see the VIP
            // dialog instead of this screen.
            if (!UserManager.isLogin()) {
                LoginActivity.start(activity)
                return
            }
            if (!UserManager.isVip()) {
                ToVipDialog(activity, true).show()
                return
            }
            // The extra is put even when userId is null, and onCreate then reads it back as null.
            activity.startActivity(
                Intent(activity, ChildScanNotesActivity::class.java)
                    .putExtra(PARAM_USER_ID, userId)
            )
        }
    }
}
