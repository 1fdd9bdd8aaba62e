/*
 * Shows a searchable, pull-to-refresh list of brands and, when opened through startForResult,
 * returns the tapped brand to the caller. Search text is stored in blurry and passed to the
 * presenter's pullData, which answers through showData or showError; both callbacks stop the
 * refresh spinner. Deleting goes through a confirmation dialog, then deleteItem, and deleteSuccess
 * reloads with the current filter. The presenter is attached in onCreate before any load and
 * detached in onDestroy.
 */
package com.taldeto.code.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import app.ext.setupRecycler
import app.ext.toast
import com.fjg.android.scan.R
import com.taldeto.code.base.BaseActivity
import com.taldeto.code.mvp.BrandsCotract
import com.taldeto.code.mvp.presenter.BrandsPresenter
import com.taldeto.code.net.dto.BrandDto
import com.taldeto.code.ui.adapter.BrandItemAdapter
import com.taldeto.code.ui.view.SearchView
import app.util.ToastUtils
import com.xuexiang.xui.widget.dialog.materialdialog.DialogAction
import com.xuexiang.xui.widget.dialog.materialdialog.MaterialDialog
import kotlinx.android.synthetic.main.activity_brands.*
import java.util.ArrayList
import kotlin.properties.Delegates

class BrandsActivity : BaseActivity(), BrandsCotract.View {

    companion object {
        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, BrandsActivity::class.java))
        }

        /**
         * Intent extra that switches the screen into pick mode; when it is absent, getBooleanExtra
         * falls back to false and the list is only browsed.
         */
        private const val PARAM_BY_SELECT = "PARAM_BY_SELECT"
        fun startForResult(activity: Activity, requestCode: Int) {
            val intent = Intent(activity, BrandsActivity::class.java)
            intent.putExtra(PARAM_BY_SELECT, true)
            activity.startActivityForResult(intent, requestCode)
        }
    }

    private var isSelected = false
    private val mPresenter: BrandsCotract.Presenter by lazy { BrandsPresenter() }
    /**
     * Latest search text, starting empty, so that pull-to-refresh, onResume and deleteSuccess
     * reload with the same filter the user typed.
     */
    private var blurry = ""

    /**
     * Delegates.notNull throws IllegalStateException if this is read before onCreate assigns it.
     */
    private var mAdapter: BrandItemAdapter by Delegates.notNull()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Attached first so the pullData calls below already have a view to answer to.
        mPresenter.attachView(this)
        isSelected = this.intent.getBooleanExtra(PARAM_BY_SELECT, false)
        toolbar.setNavigationOnClickListener { finish() }

        tv_title.setText(R.string.brands_manager)
        toolbar.inflateMenu(R.menu.menu_only_add)
        toolbar.setOnMenuItemClickListener {
            // No brand is passed; onResume reloads the list when the edit screen closes.
            EditBrandActivity.start(this)
            true
        }


        searchView.disShowScanImage()
        searchView.setOnSearchViewListener(object : SearchView.OnSearchViewListener {
            override fun onScanClick() {
            }

            // Every text change starts a new fetch with the new filter.
            override fun onTextChange(text: String) {
                blurry = text
                mPresenter.pullData(blurry)
            }

        })

        recyclerView.setupRecycler()
        recyclerView.setEmptyView(ll_empty)
        val adapter = BrandItemAdapter(this, isSelected, null)
        mAdapter = adapter
        recyclerView.adapter = adapter
        //处理选择之后的跳转
        if (isSelected) {
            // The picked BrandDto goes back under the "data" key with RESULT_OK; leaving with back
            // sends no result, so the caller gets RESULT_CANCELED.
            mAdapter.onItemClickListener = { _, dto, _ ->
                val intent = Intent()
                intent.putExtra("data", dto)
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        }


        // The layout shows its own spinner on a pull, so only loadData is needed.
        swipe_refresh_layout.setOnRefreshListener {
            loadData()
        }
        // onResume runs right after onCreate, so the first launch calls pullData twice with the
        // same empty filter.
        refresh()
    }

    private fun loadData() {
        mPresenter.pullData(blurry)
    }

    private fun refresh() {
        swipe_refresh_layout.isRefreshing = true
        loadData()
    }
    fun deleteBrand(item: BrandDto) {
        // icon, title, message, confirm and cancel buttons of the confirmation dialog
        val builder = MaterialDialog.Builder(this)
        builder.a(R.mipmap.icon_tip)
        builder.e(R.string.tip)
        builder.k = getString(R.string.delete_this_brand, item.name)
        builder.c(R.string.ok)
        val dialog = builder.b(R.string.cancel)
        // runs when the confirm button is pressed
        dialog.s = MaterialDialog.SingleButtonCallback { _: MaterialDialog, _: DialogAction ->
            mPresenter.deleteItem(item)
        }
        dialog.d()
    }

    override fun deleteSuccess() {
        toast(getString(R.string.delete_success))
        loadData()
    }

    override fun layoutId(): Int = R.layout.activity_brands
    override fun onDestroy() {
        super.onDestroy()
        // Pairs with attachView in onCreate.
        mPresenter.detachView()
    }

    override fun onResume() {
        super.onResume()
        loadData()
    }

    override fun showData(data: ArrayList<BrandDto>?) {
        // The refresh spinner is cleared here and in showError.
        swipe_refresh_layout.isRefreshing = false
        // data may be null and is passed as it is.
        mAdapter.setData(data)
    }

    override fun showError(msg: String?) {
        swipe_refresh_layout.isRefreshing = false
        // A null message only clears the spinner, with no toast.
        msg?.let { ToastUtils.showError(it) }
    }
}
