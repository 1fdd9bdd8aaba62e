/*
 * Shows the materials that are low in stock, narrowed by a chosen depot and a search keyword, with
 * the filtering left to a LowStockPresenter. Depot and keyword changes go to the presenter, which
 * pushes results back through showList. Depot picking (request 11) and barcode scanning (request
 * 12) return through onActivityResult, which updates the depot label and the presenter, or puts
 * the scanned text into the search view.
 */
package com.taldeto.code.ui.wh

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import app.ext.onClick
import app.ui.warehouse.LowStockBackListener
import app.ui.warehouse.LowStockItemClickListener
import app.wh.adapter.LowStockAdapter
import app.ui.warehouse.contract.LowStockPresenter
import app.ui.warehouse.contract.LowStockView
import app.warehouse.allocation.callback.WarningStockPresenter
import com.fjg.android.scan.R
import com.taldeto.code.data.ScanConfig
import com.taldeto.code.net.vo.LowMaterial
import com.taldeto.code.net.vo.WHHouse
import com.taldeto.code.ui.activity.FastScanActivity
import com.taldeto.code.ui.view.SearchView
import kotlinx.android.synthetic.main.activity_low_depot_goods.*

class LowStockActivity : BaseWHActivity(), LowStockView {

    private val presenter: LowStockPresenter by lazy { WarningStockPresenter() }
    private val adapter: LowStockAdapter by lazy { LowStockAdapter(this) }

    override fun showList(list: List<LowMaterial>) {
        // Replaces the whole list and redraws every row.
        adapter.items = list
        adapter.notifyDataSetChanged()
    }

    override fun layoutId(): Int {
        return R.layout.activity_low_depot_goods
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != Activity.RESULT_OK) return
        when (requestCode) {
            11 -> {
                // The picked WHHouse arrives under "result". Its name labels the filter, and the
                // presenter gets the depot.
                val house = data!!.getSerializableExtra("result") as WHHouse
                tv_depot.text = house.name
                presenter.setDepot(house)
            }
            12 -> {
                val result = data!!.getStringExtra("data")
                searchView.setText(result)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter.attachView(this)
        tv_title.text = "库存预警"
        toolbar.setNavigationOnClickListener(LowStockBackListener(this))

        ll_depot.onClick {
            // The picked depot comes back under request code 11.
            WHHouseActivity.startForResult(this, 11, 0)
        }

        searchView.setOnSearchViewListener(object : SearchView.OnSearchViewListener {
            override fun onTextChange(text: String) {
                presenter.setKeyword(text)
            }

            override fun onScanClick() {
                val intent = Intent(this@LowStockActivity, FastScanActivity::class.java)
                // Extras set up the scan screen. Its text returns under "data" with code 12.
                intent.putExtra("PARAM_SCAN_RESULT", true)
                intent.putExtra("PARAM_SCAN_CONFIG", ScanConfig())
                startActivityForResult(intent, 12)
            }
        })
        listView.adapter = adapter
        // tv_empty is shown while the adapter has no items.
        listView.emptyView = tv_empty
        listView.onItemClickListener = LowStockItemClickListener(this)
        // Initial load, after attachView so results have a view to reach.
        presenter.loadData()
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }

    companion object {
        const val defaultIndex = 0
    }
}
