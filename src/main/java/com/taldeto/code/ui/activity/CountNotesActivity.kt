/*
 * Shows a paged list of count notes for the logged-in user and keeps the title's count in step
 * with each page the presenter returns. The presenter does the loading, searching, date filtering,
 * deleting and exporting, and it reports back through the contract's View callbacks. Taps on a
 * row's actions either open other screens or go back to the presenter. A barcode scan can fill the
 * search box, and two date pickers limit each other's range. The presenter and the event bus are
 * attached in onCreate and released in onDestroy.
 */
package com.taldeto.code.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.datetime.datePicker
import com.afollestad.materialdialogs.lifecycle.lifecycleOwner
import com.fjg.android.scan.R
import com.scwang.smartrefresh.layout.adapter.SmartViewHolder
import com.taldeto.code.base.BaseActivity
import com.taldeto.code.data.CountNote
import com.taldeto.code.data.ScanConfig
import com.taldeto.code.mvp.CountNotesContract
import com.taldeto.code.mvp.presenter.CountNotesPresenter
import com.taldeto.code.net.dto.CountNotePageDto
import com.taldeto.code.ui.adapter.CountNotesAdapter
import com.taldeto.code.ui.dialog.ToVipDialog
import com.taldeto.code.ui.view.SearchView

import app.ext.setOnClick
import app.ext.setVerticalLayout
import app.view.ViewUtils
import app.util.LoadStatus
import app.util.UserManager
import app.util.event.EventBus
import app.util.event.EventCode
import kotlinx.android.synthetic.main.activity_count_notes.*

import java.util.Calendar
import kotlin.properties.Delegates

class CountNotesActivity : BaseActivity(), CountNotesContract.View {

    companion object {
        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, CountNotesActivity::class.java))
        }

        /**
         * onActivityResult matches this code to put the scanned text into the search view.
         */
        private const val REQUEST_SCAN_RESULT = 10
    }

    /**
     * Lazy, so the presenter is created the first time it is used, which is the attachView call in
     * onCreate.
     */
    private val mPresenter: CountNotesContract.Presenter by lazy { CountNotesPresenter() }
    /**
     * Reading this before initRecyclerView assigns it throws IllegalStateException. When onCreate
     * returns early for a user who is not logged in, it is never assigned.
     */
    private var mAdapter: CountNotesAdapter by Delegates.notNull()

    private fun initRecyclerView() {
        // Inside the object expressions below, this refers to the listener, so the activity is
        // captured here.
        val activity = this

        recyclerView.setVerticalLayout(1)
        mAdapter = CountNotesAdapter(object : CountNotesAdapter.ItemActionListener {
            override fun onClick(item: CountNote) {
                EditCountNoteActivity.start(activity, item)
            }

            override fun onAdd(item: CountNote) {
                // The same screen opens for adding and reducing. The second argument is 0 here and
                // 1 in onReduce, and a null name becomes an empty string.
                CountScanActivity.start(activity, item.uuid, 0, item.name ?: "")
            }

            override fun onReduce(item: CountNote) {
                CountScanActivity.start(activity, item.uuid, 1, item.name ?: "")
            }

            override fun onExport(item: CountNote) {
                // Only VIP users reach the presenter's export. Everyone else gets the upgrade
                // dialog.
                if (UserManager.isVip())
                    mPresenter.doExport(item)
                else
                    ToVipDialog(activity, false).show()
            }

            override fun onDelete(item: CountNote) {
                MaterialDialog(activity).show {
                    title(R.string.tip)
                    message(text = activity.getString(R.string.delete_score_note))
                    positiveButton(R.string.ok) {
                        mPresenter.delete(item)
                    }
                    negativeButton(R.string.cancel)
                    // Binding the dialog to the activity's lifecycle ties it to this screen's
                    // lifetime, so deletion only goes ahead after confirmation.
                    lifecycleOwner(activity)
                }
            }
        })
        recyclerView.adapter = mAdapter
        // The handler reads the row through getItem(position) and passes its uuid and name, or an
        // empty string, to the history screen.
        mAdapter.e_4 = SmartViewHolder.b { _, position ->
            CountHistorysActivity.start(
                this,
                mAdapter.getItem(position).uuid,
                mAdapter.getItem(position).name ?: ""
            )
        }

        ViewUtils.hideViews(refreshLayout)
        refreshLayout.setOnRefreshListener { mPresenter.pullRefresh() }
        refreshLayout.setOnLoadMoreListener { mPresenter.loadMore() }
        refreshLayout.f()
    }

    override fun layoutId(): Int {
        return R.layout.activity_count_notes
    }

    override fun showLoadMoreStatusResult(status: LoadStatus, dto: CountNotePageDto?) {
        // A null page leaves the title's earlier total unchanged, unlike refresh, which resets it
        // to 0.
        if (dto != null) {
            tv_title.text = getString(R.string.count_notes, dto.total)
        }

        showLoadMoreResult(status, dto?.data)
    }

    override fun showRefreshStatusResult(status: LoadStatus, dto: CountNotePageDto?) {
        // A failed or empty refresh gives a null dto, and the title then shows a count of 0.
        tv_title.text = getString(R.string.count_notes, dto?.total ?: 0)

        showRefreshResult(status, dto?.data)
    }

    private fun showLoadMoreResult(status: LoadStatus, list: List<CountNote>?) {
        when (status) {
            LoadStatus.SUCCESS -> {
                // An empty successful page returns before the closing refreshLayout.g() call. That
                // call runs only for a non-empty success or a failure.
                if (list.isNullOrEmpty()) {
                    app.util.ToastUtils.showToast(R.string.data_load_completed)
                    refreshLayout.h()
                    return
                } else {
                    mAdapter.d(list)
                }
            }
            else -> app.util.ToastUtils.showToast(R.string.data_load_failed)
        }

        refreshLayout.g()
    }

    private fun showRefreshResult(status: LoadStatus, list: List<CountNote>?) {
        when (status) {
            // Statuses other than these three fall to the empty branch, but refreshLayout.i()
            // still runs for every status.
            LoadStatus.EMPTY -> {
                ll_stateful.d()
                refreshLayout.r(false)
            }
            LoadStatus.SUCCESS -> {
                mAdapter.f(list)
                refreshLayout.p()
                ll_stateful.b()
                refreshLayout.r(true)
            }
            LoadStatus.ERROR -> {
                val activity = this
                // The retry lambda uses the captured activity to reach refreshLayout.
                ll_stateful.e { activity.refreshLayout.f() }
                refreshLayout.r(false)
            }
            else -> {}
        }

        refreshLayout.i()
    }

    /**
     * The presenter supplies the formatted date text, then refreshLayout.f() is called, as it is
     * at the end of initRecyclerView.
     */
    override fun showDateText(time: String) {
        tv_time.text = time
        refreshLayout.f()
    }

    override fun showToast(message: String) {
        app.util.ToastUtils.showToast(message)
    }

    override fun deleteSuccess(item: CountNote) {
        mAdapter.b_3.remove(item)
        // After a delete the title uses the loaded list's size, not the server total. For example,
        // with 5 of 20 notes loaded, deleting one shows 4. Removing the last loaded note refreshes
        // the list from the presenter instead.
        tv_title.text = getString(R.string.count_notes, mAdapter.b_3.size)

        if (mAdapter.isEmpty()) {
            mPresenter.pullRefresh()
        } else {
            mAdapter.notifyDataSetChanged()
        }
    }

    override fun startExport(item: CountNote, list: java.util.ArrayList<java.util.ArrayList<String>>) {
        // A null or empty note name falls back to a fixed default title. The seven header strings
        // go to the export screen along with the rows built by the presenter.
        ExportingActivity.start(
            this,
            list,
            if (item.name.isNullOrEmpty()) "扫码出入库" else item.name!!,
            arrayOf("条码", "名称", "个数", "备注", "最近操作时间", "创建时间", "创建人")
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Attaching and registering before the login check keeps onDestroy's detach and unregister
        // paired, even when the activity finishes right away.
        mPresenter.attachView(this)
        EventBus.getDefault().register(this)

        // Returning here skips all view wiring and initRecyclerView, so no list callback should
        // arrive in this state.
        if (!UserManager.isLogin()) {
            LoginActivity.start(this)
            finish()
            return
        }

        val activity = this

        toolbar.setNavigationOnClickListener { activity.finish() }
        tv_title.text = getString(R.string.count_notes, 0)
        float_add.setOnClick { EditCountNoteActivity.start(this) }

        mPresenter.refreshDate()

        searchView.setOnSearchViewListener(object : SearchView.OnSearchViewListener {
            override fun onTextChange(text: String) {
                mPresenter.doSearch(text)
            }

            // The scanner is opened in result mode and answers with REQUEST_SCAN_RESULT.
            override fun onScanClick() {
                val intent = android.content.Intent(activity, FastScanActivity::class.java)
                intent.putExtra("PARAM_SCAN_RESULT", true)
                intent.putExtra("PARAM_SCAN_CONFIG", ScanConfig())
                startActivityForResult(intent, REQUEST_SCAN_RESULT)
            }
        })

        rl_start_time.setOnClick {
            MaterialDialog(activity).show {
                // The start date cannot go past the chosen end date, or today if no end date is
                // set.
                datePicker(
                    maxDate = activity.calStartMaxDate(),
                    currentDate = mPresenter.startTime,
                    requireFutureDate = false
                ) { _, calendar: Calendar ->
                    mPresenter.doStartTime(calendar)
                }
                lifecycleOwner(activity)
            }
        }

        rl_end_time.setOnClick {
            MaterialDialog(activity).show {
                // The end date cannot come before the chosen start date, or now if no start date
                // is set.
                datePicker(
                    minDate = activity.calEndMinDate(),
                    currentDate = mPresenter.endTime,
                    requireFutureDate = false
                ) { _, calendar: Calendar ->
                    mPresenter.doEndTime(calendar)
                }
                lifecycleOwner(activity)
            }
        }

        initRecyclerView()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: android.content.Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                REQUEST_SCAN_RESULT -> {
                    // On RESULT_OK the data intent is asserted non-null, and its "data" extra
                    // becomes the search text.
                    searchView.setText(data!!.getStringExtra("data"))
                }
            }
        }
    }

    private fun calEndMinDate(): Calendar {
        // For example, with no start time chosen, the end picker's minimum is the current date and
        // time.
        return if (mPresenter.startTime == null) Calendar.getInstance() else mPresenter.startTime!!
    }

    private fun calStartMaxDate(): Calendar {
        return if (mPresenter.endTime == null) Calendar.getInstance() else mPresenter.endTime!!
    }

    /**
     * Annotated so the event bus can dispatch this event code here. It reloads the list from the
     * first page through the presenter.
     */
    @EventCode(code = 80003)
    fun refresh() {
        mPresenter.pullRefresh()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaching here, after the early finish in onCreate as well, releases the presenter's
        // reference to this view.
        mPresenter.detachView()
        EventBus.getDefault().unregister(this)
    }
}
