/*
 * Lets the user search warehouse goods page by page and tick some of them. MaterialListPresenter
 * fetches pages for presenter.keyword and calls back showRefreshStatusResult or
 * showLoadMoreStatusResult. goods mirrors what the adapter was given, and the toolbar action
 * matches the ticked ids in adapter.selectedIds against it.
 */
package com.taldeto.code.ui.wh

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.warehouse.allocation.SimpleGoodView
import app.util.LoadStatus
import app.util.ToastUtils
import app.warehouse.allocation.callback.MaterialListPresenter
import com.fjg.android.scan.R
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.taldeto.code.net.vo.WHSimpleGood
import com.taldeto.code.ui.wh.adapter.WHSelectGoodAdapter

/**
 * The bills' goods picker ("手动选择"): the goods found by the search text, ticked ones go back as
 * "result" (a list of WHSimpleGood) from the toolbar action.
 */
class SelectWHGoodsActivity : BaseWHActivity(), SimpleGoodView {

    val presenter = MaterialListPresenter()
    val adapter by lazy { WHSelectGoodAdapter(this) }
    /**
     * Holds the same rows as the adapter: it is replaced on refresh and appended on load more. The
     * toolbar action can only return goods present here.
     */
    private val goods = ArrayList<WHSimpleGood>()
    private lateinit var refreshLayout: SmartRefreshLayout

    override fun layoutId(): Int = R.layout.activity_wh2_goods

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (isFinishing) return
        presenter.attachView(this)
        findViewById<TextView>(R.id.tv_title).text = "选择商品"
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar.setNavigationOnClickListener { finish() }
        toolbar.inflateMenu(R.menu.menu_wh2_done)
        toolbar.setOnMenuItemClickListener {
            // Copied into an ArrayList because putExtra needs a Serializable. A ticked id whose
            // good is no longer in goods, e.g. after a new search, is not returned.
            val picked = ArrayList(goods.filter { adapter.selectedIds.contains(it.id) })
            if (picked.isEmpty()) {
                ToastUtils.showToast("请选择商品")
            } else {
                setResult(Activity.RESULT_OK, Intent().putExtra("result", picked))
                finish()
            }
            true
        }
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
        refreshLayout = findViewById(R.id.refreshLayout)
        refreshLayout.m1 = OnRefreshListener { presenter.pullRefresh() }
        refreshLayout.t(OnLoadMoreListener { presenter.loadMore() })
        findViewById<EditText>(R.id.et_wh2_search).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Each edit, including clearing the box, refetches at once through pullRefresh
                // with no delay; a null text is sent as an empty keyword.
                presenter.keyword = s?.toString() ?: ""
                presenter.pullRefresh()
            }
        })
        // Initial load, before any text is typed.
        presenter.pullRefresh()
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }

    override fun showRefreshStatusResult(status: LoadStatus, list: List<WHSimpleGood>?) {
        goods.clear()
        // A failed refresh or a null list clears the rows and shows tv_empty, so goods from the
        // previous result can no longer be returned.
        if (status == LoadStatus.SUCCESS && list != null) goods.addAll(list)
        adapter.f(goods)
        findViewById<View>(R.id.tv_empty).visibility = if (goods.isEmpty()) View.VISIBLE else View.GONE
        refreshLayout.i()
    }

    override fun showLoadMoreStatusResult(status: LoadStatus, list: List<WHSimpleGood>?) {
        // A failed or empty page leaves goods and the adapter as they were.
        if (status == LoadStatus.SUCCESS && !list.isNullOrEmpty()) {
            goods.addAll(list)
            adapter.d(list)
        }
        refreshLayout.g()
    }
}
