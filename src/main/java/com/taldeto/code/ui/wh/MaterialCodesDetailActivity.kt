/*
 * Lists the barcodes of a material, passed as an ArrayList<MaterialBarcode> in the "PARAM_OBJ"
 * extra, through BarcodeListAdapter. The toolbar's navigation button goes back, and the presenter
 * is attached in onCreate and detached in onDestroy.
 */
package com.taldeto.code.ui.wh

import android.os.Bundle
import core.app.base.mvp.BaseView
import app.ui.warehouse.NavigationBackListener
import app.wh.adapter.BarcodeListAdapter
import app.ui.warehouse.allocation.MaterialCodesContract
import app.warehouse.allocation.callback.DefaultWarehousePresenter
import com.fjg.android.scan.R
import com.taldeto.code.net.vo.MaterialBarcode
import kotlinx.android.synthetic.main.activity_material_codes.*

class MaterialCodesDetailActivity : BaseWHActivity(), BaseView {
    private val presenter: MaterialCodesContract by lazy { DefaultWarehousePresenter() }
    private val adapter by lazy {
        BarcodeListAdapter(this, intent!!.getSerializableExtra("PARAM_OBJ") as ArrayList<MaterialBarcode>)
    }

    override fun layoutId(): Int {
        return R.layout.activity_material_codes
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter.attachView(this)
        tv_title.text = "商品条码"
        toolbar.setNavigationOnClickListener(NavigationBackListener(this))
        listView.adapter = adapter
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }
}
