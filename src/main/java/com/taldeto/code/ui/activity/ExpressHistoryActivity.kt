/*
 * Shows a paged list of scanned express records for one user or group, filtered by a two-tab type,
 * a date range and search text, all of which are forwarded to the presenter. The activity attaches
 * itself as the presenter's view in onCreate and detaches in onDestroy. The presenter calls back
 * with tab counts, date text, refresh and load-more results, export data and delete confirmations.
 * The copy menu item first switches into a selection mode; in that mode the copy action joins the
 * checked waybill numbers for VIP users. Leaving the mode, by copying or by Back, clears the
 * adapter's checked set and mCheckedList together.
 */
package com.taldeto.code.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.media.AudioAttributes
import android.os.Bundle
import android.os.Vibrator
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.datetime.datePicker
import com.afollestad.materialdialogs.lifecycle.lifecycleOwner
import com.fjg.android.scan.R
import com.taldeto.code.base.BaseActivity
import com.taldeto.code.data.ScanConfig
import com.taldeto.code.mvp.ExpressHistoryContract
import com.taldeto.code.mvp.presenter.ExpressHistoryPresenter
import com.taldeto.code.net.dto.ScanExpressDto
import com.taldeto.code.ui.adapter.ExpressHistoryAdapter
import com.taldeto.code.ui.dialog.ToVipDialog
import com.taldeto.code.ui.view.SearchView
import com.google.android.material.tabs.TabLayout
import app.util.LoadStatus
import app.util.ToastUtils
import app.util.UserManager
import app.ext.setClickAction
import app.ext.setLayoutOrientation
import app.ext.showMessage
import app.view.ViewUtils
import app.widget.dialog.MessageDialog
import kotlinx.android.synthetic.main.activity_express_history.*
import kotlin.properties.Delegates

/**
 * <pre>
 *      desc   : 快递历史
 * </pre>
 */
class ExpressHistoryActivity : BaseActivity(), ExpressHistoryContract.View {

    /**
     * Created lazily on first access, which is the attachView call at the start of onCreate.
     */
    internal val mPresenter: ExpressHistoryContract.Presenter by lazy {
        ExpressHistoryPresenter()
    }
    /**
     * Reading this before it is assigned in onCreate throws, so every listener that uses it is
     * registered after that assignment.
     */
    private var mAdapter: ExpressHistoryAdapter by Delegates.notNull()

    /**
     * Snapshot of the adapter's checked set, rebuilt on every onChange. It is null until the first
     * change in selection mode and is reset to null by intoDisEditable.
     */
    private var mCheckedList: ArrayList<ScanExpressDto>? = null
    /**
     * True only while onCheckedAll sets cb_all from code, so the checkbox listener skips clearing
     * and refilling the checked set for that change.
     */
    private var mSyncingAll = false
    private var mUserId: String? = null
    private var mGroupId: String? = null

    private var mVibrator: Vibrator? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mPresenter.attachView(this)
        toolbar.setNavigationOnClickListener {
            finish()
        }
        // Both ids may be null and are passed unchanged to every presenter query.
        mUserId = intent.getStringExtra("PARAM_USERID")
        mGroupId = intent.getStringExtra("PARAM_GROUPID")
        // A non-empty group id selects the total title. A null or empty id selects the history
        // title.
        if (mGroupId != null && mGroupId!!.isNotEmpty()) {
            tv_title.setText(R.string.express_total)
        } else {
            tv_title.setText(R.string.express_history)
        }
        mVibrator = getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        toolbar.inflateMenu(R.menu.menu_export_copy)
        // Returns true for every item, so each menu click counts as handled.
        toolbar.setOnMenuItemClickListener { item->
            if (item.itemId == R.id.action_export) {
                mPresenter.doExport(this)
            }else if(item.itemId == R.id.action_copy){
                // The first press opens selection mode with a short vibration. A press while the
                // mode is open copies for VIP users and otherwise shows ToVipDialog with true; the
                // bottom copy button passes false.
                if (ll_edit.visibility ==View.VISIBLE){
                    if (UserManager.isVip()){
                        copyWaybills()
                    }else{
                        ToVipDialog(this, true).show()
                    }
                }else{
                    ll_edit.visibility = View.VISIBLE
                    mAdapter.isEditable = true
                    mAdapter.notifyDataSetChanged()
                    vibrate()
                }
            }
            true
        }

        recyclerView.setLayoutOrientation(RecyclerView.VERTICAL)
        mAdapter = ExpressHistoryAdapter(this, object :
                ExpressHistoryAdapter.CheckListener {

            override fun onChange(data: HashSet<ScanExpressDto>) {
                mCheckedList = ArrayList(data)
                checkCount(mCheckedList!!.size)
            }

            // Wraps the programmatic check in the mSyncingAll flag so the select-all listener does
            // not rebuild the selection.
            override fun onCheckedAll(isAll: Boolean) {
                mSyncingAll = true
                cb_all.isChecked = isAll
                mSyncingAll = false
            }

        })
        recyclerView.adapter = mAdapter
        mAdapter.onItemClick = { v, position ->
            val item = mAdapter.getItem(position) as ScanExpressDto
            HisExpressDetailActivity.start(this, item)
        }
        // A user-driven select-all fills the set with only the items loaded so far. Clearing first
        // makes an uncheck leave the set empty.
        cb_all.setOnCheckedChangeListener { v, isChecked ->
            if (mSyncingAll) return@setOnCheckedChangeListener
            mAdapter.checkedSet.clear()
            if (isChecked) {
                mAdapter.checkedSet.addAll(mAdapter.items)
            }
            mAdapter.refreshChecked()
            mAdapter.notifyDataSetChanged()
        }
        // Only records whose userId matches the current user can be deleted; other records get a
        // warning toast. The item is fetched again by position when OK is pressed.
        mAdapter.onItemLongClick = { v, position ->
            if ((mAdapter.getItem(position) as ScanExpressDto).userId == UserManager.getUserId()){
                MessageDialog.MessageDialogBuilder(this)
                    .setIcon(R.mipmap.icon_tip)
                    .setTitle(R.string.tip)
                    .setMessage(getString(R.string.delete_this_express))
                    .setPositiveText(R.string.ok)
                    .setNegativeText(R.string.cancel)
                    .setOnButtonClickListener { _, _ ->
                        mPresenter.deleteItem(mAdapter.getItem(position) as ScanExpressDto)
                    }.show()
            }else{
                ToastUtils.showWarning(getString(R.string.tip_not_delete_other_data))
            }

        }

        ViewUtils.disableAll(refreshLayout)
        refreshLayout.setOnRefreshListener {
            mPresenter.pullRefresh(mUserId, mGroupId)
        }
        refreshLayout.setOnLoadMoreListener {
            mPresenter.loadMore(mUserId, mGroupId)
        }

        tab_layout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            // Tab 0 maps to type 0 and any other tab maps to 1. A null tab throws.
            override fun onTabSelected(tab: TabLayout.Tab?) {
                val tabPosition = tab!!.position
                // 第0个：提货
                // 第1个：派送
                mPresenter.changeType(if (tabPosition == 0) 0 else 1, mUserId, mGroupId)
            }

        })

        searchView.setOnSearchViewListener(object : SearchView.OnSearchViewListener {
            override fun onScanClick() {
                val intent = Intent(this@ExpressHistoryActivity, FastScanActivity::class.java)
                intent.putExtra("PARAM_SCAN_RESULT", true)
                intent.putExtra("PARAM_SCAN_CONFIG", ScanConfig())
                // The result comes back through onActivityResult with this request code.
                startActivityForResult(intent, REQUEST_SCAN_RESULT)
            }

            override fun onTextChange(text: String) {
                mPresenter.doSearch(text, mUserId, mGroupId)
            }

        })

        tv_copy.setClickAction {
            if (UserManager.isVip()) {
                copyWaybills()
            }else {
                ToVipDialog(this, false).show()
            }
        }
        rl_start_time.setClickAction {
            MaterialDialog(this@ExpressHistoryActivity).show {
                // The start date is capped at the current end date, and the end picker below is
                // floored at the start date, so the pickers cannot make the range invert.
                datePicker(maxDate = mPresenter.endTime,
                        currentDate = mPresenter.startTime) { _, date ->
                    mPresenter.doStartTime(date)
                }
                this.lifecycleOwner(this@ExpressHistoryActivity)
            }
        }
        rl_end_time.setClickAction {
            MaterialDialog(this@ExpressHistoryActivity).show {
                datePicker(minDate = mPresenter.startTime,
                        currentDate = mPresenter.endTime) { _, date ->
                    mPresenter.doEndTime(date)
                }
                this.lifecycleOwner(this@ExpressHistoryActivity)
            }
        }
        // Placeholder counts of 0 stay until showCount delivers real values.
        tab_layout.getTabAt(0)!!.text = getString(R.string.pick_count, 0)
        tab_layout.getTabAt(1)!!.text = getString(R.string.delivery_count, 0)

        mPresenter.initDate(mUserId, mGroupId)
        mPresenter.refreshDate()
    }

    /**
     * 选中的数据
     */
    private fun checkCount(size: Int) {
        // For example, 3 checked rows show select_all_count with 3, and 0 rows show the plain
        // select_all text.
        if (size > 0) {
            cb_all.text = getString(R.string.select_all_count, size)
        } else {
            cb_all.text = getString(R.string.select_all)
        }
    }

    //region 内部方法
    private fun intoDisEditable(){
        ll_edit.visibility = View.GONE
        // The listener is not suppressed here, so unchecking also clears the set through it. The
        // explicit clear below still empties the set if the box was already unchecked.
        cb_all.isChecked = false
        mAdapter.isEditable = false
        mAdapter.checkedSet.clear()
        mCheckedList = null
        mAdapter.notifyDataSetChanged()
    }

    /**
     * 复制
     */
    private fun copyWaybills() {
        // A null list means no row has been toggled since selection mode was entered. An empty list means
        // the last selection was cleared. Both stop the copy.
        if (mCheckedList == null || mCheckedList!!.isEmpty()) {
            ToastUtils.showError("请选择")
            return
        }
        // Each waybill number is followed by CRLF, so items A and B give "A\r\nB\r\n" with a
        // trailing separator.
        val stringBuild = StringBuilder()
        for (item in mCheckedList!!) {
            stringBuild.append(item.waybillNo).append("\r\n")
        }

        val content = stringBuild.toString()
        doCopy(content)
        // After copying, the screen leaves selection mode and the checked set is cleared.
        // mCheckedList is reset along with it.
        intoDisEditable()
    }

    private fun showLoadMoreResult(status: LoadStatus, data: List<ScanExpressDto>?) {
        when (status) {
            LoadStatus.SUCCESS -> {
                // A success with null or empty data marks the end of the list. It returns early
                // because finishLoadMoreWithNoMoreData already ends the load, and any other status
                // keeps the loaded items.
                if (data == null || data.isEmpty()) {
                    // 没有更多数据。
                    ToastUtils.showResToast(R.string.data_load_completed)
                    refreshLayout.finishLoadMoreWithNoMoreData()
                    return
                }
                mAdapter.appendItems(data)
            }
            else -> {
                ToastUtils.showResToast(R.string.data_load_failed)
            }
        }
        refreshLayout.finishLoadMore()
    }

    private fun showRefreshResult(status: LoadStatus, data: List<ScanExpressDto>?) {
        when (status) {
            LoadStatus.SUCCESS -> {
                // 加载成功
                mAdapter.replaceItems(data)
                // Re-enables loading more after an earlier load reached the end of the data.
                refreshLayout.resetNoMoreData()
                ll_stateful.showContent()
                refreshLayout.setEnableLoadMore(true)
            }
            LoadStatus.EMPTY -> {
                ll_stateful.showEmpty()
                // Loading more is turned off for the empty and error states. In the error state
                // the retry action calls autoRefresh.
                refreshLayout.setEnableLoadMore(false)
            }
            LoadStatus.ERROR -> {
                ll_stateful.showError {
                    refreshLayout.autoRefresh()
                }
                refreshLayout.setEnableLoadMore(false)
            }
            else -> {}
        }
        // Statuses other than SUCCESS, EMPTY and ERROR only end the refresh animation.
        refreshLayout.finishRefresh()
    }

    /**
     * 震动
     */
    private fun vibrate() {
        val audioAttributes =
            AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .setUsage(AudioAttributes.USAGE_NOTIFICATION).build()
        // The pattern is no delay and then a 30 ms pulse, and -1 plays it once without repeating.
        mVibrator!!.vibrate(PATTEN, -1, audioAttributes)
    }

    //endregion 内部方法

    //region Presenter回调
    override fun showCount(counts: List<Int>) {
        // Needs at least two entries: index 0 is the pickup count and index 1 the delivery count.
        tab_layout.getTabAt(0)!!.text = getString(R.string.pick_count, counts[0])
        tab_layout.getTabAt(1)!!.text = getString(R.string.delivery_count, counts[1])
    }

    override fun showDateText(text: String) {
        tv_time.text = text
        // A new date text triggers autoRefresh, which runs the refresh listener and calls
        // pullRefresh with the current ids.
        refreshLayout.autoRefresh()
    }

    override fun showRefreshStatusResult(status: LoadStatus, data: List<ScanExpressDto>?) {
        showRefreshResult(status, data)
    }

    override fun showLoadMoreStatusResult(status: LoadStatus, data: List<ScanExpressDto>?) {
        showLoadMoreResult(status, data)
    }

    override fun showError(errorMsg: String?) {
        errorMsg?.let {
            ToastUtils.showError(it)
        }
    }

    override fun exportSuccess(path: String) {
        val intent = Intent(this@ExpressHistoryActivity, ExportSuccessActivity::class.java)
        intent.putExtra("PARAM_FILE_NAME", path)
        startActivity(intent)
    }

    override fun deleteSuccess(express: ScanExpressDto) {
        // Finds the row by equality, removes it with animation and switches to the empty state
        // when the last row is gone.
        val index = mAdapter.items.indexOf(express)
        mAdapter.items.removeAt(index)
        mAdapter.notifyItemRemoved(index)
        showMessage(this@ExpressHistoryActivity, getString(R.string.delete_success))
        if (mAdapter.isEmpty()){
            showRefreshResult(LoadStatus.EMPTY, null)
        }
    }

    override fun startExport(name: String, data: ArrayList<ArrayList<String>>) {
        // Ten column headers are passed along with the row data to the export screen.
        ExportingActivity.start(this, data, name, arrayOf("快件单号", "类型", "联系人", "电话", "地址", "备注", "异常", "完成", "时间", "图片地址"))
    }
    //endregion Presenter回调

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful scan started with REQUEST_SCAN_RESULT fills the search box.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_SCAN_RESULT) {
            val scanResult = data?.getStringExtra("data")
            searchView.setText(scanResult)
        }
    }

    override fun layoutId(): Int = R.layout.activity_express_history

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    override fun onBackPressed() {
        // While selection mode is open, Back leaves the mode instead of closing the screen.
        if (ll_edit.visibility ==View.VISIBLE){
            intoDisEditable()
        }else{
            super.onBackPressed()
        }
    }

    companion object {
        private const val REQUEST_SCAN_RESULT = 10
        private val PATTEN = longArrayOf(0, 30)

        fun start(activity: Activity, userId: String? = null, groupId: String? = null) {
            val intent = Intent(activity, ExpressHistoryActivity::class.java)
            intent.putExtra("PARAM_USERID", userId)
            // The group id is forwarded only when the user has a group. Otherwise the extra is
            // absent and the history title is used.
            if (UserManager.hasGroup()) {
                intent.putExtra("PARAM_GROUPID", groupId)
            }
            activity.startActivity(intent)
        }

    }
}
