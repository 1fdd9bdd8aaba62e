/*
 * Shows one low-stock material, read from the "PARAM_OBJ" intent extra, and suggests how much of
 * it to move in or out. onCreate fills the text views, loads the first listed image from the
 * warehouse host, and compares the current stock with the low and high safety bounds. The
 * presenter is attached in onCreate and detached in onDestroy.
 */
package com.taldeto.code.ui.wh

import android.os.Bundle
import core.app.base.mvp.BaseView
import app.main.core.ui.wh.DepotsErrorConsumer
import app.main.core.ui.wh.contract.LowStockContract
import app.ui.warehouse.contract.LowStockPresenter
import com.bumptech.glide.Glide
import com.fjg.android.scan.R
import com.taldeto.code.net.HostManager
import com.taldeto.code.net.vo.LowMaterial
import kotlinx.android.synthetic.main.activity_wh_low_detail.*

class LowStockDetailActivity : BaseWHActivity(), BaseView {
    companion object {
        /**
         * A safety bound at or below this value counts as unset, so that bound produces no
         * suggestion.
         */
        private const val NO_VALUE = 0
    }

    private val presenter: LowStockContract by lazy { LowStockPresenter() }
    // The extra is read on first use in onCreate; a missing extra or one of another type makes the
    // cast throw there.
    private val material by lazy { intent?.getSerializableExtra("PARAM_OBJ") as LowMaterial }

    override fun layoutId(): Int {
        return R.layout.activity_wh_low_detail
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter.attachView(this)
        tv_title.text = "库存预警"
        toolbar.setNavigationOnClickListener(DepotsErrorConsumer(this))
        if (!material.mimageName.isNullOrEmpty()) {
            // only the first of the comma-separated image names is shown
            val imgName = material.mimageName!!.split(",").first()
            Glide.with(this).load("${HostManager.INSTANCE.getWHHost()}/jshERP-boot/systemConfig/static/$imgName").into(imageView)
            imageView.tag = imgName
        } else {
            // With no image names, a grey bordered shape stands in for the picture.
            imageView.setImageResource(com.fjg.android.scan.R.drawable.shape_border_grey)
        }
        tv_name.text = material.mname
        tv_depot.text = material.depotName
        tv_code.text = material.barCode
        tv_unit.text = material.unitName
        tv_color.text = material.mcolor
        tv_guige.text = material.mstandard
        tv_xinghao.text = material.mmodel
        // A null current stock shows as "0" here, and counts as 0 in the suggestion below.
        tv_curr_stock.text = material.currentNumber?.toString() ?: "0"
        // A null bound is shown by Kotlin's nullable toString as the text "null".
        tv_low_stock.text = material.lowSafeStock.toString()
        tv_high_stock.text = material.highSafeStock.toString()
        when {
            // The low bound is checked first and wins if both could match. Example: low 10,
            // current 4 gives "需入库 6.0".
            material.lowSafeStock != null && material.lowSafeStock!! > NO_VALUE.toDouble() && (material.currentNumber ?: 0.0) < material.lowSafeStock!! -> {
                tv_stock_suggest.text = "需入库 ${material.lowSafeStock!! - (material.currentNumber ?: 0.0)}"
            }

            // Example: high 12, current 15 gives "需出库 3.0".
            material.highSafeStock != null && material.highSafeStock!! > NO_VALUE.toDouble() &&  (material.currentNumber ?: 0.0) > material.highSafeStock!! -> {
                tv_stock_suggest.text = "需出库 ${(material.currentNumber ?: 0.0) - material.highSafeStock!!}"
            }

            else -> {
                // Reached when stock lies within the bounds or neither bound is set above 0.
                tv_stock_suggest.text = "-"
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }
}
