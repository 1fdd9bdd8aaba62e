package com.taldeto.code.ui.wh

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import app.client.base.ui.wh.summary.SummaryViewHolder
import app.wh.adapter.ScanGoodAdapter
import com.fjg.android.scan.R
import com.taldeto.code.net.vo.AllMaterial
import com.taldeto.code.ui.wh.callback.GoodCallback

/**
 * The goods picked by scanning (extra "data", a list of AllMaterial) with their counts; counts can
 * be changed and rows removed, and the toolbar action hands the list back as "data".
 */
class ScanGoodsActivity : BaseWHActivity() {

    private val goods = ArrayList<AllMaterial>()

    override fun layoutId(): Int = R.layout.activity_wh2_list

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (isFinishing) return
        @Suppress("UNCHECKED_CAST")
        (intent.getSerializableExtra("data") as? ArrayList<AllMaterial>)?.let { goods.addAll(it) }
        findViewById<TextView>(R.id.tv_title).text = "已扫商品"
        findViewById<TextView>(R.id.et_wh2_search).visibility = android.view.View.GONE
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar.setNavigationOnClickListener { finish() }
        toolbar.inflateMenu(R.menu.menu_wh2_done)
        toolbar.setOnMenuItemClickListener {
            setResult(Activity.RESULT_OK, Intent().putExtra("data", goods))
            finish()
            true
        }
        val listView = findViewById<ListView>(R.id.listView)
        listView.emptyView = findViewById(R.id.tv_empty)
        val tvTotal = findViewById<TextView>(R.id.tv_wh2_total)
        tvTotal.visibility = android.view.View.VISIBLE
        val summary = SummaryViewHolder(tvTotal, goods)
        summary.refresh()
        listView.adapter = ScanGoodAdapter(this, goods, GoodCallback(summary))
    }
}
