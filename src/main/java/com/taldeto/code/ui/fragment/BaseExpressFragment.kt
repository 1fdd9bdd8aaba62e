/*
 * Abstract fragment for a searchable, multi-select list of ScanExpress records, with delete,
 * export and remark actions on the checked items. Subclasses supply the data work (refresh, load
 * more, search, delete, remark) through the abstract methods and report back through
 * showRefreshResult and showLoadMoreResult. onViewCreated wires the search box, scan button and
 * bottom bar, then builds mAdapter last in initRecyclerView. The click handlers all dereference
 * mAdapter with !!, so they depend on that setup having run. showBottom and the adapter's editMode
 * and checkedItems are kept in step by hiddenShowBottom and intoShowBottom.
 */
package com.taldeto.code.ui.fragment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.media.AudioAttributes
import android.os.Bundle
import android.os.Vibrator
import android.text.Editable
import android.text.TextWatcher
import android.view.View

import com.fjg.android.scan.R
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.scwang.smartrefresh.layout.adapter.SmartViewHolder
import com.taldeto.code.base.BaseFragment
import com.taldeto.code.data.ScanConfig
import com.taldeto.code.db.model.ScanExpress
import com.taldeto.code.net.HostManager
import com.taldeto.code.ui.activity.ExportingActivity
import com.taldeto.code.ui.activity.ExpressDetailActivity
import com.taldeto.code.ui.activity.FastScanActivity
import com.taldeto.code.ui.adapter.ExpressRecyclerAdapter
import com.taldeto.code.ui.dialog.KeyInputDailog
import com.taldeto.code.ui.dialog.ToVipDialog

import app.ext.setLinearLayout
import app.ext.setOnClick
import app.ext.sortList
import app.scan.adapter.ExpressChangeListener
import app.util.UserManager
import app.util.ToastUtils
import app.util.LoadStatus
import app.util.DateUtils
import app.util.ExpressComparator
import com.xuexiang.xui.utils.ViewUtils
import com.xuexiang.xui.widget.dialog.materialdialog.MaterialDialog
import kotlinx.android.synthetic.main.fragment_base_express.*

abstract class BaseExpressFragment : BaseFragment() {
    var mAdapter: ExpressRecyclerAdapter? = null
    // Assigned in onViewCreated and used only by vibrate when edit mode opens.
    private var mVibrator: Vibrator? = null
    // True while the bottom action bar is shown and the adapter is in edit mode.
    var showBottom: Boolean = false

    companion object {
        const val REQUEST_SCAN_RESULT = 10
        /**
         * Vibration timing pattern: no delay, then 30 ms of vibration; vibrate passes -1, so it
         * plays once.
         */
        private val PATTEN = longArrayOf(0, 30)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Throws if the fragment is not attached to an activity.
        mVibrator = activity!!.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator

        et_searchs.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                val text = s?.toString() ?: ""
                // INVISIBLE rather than GONE, so the clear icon keeps its space and the search box
                // does not shift.
                iv_delete.visibility = if (text.isNotEmpty()) View.VISIBLE else View.INVISIBLE
                // Every edit goes to the subclass, including clearing the box and text set after a
                // scan.
                searchIputChange(text)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })

        iv_delete.setOnClick {
            et_searchs.setText("")
        }

        iv_scan.setOnClick {
            val intent = Intent(activity, FastScanActivity::class.java)
            intent.putExtra("PARAM_SCAN_RESULT", true)
            intent.putExtra("PARAM_SCAN_CONFIG", ScanConfig())
            startActivityForResult(intent, REQUEST_SCAN_RESULT)
        }

        cb_all.setOnCheckedChangeListener { _, checked ->
            try {
                // A failure here is printed and ignored, and the checkbox keeps its new state.
                mAdapter!!.selectAll(checked)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        tv_quit.setOnClick {
            hiddenShowBottom()
        }

        tv_delete.setOnClick {
            val list = mAdapter!!.getCheckedList()
            // With nothing checked, the user gets a toast and no dialog opens.
            if (list.isEmpty()) {
                ToastUtils.showText("请勾选快件")
                return@setOnClick
            }
            val builder = MaterialDialog.Builder(activity!!)
            builder.a(R.mipmap.icon_tip)
            builder.e(R.string.tip)
            builder.k = getString(R.string.delete_this_express)
            builder.c(R.string.ok)
            val dialogBuilder = builder.b(R.string.cancel)
            // The checked list is captured when Delete is tapped, so deleteList gets those items
            // even if the checks change while the dialog is open.
            dialogBuilder.s = MaterialDialog.SingleButtonCallback { _, _ ->
                deleteList(list)
            }
            dialogBuilder.d()
        }

        tv_export.setOnClick {
            val adapter = mAdapter!!
            val datas = adapter.getCheckedList()
            if (datas.isEmpty()) {
                ToastUtils.showText("请勾选快件")
                return@setOnClick
            }
            // Export needs at least one checked item and a VIP user; a non-VIP user gets the
            // upgrade dialog instead.
            if (!UserManager.isVip()) {
                ToVipDialog(requireActivity(), true).show()
                return@setOnClick
            }
            // 导出表格
            val sourceList = adapter.getCheckedList()
            // Sorts a copy, so the adapter's own checked list keeps its order.
            val tempList = ArrayList(sourceList)
            try {
                // If sorting fails, the export continues in the unsorted order.
                tempList.sortList(ExpressComparator)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // Walks the sorted copy from the end, so rows come out in reverse order: sorted [A, B,
            // C] becomes rows C, B, A.
            var i = tempList.size - 1
            val rows = ArrayList<ArrayList<String>>()
            while (i >= 0) {
                val item = tempList[i]
                val col = ArrayList<String>()
                col.add(item.waybillNo)
                // Only type 0 is written as 收件; every other type is written as 派件.
                col.add(if (item.type == 0) "收件" else "派件")
                col.add(item.name)
                col.add(item.phone)
                col.add(item.address)
                col.add(item.comment)
                // Flags are written as "1" when set and as an empty cell when not.
                col.add(if (item.exception) "1" else "")
                col.add(if (item.completed) "1" else "")
                col.add(DateUtils.formatTime(item.scanTime.toString(), 2))
                // An image name such as "a.jpg" becomes the GC host + "/file/a.jpg"; a null or
                // empty image gives an empty cell.
                col.add(if (!item.image.isNullOrEmpty()) HostManager.INSTANCE.getGCHost() + "/file/" + item.image else "")
                rows.add(col)
                i--
            }
            // Headers must stay in the same order as the ten columns added above.
            val headers = arrayOf(
                "快件单号",
                "类型",
                "联系人",
                "电话",
                "地址",
                "备注",
                "异常",
                "完成",
                "时间",
                "图片地址"
            )
            // The file name comes only from the first checked item's type: 0 gives 收件, 1 gives 派件,
            // and any other value, such as 2, gives 异常.
            val fileName =
                if (adapter.getCheckedList()[0].type == 0) "收件" else {
                    if (adapter.getCheckedList()[0].type == 1) "派件" else "异常"
                }
            ExportingActivity.start(requireActivity(), rows, fileName, headers)
        }

        tv_mark.setOnClick {
            val list = mAdapter!!.getCheckedList()
            if (list.isEmpty()) {
                ToastUtils.showText("请勾选快件")
                return@setOnClick
            }
            // The remark is applied to the items that were checked when the button was tapped.
            KeyInputDailog("请输入备注") { text ->
                updateMark(text, list)
            }.show(activity!!.supportFragmentManager)
        }

        initRecyclerView()
    }

    private fun initRecyclerView() {
        recyclerView.setLinearLayout(0)
        mAdapter = ExpressRecyclerAdapter(activity!!, object : ExpressChangeListener {
            override fun onChange() {
                val datas = mAdapter!!.getCheckedList()
                // Ticks the select-all box when the checked count equals the size of mAdapter.b_3.
                cb_all.isChecked = datas.size == mAdapter!!.b_3.size
            }
        })
        recyclerView.adapter = mAdapter

        // Row tap opens the detail screen with that item's uuid.
        mAdapter!!.e_4 = SmartViewHolder.b { _, position ->
            ExpressDetailActivity.start(activity!!, (mAdapter!!.getItem(position) as ScanExpress).uuid)
        }

        ViewUtils.b(refreshLayout)
        refreshLayout.m1 = OnRefreshListener {
            pullRefresh()
        }
        refreshLayout.t {
            pullLoadMore()
        }

        refreshLayout.f()

        // This listener puts the list into edit mode.
        mAdapter!!.f = SmartViewHolder.b { _, _ ->
            intoShowBottom()
        }
    }

    // Leaves edit mode and drops all checks; notifyDataSetChanged redraws every row. It runs on
    // Quit and on every onPause, so the list is never left in edit mode after the screen pauses.
    fun hiddenShowBottom() {
        showBottom = false
        mAdapter!!.checkedItems.clear()
        mAdapter!!.editMode = showBottom
        mAdapter!!.notifyDataSetChanged()
        ll_bottom.visibility = View.GONE
    }

    // Clears any old checks before edit mode opens, so it starts with nothing selected and
    // select-all unticked, then gives short haptic feedback.
    fun intoShowBottom() {
        showBottom = true
        mAdapter!!.checkedItems.clear()
        mAdapter!!.editMode = showBottom
        mAdapter!!.notifyDataSetChanged()
        ll_bottom.visibility = View.VISIBLE
        cb_all.isChecked = false
        vibrate()
    }

    // 下拉刷新
    abstract fun pullRefresh()

    // 上啦加载
    abstract fun pullLoadMore()

    // 搜索框输入
    abstract fun searchIputChange(text: String)

    // 删除快件
    abstract fun deleteList(datas: List<ScanExpress>)

    // 删除单个快件
    abstract fun deleteItem(data: ScanExpress)

    // 修改备注
    abstract fun updateMark(value: String, datas: List<ScanExpress>)

    override fun getLayoutId(): Int {
        return R.layout.fragment_base_express
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful result for REQUEST_SCAN_RESULT is handled. It expects a non-null
        // "data" string extra and throws without one.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_SCAN_RESULT) {
                val value = data!!.getStringExtra("data")!!
                // Setting the text triggers afterTextChanged, so the scanned code runs straight
                // through searchIputChange.
                et_searchs.setText(value)
                // Puts the cursor after the inserted code.
                et_searchs.setSelection(value.length)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        // Leaving the screen always drops edit mode and any checks.
        hiddenShowBottom()
    }

    fun showLoadMoreResult(status: LoadStatus, datas: List<ScanExpress>?) {
        if (status == LoadStatus.SUCCESS) {
            // A successful but null or empty page shows the completed toast, calls
            // refreshLayout.h() and returns before refreshLayout.g().
            if (datas.isNullOrEmpty()) {
                ToastUtils.showRes(R.string.data_load_completed)
                refreshLayout.h()
                return
            }
            mAdapter!!.d(datas)
        } else {
            // On failure nothing is added and only the failure toast is shown.
            ToastUtils.showRes(R.string.data_load_failed)
        }
        refreshLayout.g()
    }

    fun showRefreshResult(status: LoadStatus, datas: List<ScanExpress>?) {
        when (status) {
            LoadStatus.SUCCESS -> {
                // A successful refresh hands the new data to the adapter. EMPTY and ERROR leave
                // the adapter's current data as it is.
                mAdapter!!.f(datas)
                refreshLayout.p()
                ll_stateful.b()
                refreshLayout.r(true)
            }
            LoadStatus.EMPTY -> {
                ll_stateful.d()
                refreshLayout.r(false)
            }
            LoadStatus.ERROR -> {
                showError()
            }
            else -> {}
        }
        refreshLayout.i()
    }

    private fun showError() {
        // The retry action repeats refreshLayout.f(), the same call initRecyclerView makes at its
        // end.
        ll_stateful.e {
            refreshLayout.f()
        }
        refreshLayout.r(false)
    }

    private fun vibrate() {
        // Notification usage with sonification content tags the vibration as a short feedback cue.
        val attributes = AudioAttributes.Builder()
            .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
            .setUsage(AudioAttributes.USAGE_NOTIFICATION)
            .build()
        mVibrator!!.vibrate(PATTEN, -1, attributes)
    }

}
