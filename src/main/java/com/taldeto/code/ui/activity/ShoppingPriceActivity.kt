/*
 * The code extra is shown in the barcode field at once and sent to the presenter's
 * queryGoodDetail. showGood later overwrites the fields, the barcode included, with the matched
 * record. The presenter is attached in onCreate and detached in onDestroy.
 */
package com.taldeto.code.ui.activity

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import app.util.ToastUtils
import com.fjg.android.scan.R
import com.taldeto.code.base.BaseActivity
import com.taldeto.code.data.GoodCodeDto
import com.taldeto.code.mvp.ShoppingPriceContract
import com.taldeto.code.mvp.presenter.ShoppingPricePresenter

/**
 * Price lookup of a scanned goods code (extra PARAM_GOOD_CODE): name, barcode, price, brand,
 * supplier and standard of the match.
 */
class ShoppingPriceActivity : BaseActivity(), ShoppingPriceContract.View {

    private val mPresenter: ShoppingPriceContract.Presenter by lazy { ShoppingPricePresenter() }

    override fun layoutId(): Int = R.layout.activity_shopping_price

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mPresenter.attachView(this)
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener { finish() }
        // A missing extra becomes an empty code, which is still shown and queried.
        val code = intent.getStringExtra("PARAM_GOOD_CODE") ?: ""
        findViewById<TextView>(R.id.tv_barcode).text = code
        mPresenter.queryGoodDetail(code)
    }

    override fun showGood(goodCodeDto: GoodCodeDto) {
        // Null fields become empty text, so the barcode shown from the extra is cleared when the
        // match has no barcode.
        findViewById<TextView>(R.id.tv_name).text = goodCodeDto.goodsName ?: ""
        findViewById<TextView>(R.id.tv_barcode).text = goodCodeDto.barcode ?: ""
        findViewById<TextView>(R.id.tv_price).text = goodCodeDto.price ?: ""
        findViewById<TextView>(R.id.tv_brand).text = goodCodeDto.brand ?: ""
        findViewById<TextView>(R.id.tv_supplier).text = goodCodeDto.supplier ?: ""
        findViewById<TextView>(R.id.tv_standard).text = goodCodeDto.standard ?: ""
    }

    override fun showError(message: String?) {
        // A null message shows nothing.
        if (message != null) {
            ToastUtils.showWarning(message)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }
}
