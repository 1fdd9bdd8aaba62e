package com.taldeto.code.ui.wh

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import app.client.base.ui.wh.summary.SummaryViewHolder
import app.ui.warehouse.contract.BarcodeScanActions
import app.ui.warehouse.contract.BarcodeScanView
import app.util.AppConfigManager
import app.util.UserManager
import app.warehouse.allocation.callback.BarcodeScanPresenter
import app.wh.adapter.ScanGoodAdapter
import com.fjg.android.scan.R
import com.taldeto.code.base.BaseScanActivity
import com.taldeto.code.data.ScanConfig
import com.taldeto.code.db.model.ScanCode
import com.taldeto.code.net.vo.AllMaterial
import com.taldeto.code.ui.activity.LoginActivity
import com.taldeto.code.ui.wh.callback.GoodCallback
import core.scan.common.ScanResult

/**
 * The goods scanner of the cloud bills: each scanned barcode is looked up among the warehouse goods
 * (extra "checkStock" false refuses a good with no stock) and listed with its count, a repeat adding
 * one; the list starts from extra "data", counts can be changed and rows removed, and the toolbar
 * action hands the list back as "data".
 */
class ScanGoodsActivity : BaseScanActivity(), BarcodeScanView {
    private val presenter: BarcodeScanActions by lazy { BarcodeScanPresenter() }

    private val goods = ArrayList<AllMaterial>()
    private lateinit var summary: SummaryViewHolder
    private lateinit var adapter: ScanGoodAdapter

    override fun getScanConfig(): ScanConfig = ScanConfig(continueScan = true, scanGun = false)

    override fun getCodes(): List<ScanCode> = emptyList()

    override fun onItemLongClick(position: Int) {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The view is attached before super.onCreate so the presenter has it before any base-class
        // setup runs.
        presenter.attachView(this)
        super.onCreate(savedInstanceState)
        if (!UserManager.isLoggedIn()) {
            LoginActivity.start(this)
            finish()
        }
        // Stock is checked unless the caller passes false.
        presenter.setCheckStock(intent.getBooleanExtra("checkStock", true))
        @Suppress("UNCHECKED_CAST")
        (intent.getSerializableExtra("data") as? ArrayList<AllMaterial>)?.let { goods.addAll(it) }
        View.inflate(this, R.layout.activity_scan_goods, findViewById(android.R.id.content))
        findViewById<TextView>(R.id.tv_title).text = "已扫商品"
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar.inflateMenu(R.menu.menu_wh2_done)
        toolbar.setOnMenuItemClickListener {
            setResult(Activity.RESULT_OK, Intent().putExtra("data", goods))
            finish()
            true
        }
        val listView = findViewById<ListView>(R.id.listView)
        listView.emptyView = findViewById(R.id.tv_empty)
        // The summary reads the same goods list, so it is refreshed after each change to it.
        summary = SummaryViewHolder(findViewById(R.id.tv_wh2_total), goods)
        summary.refresh()
        adapter = ScanGoodAdapter(this, goods, GoodCallback(summary))
        listView.adapter = adapter
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }

    override fun onRealSuccess(results: Array<ScanResult>) {
        // Only the first result of each scan is handled.
        presenter.handleResult(results[0])
    }

    override fun showDot(result: ScanResult) {
        if (AppConfigManager.isBatchScanDotShown()) {
            drawPoint(result)
        }
    }

    override fun showScanSuccess() {
        playSound(true)
        vibrate()
    }

    override fun showMaterial(material: AllMaterial) {
        // the newest good goes first, where the adapter marks its row
        val listed = goods.find { it.mBarCode == material.mBarCode }
        // A repeat is matched by mBarCode and adds one to its count. A new good starts at a count
        // of 1.0.
        if (listed != null) listed.count++ else goods.add(0, material.apply { count = 1.0 })
        adapter.notifyDataSetChanged()
        summary.refresh()
    }
}
