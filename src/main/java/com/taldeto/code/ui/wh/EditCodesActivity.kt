/*
 * Edits a list of WHBarcode entries passed in as an extra and hands the edited list back as the
 * activity result. The ArrayList codes is the single source of truth: refresh rebuilds the
 * adapter's strings from it after each add or remove, which keeps list positions and codes indices
 * aligned.
 */
package com.taldeto.code.ui.wh

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import app.util.ToastUtils
import com.fjg.android.scan.R
import com.taldeto.code.net.vo.WHBarcode

/**
 * The barcodes of a cloud-warehouse good (extra PARAM_CODES): add one, long press to remove one,
 * and the toolbar action returns the list as "data".
 */
class EditCodesActivity : BaseWHActivity() {

    private val codes = ArrayList<WHBarcode>()
    private lateinit var listAdapter: ArrayAdapter<String>

    override fun layoutId(): Int = R.layout.activity_wh2_edit_list

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (isFinishing) return
        @Suppress("UNCHECKED_CAST")
        (intent.getSerializableExtra("PARAM_CODES") as? ArrayList<WHBarcode>)?.let { codes.addAll(it) }
        findViewById<TextView>(R.id.tv_title).text = "商品条码"
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar.setNavigationOnClickListener { finish() }
        toolbar.inflateMenu(R.menu.menu_wh2_done)
        toolbar.setOnMenuItemClickListener {
            setResult(Activity.RESULT_OK, Intent().putExtra("data", codes))
            finish()
            true
        }
        listAdapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, ArrayList<String>())
        val listView = findViewById<ListView>(R.id.listView)
        listView.adapter = listAdapter
        // position indexes codes directly, which holds because refresh writes one row per code in
        // the same order.
        listView.setOnItemLongClickListener { _, _, position, _ ->
            codes.removeAt(position)
            refresh()
            true
        }
        val input = findViewById<EditText>(R.id.et_wh2_input)
        input.hint = "请输入条码"
        findViewById<Button>(R.id.btn_wh2_add).setOnClickListener {
            // Input is trimmed, so " 123 " and "123" count as the same code, and an entry of only
            // spaces is refused as empty.
            val code = input.text.toString().trim()
            when {
                code.isEmpty() -> ToastUtils.showToast("请输入条码")
                codes.any { it.barCode == code } -> ToastUtils.showToast("条码已存在")
                else -> {
                    codes.add(WHBarcode(barCode = code))
                    input.setText("")
                    refresh()
                }
            }
        }
        refresh()
    }

    private fun refresh() {
        listAdapter.clear()
        // A null barCode or commodityUnit shows as an empty string; e.g. code 690123 with unit 箱
        // shows as "690123  箱".
        listAdapter.addAll(codes.map { "${it.barCode ?: ""}  ${it.commodityUnit ?: ""}" })
    }
}
