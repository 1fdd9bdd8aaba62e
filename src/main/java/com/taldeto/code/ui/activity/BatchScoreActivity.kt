/*
 * Shows a user's score notes in a pull-to-refresh list that can be filtered by a start and end
 * date and by search text. The activity handles input and navigation, and all loading is done by
 * the presenter. The presenter reports back through showDateText, showRefreshStatusResult,
 * showLoadMoreStatusResult, deleteSuccess and startExport, and each of these updates the title
 * count, the stateful layout and the refresh layout. The presenter must be attached in onCreate
 * before any of these calls, and it is detached in onDestroy.
 */
package com.taldeto.code.ui.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import app.ext.onClick
import app.ext.setLinearLayoutManager
import app.util.IdGenerator
import app.util.LoadStatus
import app.util.ToastUtils
import app.util.UserManager
import app.util.event.EventBus
import app.util.event.EventCode
import app.view.ViewUtils
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.datetime.datePicker
import com.afollestad.materialdialogs.lifecycle.lifecycleOwner
import com.fjg.android.scan.R
import com.scwang.smartrefresh.layout.adapter.SmartViewHolder
import com.taldeto.code.base.BaseActivity
import com.taldeto.code.data.ScanConfig
import com.taldeto.code.data.ScoreNote
import com.taldeto.code.mvp.BatchScoreContract
import com.taldeto.code.mvp.presenter.BatchScorePresenter
import com.taldeto.code.net.dto.ScoreNotePageDto
import com.taldeto.code.ui.adapter.ScanScoresAdapter
import com.taldeto.code.ui.dialog.ToVipDialog
import com.taldeto.code.ui.view.SearchView
import kotlinx.android.synthetic.main.activity_batch_scores.*
import java.util.Calendar
import kotlin.properties.Delegates

class BatchScoreActivity : BaseActivity(), BatchScoreContract.View {
    /**
     * The presenter is created lazily the first time it is used, which is the attachView call in
     * onCreate.
     */
    private val mPresenter: BatchScoreContract.Presenter by lazy {
        BatchScorePresenter()
    }
    /**
     * Reading this before initRecyclerView assigns it throws. initRecyclerView runs at the very
     * end of onCreate, so no adapter callback may arrive before then.
     */
    private var mAdapter: ScanScoresAdapter by Delegates.notNull()

    companion object {
        // Marks results coming from the FastScanActivity launched by the search view's scan
        // button.
        private const val REQUEST_SCAN_RESULT = 10
        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, BatchScoreActivity::class.java))
        }
    }


    private fun initRecyclerView() {
        recyclerView.setLinearLayoutManager(LinearLayoutManager.VERTICAL)
        recyclerView.adapter = ScanScoresAdapter(object : ScanScoresAdapter.ScoreNoteListener {
            override fun onClick(item: ScoreNote) {
                EditScoreNoteActivity.start(this@BatchScoreActivity, item)
            }

            override fun onExport(item: ScoreNote) {
                // Only VIP users can export. Everyone else gets the upgrade dialog and no export
                // request is sent.
                if (UserManager.isVip()) {
                    mPresenter.doExport(item)
                } else {
                    ToVipDialog(this@BatchScoreActivity, false).show()
                }
            }

            override fun onContinue(item: ScoreNote) {
                // Reopens scanning for the existing note by its uuid, unlike the floating button,
                // which starts a new note.
                ScoreScanActivity.start(this@BatchScoreActivity, item.uuid, item.name ?: "集收")
            }

            override fun onDelete(item: ScoreNote) {
                MaterialDialog(this@BatchScoreActivity).apply {
                    title(R.string.tip)
                    message(text = this@BatchScoreActivity.getString(R.string.delete_score_note))
                    // The note is deleted only after the user confirms. The presenter then reports
                    // back through deleteSuccess.
                    positiveButton(R.string.ok) { _: MaterialDialog ->
                        mPresenter.delete(item)
                    }
                    negativeButton(R.string.cancel)
                    lifecycleOwner(this@BatchScoreActivity)
                    show()
                }
            }
        }).apply {
            // The adapter is stored in the field here, before the also block below reads it
            // through mAdapter.getItem.
            this@BatchScoreActivity.mAdapter = this
        }.also {
            // A note with a null name falls back to "集收" here, as in the other callbacks.
            it.e_4 = SmartViewHolder.b { _, position ->
                ScoreHistorysActivity.start(this, mAdapter.getItem(position).uuid, mAdapter.getItem(position).name ?: "集收")
            }
        }
        ViewUtils.hideAll(refreshLayout)
        refreshLayout.setOnRefreshListener {
            mPresenter.pullRefresh()
        }
        refreshLayout.setOnLoadMoreListener {
            mPresenter.loadMore()
        }
        // Starts the first load by firing the refresh listener set just above, which calls
        // pullRefresh.
        refreshLayout.autoRefresh()
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun deleteSuccess(item: ScoreNote) {
        // The deleted note is removed locally instead of reloading, and the title shows the
        // remaining size. For example, deleting the only note leaves 0 items, so a pull refresh
        // runs instead, which lets the empty state come from the presenter.
        mAdapter.b_3.remove(item)
        tv_title.text = this@BatchScoreActivity.getString(R.string.scores, mAdapter.b_3.size)
        if (mAdapter.isEmpty) {
            mPresenter.pullRefresh()
        }else{
            mAdapter.notifyDataSetChanged()
        }
    }

    override fun startExport(item: ScoreNote, list: java.util.ArrayList<java.util.ArrayList<String>>) {
        // A null or empty note name falls back to "集收" as the export title. The header array
        // passed here has seven column names.
        ExportingActivity.start(this, list, if (item.name.isNullOrEmpty()) "集收" else item.name,
                arrayOf("文本", "品牌", "校验码", "状态", "备注", "时间", "二维码"))
    }


    override fun layoutId(): Int {
        return R.layout.activity_batch_scores
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful scan launched with REQUEST_SCAN_RESULT is accepted. Its "data" string
        // goes into the search view.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_SCAN_RESULT) {
            val result = data?.getStringExtra("data")
            searchView.setText(result)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The presenter is attached and EventBus is registered before the login check. The early
        // finish() still leads to onDestroy, whose detachView and unregister calls then have a
        // matching attach and register.
        mPresenter.attachView(this)
        EventBus.getDefault().register(this)
        if (!UserManager.isLoggedIn()) {
            LoginActivity.start(this)
            finish()
            return
        }
        toolbar.setNavigationOnClickListener {
            finish()
        }
        tv_title.text = getString(R.string.scores, 0)
        /**
         *right menu
         */
        toolbar.inflateMenu(R.menu.menu_scores)
        toolbar.setOnMenuItemClickListener {
            when (it.itemId) {
                R.id.action_add -> {
                    EditScoreNoteActivity.start(this)
                }
            }
            // Returning true marks every menu click as handled, including item ids not matched
            // above.
            true
        }
        float_scan.onClick {
            // Each tap starts a new note whose id is "son_" plus a freshly generated id, with the
            // default name "集收".
            ScoreScanActivity.start(this, "son_${IdGenerator.generate()}", "集收", isNew = true)
        }
        mPresenter.refreshDate()
        searchView.setOnSearchViewListener(object : SearchView.OnSearchViewListener {
            override fun onScanClick() {
                val intent = Intent(this@BatchScoreActivity, FastScanActivity::class.java)
                        intent.putExtra("PARAM_SCAN_RESULT", true)
                        intent.putExtra("PARAM_SCAN_CONFIG", ScanConfig())
                        startActivityForResult(intent,REQUEST_SCAN_RESULT)
            }
            override fun onTextChange(text: String) {
                mPresenter.doSearch(text)
            }
        })

        rl_start_time.onClick {
            MaterialDialog(this@BatchScoreActivity).apply {
                // The start date cannot be later than the chosen end date. If no end date is set,
                // it cannot be later than today.
                datePicker(currentDate = mPresenter.startTime, maxDate = calStartMaxDate()) { _, date ->
                    mPresenter.doStartTime(date)
                }
                lifecycleOwner(this@BatchScoreActivity)
                show()
            }
        }
        rl_end_time.onClick {
            MaterialDialog(this@BatchScoreActivity).apply {
                // The end date cannot be earlier than the chosen start date. If no start date is
                // set, it cannot be earlier than today.
                datePicker(currentDate = mPresenter.endTime, minDate = calEndMinDate()) { _, date ->
                    mPresenter.doEndTime(date)
                }
                lifecycleOwner(this@BatchScoreActivity)
                show()
            }
        }
        initRecyclerView()
    }

    /**
     * The fallback is a new Calendar for the current moment, so an unset bound defaults to now.
     */
    private fun calEndMinDate(): Calendar {
        return mPresenter.startTime ?: Calendar.getInstance()
    }

    private fun calStartMaxDate(): Calendar {
        return mPresenter.endTime ?: Calendar.getInstance()
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
        EventBus.getDefault().unregister(this)
    }

    @EventCode(code = 80001)
    fun refresh() {
        mPresenter.pullRefresh()
    }

    override fun showDateText(text: String) {
        tv_time.text = text
        // Every change to the date text triggers a fresh first-page load.
        refreshLayout.autoRefresh()
    }

    override fun showLoadMoreStatusResult(status: LoadStatus, dto: ScoreNotePageDto?) {
        // When a page arrives, the title shows the server total rather than the adapter size. A
        // null dto passes a null list, which the SUCCESS branch treats as no more data.
        showLoadMoreResult(status, dto?.also {
            tv_title.text = this@BatchScoreActivity.getString(R.string.scores, dto.total)
        }?.notes)
    }

    override fun showRefreshStatusResult(status: LoadStatus, dto: ScoreNotePageDto?) {
        // With no dto the title falls back to a count of 0, and a null list goes on to the UI
        // update.
        val notes = if (dto != null) {
            tv_title.text = this@BatchScoreActivity.getString(R.string.scores, dto.total)
            dto.notes
        } else {
            tv_title.text = this@BatchScoreActivity.getString(R.string.scores, 0)
            null
        }
        showRefreshResult(status, notes)
    }

    private fun showLoadMoreResult(status: LoadStatus, data: List<ScoreNote>?) {
        when (status) {
            LoadStatus.SUCCESS -> {
                // A successful but null or empty page ends paging. It returns early because
                // finishLoadMoreWithNoMoreData already closes the load-more state, so
                // finishLoadMore is skipped.
                if (data.isNullOrEmpty()) {
                    ToastUtils.showToast(R.string.data_load_completed)
                    refreshLayout.finishLoadMoreWithNoMoreData()
                    return
                }
                mAdapter.d(data)
            }
            else -> {
                // Any status other than SUCCESS counts as a failed page, but paging remains
                // enabled so the user can try again.
                ToastUtils.showToast(R.string.data_load_failed)
            }
        }
        refreshLayout.finishLoadMore()
    }

    private fun showRefreshResult(status: LoadStatus, data: List<ScoreNote>?) {
        when (status) {
            LoadStatus.SUCCESS -> {
                mAdapter.f(data)
                // Clears a no-more-data flag left by an earlier paging session, so load-more works
                // again after a refresh.
                refreshLayout.resetNoMoreData()
                ll_stateful.showContent()
                refreshLayout.setEnableLoadMore(true)
            }
            LoadStatus.EMPTY -> {
                ll_stateful.showEmpty()
                // Empty and error results turn off load-more, so there is no paging past a page
                // that never loaded.
                refreshLayout.setEnableLoadMore(false)
            }
            LoadStatus.ERROR -> {
                ll_stateful.showError {
                    // The error view's retry action reruns the refresh through autoRefresh.
                    refreshLayout.autoRefresh()
                }
                refreshLayout.setEnableLoadMore(false)
            }
            else -> {}
        }
        // This is reached for every status, including ones not matched above, so the refresh
        // indicator always stops.
        refreshLayout.finishRefresh()
    }
    override fun showToast(message: String) {
        ToastUtils.showToast(message)
    }
}
