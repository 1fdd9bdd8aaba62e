/*
 * Shows a paged list of scan records, either all of a user's history or the entries under one scan
 * id, with date filtering, search, multi-select, copy, export and delete. The activity acts as the
 * view for a presenter: user actions call presenter methods, and the presenter answers through the
 * show*, exportSuccess and deleteSuccess callbacks, which fill the adapter and drive the refresh
 * layout. mCheckedList mirrors the adapter's selection and feeds the copy, export and delete
 * actions. Edit mode opens from an item handler and is closed by intoDisEditable, which resets the
 * selection state.
 */
package com.taldeto.code.ui.activity

import android.app.Activity
import android.content.Intent
import android.media.AudioAttributes
import android.os.Bundle
import android.os.Vibrator
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.ext.onClick
import app.ext.setLinearManager
import app.util.AppConfigManager
import app.util.DateFormatter
import app.util.ExcelExporter
import app.util.LoadStatus
import app.util.ToastUtils
import app.util.UserManager
import app.util.event.EventCode
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.datetime.datePicker
import com.afollestad.materialdialogs.lifecycle.lifecycleOwner
import com.fjg.android.scan.R
import com.taldeto.code.base.BaseActivity
import com.taldeto.code.data.CodeInfo
import com.taldeto.code.data.ScanConfig
import com.taldeto.code.mvp.ChildScanHistoryContract
import com.taldeto.code.net.dto.ScanCodeDto
import com.taldeto.code.net.dto.ScanCodePageDto
import com.taldeto.code.ui.adapter.ScanHistoryAdapter2
import com.taldeto.code.ui.dialog.ToVipDialog
import com.taldeto.code.ui.view.SearchView
import com.scwang.smartrefresh.layout.adapter.SmartViewHolder
import kotlinx.android.synthetic.main.activity_child_scan_history.*
import app.view.ViewUtils
import app.widget.dialog.sheet.ListSheetDialog
import java.util.ArrayList
import java.util.Calendar
import java.util.HashSet

class ChildScanHistoryActivity : BaseActivity(), ChildScanHistoryContract.View {


    companion object {

        /**
         * Vibration pattern passed to Vibrator.vibrate with repeat -1: wait 0 ms, then vibrate for
         * 30 ms, played once.
         */
        private val PATTEN = longArrayOf(
                0,
                30
        )
        private const val REQUEST_SCAN_RESULT = 10
        private const val REQEUST_VIEW_DETAIL = 11
        private const val PARAM_SCAN_ID = "PARAM_SCAN_ID"
        private const val PARAM_USER_ID = "PARAM_USER_ID"

        /**
         * The login check runs before the VIP check, so a logged-out user is sent to login and
         * never sees the VIP dialog. Null refId or userId are still put as extras and read back as
         * null.
         */
        fun start(
                activity: Activity,
                refId: String? = null,
                userId: String? = null
        ) {
            if (!UserManager.isLogin()) {
                LoginActivity.start(activity)
                return
            }

            if (!UserManager.isVipUser()) {
                ToVipDialog(activity, true).show()
                return
            }

            val intent = Intent(activity, ChildScanHistoryActivity::class.java)
            intent.putExtra(PARAM_SCAN_ID, refId)
            intent.putExtra(PARAM_USER_ID, userId)
            activity.startActivity(intent)
        }
    }

    /**
     * Created on first access; attachView in onCreate must run before any listener or call that
     * reaches the presenter, and detachView pairs with it in onDestroy.
     */
    internal val mPresenter: ChildScanHistoryContract.Presenter by lazy(ChildScanHistoryPresenterFactory)
    private var mAdapter: ScanHistoryAdapter2? = null
    private var mScanId: String? = null
    private var mUserId: String? = null
    /**
     * Keeps the large-result warning in showRefreshStatusResult to one toast for this activity
     * instance.
     */
    private var pageToastTip = false
    private var mVibrator: Vibrator? = null

    override fun layoutId(): Int {
        return R.layout.activity_child_scan_history

    }

    @EventCode(code = 30002)
    fun loginSuccess() {
        UserManager.isDataCleared()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        mPresenter.attachView(this)

        toolbar.setNavigationOnClickListener { finish() }
        pageToastTip = false
        mVibrator = getSystemService(VIBRATOR_SERVICE) as Vibrator

        mScanId = intent.getStringExtra(PARAM_SCAN_ID)
        mUserId = intent.getStringExtra(PARAM_USER_ID)

        // The title is chosen by a null check, but the time row and search are hidden only for a
        // non-empty id, so an empty id gets the detail title while keeping the filters visible.
        if (mScanId == null) {
            tv_title.text = getString(R.string.scan_history_count, 0)
            if (AppConfigManager.isAdEnabled()) {
                toolbar.inflateMenu(R.menu.menu_sync)
                // Returning true marks every menu click as handled, including items other than
                // sync.
                toolbar.setOnMenuItemClickListener {
                    if (it.itemId == R.id.action_sync) {
                        mPresenter.getTotal()
                    }
                    true
                }
            }
        } else {
            tv_title.text = getString(R.string.scan_note_detail, 0)
        }

        if (!mScanId.isNullOrEmpty()) {
            ll_time.visibility = View.GONE
            searchView.visibility = View.GONE
        }

        // The reminder bar shows once more than 20 days (1,728,000,000 ms) have passed since the
        // last sync, and its text changes past 30 days (2,592,000,000 ms). The 1000L factor makes
        // the product a Long, so the 30-day value does not overflow Int.
        if (!UserManager.isDataCleared() && AppConfigManager.isAdEnabled()) {
            val cleardTime = System.currentTimeMillis() - UserManager.getLastSyncTime()
            ll_cleardata.visibility = if (cleardTime > 3600 * 24 * 20 * 1000L) {
                View.VISIBLE
            } else {
                View.GONE
            }

            if (cleardTime > 3600 * 24 * 30 * 1000L) {
                tv_cleardata.text = getString(R.string.tip_cleareddata)
            }

            ll_cleardata.onClick {
                startActivity(Intent(this, PayVipActivity::class.java))
            }
        }

        searchView.setOnSearchViewListener(object : SearchView.OnSearchViewListener {
            override fun onScanClick() {
                val intent = Intent(this@ChildScanHistoryActivity, FastScanActivity::class.java)
                // The scanned code comes back through onActivityResult under REQUEST_SCAN_RESULT
                // and is placed into the search box.
                intent.putExtra("PARAM_SCAN_RESULT", true)
                intent.putExtra("PARAM_SCAN_CONFIG", ScanConfig())

                startActivityForResult(
                    intent,
                    REQUEST_SCAN_RESULT
                )
            }

            override fun onTextChange(text: String) {
                mPresenter.doSearch(text, mUserId, mScanId)
            }


        })


        tv_copy.onClick {
            doCopyResults()
        }
        tv_export.onClick {
            doExport()
        }
        mPresenter.refreshDate()
        rl_start_time.onClick {
            MaterialDialog(this).show {
                // The start date cannot be after the chosen end date, or after today when no end
                // date is set.
                datePicker(maxDate = calStartMaxDate(),
                        currentDate = mPresenter.getStartTime(),
                        dateCallback = ChildScanHistoryStartDateCallback(this@ChildScanHistoryActivity))
                lifecycleOwner(this@ChildScanHistoryActivity)
            }

        }

        rl_end_time.onClick {
            MaterialDialog(this).show {
                // The end date cannot be before the chosen start date, or before today when no
                // start date is set.
                datePicker(minDate = calEndMinDate(),
                        currentDate = mPresenter.getEndTime(),
                        dateCallback = ChildScanHistoryEndDateCallback(this@ChildScanHistoryActivity))
                lifecycleOwner(this@ChildScanHistoryActivity)
            }

        }
        tv_delete.onClick {
            // A tap with nothing selected does nothing; the confirmation dialog below reads the
            // selection size with !!, which this check guards.
            if (mCheckedList.isNullOrEmpty()) {
                return@onClick
            }
            MaterialDialog(this).show {
                title(R.string.tip)
                message(text = getString(R.string.delete_records, mCheckedList!!.size))
                positiveButton(R.string.ok,
                        click = ChildScanHistoryDeleteConfirmCallback(this@ChildScanHistoryActivity))
                negativeButton(R.string.cancel)
                debugMode(false)
                lifecycleOwner(this@ChildScanHistoryActivity)
            }
        }

        initRecyclerView()
    }

    /**
     * Lower bound for the end-date picker: the current start time, or now when none is set.
     */
    private fun calEndMinDate(): Calendar {
        return mPresenter.getStartTime()?: Calendar.getInstance()
    }

    /**
     * Upper bound for the start-date picker: the current end time, or now when none is set.
     */
    private fun calStartMaxDate(): Calendar {
        return mPresenter.getEndTime()?: Calendar.getInstance()
    }

    private fun doCopyResults() {
        try {
            if (mCheckedList.isNullOrEmpty()) {
                ToastUtils.showWarning("请选择需要复制的记录")
                return
            }

            val builder = ListSheetDialog.Builder(this)
            builder.items.add(ListSheetDialog.Builder.Item("内容", "内容"))
            builder.items.add(ListSheetDialog.Builder.Item("内容 + 次数", "内容 + 次数"))
            builder.items.add(ListSheetDialog.Builder.Item("内容 + 备注", "内容 + 备注"))
            builder.items.add(ListSheetDialog.Builder.Item("内容 + 名称 + 备注", "内容 + 名称 + 备注"))
            builder.items.add(ListSheetDialog.Builder.Item("内容 + 名称 + 备注 + 次数", "内容 + 名称 + 备注 + 次数"))
            builder.items.add(
                ListSheetDialog.Builder.Item("内容 + 名称 + 备注 + 次数 + 时间", "内容 + 名称 + 备注 + 次数 + 时间")
            )
            builder.setCancelText(getString(R.string.cancel))
            builder.centered = true
            // The clicked row index, 0 to 5, is passed to realCopy as the copy format, so the
            // order of the items above sets which fields are copied.
            builder.setOnItemClickListener { dialog, _, index, _ ->
                dialog.dismiss()
                realCopy(index)
            }
            builder.build().show()
        } catch (e: Exception) {
            ToastUtils.showError(getString(R.string.copy_failed))
        }
    }

    /**
     * Builds a text block from the selected records, sorted by createTime in ascending order, and
     * copies it. The header line gives the record count for types 0, 2 and 3 and the sum of counts
     * for types 1, 4 and 5. Each row begins with the trimmed code, and fields follow separated by
     * four spaces: type 1 adds count; type 2 adds mark; type 3 adds name then mark; type 4 adds
     * count after those; type 5 also adds createTime. For example, type 3 gives "code    name
     * mark".
     */
    private fun realCopy(type: Int) {
        val list = ArrayList(mCheckedList!!)
        list.sortWith(Comparator { o1, o2 ->
            val time1 = DateFormatter.parseTime(o1.createTime, "yyyy-MM-dd HH:mm:ss")
            val time2 = DateFormatter.parseTime(o2.createTime, "yyyy-MM-dd HH:mm:ss")
            time1.compareTo(time2)
        })
        val result = StringBuilder()
        // Example: type 2 with three records gives a header holding 3, while type 4 with counts 2,
        // 1 and 5 gives a header holding 8.
        if (type < 4 && type != 1) {
            result.append("总条码数: ${list.size}")
        } else {
            result.append("总数量: ${list.sumOf { it.count }}")
        }

        result.append("\r\n")
        list.forEachIndexed { index, dto ->

            try {
                CodeInfo.toObj(dto)
                val content = dto.code?.trim() ?: ""

                result.append(content)

                if (type == 1) {
                    result.append("    ").append(dto.count.toString())
                }
                if (type >= 3) {
                    val name = (dto.name ?: "").trim()
                    result.append("    ").append(name)
                }

                if (type >= 2) {
                    val mark = (dto.mark ?: "").trim()
                    result.append("    ").append(mark)
                }

                if (type >= 4) {
                    result.append("    ").append(dto.count.toString())
                }

                if (type >= 5) {
                    result.append("    ").append(dto.createTime ?: "")
                }

                // Rows are joined with CRLF and the last row has no trailing line break.
                if (index != list.size - 1) {
                    result.append("\r\n")
                }

            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        val content = result.toString()
        doCopy(content)
        // Copying ends edit mode and clears the selection.
        intoDisEditable()
    }

    /**
     * Snapshot of the adapter's selection, rebuilt on each selection change; null when nothing has
     * been selected yet or after edit mode ends.
     */
    internal var mCheckedList: ArrayList<ScanCodeDto>? = null
    private fun initRecyclerView() {

        // The selection is cleared first, so unchecking empties it, and checking refills it from
        // the adapter's ScanCodeDto entries before the adapter is redrawn.
        cb_all.setOnCheckedChangeListener { _, isChecked ->
            mAdapter!!.apply {
                selected.clear()
                if (isChecked) {
                    selected.addAll(b_3.filterIsInstance<ScanCodeDto>())
                }
                notifySelection()
                notifyDataSetChanged()
            }
        }

        recyclerView.setLinearManager(RecyclerView.VERTICAL)
        mAdapter = ScanHistoryAdapter2(object : ScanHistoryAdapter2.ChildListener {
            // Each selection change replaces mCheckedList with a new list and updates the count
            // shown on the select-all box.
            override fun onChange(data: HashSet<ScanCodeDto>) {
                mCheckedList = ArrayList(data)
                checkCount(mCheckedList!!.size)
            }

            override fun onCheckedAll(checkedAll: Boolean) {
                cb_all.isChecked = checkedAll
            }
        })

        recyclerView.adapter = mAdapter
        // Opens the record for result; the outcome is applied to the list in onActivityResult
        // under REQEUST_VIEW_DETAIL.
        mAdapter!!.e_4 = SmartViewHolder.b { _, pos ->
            val scan = mAdapter!!.getItem(pos) as ScanCodeDto
            ChildScanResultActivity.start(
                    this,
                    scan,
                    REQEUST_VIEW_DETAIL
            )
        }
        // Shows the edit bar, switches the adapter to edit mode, redraws every row and gives a
        // short vibration as feedback.
        mAdapter!!.f = SmartViewHolder.b { _, _ ->
            ll_edit.visibility = View.VISIBLE
            mAdapter!!.editMode = true
            mAdapter!!.notifyDataSetChanged()
            vibrate()
        }

        refreshLayout.apply {
            ViewUtils.attachViews(arrayOf<View>(this))
            setOnRefreshListener {
                mPresenter.pullRefresh(mUserId, mScanId)
            }

            setOnLoadMoreListener {
                mPresenter.loadMore(mUserId, mScanId)
            }
        }
    }

    /**
     * Plays PATTEN once with notification-usage audio attributes.
     */
    private fun vibrate() {
        val audioAttributes = AudioAttributes.Builder()
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                .build()

        mVibrator!!.vibrate(PATTEN, -1, audioAttributes)
    }

    override fun exportSuccess(path: String) {
        val intent = Intent(this, ExportSuccessActivity::class.java)
        intent.putExtra("PARAM_FILE_NAME", path)
        startActivity(intent)
        // The list screen is closed once the export-success screen starts.
        finish()
    }

    /**
     * Confirms the export with the selected count, then passes the records built from mCheckedList
     * and six column titles to the exporting screen. Any exception thrown while building the
     * dialog is printed and no dialog is shown.
     */
    private fun doExport() {
        try {
            MaterialDialog(this).show {
                title(R.string.tip)
                message(text = getString(R.string.export_records, mCheckedList!!.size))
                positiveButton(R.string.ok) {
                    ExportingActivity.start(
                            this@ChildScanHistoryActivity,
                            ExcelExporter.buildRecords(mCheckedList!!),
                            titles = arrayOf("内容", "次数", "备注", "预设名称", "扫描时间", "操作员")
                    )
                }
                negativeButton(R.string.cancel)
                debugMode(false)
                lifecycleOwner(this@ChildScanHistoryActivity)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun showRefreshStatusResult(status: LoadStatus, dto: ScanCodePageDto?) {
        if (dto != null) {
            showRefreshResult(status, dto.codes)

            // A warning is shown the first time the total goes above 300 records.
            if (dto.total > 300 && !pageToastTip) {
                pageToastTip = true
                ToastUtils.showWarning(getString(R.string.tip_fan_page))
            }

            if (mScanId == null) {
                tv_title.text = getString(R.string.scan_history_count, dto.total)
            } else {
                tv_title.text = getString(R.string.scan_note_detail, dto.total)
                // In single-id mode all records come in the first page, so load-more is closed
                // right after a refresh.
                refreshLayout.finishLoadMoreWithNoData()
            }
        } else {
            if (mScanId == null) {
                tv_title.text = getString(R.string.scan_history_count, 0)
            } else {
                tv_title.text = getString(R.string.scan_note_detail, 0)
            }
            showRefreshResult(status, null)
        }
    }

    override fun showLoadMoreStatusResult(status: LoadStatus, dto: ScanCodePageDto?) {
        if (dto != null) {

            // In single-id mode a load-more result only updates the title; its codes are not
            // appended.
            if (mScanId == null) {
                showLoadMoreResult(status, dto.codes)
                tv_title.text = getString(R.string.scan_history_count, dto.total)
            } else {
                tv_title.text = getString(R.string.scan_note_detail, dto.total)
                refreshLayout.finishLoadMoreWithNoData()
            }
        } else {
            showLoadMoreResult(status, null)
        }
    }

    /**
     * Each date text pushed by the presenter also starts an automatic refresh, so changing either
     * date reloads the list.
     */
    override fun showDateText(text: String) {
        tv_time.text = text
        refreshLayout.autoRefresh()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result other than RESULT_OK, including a cancelled scan or detail screen, is
        // ignored.
        if (resultCode != RESULT_OK) {
            return
        }

        if (requestCode == REQUEST_SCAN_RESULT) {
            val code = data!!.getStringExtra("data")
            searchView.text = code
        } else if (requestCode == REQEUST_VIEW_DETAIL) {
            val obj = data!!.getParcelableExtra<ScanCodeDto>("obj")
            val type = data.getIntExtra("type", 0)
            val adpater = mAdapter!!
            // The returned record is matched by equality with the adapter's items; if it is not
            // found, nothing changes.
            val index = adpater.b_3.indexOf(obj)
            if (index >= 0) {
                // Type 0 (also the default when the extra is missing) removes the record; any
                // other type replaces it with the returned copy.
                if (type == 0) {
                    adpater.b_3.removeAt(index)
                    adpater.notifyItemRemoved(index)
                } else {
                    adpater.b_3[index] = obj!!
                    adpater.notifyItemChanged(index)
                }
            }
        }
    }


    /**
     * Removes the deleted records from the adapter's items, its selection and mCheckedList, so all
     * three stay in step, then refreshes the select-all count.
     */
    override fun deleteSuccess(list: ArrayList<ScanCodeDto>) {
        val adpater = mAdapter!!
        adpater.b_3.removeAll(ArrayList(list))
        adpater.selected.removeAll(ArrayList(list))
        adpater.notifyDataSetChanged()

        mCheckedList?.removeAll(ArrayList(list))
        mCheckedList?.apply {
            checkCount(size)
        }
        // When the deletion empties the list, the empty state is shown and load-more is turned
        // off.
        if (adpater.isEmpty()) {
            showRefreshResult(LoadStatus.EMPTY, null)
        }

        ToastUtils.showSuccess(R.string.delete_success)
    }

    /**
     * Shows the selected count on the select-all box, or the plain label when the count is 0.
     */
    private fun checkCount(size: Int) {
        if (size > 0) {
            cb_all.text = getString(R.string.select_all_count, size)
        } else {
            cb_all.text = getString(R.string.select_all)
        }
    }

    private fun showLoadMoreResult(status: LoadStatus, list: List<ScanCodeDto>?) {

        // A successful page with no records means the end of the data: load-more is closed for
        // good and the normal finish below is skipped.
        if (status == LoadStatus.SUCCESS) {
            if (list.isNullOrEmpty()) {
                ToastUtils.showToast(R.string.data_load_completed)
                refreshLayout.finishLoadMoreWithNoData()
                return
            } else {
                mAdapter!!.d(list)
            }
        } else {
            // On failure the toast is shown and load-more is finished, so the user can try again.
            ToastUtils.showToast(R.string.data_load_failed)
        }

        refreshLayout.finishLoadMore()
    }

    private fun showRefreshResult(status: LoadStatus, codes: List<ScanCodeDto>?) {
        // Only SUCCESS changes the adapter's data and turns load-more back on; EMPTY and ERROR
        // turn it off, and any other status only finishes the refresh.
        when (status) {
            LoadStatus.SUCCESS -> {
                mAdapter!!.f(codes)
                refreshLayout.resetNoMoreData()
                ll_stateful.showContent()
                refreshLayout.setEnableLoadMore(true)
            }
            LoadStatus.EMPTY -> {
                ll_stateful.showEmpty()
                refreshLayout.setEnableLoadMore(false)
            }
            LoadStatus.ERROR -> {
                // The error view's retry action starts a new automatic refresh.
                ll_stateful.showError {
                    refreshLayout.autoRefresh()
                }
                refreshLayout.setEnableLoadMore(false)
            }
            else -> {
            }
        }

        refreshLayout.finishRefresh()
    }


    /**
     * Leaves edit mode: hides the edit bar, unchecks select-all, clears the adapter's selection
     * and drops mCheckedList, so later actions see nothing selected.
     */
    private fun intoDisEditable() {
        ll_edit.visibility = View.GONE
        cb_all.isChecked = false
        mAdapter!!.editMode = false
        mAdapter!!.selected.clear()
        mAdapter!!.notifyDataSetChanged()
        mCheckedList = null
    }


    override fun onBackPressed() {
        // While the edit bar is visible, back only leaves edit mode and does not close the screen.
        if (ll_edit.visibility == View.VISIBLE) {
            intoDisEditable()
        } else {
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    override fun showError(errorMsg: String?) {
        // A null message shows no toast.
        if (errorMsg != null) {
            ToastUtils.showError(errorMsg)
        }
    }
}
