/*
 * Lists cloud-warehouse customers, or suppliers in the WHGYSsActivity subclass, through
 * SupplierListPresenter. The subclass changes only type and the long-press listener. type serves
 * as the screen title and the presenter's filter, and it is passed to the edit screen. onCreate
 * sets the presenter's type, attaches the view and loads. Results return through showList,
 * showLoading, hideLoading and deleteSuccess, and the presenter is detached in onDestroy.
 * customers is shared by reference with SupplierAdapter, so showList refills it in place and then
 * notifies the adapter.
 */
package com.taldeto.code.ui.wh

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.AdapterView
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.MutableLiveData
import app.ui.warehouse.CustomerLongClickListener
import app.ui.warehouse.SupplierLongClickListener
import app.util.ToastUtils
import app.warehouse.allocation.DeptInOutDetailView
import app.warehouse.allocation.callback.SupplierListPresenter
import app.wh.adapter.SupplierAdapter
import com.fjg.android.scan.R
import com.taldeto.code.net.vo.WHSupplier

/** Cloud-warehouse suppliers: the customer list with the type "供应商". */
class WHGYSsActivity : WHKehusActivity() {
    /**
     * onCreate reads type through its overridable getter, so the title, the presenter filter and
     * the edit screen all get this value.
     */
    override val type = "供应商"
    override fun longClickListener(): AdapterView.OnItemLongClickListener = SupplierLongClickListener(this)
}

/**
 * Cloud-warehouse customers (or suppliers, by [type]). Opened with PARAM_INTO_BACK_DATA a tap
 * returns the entry as "result", else opens it in EditWHInfoActivity (as the add action does); a
 * long press deletes.
 */
open class WHKehusActivity : BaseWHActivity(), DeptInOutDetailView {

    open val type = "客户"

    val presenter: SupplierListPresenter by lazy { SupplierListPresenter() }

    /** True while a delete is running. */
    val loading = MutableLiveData(false)
    /**
     * False both when the value is false and when it is null.
     */
    val isLoading get() = loading.value == true

    /**
     * Handed to SupplierAdapter by reference in onCreate. It must be refilled in place, not
     * replaced, for the adapter to see new rows.
     */
    val customers = ArrayList<WHSupplier>()
    private lateinit var adapter: SupplierAdapter

    override fun layoutId(): Int = R.layout.activity_wh2_list

    /**
     * Subclasses swap the long-press handler here, and onCreate installs whatever this returns.
     */
    open fun longClickListener(): AdapterView.OnItemLongClickListener = CustomerLongClickListener(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (isFinishing) return
        // Set before attachView and loadData, so the very first load is already filtered by this
        // type.
        presenter.type = type
        presenter.attachView(this)
        // Pick mode only when the extra is true; a missing extra means browse mode.
        val backData = intent.getBooleanExtra("PARAM_INTO_BACK_DATA", false)
        findViewById<TextView>(R.id.tv_title).text = type
        findViewById<Toolbar>(R.id.toolbar).apply {
            setNavigationOnClickListener { finish() }
            inflateMenu(R.menu.menu_only_add)
            setOnMenuItemClickListener { EditWHInfoActivity.start(this@WHKehusActivity, type, null); true }
        }
        val listView = findViewById<ListView>(R.id.listView)
        adapter = SupplierAdapter(this, customers)
        listView.adapter = adapter
        listView.emptyView = findViewById(R.id.tv_empty)
        listView.setOnItemClickListener { _, _, position, _ ->
            if (backData) {
                val data = Intent()
                // Unlike the depot screen, no caller row is echoed back; the result carries only
                // the entry.
                data.putExtra("result", customers[position])
                setResult(Activity.RESULT_OK, data)
                finish()
            } else {
                EditWHInfoActivity.start(this, type, customers[position])
            }
        }
        listView.onItemLongClickListener = longClickListener()
        findViewById<EditText>(R.id.et_wh2_search).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                presenter.setKeyword(s?.toString() ?: "")
            }
        })
        presenter.loadData()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The add action and row taps both open the edit screen with this request code, and only
        // an OK result reloads.
        if (requestCode == EditWHInfoActivity.REQUEST_EDIT && resultCode == Activity.RESULT_OK) presenter.loadData()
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
