package com.taldeto.code.ui.wh

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import com.fjg.android.scan.R
import com.taldeto.code.net.vo.WHKucun

/**
 * The opening stock of a cloud-warehouse good per depot (extra PARAM_KUCUN): tap a depot to enter
 * its opening stock; the toolbar action returns the list as "data".
 */
class EditGoodKucunActivity : BaseWHActivity() {

    private val kucuns = ArrayList<WHKucun>()
    private lateinit var listAdapter: ArrayAdapter<String>

    override fun layoutId(): Int = R.layout.activity_wh2_list

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (isFinishing) return
        @Suppress("UNCHECKED_CAST")
        (intent.getSerializableExtra("PARAM_KUCUN") as? ArrayList<WHKucun>)?.let { kucuns.addAll(it) }
        findViewById<TextView>(R.id.tv_title).text = "期初库存"
        findViewById<TextView>(R.id.et_wh2_search).visibility = android.view.View.GONE
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar.setNavigationOnClickListener { finish() }
        toolbar.inflateMenu(R.menu.menu_wh2_done)
        toolbar.setOnMenuItemClickListener {
            setResult(Activity.RESULT_OK, Intent().putExtra("data", kucuns))
            finish()
            true
        }
        listAdapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, ArrayList<String>())
        val listView = findViewById<ListView>(R.id.listView)
        listView.adapter = listAdapter
        listView.emptyView = findViewById(R.id.tv_empty)
        listView.setOnItemClickListener { _, _, position, _ ->
            val kucun = kucuns[position]
            val input = EditText(this)
            input.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
            input.setText(kucun.initStock?.toString() ?: "")
            AlertDialog.Builder(this)
                .setTitle("${kucun.name ?: ""} 期初库存")
                .setView(input)
                .setPositiveButton(R.string.ok) { _, _ ->
                    kucun.initStock = input.text.toString().toDoubleOrNull()
                    refresh()
                }
                .setNegativeButton(R.string.cancel, null)
                .show()
        }
        refresh()
    }

    private fun refresh() {
        listAdapter.clear()
        listAdapter.addAll(kucuns.map { "${it.name ?: ""}：${it.initStock ?: 0.0}" })
    }
}
