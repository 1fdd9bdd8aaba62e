package com.taldeto.code.ui.wh

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.MutableLiveData
import app.ui.warehouse.CustomerLongClickListener
import app.util.ToastUtils
import app.warehouse.allocation.DeptInOutDetailView
import app.warehouse.allocation.callback.SupplierListPresenter
import app.wh.adapter.SupplierAdapter
import com.fjg.android.scan.R
import com.taldeto.code.net.vo.WHSupplier

/**
 * Cloud-warehouse customers. Opened with PARAM_INTO_BACK_DATA a tap returns the customer as
 * "result"; a long press deletes.
 */
class WHKehusActivity : BaseWHActivity(), DeptInOutDetailView {

    val presenter: SupplierListPresenter by lazy { SupplierListPresenter() }

    /** True while a delete is running. */
    val loading = MutableLiveData(false)

    val customers = ArrayList<WHSupplier>()
    private lateinit var adapter: SupplierAdapter

    override fun layoutId(): Int = R.layout.activity_wh2_list

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (isFinishing) return
        presenter.attachView(this)
        val backData = intent.getBooleanExtra("PARAM_INTO_BACK_DATA", false)
        findViewById<TextView>(R.id.tv_title).text = "客户"
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener { finish() }
        val listView = findViewById<ListView>(R.id.listView)
        adapter = SupplierAdapter(this, customers)
        listView.adapter = adapter
        listView.emptyView = findViewById(R.id.tv_empty)
        listView.setOnItemClickListener { _, _, position, _ ->
            if (backData) {
                val data = Intent()
                data.putExtra("result", customers[position])
                setResult(Activity.RESULT_OK, data)
                finish()
            }
        }
        listView.onItemLongClickListener = CustomerLongClickListener(this)
        findViewById<EditText>(R.id.et_wh2_search).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                presenter.setKeyword(s?.toString() ?: "")
            }
        })
        presenter.loadData()
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }

    override fun showLoading(msg: String?) {
        loading.value = true
        super.showLoading(msg)
    }

    override fun hideLoading() {
        loading.value = false
        super.hideLoading()
    }

    override fun showList(list: List<WHSupplier>) {
        customers.clear()
        customers.addAll(list)
        adapter.notifyDataSetChanged()
        findViewById<View>(R.id.tv_empty).visibility = if (list.isEmpty()) View.VISIBLE else View.GONE
    }

    override fun deleteSuccess() {
        ToastUtils.showToast(R.string.delete_success)
        presenter.loadData()
    }
}
