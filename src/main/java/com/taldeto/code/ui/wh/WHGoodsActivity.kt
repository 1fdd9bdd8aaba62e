/*
 * Lists warehouse goods page by page through GoodListPresenter and lets them be added, edited or
 * deleted. Search text is posted as what 100 to a main-thread Handler backed by
 * GoodsMessageHandler. Pull to refresh, load more and a returning edit all go through the
 * presenter, which answers in showRefreshStatusResult or showLoadMoreStatusResult. Editing first
 * fetches the good's barcodes from the warehouse host, then opens EditWHGoodActivity under
 * REQUEST_EDIT; a RESULT_OK from it reloads the list.
 */
package com.taldeto.code.ui.wh

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.warehouse.GoodDeleteClickListener
import app.ui.warehouse.GoodsMessageHandler
import app.ui.warehouse.GoodsRefreshListener
import app.ui.warehouse.view.GoodListView
import app.util.JsonUtils
import app.util.LoadStatus
import app.util.ToastUtils
import app.warehouse.allocation.callback.GoodListPresenter
import com.fjg.android.scan.R
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.adapter.SmartViewHolder
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.taldeto.code.net.HostManager
import com.taldeto.code.net.RetrofitCreateHelper
import com.taldeto.code.net.api.WarHouse
import com.taldeto.code.net.vo.MaterialBarcode
import com.taldeto.code.net.vo.WHGood
import com.taldeto.code.ui.wh.adapter.WHGoodAdapter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Cloud-warehouse goods with their stock: search by keyword, pull to refresh, load more pages,
 * tap to edit, long press to delete.
 */
class WHGoodsActivity : BaseWHActivity(), GoodListView {

    companion object {
        private const val PARAM_KEYWORD = "PARAM_KEYWORD"
        /**
         * Used for both adding and editing, so onActivityResult reloads after either.
         */
        private const val REQUEST_EDIT = 11

        @JvmStatic
        fun start(activity: Activity, keyword: String) {
            val intent = Intent(activity, WHGoodsActivity::class.java)
            intent.putExtra(PARAM_KEYWORD, keyword)
            activity.startActivity(intent)
        }
    }

    val presenter: GoodListPresenter by lazy { GoodListPresenter() }
    /**
     * Assigned in onCreate; the callbacks reach it through ?. calls.
     */
    var adapter: WHGoodAdapter? = null

    // Search text is handed over through what 100 after a short pause in typing.
    private val handler by lazy { Handler(Looper.getMainLooper(), GoodsMessageHandler(this)) }
    private lateinit var refreshLayout: SmartRefreshLayout

    override fun layoutId(): Int = R.layout.activity_wh2_goods

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (isFinishing) return
        presenter.attachView(this)
        findViewById<TextView>(R.id.tv_title).text = "商品"
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar.setNavigationOnClickListener { finish() }
        toolbar.inflateMenu(R.menu.menu_only_add)
        toolbar.setOnMenuItemClickListener {
            // Adding opens the editor with no good and no barcodes.
            EditWHGoodActivity.start(this, REQUEST_EDIT, null, null)
            true
        }
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(this)
        val goodAdapter = WHGoodAdapter(this)
        adapter = goodAdapter
        recyclerView.adapter = goodAdapter
        goodAdapter.e_4 = SmartViewHolder.b { _, position ->
            // the edit form keeps the good's barcodes only when they are handed to it
            val good = goodAdapter.getItem(position)
            // A good with a null id is looked up as id 0. Nothing opens until this request
            // returns, and a failure only shows a toast.
            RetrofitCreateHelper.createApi(WarHouse::class.java, HostManager.INSTANCE.getWHHost())
                .getMaterialDetailList(good.id ?: 0L)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // The "rows" entry of data is written back to JSON and parsed as
                    // MaterialBarcode to get typed objects, which are then copied into an
                    // ArrayList for the intent.
                    val codes = JsonUtils.parseList(JsonUtils.toJson(it.data?.get("rows")), MaterialBarcode::class.java)
                    EditWHGoodActivity.start(this, REQUEST_EDIT, good, ArrayList(codes))
                }, { ToastUtils.showToast(R.string.data_load_failed) })
        }
        goodAdapter.f = GoodDeleteClickListener(this)

        refreshLayout = findViewById(R.id.refreshLayout)
        refreshLayout.m1 = OnRefreshListener { presenter.pullRefresh() }
        // The next page is the presenter's current page, which advances after every page that
        // brought rows.
        refreshLayout.t(OnLoadMoreListener { GoodsRefreshListener(this).a(it) })

        // The start keyword is put into the presenter directly. The box is filled before the
        // watcher is added, so filling it sends no delayed search.
        val keyword = intent.getStringExtra(PARAM_KEYWORD) ?: ""
        presenter.keyword = keyword
        val etSearch = findViewById<EditText>(R.id.et_wh2_search)
        etSearch.setText(keyword)
        etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Removing the pending message before posting a new one keeps only the last edit.
                // Typing "a", "ab" and "abc" within 500 ms sends one message carrying "abc", 500
                // ms after the last key.
                handler.removeMessages(100)
                handler.sendMessageDelayed(handler.obtainMessage(100, s?.toString() ?: ""), 500)
            }
        })
        // Single initial load for the start keyword.
        presenter.pullRefresh()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled editor leaves the list as it is.
        if (requestCode == REQUEST_EDIT && resultCode == Activity.RESULT_OK) {
            presenter.pullRefresh()
        }
    }

    override fun onDestroy() {
        // Pending search messages are dropped first, so none reach GoodsMessageHandler after the
        // screen is destroyed.
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
        presenter.detachView()
    }

    override fun showRefreshStatusResult(status: LoadStatus, list: List<WHGood>?) {
        val empty = findViewById<TextView>(R.id.tv_empty)
        // SUCCESS with a null or empty list still shows tv_empty, and EMPTY clears the adapter.
        // Any other status keeps the current rows and shows a toast. All three end with
        // refreshLayout.i().
        when (status) {
            LoadStatus.SUCCESS -> {
                adapter?.f(list)
                empty.visibility = if (list.isNullOrEmpty()) android.view.View.VISIBLE else android.view.View.GONE
                refreshLayout.p()
                refreshLayout.r(true)
            }
            LoadStatus.EMPTY -> {
                adapter?.f(emptyList())
                empty.visibility = android.view.View.VISIBLE
                refreshLayout.r(false)
            }
            else -> {
                ToastUtils.showToast(R.string.data_load_failed)
                refreshLayout.r(false)
            }
        }
        refreshLayout.i()
    }

    override fun showLoadMoreStatusResult(status: LoadStatus, list: List<WHGood>?) {
        if (status == LoadStatus.SUCCESS) {
            // A successful but empty page means there are no more rows: it shows the completed
            // toast and returns after h() without reaching g().
            if (list.isNullOrEmpty()) {
                ToastUtils.showToast(R.string.data_load_completed)
                refreshLayout.h()
                return
            }
            adapter?.d(list)
        } else {
            // A failed page keeps the rows already loaded.
            ToastUtils.showToast(R.string.data_load_failed)
        }
        refreshLayout.g()
    }
}
