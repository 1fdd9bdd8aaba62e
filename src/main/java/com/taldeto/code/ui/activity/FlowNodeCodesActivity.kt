/*
 * Shows the scanned codes recorded for one flow node in a pull-to-refresh list, and lets the user
 * filter them by a date range and a search key, add a comment to an entry, delete an entry, or
 * export the list. The activity only forwards user actions to FlowNodeCodesPresenter. The
 * presenter answers through the FlowNodeCodesContract.View callbacks, which update the adapter,
 * the title and the date text. The presenter is attached at the start of onCreate and detached in
 * onDestroy, and it is given the node id before the first date refresh is requested. A scan screen
 * started for a result fills the search box, and that text change starts a search.
 */
package com.taldeto.code.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher

import androidx.recyclerview.widget.RecyclerView

import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.datetime.datePicker
import com.afollestad.materialdialogs.lifecycle.lifecycleOwner
import com.fjg.android.scan.R
import com.taldeto.code.base.BaseActivity
import com.taldeto.code.data.ScanConfig
import com.taldeto.code.mvp.FlowNodeCodesContract
import com.taldeto.code.mvp.presenter.FlowNodeCodesPresenter
import com.taldeto.code.net.dto.TtFlowScanDto
import com.taldeto.code.ui.adapter.FlowNodeCodeAdapter
import com.taldeto.code.ui.dialog.KeyInputDailog

import app.text.util.TextHelper
import app.util.LoadStatus
import app.util.ToastUtils

import app.ext.setLinearLayoutManager
import app.ext.setOnClick
import app.ext.showErrorToast
import app.ext.showToast
import app.view.ViewUtils

import kotlinx.android.synthetic.main.activity_node_codes.*

import java.util.Calendar
import kotlin.properties.Delegates.notNull

class FlowNodeCodesActivity : BaseActivity(), FlowNodeCodesContract.View {

    companion object {
        private const val PARAM_NODE_ID = "PARAM_NODE_ID"
        private const val PARAM_PAGE_TITLE = "PARAM_PAGE_TITLE"
        private const val REQUEST_SCAN_RESULT = 10

        /**
         * Both values travel as intent extras that onCreate reads back; a missing node id fails at
         * the !! in onCreate.
         */
        fun start(activity: Activity, nodeId: String, title: String) {
            val starter = Intent(activity, FlowNodeCodesActivity::class.java)
            starter.putExtra(PARAM_NODE_ID, nodeId)
            starter.putExtra(PARAM_PAGE_TITLE, title)
            activity.startActivity(starter)
        }
    }

    /**
     * Created lazily on first access, which is the attachView call in onCreate.
     */
    val mPresenter: FlowNodeCodesContract.Presenter by lazy { FlowNodeCodesPresenter() }
    /**
     * Reading this before onCreate assigns it throws IllegalStateException.
     */
    var mAdapter: FlowNodeCodeAdapter by notNull()
        private set

    /**
     * Keeps the bare page title so that showTotal rebuilds the heading from it instead of adding a
     * count on top of an earlier one, and so that export receives the title without the count.
     */
    var title: String by notNull()
        private set

    override fun layoutId() = R.layout.activity_node_codes

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        mPresenter.attachView(this)

        toolbar.setNavigationOnClickListener { finish() }
        title = intent.getStringExtra(PARAM_PAGE_TITLE) ?: "-"
        tv_title.text = title
        toolbar.inflateMenu(R.menu.menu_export)
        toolbar.setOnMenuItemClickListener{
            // Any menu item opens the export prompt, but only when the list has rows; the listener
            // always returns true, so the click counts as handled.
            if(!mAdapter.isEmpty) {
                MaterialDialog(this).show {
                    title(R.string.tip)
                    message(text = getString(R.string.export_node_codes))
                    positiveButton(R.string.ok){
                        // Qualified so that it reads the activity's page title rather than
                        // something from the dialog receiver.
                        mPresenter.doExport(this@FlowNodeCodesActivity.title)
                    }
                    negativeButton(R.string.cancel)
                    debugMode(false)
                    lifecycleOwner(this@FlowNodeCodesActivity)
                }
            }
            true
        }

        val nodeId = intent.getStringExtra(PARAM_NODE_ID)
        // Throws a NullPointerException when the node id extra is absent.
        mPresenter.initNodeId(nodeId!!)

        recyclerView.setLinearLayoutManager(RecyclerView.VERTICAL)
        // A tap asks for a comment, and the entered text goes to updateMark; the outcome returns
        // through updateSuccess.
        mAdapter = FlowNodeCodeAdapter(object :FlowNodeCodeAdapter.OnItemClickListener{
            override fun onClick(item: TtFlowScanDto) {
                KeyInputDailog(getString(R.string.core_pls_input_comment)){
                    comment ->
                    mPresenter.updateMark(item,comment)
                }.show(supportFragmentManager)
            }

        })
        recyclerView.adapter = mAdapter
        ViewUtils.setupViews(refreshLayout)

        refreshLayout.setOnRefreshListener {
            mPresenter.pullRefresh()
        }
        refreshLayout.t {
            mPresenter.loadMore()
        }

        // The presenter replies through showDateText with the current range.
        mPresenter.refreshDateView()
        mAdapter.onItemLongClick = { view,position ->
            MaterialDialog(this).show {
                title(R.string.tip)
                message(text = getString(R.string.delete_this_one))
                positiveButton(R.string.ok){
                    // The row is looked up by the position captured at long-click time only when
                    // OK is pressed; the outcome returns through deleteSuccess.
                    mPresenter.deleteCode(mAdapter.getItem(position))
                }
                negativeButton(R.string.cancel)
                debugMode(false)
                lifecycleOwner(this@FlowNodeCodesActivity)
            }
        }

        rl_start_time.setOnClick {
            MaterialDialog(this).show {
                // The start date is capped by the chosen end date, or by today when no end date is
                // set, so a future start cannot be picked.
                datePicker(maxDate = calStartMaxDate(),currentDate = mPresenter.startTime) { _, time ->
                    mPresenter.doStartTime(time)
                }
                lifecycleOwner(this@FlowNodeCodesActivity)
            }
        }

        rl_end_time.setOnClick {
            MaterialDialog(this).show {
                // The end date result goes to a separate callback object that holds this activity;
                // its lower bound comes from calEndMinDate.
                datePicker(minDate = calEndMinDate(),currentDate = mPresenter.endTime, dateCallback = FlowNodeCodesEndDateCallback(this@FlowNodeCodesActivity))
                lifecycleOwner(this@FlowNodeCodesActivity)
            }
        }

        iv_scan.setOnClick {
            val intent = Intent(this@FlowNodeCodesActivity, FastScanActivity::class.java)
            // Asks the scan screen to return its result; the code comes back in the "data" extra
            // handled in onActivityResult.
            intent.putExtra("PARAM_SCAN_RESULT", true)
            intent.putExtra("PARAM_SCAN_CONFIG", ScanConfig())
            startActivityForResult(intent, REQUEST_SCAN_RESULT)
        }

        et_search.addTextChangedListener(object :TextWatcher{
            // Runs on every edit, including the setText done after a scan, and always sends the
            // whole current text.
            override fun afterTextChanged(s: Editable?) {
                val key = s.toString()
                mPresenter.doSearch(key)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })
    }

    // The end date may not be earlier than the chosen start date
    private fun calEndMinDate():Calendar{
        return if(mPresenter.startTime == null){
            Calendar.getInstance()
        }else{
            mPresenter.startTime!!
        }
    }

    // The start date may not be later than the chosen end date
    private fun calStartMaxDate():Calendar{
        return if (mPresenter.endTime == null) {
            Calendar.getInstance()
        } else {
            mPresenter.endTime!!
        }
    }

    override fun showDateText(text: String) {
        tv_time.text = text
        refreshLayout.f()
    }



    override fun showLoadMoreStatusResult(status: LoadStatus, codes: List<TtFlowScanDto>?) {
        showLoadMoreResult(status,codes)
    }
    override fun showRefreshStatusResult(status: LoadStatus, codes:  List<TtFlowScanDto>?) {
        showRefreshResult(status,codes)
    }

    /**
     * A successful load with a null or empty list means nothing more to load: a toast is shown and
     * the method returns early, skipping the final g() call. On failure the rows already shown are
     * kept.
     */
    private fun showLoadMoreResult(status: LoadStatus, codes: List<TtFlowScanDto>?) {
        if (status == LoadStatus.SUCCESS) {
            if (codes == null || codes.isEmpty()) {
                ToastUtils.showToast(R.string.data_load_completed)
                refreshLayout.h()
                return
            }
            mAdapter.addItems(codes)
        } else {
            ToastUtils.showToast(R.string.data_load_failed)
        }
        refreshLayout.g()
    }
    /**
     * A successful refresh replaces all rows instead of appending. The EMPTY and ERROR branches
     * leave the adapter untouched, and any other status does nothing in the when; i() runs for
     * every status.
     */
    private fun showRefreshResult(status: LoadStatus, codes: List<TtFlowScanDto>?) {
        when (status) {
            LoadStatus.SUCCESS-> {
                mAdapter.setItems(codes)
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
                    refreshLayout.f()
                }
                refreshLayout.r(false)
            }else ->{}
        }
        refreshLayout.i()
    }

    override fun showTotal(total: Int) {
        // For example, title "Node A" and total 12 give "Node A(12)".
        tv_title.text = (title +"("+total+")")
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    override fun exportSuccess(path: String) {
        val intent = Intent(this, ExportSuccessActivity::class.java)
        intent.putExtra("PARAM_FILE_NAME", path)
        startActivity(intent  )
        // Closing this screen means Back from the export screen does not return here.
        finish()
    }

    override fun showError(msg: String?) {
        // A null message shows nothing.
        if(msg != null){
            showErrorToast(msg)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful result from the scan request is used; a cancelled scan leaves the
        // search box as it is.
        if(resultCode == Activity.RESULT_OK && requestCode == REQUEST_SCAN_RESULT){
            val key = TextHelper.getExtraNonNull(data,"data")
            et_search.setText(key)
            // setText fires afterTextChanged, which starts the search; the cursor is then moved to
            // the end of the key.
            et_search.setSelection(key.length)
        }
    }

    override fun deleteSuccess(item: TtFlowScanDto) {
        val tip = getString(R.string.delete_success)
        showToast(tip)
        // indexOf matches by equals, and only that row is removed and notified.
        val index = mAdapter.items.indexOf(item)
        mAdapter.items.removeAt(index)
        mAdapter.notifyItemRemoved(index)
        // If fewer rows than getSIZE() remain, the list is reloaded from the start. For example,
        // with getSIZE() at 20 and 20 rows shown, one delete leaves 19, so pullRefresh runs.
        if(mAdapter.count < mPresenter.getSIZE()){
            mPresenter.pullRefresh()
        }
    }

    override fun updateSuccess(item: TtFlowScanDto) {
        val tip = getString(R.string.update_success)
        showToast(tip)
        // The element at the same position is replaced by the returned item, so that row redraws
        // with the new comment while the other rows keep their places.
        val index = mAdapter.items.indexOf(item)
        mAdapter.items.removeAt(index)
        mAdapter.items.add(index,item)
        mAdapter.notifyItemChanged(index)
    }
}
