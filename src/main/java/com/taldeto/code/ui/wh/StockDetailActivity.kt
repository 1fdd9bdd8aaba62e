/*
 * Shows one bill fetched by number through DeptInOutPresenter: showBillDetail and showDeptInOut
 * fill the head, and showList fills the goods. The audit button calls toggleAudit and the toolbar
 * menu goes through StockDetailMenuListener; the presenter answers through showBill, deleteSuccess
 * or the error callbacks. details keeps the last goods list so that showBill can hand it to the
 * edit screen.
 */
package com.taldeto.code.ui.wh

import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import app.client.core.ui.warehouse.contract.DeptInOutView
import app.ui.warehouse.StockDetailMenuListener
import app.util.ToastUtils
import app.warehouse.allocation.callback.DeptInOutPresenter
import com.fjg.android.scan.R
import com.taldeto.code.net.vo.DeptInOut
import com.taldeto.code.net.vo.MaterialDetail

/**
 * One cloud-warehouse bill (looked up by its number, extra PARAM_NUMBER) with its goods; it can be
 * audited or un-audited, and while not audited edited or deleted from the toolbar.
 */
class StockDetailActivity : BaseWHActivity(), DeptInOutView {

    val presenter: DeptInOutPresenter by lazy { DeptInOutPresenter() }
    /**
     * Empty until showList runs; showBill passes whatever is held at that moment.
     */
    private var details: List<MaterialDetail> = emptyList()
    private lateinit var listAdapter: ArrayAdapter<String>

    override fun layoutId(): Int = R.layout.activity_wh2_stock_detail

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (isFinishing) return
        presenter.attachView(this)
        findViewById<TextView>(R.id.tv_title).text = "单据详情"
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar.setNavigationOnClickListener { finish() }
        toolbar.inflateMenu(R.menu.menu_wh2_good_detail)
        toolbar.setOnMenuItemClickListener(StockDetailMenuListener(this))
        listAdapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, ArrayList<String>())
        findViewById<ListView>(R.id.listView).adapter = listAdapter
        findViewById<Button>(R.id.btn_verify).setOnClickListener { presenter.toggleAudit() }
        val number = intent.getStringExtra("PARAM_NUMBER")
        // A missing or empty number skips the lookup and goes straight to the not-found state.
        if (number.isNullOrEmpty()) {
            showEmpty()
            return
        }
        presenter.loadBillByNumber(number)
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }

    override fun showBillDetail(data: DeptInOut) {
        showDeptInOut(data)
    }

    /** Shows the bill's head and the audit button's text for its status ("1" = audited). */
    override fun showDeptInOut(data: DeptInOut) {
        findViewById<TextView>(R.id.tv_no).text = "单号：${data.number ?: ""}"
        findViewById<TextView>(R.id.tv_type).text = "类型：${data.type ?: ""} ${data.subType ?: ""}"
        findViewById<TextView>(R.id.tv_time).text = "日期：${data.operTimeStr ?: ""}"
        findViewById<TextView>(R.id.tv_name).text = "往来单位：${data.organName ?: "-"}"
        findViewById<TextView>(R.id.tv_creater).text = "制单人：${data.userName ?: "-"}"
        findViewById<TextView>(R.id.tv_comment).text = "备注：${data.remark ?: "无"}"
        // Any status other than "1", including null, counts as not audited.
        findViewById<TextView>(R.id.tv_state).text = if (data.status == "1") "已审核" else "未审核"
        findViewById<Button>(R.id.btn_verify).text = if (data.status == "1") "反审核" else "审核"
    }

    override fun showList(list: List<MaterialDetail>) {
        details = list
        listAdapter.clear()
        // Missing fields print as empty and a missing quantity as 0.0; e.g. name 牛奶, barcode 690,
        // quantity 2.0 and unit 箱 give "牛奶  690  x2.0 箱".
        listAdapter.addAll(list.map { "${it.name ?: ""}  ${it.barCode ?: ""}  x${it.operNumber ?: 0.0} ${it.unit ?: ""}" })
    }

    override fun showEmpty() {
        ToastUtils.showToast("单据不存在")
        // With the audit button hidden, toggleAudit cannot be pressed for a bill that was not
        // found.
        findViewById<View>(R.id.btn_verify).visibility = View.GONE
    }

    override fun showLoadFailed() {
        ToastUtils.showToast(R.string.data_load_failed)
    }

    override fun showError() {
        ToastUtils.showToast(R.string.data_load_failed)
    }

    /** Opens the bill's own edit screen: transfer, inbound or outbound. */
    override fun showBill(bill: DeptInOut) {
        // subType is checked before type, so a bill with subType "调拨" opens the transfer editor
        // whatever its type. Any type other than "入库" falls through to the outbound editor.
        when {
            bill.subType == "调拨" -> EditDibNoteActivity.start(this, bill, details)
            bill.type == "入库" -> EditRukuNoteActivity.start(this, bill, details)
            else -> EditChukuNoteActivity.start(this, bill, details)
        }
        // This screen closes once the editor is started.
        finish()
    }

    override fun deleteSuccess() {
        ToastUtils.showToast(R.string.delete_success)
        finish()
    }
}
