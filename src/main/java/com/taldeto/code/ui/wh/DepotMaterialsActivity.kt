/*
 * Lists the goods of the material department passed in the intent, with search, export,
 * pull-to-refresh and load-more. onCreate attaches the activity to the presenter and wires the
 * toolbar, search box, adapter and refresh listeners. It then asks for the department's materials.
 * The DepotMaterialsView callbacks below turn results into adapter updates, refresh-layout calls,
 * stateful-view states and toasts. The view is detached in onDestroy.
 */
package com.taldeto.code.ui.wh

import android.os.Bundle
import app.ext.setupRecycler
import app.ui.warehouse.AdapterItemListener
import app.ui.warehouse.LoadMoreListener
import app.ui.warehouse.MenuItemClickListener
import app.ui.warehouse.NavigationClickListener
import app.ui.warehouse.RefreshListener
import app.ui.warehouse.RetryListener
import app.warehouse.allocation.DepotMaterialsPresenter
import app.ui.warehouse.allocation.DepotMaterialsView
import app.warehouse.allocation.callback.DepotStockPresenter2
import app.util.LoadStatus
import app.util.ToastUtils
import app.view.ViewUtils
import com.fjg.android.scan.R
import com.taldeto.code.net.vo.MaterialDept
import com.taldeto.code.net.vo.WHGood
import com.taldeto.code.ui.activity.ExportSuccessActivity
import com.taldeto.code.ui.view.SearchView
import com.taldeto.code.ui.wh.adapter.WHGoodAdapter
import kotlinx.android.synthetic.main.activity_wh_depot_goods.*

class DepotMaterialsActivity : BaseWHActivity(), DepotMaterialsView {

    // Created on first access, which is the attachView call in onCreate.
    val presenter: DepotMaterialsPresenter by lazy { DepotStockPresenter2() }

    var adapter: WHGoodAdapter? = null

    // The intent must carry a MaterialDept under PARAM_OBJ. The non-null cast throws when the
    // extra is missing, at first use in onCreate.
    private val materialDept: MaterialDept by lazy {
        intent?.getSerializableExtra("PARAM_OBJ") as MaterialDept
    }

    companion object {
        const val defaultPosition = 0
    }

    // Hands the exported file path to the export result screen under PARAM_FILE_NAME.
    override fun exportSuccess(path: String) {
        startActivity(android.content.Intent(this, ExportSuccessActivity::class.java).apply {
            putExtra("PARAM_FILE_NAME", path)
        })
    }

    override fun layoutId(): Int = R.layout.activity_wh_depot_goods

    override fun onCreate(onCreate: Bundle?) {
        super.onCreate(onCreate)
        // Attaching first gives the presenter a view before search text or a load request reaches
        // it.
        presenter.attachView(this)
        tv_title.setText(materialDept.name)
        toolbar.apply {
            setNavigationOnClickListener(NavigationClickListener(this@DepotMaterialsActivity))
            inflateMenu(R.menu.menu_export)
            setOnMenuItemClickListener(MenuItemClickListener(this@DepotMaterialsActivity))
        }
        searchView.apply {
            disShowScanImage()
            setOnSearchViewListener(object : SearchView.OnSearchViewListener {
                override fun onTextChange(text: String) {
                    // Every text change goes to the presenter, including an empty string after
                    // clearing the box.
                    presenter.search(text)
                }

                override fun onScanClick() {}
            })
        }
        presenter.loadMaterials(materialDept)
        recyclerView.setupRecycler(1)
        // Kept in the field because both result callbacks update the list through it.
        recyclerView.adapter = WHGoodAdapter(this@DepotMaterialsActivity).also {
            adapter = it
        }
        adapter!!.e_4 = AdapterItemListener(this@DepotMaterialsActivity)
        ViewUtils.setupViews(refreshLayout)
        refreshLayout.apply {
            m1 = RefreshListener(this@DepotMaterialsActivity)
            t(LoadMoreListener(this@DepotMaterialsActivity))
            f()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs after super.onDestroy, so the presenter keeps this view until the activity is torn
        // down.
        presenter.detachView()
    }

    override fun showError(error: String) {
        ToastUtils.showError(error)
    }

    override fun showLoadMoreStatusResult(
        status: LoadStatus,
        list: List<WHGood>?,
    ) {
        if (status == LoadStatus.SUCCESS) {
            // A successful page that is null or empty shows the completed toast, calls h() and
            // returns. This is the only path that skips g().
            if (list == null || list.isEmpty()) {
                ToastUtils.showToast(R.string.data_load_completed)
                refreshLayout.h()
                return
            }
            // Non-empty pages go through d(list). A non-SUCCESS status only shows the failed
            // toast, and both paths then call g().
            adapter!!.d(list)
        } else {
            ToastUtils.showToast(R.string.data_load_failed)
        }
        refreshLayout.g()
    }

    override fun showRefreshStatusResult(
        status: LoadStatus,
        list: List<WHGood>?,
    ) {
        // SUCCESS passes the list to f, which may be null, and passes true to r. EMPTY and ERROR
        // pass false to r, and ERROR also gives the stateful view a retry listener.
        when (status) {
            LoadStatus.SUCCESS -> {
                adapter!!.f(list)
                refreshLayout.p()
                ll_stateful.b()
                refreshLayout.r(true)
            }
            LoadStatus.EMPTY -> {
                ll_stateful.d()
                refreshLayout.r(false)
            }
            LoadStatus.ERROR -> {
                ll_stateful.e(RetryListener(this@DepotMaterialsActivity))
                refreshLayout.r(false)
            }
            else -> {}
        }
        // Called for every status, including ones the when ignores.
        refreshLayout.i()
    }
}
