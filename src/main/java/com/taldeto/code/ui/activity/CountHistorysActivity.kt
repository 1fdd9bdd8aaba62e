/*
 * Shows one record's paged in/out history, chosen by the UUID passed in the intent, with a title
 * of the form "name(total)". The presenter does the loading, searching, date filtering, deleting
 * and export gathering, and reports back through the View callbacks. The screen then updates the
 * list, the title and the refresh/stateful layouts from those callbacks. The two date pickers
 * limit each other through the presenter's startTime and endTime, and a scan result is passed into
 * the search box. The presenter is attached first thing in onCreate and detached in onDestroy, and
 * event-bus registration is paired the same way.
 */
package com.taldeto.code.ui.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import app.ext.initLayoutManager
import app.ext.singleClick
import app.text.util.TextHelper
import app.util.LoadStatus
import app.util.ToastUtils
import app.util.UserManager
import app.util.event.EventCode
import app.util.event.EventManager
import app.view.ViewUtils
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.datetime.datePicker
import com.afollestad.materialdialogs.lifecycle.lifecycleOwner
import com.fjg.android.scan.R
import com.scwang.smartrefresh.layout.adapter.SmartViewHolder
import com.taldeto.code.base.BaseActivity
import com.taldeto.code.data.CountHistory
import com.taldeto.code.data.ScanConfig
import com.taldeto.code.mvp.CountHistorysContract
import com.taldeto.code.mvp.presenter.CountHistorysPresenter
import com.taldeto.code.net.dto.CountHistoryPageDto
import com.taldeto.code.ui.adapter.ScanCountItemsAdapter
import com.taldeto.code.ui.dialog.ToVipDialog
import com.taldeto.code.ui.view.SearchView
import kotlinx.android.synthetic.main.activity_count_historys.*
import java.util.Calendar
import kotlin.properties.Delegates

/**
 * 出入库记录列表
 */
class CountHistorysActivity : BaseActivity(), CountHistorysContract.View {

    /**
     * 记录P
     */
    internal val mPresenter: CountHistorysContract.Presenter by lazy { CountHistorysPresenter() }

    /**
     * 记录适配器
     */
    internal var mAdapter: ScanCountItemsAdapter by Delegates.notNull()
        /**
         * The notNull delegate throws IllegalStateException if the adapter is read before
         * initRecyclerView assigns it.
         */
        private set

    /**
     * 名称
     */
    private var name = ""

    /**
     * UUID
     */
    private var nUUID = ""

    /**
     * 服务器记录总数
     */
    private var total = 0

    override fun layoutId(): Int {
        return R.layout.activity_count_historys
    }

    /**
     * total and the title change only when a page arrives; a null dto passes a null list on, which
     * under SUCCESS counts as "no more data".
     */
    override fun showLoadMoreStatusResult(status: LoadStatus, dto: CountHistoryPageDto?) {
        var data: MutableList<CountHistory>? = null
        if (dto != null) {
            total = dto.total
            tv_title.text= "${name}(${dto.total})"
            data = dto.data
        }
        showLoadMoreResult(status, data)
    }

    /**
     * Unlike load-more, a null dto resets the title to "name(0)", while total keeps its last
     * value.
     */
    override fun showRefreshStatusResult(status: LoadStatus, dto: CountHistoryPageDto?) {
        var data: MutableList<CountHistory>? = null
        if (dto != null) {
            total = dto.total
            tv_title.text= "${name}(${dto.total})"
            data = dto.data
        }else{
            tv_title.text= "${name}(0)"
        }
        showRefreshResult(status, data)
    }

    /**
     * Adjusts the count locally without reloading, e.g. total 5 becomes 4 and the title reads
     * "name(4)". Only an emptied adapter triggers a server refresh, so remaining pages can be
     * fetched.
     */
    @SuppressLint("NotifyDataSetChanged")
    override fun deleteSuccess(item: CountHistory) {
        mAdapter.b_3.remove(item)
        total--
        tv_title.text= "${name}(${total})"
        if(mAdapter.isEmpty){
            mPresenter.pullRefresh()
        }else{
            mAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Each new date range reloads the list by starting a refresh.
     */
    override fun showDateText(text: String) {
        tv_time.text = text
        refreshLayout.autoRefresh()
    }

    override fun showToast(message: String) {
        ToastUtils.showMessage(message)
    }

    override fun showError(message: String) {
        ToastUtils.showError(message)
    }

    /**
     * The nine header labels name the export columns, and the record name is passed along with the
     * rows.
     */
    override fun startExport(data: ArrayList<ArrayList<String>>) {
        ExportingActivity.start(this, data, name, arrayOf(
            "条码", "名称", "个数", "备注", "备注2", "备注3", "最近操作时间", "创建时间", "创建人"
        ))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mPresenter.attachView(this)

        // Registers before the early returns below, so the unregister in onDestroy always has a
        // matching registration, even when the screen closes at once.
        EventManager.getDefault().register(this)
        if (!UserManager.isLoggedIn()) {
            LoginActivity.start(this)
            finish()
            return
        }
        nUUID = intent.getStringExtra(PARAM_UUID) ?: ""

        // Without a UUID nothing can be loaded, so the screen reports an error and closes.
        if (nUUID.isNullOrEmpty()) {
            ToastUtils.showError("参数错误")
            finish()
            return
        }

        toolbar.inflateMenu(R.menu.menu_export)

        val activity = this
        // The listener returns true for every item, so all menu clicks are consumed; export goes
        // to the presenter only for VIP users, and others see the upgrade dialog.
        toolbar.setOnMenuItemClickListener { item ->

            if (item.itemId == R.id.action_export) {
                if(UserManager.isVip()){
                    mPresenter.getAllData()
                } else {
                    ToVipDialog(activity, true).show()
                }
            }
            true
        }

        // The default label applies both when the extra is missing and when it is an empty string.
        name = intent.getStringExtra(PARAM_NAME) ?: "出入库"
        if (name.isNullOrEmpty()) {
            name = "出入库"
        }
        // The presenter needs the UUID before any refresh or date call below uses it.
        mPresenter.initUuid(nUUID)

        toolbar.setNavigationOnClickListener {
            finish()
        }

        tv_title.text = "${name}(0)"


        mPresenter.refreshDate()

        searchView.setOnSearchViewListener(object : SearchView.OnSearchViewListener {

            override fun onTextChange(text: String) {
                mPresenter.doSearch(text)
            }

            // Opens the scanner in result mode with a default ScanConfig; the scanned text comes
            // back in onActivityResult.
            override fun onScanClick() {
                val intent = Intent(this@CountHistorysActivity, FastScanActivity::class.java)
                intent.putExtra("PARAM_SCAN_RESULT", true)
                val scanConfig = ScanConfig()
                intent.putExtra("PARAM_SCAN_CONFIG", scanConfig)
                startActivityForResult(intent, REQUEST_SCAN_RESULT)
            }
        })

        // The start date cannot be picked after the current end date, or after today if no end
        // date is set.
        rl_start_time.singleClick {
            MaterialDialog(this).show {
                datePicker(
                    maxDate = calStartMaxDate(),
                    currentDate = mPresenter.startTime
                ) { _, datetime ->
                    mPresenter.doStartTime(datetime)
                }
                lifecycleOwner(this@CountHistorysActivity)
            }
        }

        // The end date cannot be picked before the current start date, or before today if no start
        // date is set.
        rl_end_time.singleClick {
            MaterialDialog(this).show {
                datePicker(
                    minDate = calEndMinDate(),
                    currentDate = mPresenter.endTime,
                    dateCallback = CountHistorysEndDateCallback(this@CountHistorysActivity)
                )
                lifecycleOwner(this@CountHistorysActivity)
            }
        }
        // Both buttons open CountScanActivity for the same UUID and name, differing only in the
        // second argument, 0 here and 1 below.
        rv_ruku.singleClick {
            CountScanActivity.start(this, nUUID, 0, name,false,true)
        }
        rv_chuku.singleClick {
            CountScanActivity.start(this, nUUID, 1, name,false,true)
        }

        initRecyclerView()
    }

    /**
     * 计算结束最小日期
     */
    private fun calEndMinDate(): Calendar {

        return mPresenter.startTime?: Calendar.getInstance()
    }

    /**
     * 计算开始最大日期
     */
    private fun calStartMaxDate(): Calendar {

        return mPresenter.endTime?: Calendar.getInstance()
    }

    /**
     * 刷新事件
     */
    @EventCode(code = 80004)
    fun refresh(history: CountHistory) {
        // The event payload is ignored; this overload and the no-argument one below both just
        // reload the first page.
        mPresenter.pullRefresh()
    }

    override fun refreshView() {
        mPresenter.pullRefresh()
    }

    /**
     * 刷新事件
     */
    @EventCode(code = 80004)
    fun refresh() {
        mPresenter.pullRefresh()
    }

    /**
     * 初始化RecyclerView
     */
    private fun initRecyclerView() {
        recyclerView.initLayoutManager(1)
        mAdapter = ScanCountItemsAdapter()
        recyclerView.setAdapter(mAdapter)
        // A click on an item asks for confirmation first; on OK the item at that position goes to
        // the presenter's delete, whose success comes back through deleteSuccess.
        mAdapter.f = SmartViewHolder.b { _: View?, position: Int ->
            MaterialDialog(this).show {
                title(R.string.tip)
                message(text = getString(R.string.delete_score_history))
                positiveButton(R.string.ok) {
                    mPresenter.delete(mAdapter.getItem(position))
                }
                negativeButton(R.string.cancel)
                lifecycleOwner(this@CountHistorysActivity)
            }
        }
        // Opens the detail screen for the clicked record's own uuid, not the list's nUUID.
        mAdapter.e_4 = SmartViewHolder.b { _: View?, position: Int ->
            CountHistoryDetailActivity.start(this, mAdapter.getItem(position).uuid)
        }
        ViewUtils.setup(refreshLayout)
        refreshLayout.setOnRefreshListener {
            mPresenter.pullRefresh()
        }
        refreshLayout.setOnLoadMoreListener {
            mPresenter.loadMore()
        }
        // Starts the first load, so data is fetched as soon as the list is ready.
        refreshLayout.autoRefresh()
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            REQUEST_SCAN_RESULT -> {
                if (resultCode == Activity.RESULT_OK) {
                    // Reads the "data" extra through getExtraNonNull, and the scanned code becomes
                    // the search text.
                    val scanData = TextHelper.getExtraNonNull(data, "data")

                    searchView.setText(scanData)
                }
            }
        }
    }

    /**
     * 显示刷新结果
     */
    private fun showRefreshResult(status: LoadStatus, list: MutableList<CountHistory>? ) {
        // Only SUCCESS replaces the list contents; EMPTY and ERROR switch the stateful layout, and
        // on ERROR a tap retries the refresh. Any other status changes nothing before the final
        // call.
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
                ll_stateful.e {
                    refreshLayout.autoRefresh()
                }
                refreshLayout.r(false)
            }
            else -> {}
        }
        refreshLayout.i()
    }

    /**
     * 显示加载更多结果
     */
    private fun showLoadMoreResult(status: LoadStatus, list: MutableList<CountHistory>?) {
        // A successful but null or empty page shows "load completed" and returns early, so the
        // closing call at the end is skipped for that case.
        if (status == LoadStatus.SUCCESS) {
            if (list != null && list.isNotEmpty()) {
                mAdapter.d(list)
            } else {
                ToastUtils.showResource(R.string.data_load_completed)
                refreshLayout.h()
                return
            }
        } else {
            // Any status other than SUCCESS shows the load-failed message.
            ToastUtils.showResource(R.string.data_load_failed)
        }
        refreshLayout.g()
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun clearSuccess() {
        // Empties the list and resets the title to zero; total itself is left as it was.
        mAdapter.f( arrayListOf())
        ll_stateful.d()
        refreshLayout.r(false)
        tv_title.text= "${name}(0)"
    }

    /**
     * Detaches the presenter and unregisters from the event bus, undoing the setup at the start of
     * onCreate.
     */
    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
        EventManager.getDefault().unregister(this)
    }

    companion object {

        /**
         * 创建新的实例
         */
        fun start(activity:Activity, uuid: String, name: String) {
            // Callers must pass a non-empty uuid, or onCreate closes the screen; an empty name
            // falls back to the default label.
            val intent = Intent(activity, CountHistorysActivity::class.java)
            intent.putExtra(PARAM_UUID, uuid)
            intent.putExtra(PARAM_NAME, name)
            activity.startActivity(intent)
        }

        /**
         * uuid
         */
        private const val PARAM_UUID = "PARAM_UUID"

        /**
         * 名称
         */
        private const val PARAM_NAME = "PARAM_NAME"

        /**
         * 扫码处理Code
         */
        private const val REQUEST_SCAN_RESULT = 10
    }
}
