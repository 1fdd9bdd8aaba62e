/*
 * Lists depot stock loaded once by DepotStockPresenter and opens the goods of a tapped depot. The
 * presenter is attached before loadDepotStock so its reply can reach showMaterialDepts, which
 * replaces the adapter's depts and redraws.
 */
package com.taldeto.code.ui.wh

import android.content.Intent
import android.os.Bundle
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import app.warehouse.allocation.callback.DepotStockPresenter
import app.wh.adapter.StockDepotAdapter
import com.fjg.android.scan.R
import com.store.app.ui.module.warehouse.DepotStockView
import com.taldeto.code.net.vo.MaterialDept

/**
 * Stock per cloud-warehouse depot; tapping a depot opens its goods (DepotMaterialsActivity).
 */
class LookStockDepotActivity : BaseWHActivity(), DepotStockView {

    val presenter: DepotStockPresenter by lazy { DepotStockPresenter() }
    private val adapter: StockDepotAdapter by lazy { StockDepotAdapter(this) }

    override fun layoutId(): Int = R.layout.activity_wh2_list

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (isFinishing) return
        presenter.attachView(this)
        findViewById<TextView>(R.id.tv_title).text = "仓库库存"
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener { finish() }
        findViewById<TextView>(R.id.et_wh2_search).visibility = android.view.View.GONE
        val listView = findViewById<ListView>(R.id.listView)
        listView.adapter = adapter
        listView.emptyView = findViewById(R.id.tv_empty)
        listView.setOnItemClickListener { _, _, position, _ ->
            val dept = adapter.getItem(position) ?: return@setOnItemClickListener
            val intent = Intent(this, DepotMaterialsActivity::class.java)
            // The tapped MaterialDept itself is passed as PARAM_OBJ.
            intent.putExtra("PARAM_OBJ", dept)
            startActivity(intent)
        }
        presenter.loadDepotStock()
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }

    override fun showMaterialDepts(list: List<MaterialDept>?) {
        // list may be null and is stored as given; tv_empty appears whenever the adapter has no
        // rows.
        adapter.depts = list
        adapter.notifyDataSetChanged()
    }
}
