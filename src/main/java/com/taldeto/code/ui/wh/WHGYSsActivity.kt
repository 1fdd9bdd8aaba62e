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
import app.base.BasePresenter
import app.ui.warehouse.SupplierLongClickListener
import app.util.JsonUtils
import app.util.ToastUtils
import app.wh.adapter.SupplierAdapter
import com.fjg.android.scan.R
import com.taldeto.code.net.HostManager
import com.taldeto.code.net.RetrofitCreateHelper
import com.taldeto.code.net.api.WarHouse
import com.taldeto.code.net.vo.WHSupplier
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Cloud-warehouse suppliers. Opened with PARAM_INTO_BACK_DATA a tap returns the supplier as
 * "result"; a long press deletes.
 */
class WHGYSsActivity : BaseWHActivity() {

    /** Loads and deletes the suppliers (type "供应商") on the WH host. */
    class SupplierPresenter : BasePresenter<WHGYSsActivity>() {
        var keyword = ""
        var list: List<WHSupplier>? = null

        fun search(text: String) {
            keyword = text
            loadData()
        }

        fun loadData() {
            val search = JsonUtils.toJson(
                linkedMapOf("type" to "供应商", "supplier" to keyword, "telephone" to "", "phonenum" to "")
            )
            addSubscription(
                RetrofitCreateHelper.createApi(WarHouse::class.java, HostManager.INSTANCE.getWHHost())
                    .getSuppliers(10000, 1, search)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        if (it.code == 200) {
                            val rows = JsonUtils.fromJsonList(JsonUtils.toJson(it.data?.get("rows")), WHSupplier::class.java)
                            list = rows
                            mRootView?.showList(rows)
                        }
                    }, { mRootView?.showList(list ?: emptyList()) })
            )
        }

        fun delete(id: Long) {
            mRootView?.showLoading("正在删除...")
            addSubscription(
                RetrofitCreateHelper.createApi(WarHouse::class.java, HostManager.INSTANCE.getWHHost())
                    .deleteSupplier(id)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        mRootView?.hideLoading()
                        if (it.code == 200) {
                            mRootView?.deleteSuccess()
                        } else {
                            ToastUtils.showToast(it.data?.get("message") ?: "删除失败，请稍后重试")
                        }
                    }, {
                        mRootView?.hideLoading()
                        ToastUtils.showToast("删除失败，请稍后重试")
                    })
            )
        }
    }

    val presenter = SupplierPresenter()

    /** True while a delete is running. */
    var isLoading = false

    private val suppliers = ArrayList<WHSupplier>()
    private lateinit var adapter: SupplierAdapter

    override fun layoutId(): Int = R.layout.activity_wh2_list

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (isFinishing) return
        presenter.attachView(this)
        val backData = intent.getBooleanExtra("PARAM_INTO_BACK_DATA", false)
        findViewById<TextView>(R.id.tv_title).text = "供应商"
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener { finish() }
        val listView = findViewById<ListView>(R.id.listView)
        adapter = SupplierAdapter(this, suppliers)
        listView.adapter = adapter
        listView.emptyView = findViewById(R.id.tv_empty)
        listView.setOnItemClickListener { _, _, position, _ ->
            if (backData) {
                val data = Intent()
                data.putExtra("result", suppliers[position])
                setResult(Activity.RESULT_OK, data)
                finish()
            }
        }
        listView.onItemLongClickListener = SupplierLongClickListener(this)
        findViewById<EditText>(R.id.et_wh2_search).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                presenter.search(s?.toString() ?: "")
            }
        })
        presenter.loadData()
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }

    override fun showLoading(loadingTitle: String?) {
        isLoading = true
        super.showLoading(loadingTitle)
    }

    override fun hideLoading() {
        isLoading = false
        super.hideLoading()
    }

    fun showList(list: List<WHSupplier>) {
        suppliers.clear()
        suppliers.addAll(list)
        adapter.notifyDataSetChanged()
        findViewById<View>(R.id.tv_empty).visibility = if (list.isEmpty()) View.VISIBLE else View.GONE
    }

    fun deleteSuccess() {
        ToastUtils.showToast(R.string.delete_success)
        presenter.loadData()
    }
}
