/*
 * Shows scan records as a paged, pull-to-refresh list: all of them, or only those of one note when
 * a PARAM_SCAN_UUID extra is given. A ScanHistoryContract.Presenter loads the data and reports
 * back through the View callbacks, while EventBus events patch single rows changed elsewhere.
 * Long-pressing a row or tapping export enters an edit mode; the adapter's selection is mirrored
 * into mCheckedList, which the copy, delete, mark, image and export actions read. Copy and export
 * are gated by VIP status, per-user quotas and an optional rewarded ad. The presenter is attached
 * before any load and detached in onDestroy.
 */
package com.taldeto.code.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.media.AudioAttributes
import android.os.Bundle
import android.os.Vibrator
import android.view.View
import android.widget.CheckBox

import androidx.core.view.isVisible

import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.datetime.datePicker
import com.afollestad.materialdialogs.lifecycle.lifecycleOwner
import com.fjg.android.scan.R
import com.taldeto.code.base.BaseActivity
import com.taldeto.code.data.CodeInfo
import com.taldeto.code.data.ScanConfig
import com.taldeto.code.db.model.ScanCode
import com.taldeto.code.mvp.ScanHistoryContract
import com.taldeto.code.ui.adapter.ScanHistoryAdapter
import com.taldeto.code.ui.dialog.KeyInputDailog
import com.taldeto.code.ui.dialog.ToVipDialog
import com.taldeto.code.ui.view.SearchView
import com.scwang.smartrefresh.layout.adapter.SmartViewHolder

import com.gaocang.android.ads.AdListener
import app.util.AppConfigManager
import app.util.DateFormatter
import app.util.ExcelExporter
import app.util.LoadStatus
import app.util.ToastUtils
import app.util.UserManager
import app.util.event.EventBus
import app.util.event.EventCode
import com.xuexiang.xui.utils.ViewUtils
import app.share.wechat.ListSheet
import com.xuexiang.xui.widget.dialog.materialdialog.MaterialDialog as XMaterialDialog
import kotlinx.android.synthetic.main.activity_scan_history.*
import app.ext.click
import app.ext.setVertical
import app.ext.showToast

import java.util.ArrayList
import java.util.Calendar
import java.util.HashSet
import kotlin.properties.Delegates

class ScanHistoryActivity : BaseActivity(), ScanHistoryContract.View {
    internal val mPresenter: ScanHistoryContract.Presenter by lazy(ScanHistoryPresenterFactory)
    /**
     * Delegates.notNull makes any read before initRecylerView assigns the adapter throw, so every
     * listener that touches it must run after onCreate has finished.
     */
    private var mAdapter: ScanHistoryAdapter by Delegates.notNull()

    /**
     * Picks the message shown when load-more returns an empty page; it is declared as a constant
     * false.
     */
    private val hadOverData = false
    private var mVibrator: Vibrator? = null
    /**
     * Snapshot of the adapter's selected set, rebuilt on every selection change. It stays null
     * until the first change and goes back to null when edit mode ends, so the delete, mark, image
     * and export actions do nothing without a selection.
     */
    internal var mCheckedList: ArrayList<ScanCode>? = null
    /**
     * Null means the whole history is shown; otherwise it holds the note id from the launching
     * intent. showSize, initView and continueScan all branch on it.
     */
    internal var mScanId: String? = null

    override fun layoutId(): Int {
        return R.layout.activity_scan_history
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Attached first, because the loads at the end of onCreate report straight back to this
        // view.
        mPresenter.attachView(this)

        toolbar.setNavigationOnClickListener { finish() }
        toolbar.inflateMenu(R.menu.menu_export)
        // The first export tap only opens edit mode and vibrates. Because the edit bar is then
        // visible, a second tap runs the export. In note mode, initView later replaces this
        // listener with one that handles the same action.
        toolbar.setOnMenuItemClickListener {
            if (it.itemId == R.id.action_export) {
                if (ll_edit.visibility == View.VISIBLE) {
                    exportQrs()
                } else {
                    ll_edit.visibility = View.VISIBLE
                    mAdapter.setEditMode(true)
                    vibrate()
                }
            }
            true
        }
        // Needed for the @EventCode handlers below; the matching unregister is in onDestroy.
        EventBus.getDefault().register(this)
        mScanId = intent.getStringExtra(PARAM_SCAN_UUID)
        mVibrator = getSystemService(Context.VIBRATOR_SERVICE) as Vibrator

        // The scan id must reach the presenter before the count and date loads below, so that they
        // are scoped to the note.
        mPresenter.setScanId(mScanId)
        initView()
        initRecylerView()
        initOtherView()
        // Loads run last, after every view and the adapter exist, so their callbacks can fill the
        // list safely.
        mPresenter.loadOldScanCount()
        mPresenter.refreshDate()
    }

    private fun initRecylerView() {
        recyclerView.setVertical(1)
        // Captured in a local so the adapter listener can set the select-all box without looking
        // up the synthetic view again.
        val cbAll2: CheckBox = cb_all
        mAdapter = ScanHistoryAdapter(
            object : ScanHistoryAdapter.Listener {
                override fun onCheckedAll(isAll: Boolean) {
                    cbAll2.isChecked = isAll
                }

                // The set is copied into a list, so later changes to the adapter's set do not
                // reach mCheckedList until the next onChange.
                override fun onChange(checkedList: HashSet<ScanCode>) {
                    mCheckedList = ArrayList(checkedList)
                    checkCount(mCheckedList!!.size)
                }
            })
        recyclerView.adapter = mAdapter
        ViewUtils.b(refreshLayout)
        refreshLayout.setOnRefreshListener { mPresenter.pullRefresh() }
        refreshLayout.setOnLoadMoreListener { mPresenter.loadMore() }
        // A long press enters edit mode the same way the export menu does.
        mAdapter.f = SmartViewHolder.b { _, _ ->
            ll_edit.visibility = View.VISIBLE
            mAdapter.setEditMode(true)
            vibrate()
        }
        mAdapter.e_4 = SmartViewHolder.b { _, position ->
            val intent = Intent(this, OneScanResultActivity::class.java)
            // Opens the detail screen for the tapped record, passing the ScanCode object as an
            // extra.
            intent.putExtra("PARAM_SCAN_OBJ", mAdapter.getItem(position) as ScanCode)
            startActivity(intent)
        }
        float_scan.click { continueScan() }
    }

    private fun initOtherView() {
        // 数据超限提示
        try {
            findViewById<View>(R.id.ll_look).click {
                startActivity(Intent(this, OldScanHistoryActivity::class.java))
            }
            // The clear-data banner appears only for users without data protection, and only when
            // the remote config allows the tip.
            if (!UserManager.isDataProtected() && AppConfigManager.isShowClearTip()) {
                val now = System.currentTimeMillis()
                val lastest = UserManager.getUserInfo().firstTime
                val remainderTime = now - lastest
                // The elapsed time since the user's firstTime is compared with two thresholds.
                // Past the smaller one the banner appears. Past the larger one it also switches to
                // the already-cleared text. Because the larger threshold exceeds the smaller, that
                // text only ever appears on a visible banner.
                ll_cleardata.isVisible = remainderTime > 1728000000L
                if (remainderTime > 2592000000L) {
                    tv_cleardata.text = getString(R.string.tip_cleareddata)
                }
                ll_cleardata.click {
                    startActivity(Intent(this, PayVipActivity::class.java))
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        searchView.setOnSearchViewListener(object : SearchView.OnSearchViewListener {
            override fun onTextChange(text: String) {
                mPresenter.doSearch(text)
            }

            override fun onScanClick() {
                val intent = Intent(this@ScanHistoryActivity, FastScanActivity::class.java)
                intent.putExtra("PARAM_SCAN_RESULT", true)
                intent.putExtra("PARAM_SCAN_CONFIG", ScanConfig())
                // The scanner is opened in result mode; onActivityResult puts the scanned text
                // into the search box.
                startActivityForResult(intent, REQUEST_SCAN_RESULT)
            }
        })
        // A query passed to start() pre-fills the search box when the screen opens.
        val content = intent.getStringExtra(PARAM_QUERY_CONTENT)
        if (!content.isNullOrEmpty()) {
            searchView.text = content!!
        }

        cb_all.setOnCheckedChangeListener { _, isChecked ->
            mAdapter.selected.clear()
            if (isChecked) {
                mAdapter.selected.addAll(mAdapter.b_3.filterIsInstance<ScanCode>())
            }
            mAdapter.notifySelection()
            mAdapter.notifyDataSetChanged()
        }

        tv_copy.click {
            doCopyResults()
        }

        tv_delete.click {
            if (null != mCheckedList && mCheckedList!!.isNotEmpty()) {
                MaterialDialog(this).show {
                    title(R.string.tip)
                    message(text = getString(R.string.delete_records, mCheckedList!!.size))
                    // The callback object receives this activity and handles the confirmed delete;
                    // the presenter answers through deleteSuccess.
                    positiveButton(R.string.ok, click = ScanHistoryDeleteConfirmCallback(this@ScanHistoryActivity))
                    negativeButton(R.string.cancel)
                    debugMode(false)
                    lifecycleOwner(this@ScanHistoryActivity)
                }
            }
        }
        tv_mark.click {
            if (null != mCheckedList && mCheckedList!!.isNotEmpty()) {
                KeyInputDailog(getString(R.string.core_pls_input_comment)) {
                    // A null or empty comment is rejected with a toast and the dialog callback
                    // ends without calling the presenter.
                    if (it == null || it.isEmpty()) {
                        showToast(getString(R.string.core_pls_input_comment))
                        return@KeyInputDailog
                    }
                    mPresenter.doMark(mCheckedList!!, it)
                }.m(supportFragmentManager)
            }
        }
        tv_export.click {
            exportQrs()
        }
        tv_imgs.click {
            if (null != mCheckedList && mCheckedList!!.isNotEmpty()) {
                // Only records with a non-empty image path are collected. With three selected
                // records of which one has an image, the gallery opens with a single path.
                val list = ArrayList<String>()
                for (it in mCheckedList!!) {
                    if (!it.image.isNullOrEmpty()) {
                        list.add(it.image!!)
                    }
                }
                PhotoManagerActivity.start(this@ScanHistoryActivity, list)
            } else {
                ToastUtils.error("请勾选条码")
            }
        }
        rl_start_time.click {
            MaterialDialog(this).show {
                // The start date cannot be later than the chosen end date, or than today when no
                // end date is set.
                datePicker(
                    maxDate = calStartMaxDate(),
                    currentDate = mPresenter.getStartTime(),
                    dateCallback = ScanHistoryStartDateCallback(this@ScanHistoryActivity)
                )
                lifecycleOwner(this@ScanHistoryActivity)
            }
        }
        rl_end_time.click {
            MaterialDialog(this).show {
                // The end date cannot be earlier than the chosen start date, or than today when no
                // start date is set.
                datePicker(
                    minDate = calEndMinDate(),
                    currentDate = mPresenter.getEndTime(),
                    dateCallback = ScanHistoryEndDateCallback(this@ScanHistoryActivity)
                )
                lifecycleOwner(this@ScanHistoryActivity)
            }
        }
    }

    private fun exportQrs() {
        if (mCheckedList != null && mCheckedList!!.isNotEmpty()) {
            // VIP users and users with export quota left go straight to the confirm dialog; the
            // others fall through to the reward-ad or VIP offers.
            if (UserManager.isVip() || UserManager.exportCount > 0) {
                doExport()
            } else {
                var show = false
                if (AppConfigManager.isRewardAdEnabled()) {
                    // Fills ten random 0/1 values and tests one element picked at random, so the
                    // ad offer shows about half the time. For example, the list
                    // [1,0,0,1,1,0,1,0,0,1] with index 2 picked gives 0, so show is true.
                    show = try {
                        val list = ArrayList<Int>()
                        repeat(10) {
                            list.add((0 until 2).random())
                        }
                        list[(0 until list.size).random()] == 0
                    } catch (e: Exception) {
                        (0 until 2).random() == 0
                    }
                    // The ad dialog also needs reward uses left. Otherwise, or when show is false,
                    // control reaches the VIP dialog below.
                    if (show && UserManager.rewardCount > 0) {
                        val builder = XMaterialDialog.Builder(this)
                        builder.a(R.mipmap.icon_tip)
                        builder.e(R.string.tip)
                        builder.k = "您好，今日导出次数已用完，您可以'看视频广告'免费导出，推荐您购买会员，无限制导出哦！"
                        builder.l = "看视频导出"
                        builder.m = "去买会员"
                        // The first button starts the rewarded ad with no position, so a verified
                        // reward leads to doExport. The second opens the membership purchase
                        // screen.
                        builder.s = XMaterialDialog.SingleButtonCallback { _, _ ->
                            showRewardAd()
                        }
                        builder.t = XMaterialDialog.SingleButtonCallback { _, _ ->
                            PayVipActivity.start(this)
                        }
                        builder.d()
                        // Returning here keeps the VIP dialog below from stacking on top of the ad
                        // offer.
                        return
                    }
                }
                ToVipDialog(this, true).show()
            }
        }
    }

    /**
     * Leaves edit mode by hiding the bar, unchecking select-all, resetting the adapter and
     * dropping the snapshot. It runs on back press, after a mark, after a copy and when the list
     * size reaches zero.
     */
    private fun intoDisEditable() {
        ll_edit.visibility = View.GONE
        cb_all.isChecked = false
        mAdapter.setEditMode(false)
        mCheckedList = null
    }

    /**
     * The select-all label shows the selected count when there is one, and the plain label at
     * zero.
     */
    private fun checkCount(count: Int) {
        if (count > 0) {
            cb_all.text = getString(R.string.select_all_count, count)
        } else cb_all.text = getString(R.string.select_all)
    }

    override fun showSize(count: Int) {
        // With nothing left to select, edit mode is closed so the bar does not stay open over an
        // empty list.
        if (count == 0) {
            intoDisEditable()
        }
        if (mScanId == null) {
            tv_title.text = getString(R.string.scan_history_count, count)
        } else {
            tv_title.text = getString(R.string.scan_note_detail, count)
        }
    }

    override fun showTotalCount(total: Int) {
        // The total badge is hidden at zero but its text is still set, so it reads correctly once
        // it appears.
        tv_total.isVisible = total > 0
        tv_total.text = total.toString()
    }

    private fun initView() {
        if (null == mScanId) {
            tv_title.text = getString(R.string.scan_history_count, 0)
            // The label depends on cloud sync being on with at least one cloud record.
            if (UserManager.isCloudSync() && UserManager.getCloudCount() > 0) {
                tv_remote_data.text = getString(R.string.total_scans)
            } else {
                tv_remote_data.text = getString(R.string.total_service)
            }
            ll_total.click {
                run {
                    val user: UserManager = UserManager
                    // Tapping the total goes to login when signed out, to the child history screen
                    // for VIP users, and to the VIP offer otherwise.
                    when {
                        !user.isLogin() -> {
                            LoginActivity.start(this)
                        }
                        user.isVip() -> ChildScanHistoryActivity.start(this)
                        else -> {
                            ToVipDialog(this).show()
                        }
                    }
                }
            }
        } else {
            // In note mode the extra menu is added and the menu listener set in onCreate is
            // replaced. That is why action_export is handled again here alongside clear and edit.
            toolbar.inflateMenu(R.menu.menu_only_continue_scan)
            float_scan.isVisible = true
            toolbar.setOnMenuItemClickListener {
                if (it.itemId == R.id.action_clear) {
                    // The clear confirmation is shown only when there are rows; the presenter
                    // answers through clearSuccess.
                    if (!mAdapter.isEmpty()) {
                        MaterialDialog(this).show {
                            title(R.string.tip)
                            message(text = getString(R.string.doubt_clear_history))
                            positiveButton(R.string.ok, click = ScanHistoryClearConfirmCallback(this@ScanHistoryActivity))
                            negativeButton(R.string.cancel)
                            debugMode(false)
                            lifecycleOwner(this@ScanHistoryActivity)
                        }
                    }
                } else if (it.itemId == R.id.action_export) {
                    if (ll_edit.visibility == View.VISIBLE) {
                        exportQrs()
                    } else {
                        ll_edit.visibility = View.VISIBLE
                        mAdapter.setEditMode(true)
                        vibrate()
                    }
                } else if (it.itemId == R.id.action_edit) {
                    // 编辑笔记
                    val note = mPresenter.getNote()
                    if (note != null) {
                        val intent = Intent(this, EditFastPanActivity::class.java)
                        intent.putExtra("PARAM_NOTE_OBJ", note)
                        startActivity(intent)
                    }
                }
                return@setOnMenuItemClickListener true
            }
            tv_title.text = getString(R.string.scan_note_detail, 0)
        }
    }

    override fun showMessage(message: String) {
        ToastUtils.success(message)
    }

    override fun showError(message: String?) {
        message?.let { ToastUtils.error(message) }
    }

    override fun showAllData(qrs: List<ScanCode>?) {
        // A null or empty full result is routed to the empty state rather than to the success
        // branch.
        showRefreshResult(if (qrs.isNullOrEmpty()) LoadStatus.EMPTY else LoadStatus.SUCCESS, qrs)
    }

    override fun showLoadMoreStatusResult(type: LoadStatus, qrs: List<ScanCode>?) {
        showLoadMoreResult(type, qrs)
    }

    override fun showRefreshStatusResult(type: LoadStatus, qrs: List<ScanCode>?) {
        showRefreshResult(type, qrs)
    }

    private fun showLoadMoreResult(result: LoadStatus, qrs: List<ScanCode>?) {
        if (result == LoadStatus.SUCCESS) {
            // An empty page ends loading with an info toast and calls refreshLayout.h() instead of
            // refreshLayout.g(), because the early return skips the call at the end.
            if (qrs == null || qrs.isEmpty()) {
                ToastUtils.infoRes(if (hadOverData) R.string.data_load_limited else R.string.data_load_completed)
                refreshLayout.h()
                return
            } else {
                mAdapter.d(qrs)
            }
        } else {
            ToastUtils.infoRes(R.string.data_load_failed)
        }
        refreshLayout.g()
    }

    private fun showRefreshResult(result: LoadStatus, qrs: List<ScanCode>?) {
        // Each status sets the stateful layout and passes its own flag to refreshLayout.r. The
        // error view's retry callback reuses refreshLayout.f(), which showDateText also calls.
        // Other statuses change nothing before the final call.
        when (result) {
            LoadStatus.SUCCESS -> {
                mAdapter.f(qrs)
                refreshLayout.p()
                ll_stateful.b()
                refreshLayout.r(true)
            }
            LoadStatus.EMPTY -> {
                ll_stateful.d()
                refreshLayout.r(false)
            }
            LoadStatus.ERROR -> {
                ll_stateful.e { refreshLayout.f() }
                refreshLayout.r(false)
            }
            else -> {
            }
        }
        refreshLayout.i()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful scan started from the search bar is used; the scanned text becomes the
        // search text.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_SCAN_RESULT) {
                val content = data!!.getStringExtra("data")
                searchView.text = content
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detached and unregistered so that late presenter results or events do not reach a
        // destroyed activity.
        mPresenter.detachView()
        EventBus.getDefault().unregister(this)
    }

    @EventCode(code = 40002)
    fun doDelete(code: ScanCode) {
        // Rows are matched with indexOf, which uses equals, so a different instance equal to a
        // shown record still matches. An event for a row not on screen is ignored.
        val index = mAdapter.b_3.indexOf(code)
        if (index < 0) return
        mAdapter.b_3.removeAt(index)
        mAdapter.selected.remove(code)
        mAdapter.notifyItemRemoved(index)
        // The selection set, the snapshot and the count label are all kept in step with the
        // removed row.
        if (mCheckedList != null) {
            mCheckedList!!.remove(code)
            checkCount(mCheckedList!!.size)
        }
        if (mAdapter.isEmpty()) {
            showRefreshResult(LoadStatus.EMPTY, null)
        } else {
            // When deletions leave fewer rows than the presenter's page size, data is reloaded to
            // fill the list. For example, with a page size of 20 and 19 rows left, loadData runs.
            if (mAdapter.getCount() < mPresenter.getSIZE()) {
                mPresenter.loadData()
            }
        }
    }

    @EventCode(code = 40001)
    fun doUpdate(code: ScanCode) {
        val index = mAdapter.b_3.indexOf(code)
        if (index < 0) return
        // Removing and re-inserting at the same index swaps in the incoming object, keeping the
        // row's position while showing its new fields.
        mAdapter.b_3.removeAt(index)
        mAdapter.b_3.add(index, code)
        mAdapter.notifyItemChanged(index)
    }

    override fun clearSuccess() {
        ToastUtils.successRes(R.string.clear_success)
        // b_3 is cleared only when the adapter is not empty, but the adapter is notified either
        // way.
        if (!mAdapter.isEmpty()) {
            mAdapter.b_3.clear()
        }
        mAdapter.notifyDataSetChanged()
    }

    override fun deleteSuccess(codes: ArrayList<ScanCode>) {
        // The same remove-and-refill rules as doDelete are applied to a whole batch, here in
        // answer to the presenter.
        mAdapter.b_3.removeAll(ArrayList(codes))
        mAdapter.selected.removeAll(ArrayList(codes))
        mAdapter.notifyDataSetChanged()
        if (mCheckedList != null) {
            mCheckedList!!.removeAll(ArrayList(codes))
            checkCount(mCheckedList!!.size)
        }
        if (mAdapter.isEmpty()) {
            showRefreshResult(LoadStatus.EMPTY, null)
        } else {
            if (mAdapter.getCount() < mPresenter.getSIZE()) {
                mPresenter.loadData()
            }
        }
        ToastUtils.successRes(R.string.delete_success)
    }

    override fun exportSuccess(filePath: String) {
        val intent = Intent(this, ExportSuccessActivity::class.java)
        intent.putExtra("PARAM_FILE_NAME", filePath)
        startActivity(intent)
        // The screen closes once the export succeeds; the success screen takes over with the file
        // path.
        finish()
    }

    override fun markSuccess() {
        ToastUtils.success(getString(R.string.mark_success))
        // Leaves edit mode before reloading so the refreshed rows show without stale checkboxes.
        intoDisEditable()
        mPresenter.loadData()
    }

    override fun onBackPressed() {
        // The first back press leaves edit mode; only a second one closes the screen.
        if (ll_edit.visibility == View.VISIBLE) {
            intoDisEditable()
        } else {
            super.onBackPressed()
        }
    }

    override fun showDateText(text: String) {
        tv_time.text = text
        // After a date-range change, refreshLayout.f() is called so the list follows the new text.
        refreshLayout.f()
    }

    override fun showOldSize(size: Int) {
        // The link to older records appears only when there are some, and shows their count.
        if (size > 0) {
            ll_look.visibility = View.VISIBLE
            tv_warning.text = getString(R.string.old_scan_look, size)
        } else ll_look.visibility = View.GONE
    }

    private fun calStartMaxDate(): Calendar {
        // Used as the start picker's maxDate; it returns today when no end date is set.
        if (mPresenter.getEndTime() == null) {
            return Calendar.getInstance()
        } else {
            return mPresenter.getEndTime()!!
        }
    }

    private fun calEndMinDate(): Calendar {
        // Used as the end picker's minDate; it returns today when no start date is set.
        if (mPresenter.getStartTime() == null) {
            return Calendar.getInstance()
        } else {
            return mPresenter.getStartTime()!!
        }
    }

    @EventCode(code = 50004)
    fun doRefresh() {
        // The count is refreshed before the list so that both reflect the change announced by the
        // event.
        mPresenter.countSize()
        mPresenter.pullRefresh()
    }

    private fun continueScan() {
        // Continuous scanning into a note is offered to VIP users only.
        if (!UserManager.isVip()) {
            ToVipDialog(this, true).show()
        } else {
            val intent = Intent(this, FastScanActivity::class.java)
            val config = ScanConfig()
            // The scanner is set up to add to this note in continuous mode with the presenter's
            // scan type; together2 is set only when the presenter reports input mode.
            config.scanGun = true
            config.scanId = mScanId
            config.continueScan = true
            config.type = mPresenter.getScanType()
            if (mPresenter.isInput()) {
                config.together2 = true
            }
            intent.putExtra("PARAM_SCAN_CONFIG", config)
            startActivity(intent)
            // The presenter's observable is cleared after the scanner starts; onResume then
            // reloads the count when the user comes back.
            mPresenter.clearObservable()
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to the screen, so counts changed by other screens are picked up.
        mPresenter.countSize()
    }

    private fun doCopyResults() {
        try {
            if (mCheckedList == null || mCheckedList!!.isEmpty()) {
                ToastUtils.warning("请选择需要复制的记录")
                return
            }
            val dialog = ListSheet.Builder(this)
            // The rows are added in a fixed order and realCopy reads the clicked index as the
            // format: 0 content only, 1 adds count, 2 adds note, 3 adds name and note, 4 also adds
            // count, 5 also adds time.
            dialog.rows.add(ListSheet.Builder.Row("内容", "内容"))
            dialog.rows.add(ListSheet.Builder.Row("内容 + 次数", "内容 + 次数"))
            dialog.rows.add(ListSheet.Builder.Row("内容 + 备注", "内容 + 备注"))
            dialog.rows.add(ListSheet.Builder.Row("内容 + 名称 + 备注", "内容 + 名称 + 备注"))
            dialog.rows.add(ListSheet.Builder.Row("内容 + 名称 + 备注 + 次数", "内容 + 名称 + 备注 + 次数"))
            dialog.rows.add(ListSheet.Builder.Row("内容 + 名称 + 备注 + 次数 + 时间", "内容 + 名称 + 备注 + 次数 + 时间"))
            dialog.addRow(getString(R.string.cancel))
            dialog.centerText = true
            dialog.onItemClick = listener@{ sheet, _, pos, _ ->
                sheet.dismiss()
                // The same quota, random ad offer and VIP fallback as in exportQrs, except that
                // the reward callback passes the row index so the copy resumes in that format.
                if (UserManager.isVip() || UserManager.copyCount > 0) {
                    realCopy(pos)
                } else {
                    var show = false
                    if (AppConfigManager.isRewardAdEnabled()) {
                        show = try {
                            val list = ArrayList<Int>()
                            repeat(10) {
                                list.add((0 until 2).random())
                            }
                            list[(0 until list.size).random()] == 0
                        } catch (e: Exception) {
                            (0 until 2).random() == 0
                        }
                        if (show && UserManager.rewardCount > 0) {
                            val builder = XMaterialDialog.Builder(this)
                            builder.a(R.mipmap.icon_tip)
                            builder.e(R.string.tip)
                            builder.k = "您好，今日复制次数已用完，您可以'看视频广告'免费复制，推荐您购买会员，无限制复制哦！"
                            builder.l = "看视频复制"
                            builder.m = "去买会员"
                            builder.s = XMaterialDialog.SingleButtonCallback { _, _ ->
                                showRewardAd(pos)
                            }
                            builder.t = XMaterialDialog.SingleButtonCallback { _, _ ->
                                PayVipActivity.start(this)
                            }
                            builder.d()
                            return@listener
                        }
                    }
                    ToVipDialog(this, true).show()
                }
            }
            dialog.build().show()
        } catch (throwable: Exception) {
            ToastUtils.error(getString(R.string.copy_failed))
        }
    }

    @Suppress("ConvertToStringTemplate")
    private fun realCopy(position: Int) {
        var mCheckLists = ArrayList<ScanCode>()
        var builder: java.lang.StringBuilder
        try {
            // The copy works on a sorted duplicate, so the order of mCheckedList is left as it
            // was.
            mCheckLists = ArrayList(mCheckedList!!)
            // Records are ordered by createTime, oldest first.
            mCheckLists.sortWith { o1: ScanCode, o2: ScanCode -> o1.createTime.compareTo(o2.createTime) }
            builder = java.lang.StringBuilder()
            // In note mode the text starts with the note's name and comment when they are
            // non-empty, then its creation time, each followed by CRLF.
            if (mPresenter.getNote() != null) {
                if (!mPresenter.getNote()!!.name.isNullOrEmpty()) {
                    builder.append(mPresenter.getNote()!!.name)
                    builder.append("\r\n")
                }
                if (!mPresenter.getNote()!!.comment.isNullOrEmpty()) {
                    builder.append(mPresenter.getNote()!!.comment)
                    builder.append("\r\n")
                }
                builder.append("单据时间：" + DateFormatter.format(mPresenter.getNote()!!.createTime.toString(), 0))
                builder.append("\r\n")
            }
            // Formats 1, 4 and 5 start with the sum of the count fields; the others give the
            // number of records. For example, records with counts 2 and 3 give 5 in format 4 but 2
            // in format 0.
            if (position >= 4 || position == 1) {
                var count = 0
                mCheckLists.forEach {
                    count += it.count
                }
                builder.append("总数量: $count")
            } else builder.append("总条码数: ${mCheckLists.size}")
            builder.append("\r\n")
            mCheckLists.forEachIndexed { index, it ->
                try { // 解析条码是否合法
                    // A record that CodeInfo.toObj rejects is left out entirely, including its
                    // line break.
                    CodeInfo.toObj(it)
                    builder.append(it.code.trim())
                } catch (e: Exception) {
                    e.printStackTrace()
                    return@forEachIndexed // 跳过这个条码
                }
                if (position == 1) {
                    try {
                        builder.append("    ")
                        builder.append(it.count)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        return@forEachIndexed // 跳过这个条码
                    }
                }
                try {
                    // Each extra field is added after four spaces in the order name, note, count,
                    // time. With format 4 a line reads code, name, note, count.
                    if (position >= 3) {
                        builder.append("    ")
                        builder.append((it.name ?: "").trim())
                    }
                    if (position >= 2) {
                        builder.append("    ")
                        builder.append((it.desc ?: "").trim())
                    }

                    if (position >= 4) {
                        builder.append("    ")
                        builder.append(it.count)
                    }
                    if (position >= 5) { // 还有创建时间
                        builder.append("    ")
                        builder.append(DateFormatter.format(it.createTime.toString(), 0))
                    }
                    // Lines are joined with CRLF, and the last record gets none.
                    if (index != mCheckLists.size - 1) {
                        builder.append("\r\n")
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            val content: String = builder.toString()
            doCopy(content)
            // The copy quota is used only after the text is copied, and edit mode then closes.
            UserManager.useCopyCount()

            intoDisEditable()
        } catch (e: Exception) {
            e.printStackTrace()
            return
        }
    }

    private fun doExport() {
        MaterialDialog(this).show {
            title(R.string.tip)
            message(text = getString(R.string.export_records, mCheckedList!!.size))
            positiveButton(R.string.ok) {
                // The export quota is used as soon as the user confirms, before ExportingActivity
                // starts.
                UserManager.useExportCount()
                ExportingActivity.start(
                    this@ScanHistoryActivity,
                    ExcelExporter.toExportData(mCheckedList!!), null,
                    arrayOf("内容", "次数", "备注", "预设名称", "扫描时间", "操作员")
                )
            }
            negativeButton(R.string.cancel)
            debugMode(false)
            lifecycleOwner(this@ScanHistoryActivity)
        }
    }

    companion object {
        const val PARAM_SCAN_UUID = "PARAM_SCAN_UUID"
        private const val PARAM_QUERY_CONTENT = "PARAM_QUERY_CONTENT"
        /**
         * Request code that lets onActivityResult tell the search-bar scan apart from other
         * results.
         */
        private const val REQUEST_SCAN_RESULT = 10

        // 震动数据，间隔，震动时长大小
        private val PATTEN = longArrayOf(0, 30) // OFF/ON/OFF/ON...

        /**
         * Opens the history with an optional query, which initOtherView puts into the search box.
         */
        fun start(activity: Activity, query: String? = null) {
            val intent = Intent(activity, ScanHistoryActivity::class.java)
            intent.putExtra(PARAM_QUERY_CONTENT, query)
            activity.startActivity(intent)
        }
    }

    /**
     * The default -1 means export; any other value is the copy format to resume after a verified
     * reward.
     */
    private fun showRewardAd(pos: Int = -1) {
        showLoading("加载中...")
        // Reset for each ad so the reward guard in onVerify starts fresh.
        hadReward = false
        rewardAdView.showAd(
            this,
            "ad_reward",
            AppConfigManager.getRewardAdId(),
            object : AdListener {
                override fun onSuccess(providerType: String) {
                    hideLoading()
                }

                override fun onFailed(error: String?) {
                    hideLoading()
                    ToastUtils.error(error ?: "获取奖励视频失败")
                }

                override fun onDimiss(providerType: String) {
                    hideLoading()
                }

                override fun onVerify(providerType: String) {
                    // The guard lets only the first verification per ad use a reward and run the
                    // action, even if onVerify is called again.
                    if (!hadReward) {
                        hadReward = true
                        ToastUtils.success("获取奖励成功")
                        UserManager.useRewardCount()
                        if (pos == -1) {
                            doExport()
                        } else {
                            realCopy(pos)
                        }
                    }
                }
            })
    }

    /**
     * Shared between showRewardAd and its listener to make reward handling happen only once per
     * ad.
     */
    private var hadReward = false

    /**
     * 震动时长大小
     */
    private fun vibrate() {
        val attrs = AudioAttributes.Builder()
            .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
            .setUsage(AudioAttributes.USAGE_NOTIFICATION)
            .build()
        // A repeat index of -1 plays the pattern once. The vibrator obtained in onCreate must
        // already be set, or the !! throws.
        mVibrator!!.vibrate(PATTEN, -1, attrs)
    }
}
