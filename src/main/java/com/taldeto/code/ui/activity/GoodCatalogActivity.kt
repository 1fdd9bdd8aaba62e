/*
 * Shows a searchable, pull-to-refresh list of goods catalog entries and, when opened through
 * startForResult, lets the user pick one and hands it back to the caller. Every search keystroke,
 * swipe, resume and successful delete goes through the presenter's pullData with the current
 * search text. Results come back through showData or showError, which also stop the refresh
 * spinner. The presenter is attached in onCreate and detached in onDestroy, so view callbacks are
 * only expected between those two calls.
 */
package com.taldeto.code.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import com.fjg.android.scan.R
import com.taldeto.code.base.BaseActivity
import com.taldeto.code.mvp.GoodCatalogContract
import com.taldeto.code.mvp.presenter.GoodCatalogPresenter
import com.taldeto.code.net.dto.GoodCatalogDto
import com.taldeto.code.ui.adapter.GoodCatalogItemAdapter
import com.taldeto.code.ui.view.SearchView

import app.util.ToastShort
import app.util.ToastUtils
import app.ext.initLinear
import com.xuexiang.xui.widget.dialog.materialdialog.MaterialDialog
import kotlinx.android.synthetic.main.activity_good_catalog.*
import kotlin.properties.Delegates

class GoodCatalogActivity : BaseActivity(), GoodCatalogContract.View {
    private val mPresenter: GoodCatalogContract.Presenter by lazy { GoodCatalogPresenter() }
    /**
     * Last search text, reused by every reload so a refresh or resume keeps the current filter; an
     * empty string is what gets sent before anything is typed.
     */
    private var blurry = ""
    private var isSelected = false

    /**
     * Reading this before it is assigned in onCreate throws an exception.
     */
    private var mAdapter: GoodCatalogItemAdapter by Delegates.notNull()

    override fun layoutId(): Int = R.layout.activity_good_catalog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mPresenter.attachView(this)
        // Only startForResult sets this extra, so start() always opens the list in plain browse
        // mode.
        isSelected = intent.getBooleanExtra(PARAM_BY_SELECT, false)
        toolbar.setNavigationOnClickListener { finish() }
        tv_title.setText(R.string.good_catalog)

        toolbar.inflateMenu(R.menu.menu_only_add)
        toolbar.setOnMenuItemClickListener {
            EditGoodCatalogActivity.start(this)
            true
        }

        searchView.disShowScanImage()
        searchView.setOnSearchViewListener(object : SearchView.OnSearchViewListener {
            override fun onScanClick() {

            }

            override fun onTextChange(text: String) {
                blurry = text
                mPresenter.pullData(blurry)
            }

        })
        recyclerView.initLinear()
        recyclerView.setEmptyView(ll_empty)
        // The adapter is given the selection flag, so it can change how rows behave in selection
        // mode.
        mAdapter = GoodCatalogItemAdapter(this, isSelected, null)
        recyclerView.setAdapter(mAdapter)
        if (isSelected) {
            // in selection mode a tapped item is handed back to the caller
            mAdapter.onItemClick = { _, dto, _ ->
                val intent = Intent()
                intent.putExtra("data", dto);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        }
        swipe_refresh_layout.setOnRefreshListener { loadData() }
        // onResume also calls loadData, so the first time the screen opens it requests data twice.
        refresh()
    }

    /**
     * Asks for confirmation before deleting; the item's name is formatted into the message, and
     * only the callback assigned inside the with block calls deleteItem.
     */
    fun deleteBrand(item: GoodCatalogDto) {
        val builder = MaterialDialog.Builder(this)
        builder.a(R.mipmap.icon_tip)
        builder.e(R.string.tip)
        builder.k = getString(R.string.delete_this_brand, item.name)
        builder.c(R.string.ok)
        builder.b(R.string.cancel)
        with(builder) {
            s = MaterialDialog.SingleButtonCallback { _, _ -> mPresenter.deleteItem(item) }
        }
        builder.d()
    }


    private fun loadData(): Unit = mPresenter.pullData(blurry)

    private fun refresh() {
        swipe_refresh_layout.isRefreshing = true
        loadData()
    }

    override fun onResume() {
        super.onResume()
        loadData()
    }

    /**
     * Null messages only stop the spinner, without showing a toast.
     */
    override fun showError(errorMsg: String?) {
        swipe_refresh_layout.isRefreshing = false
        errorMsg?.let {
            ToastUtils.show(it)
        }
    }

    override fun showData(list: ArrayList<GoodCatalogDto>) {
        swipe_refresh_layout.isRefreshing = false
        mAdapter.setData(list)
    }

    /**
     * Reloads with the current search text, so the deleted entry disappears without clearing the
     * filter.
     */
    override fun deleteSuccess() {
        ToastShort(getString(R.string.delete_success))
        loadData()
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    companion object {
        private const val PARAM_BY_SELECT = "PARAM_BY_SELECT"
        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, GoodCatalogActivity::class.java))
        }

        /**
         * The caller gets RESULT_OK with the chosen GoodCatalogDto under the "data" extra, or no
         * result if the user backs out.
         */
        fun startForResult(activity: Activity, requestCode: Int) {
            val intent = Intent(activity, GoodCatalogActivity::class.java)
            intent.putExtra(PARAM_BY_SELECT, true)
            activity.startActivityForResult(intent, requestCode)
        }
    }
}
