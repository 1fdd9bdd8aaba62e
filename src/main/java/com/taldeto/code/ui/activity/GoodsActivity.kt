/*
 * Lists goods from a presenter, filtered by the current search text, and either opens a good's
 * detail screen or, when launched through startForResult, returns the picked good (and its batch)
 * to the caller. onCreate attaches the presenter, registers for EventBus events and reads the
 * picker flag before it builds the search box, list and adapter, then starts the first load. Every
 * reload goes through pullData with the last search text kept in blurry. The presenter answers
 * through showData or showError, and both stop the refresh spinner. onDestroy unregisters and
 * detaches in turn.
 */
package com.taldeto.code.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import app.ext.initRecyclerView
import app.ext.showToast
import app.util.ToastUtils
import app.util.event.EventBus
import app.util.event.EventCode
import com.fjg.android.scan.R
import com.taldeto.code.base.BaseActivity
import com.taldeto.code.data.ScanConfig
import com.taldeto.code.mvp.GoodsContract
import com.taldeto.code.mvp.presenter.GoodsPresenter
import com.taldeto.code.net.dto.GoodBatchDto
import com.taldeto.code.net.dto.GoodDto
import com.taldeto.code.ui.adapter.GoodItemAdapter
import com.taldeto.code.ui.view.SearchView
import kotlin.properties.Delegates
import kotlinx.android.synthetic.main.activity_goods.*

class GoodsActivity : BaseActivity(), GoodsContract.View {
    companion object {
        private const val PARAM_BY_SELECT: String = "PARAM_BY_SELECT"
        private const val REQUEST_BATCH = 10
        private const val REQUEST_SCAN_RESULT = 11
        /**
         * Sets the picker flag, so the caller gets RESULT_OK with the good under "data" and, for
         * batch goods, the batch under "batch".
         */
        fun startForResult(activity: Activity, request: Int) {
            val intent = Intent(activity, GoodsActivity::class.java)
            intent.putExtra(PARAM_BY_SELECT, true)
            activity.startActivityForResult(intent, request)
        }

        /**
         * Without the flag, isSelected stays false and taps open the detail screen.
         */
        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, GoodsActivity::class.java))
        }
    }

    override fun layoutId(): Int {
        return R.layout.activity_goods
    }

    private val mPresenter: GoodsContract.Presenter by lazy { GoodsPresenter() }
    // Reading this before the assignment in onCreate throws IllegalStateException.
    private var mAdapter: GoodItemAdapter by Delegates.notNull()
    // Last search text, reused by every reload, the event refresh and deleteSuccess, so the filter
    // survives them.
    private var blurry: String = ""
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mPresenter.attachView(this)
        EventBus.getDefault().register(this)
        // Must come before setSelected and the adapter construction below, which both take this
        // flag.
        isSelected = intent.getBooleanExtra(PARAM_BY_SELECT, false)
        toolbar.apply {
            setNavigationOnClickListener {
                finish()
            }
        }
        tv_title.setText(R.string.goods_manager)
        toolbar.apply {
            inflateMenu(R.menu.menu_only_add)
            setOnMenuItemClickListener {
                EditGoodActivity.start(this@GoodsActivity)
                true
            }
        }
        mPresenter.setSelected(isSelected)
        searchView.setOnSearchViewListener(object : SearchView.OnSearchViewListener {
            override fun onScanClick() {
                val scanIntent = Intent(this@GoodsActivity, FastScanActivity::class.java)
                // The scanner's text comes back through onActivityResult under
                // REQUEST_SCAN_RESULT.
                scanIntent.putExtra("PARAM_SCAN_RESULT", true)
                scanIntent.putExtra("PARAM_SCAN_CONFIG", ScanConfig())
                startActivityForResult(scanIntent, REQUEST_SCAN_RESULT)
            }

            override fun onTextChange(text: String) {
                // Stored first so later reloads keep this filter.
                blurry = text
                mPresenter.pullData(blurry)
            }
        })

        recyclerView.initRecyclerView()
        recyclerView.setEmptyView(ll_empty)
        mAdapter = GoodItemAdapter(this, isSelected, null)
        recyclerView.setAdapter(mAdapter)
        // In picker mode a tap returns the good and closes (a good kept in batches first picks its
        // batch, handed on under REQUEST_BATCH); otherwise it opens the detail screen.
        mAdapter.onItemClickListener = { _, dto, _ ->
            if (isSelected && dto.batch) {
                GoodBatchActivity.startForResult(this@GoodsActivity, dto, REQUEST_BATCH)
            } else if (isSelected) {
                val resultIntent = Intent()
                resultIntent.putExtra("data", dto)
                setResult(Activity.RESULT_OK, resultIntent)
                finish()
            } else {
                GoodDetailActivity.start(this@GoodsActivity, dto)
            }
        }
        swipe_refresh_layout.setOnRefreshListener {
            loadData()
        }
        // The first pull also starts the spinner, and onResume pulls again right after, so a new
        // screen loads twice.
        refresh()
    }

    private var isSelected = false
    private fun loadData() {
        mPresenter.pullData(blurry)
    }

    private fun refresh() {
        swipe_refresh_layout.isRefreshing = true
        loadData()
    }

    // Reloads with the same filter, so the deleted good drops out of the current view.
    override fun deleteSuccess() {
        showToast(getString(R.string.delete_success))
        loadData()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                REQUEST_BATCH -> {
                    // The batch screen's "good" and "batch" extras are passed on, and the good
                    // goes under "data", the same key a plain pick uses.
                    val good: GoodDto? = data!!.getParcelableExtra("good")
                    val batch: GoodBatchDto? = data.getParcelableExtra("batch")
                    val resultIntent = Intent()
                    resultIntent.putExtra("data", good)
                    resultIntent.putExtra("batch", batch)
                    setResult(Activity.RESULT_OK, resultIntent)
                    finish()
                }
                REQUEST_SCAN_RESULT -> {
                    // A null intent or a missing extra gives an empty string, which clears the
                    // search box.
                    val scanData: String = data?.getStringExtra("data") ?: ""
                    searchView.setText(scanData)
                }
                else -> {}
            }
        }
    }

    public override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        mPresenter.detachView()
    }

    // Runs on EventBus events with this code, only between registration in onCreate and removal in
    // onDestroy.
    @EventCode(code = 60002)
    fun toRefresh() {
        mPresenter.pullData(blurry)
    }

    // Reloads each time the screen comes back to the front, so the list reflects changes made
    // while another screen was on top.
    public override fun onResume() {
        super.onResume()
        loadData()
    }

    override fun showData(data: ArrayList<GoodDto>) {
        swipe_refresh_layout.isRefreshing = false
        mAdapter.setData(data)
    }

    override fun showError(error: String?) {
        swipe_refresh_layout.isRefreshing = false
        // A null error only stops the spinner and shows no toast.
        error?.apply { ToastUtils.show(this) }
    }
}
