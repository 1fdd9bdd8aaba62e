package com.taldeto.code.ui.wh

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import app.wh.adapter.StockAdapter
import com.fjg.android.scan.R
import com.taldeto.code.net.vo.WHKucun

/**
 * The opening stock of a cloud-warehouse good per depot (extra PARAM_KUCUN): tap a number to enter
 * its opening and safety stock (StockAdapter); the toolbar action returns the list as "data".
 */
class EditGoodKucunActivity : BaseWHActivity() {

    private val kucuns = ArrayList<WHKucun>()

    override fun layoutId(): Int = R.layout.activity_wh2_list

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The base class may already be finishing, so nothing here is set up then.
        if (isFinishing) return
        @Suppress("UNCHECKED_CAST")
        (intent.getSerializableExtra("PARAM_KUCUN") as? ArrayList<WHKucun>)?.let { kucuns.addAll(it) }
        findViewById<TextView>(R.id.tv_title).text = "期初库存"
        findViewById<TextView>(R.id.et_wh2_search).visibility = android.view.View.GONE
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar.setNavigationOnClickListener { finish() }
        toolbar.inflateMenu(R.menu.menu_wh2_done)
        toolbar.setOnMenuItemClickListener {
            // The list is returned even if no number was entered.
            setResult(Activity.RESULT_OK, Intent().putExtra("data", kucuns))
            finish()
            true
        }
        val listView = findViewById<ListView>(R.id.listView)
        // The adapter is given kucuns itself. What it changes in those entries is what the done
        // action returns.
        listView.adapter = StockAdapter(this, kucuns)
        listView.emptyView = findViewById(R.id.tv_empty)
    }
}
