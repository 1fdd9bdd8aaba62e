/*
 * Screen for creating or editing an outbound stock note, acting as the view for a presenter that
 * holds the note's state. onCreate attaches the view, wires the click handlers and either requests
 * a new number or fills the fields from a note passed in the intent. Picker results come back
 * through onActivityResult by request code, are converted to WHSimpleGood where needed, and go to
 * the presenter. The presenter then calls showGoods, showDate and the refresh methods to update
 * the list and labels. The view is detached in onDestroy.
 */
package com.taldeto.code.ui.wh

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle

import com.taldeto.code.net.vo.AllMaterial
import com.taldeto.code.net.vo.DeptInOut
import com.taldeto.code.net.vo.MaterialBarcode
import com.taldeto.code.net.vo.MaterialDetail
import com.taldeto.code.net.vo.SimpleDepot
import com.taldeto.code.net.vo.WHGood
import com.taldeto.code.net.vo.WHHouse
import com.taldeto.code.net.vo.WHSimpleGood
import com.taldeto.code.net.vo.WHSupplier
import com.taldeto.code.ui.dialog.KeyInputDailog

import app.wh.adapter.SelectGoodAdapter2
import app.ui.warehouse.chuku.ChukuNotePresenter
import app.warehouse.allocation.ChukuNoteView
import app.ui.warehouse.chuku.impl.ChukuNotePresenterImpl
import app.ui.warehouse.GoodsPickDialogListener
import app.ui.warehouse.GoodsPickCallback
import app.ui.warehouse.RemarkInputCallback
import app.ui.warehouse.ToolbarBackListener
import app.share.wechat.DialogBuilder
import app.util.DateUtils
import app.util.ToastUtils
import app.util.event.EventBus

import app.ext.onClick

import kotlinx.android.synthetic.main.activity_edit_chuku_note.*

class EditChukuNoteActivity : BaseWHActivity(), ChukuNoteView {

    // Created on first access, so the presenter and adapter exist only once something touches
    // them, and the same instances are used for the whole screen lifetime.
    private val presenterLazy = lazy { ChukuNotePresenterImpl() }
    private val adapterLazy = lazy { SelectGoodAdapter2(this, ArrayList(), true, GoodsPickCallback(this)) }

    val adapter: SelectGoodAdapter2
        get() = adapterLazy.value

    val presenter: ChukuNotePresenter
        get() = presenterLazy.value

    override fun showDate(time: Long) {
        tv_date.text = DateUtils.format(time.toString(), 0)
    }

    // Falls back to an empty list, so the presenter never receives null when no goods have been
    // added.
    override fun getGoods(): List<WHSimpleGood> = adapter.goods ?: ArrayList()

    override fun showGoods(goods: ArrayList<WHSimpleGood>) {
        // Appends rather than replaces, so the label shows the running row count. For example, 3
        // goods appended to 2 existing rows gives "5 项".
        adapter.appendGoods(goods)
        tv_items.text = "${adapter.count} 项"
    }

    override fun showBuildNo(buildNo: String) {
        tv_no.text = buildNo
    }


    // Barcode goods are added only when both the material and its barcode list were passed. If
    // either extra is missing, nothing happens.
    override fun loadFromIntent() {
        val entry = intent.getSerializableExtra("PARAM_ALL_MATERIAL") as WHGood?
        val goods = intent.getSerializableExtra("PARAM_LIST_BARCODE") as ArrayList<MaterialBarcode>?
        if (entry != null && goods != null) {
            presenter.addBarcodeGoods(entry, goods)
        }
    }

    override fun refreshGoods() {
        adapter.notifyDataSetChanged()
    }

    // The whole list is redrawn. The changed item is not used to target a single row.
    override fun refreshItem(good: WHSimpleGood) {
        adapter.notifyDataSetChanged()
    }

    override fun layoutId(): Int = com.fjg.android.scan.R.layout.activity_edit_chuku_note

    @SuppressLint("SetTextI18n")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed pickers are ignored. The branches below read data with !!, so they
        // assume a successful result carries an intent.
        if (resultCode != Activity.RESULT_OK) {
            return
        }

        when (requestCode) {
            // The presenter is told the supplier even when it is null. The label changes only for
            // a non-null supplier, so it keeps its previous text otherwise.
            10 -> {
                val customer = data!!.getSerializableExtra("result") as WHSupplier?
                presenter.setSupplier(customer)
                if (customer != null) {
                    tv_gys.text = customer.supplier
                }
            }

            11 -> {
                val barcodeGoods = data!!.getSerializableExtra("result") as ArrayList<WHSimpleGood>
                presenter.checkGoodsStock(barcodeGoods)
            }

            // A warehouse was picked for one row. lastPos defaults to -1, so a missing position
            // skips the update.
            12 -> {
                val depot = data!!.getSerializableExtra("result") as WHHouse
                val pos = data.getIntExtra("lastPos", -1)
                if (pos >= 0) {
                    val goods = adapter.getItem(pos)
                    val reqDepot = SimpleDepot(depot.name, false, depot.id)
                    // The stock is re-checked only when the depot actually changes. For example,
                    // choosing depot 7 for a row already in depot 7 does nothing.
                    if (goods.depot?.id != depot.id) {
                        presenter.checkStock(goods, reqDepot)
                    }
                }

            }

            // Materials from the manual picker are mapped field by field into list rows. The
            // chosen count becomes operNumber, currentStock is preferred over stock when present,
            // and every row gets the presenter's current depot.
            13 -> {
                val simpleGoods = arrayListOf<WHSimpleGood>()
                val list = data!!.getSerializableExtra("data") as ArrayList<AllMaterial>
                for (entry in list) {
                    val good = WHSimpleGood(
                        id = entry.id,
                        imgName = entry.imgName,
                        name = entry.name,
                        standard = entry.standard,
                        model = entry.model,
                        mBarCode = entry.mBarCode,
                        categoryName = entry.categoryName,
                        enableSerialNumber = entry.enableSerialNumber,
                        enableBatchNumber = entry.enableBatchNumber,
                        sku = entry.sku,
                        unit = entry.unit,
                        lowDecimal = entry.lowDecimal,
                        stock = entry.currentStock ?: entry.stock,
                        purchaseDecimal = entry.purchaseDecimal,
                        commodityDecimal = entry.commodityDecimal,
                        wholesaleDecimal = entry.wholesaleDecimal,
                        operNumber = entry.count,
                        color = entry.color,
                        depot = presenter.getDepot2(),
                    )

                    simpleGoods.add(good)
                }
                // New rows are not shown directly. They go through the presenter's stock check,
                // which decides what reaches showGoods.
                presenter.checkGoodsStock(simpleGoods)
            }

            else -> {
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Attached before any presenter call below, so callbacks such as showBuildNo can reach
        // this view.
        presenter.attachView(this)

        toolbar.setNavigationOnClickListener(ToolbarBackListener(this))
        ll_customer.onClick {
            val intent = Intent(this@EditChukuNoteActivity, WHKehusActivity::class.java)
            intent.putExtra("PARAM_INTO_BACK_DATA", true)
            startActivityForResult(intent, 10)
        }
        ll_mark.onClick {
            KeyInputDailog("请输入备注", RemarkInputCallback(this@EditChukuNoteActivity)).show(supportFragmentManager)
        }
        ll_goods.onClick {
            DialogBuilder.PickDialogBuilder(this).apply {
                title = "选择商品/货物"
                items.addPairEntry("扫码选择", "扫码选择")
                items.addPairEntry("手动选择", "手动选择")
                isMultiSelect = true
                setListener(GoodsPickDialogListener(this@EditChukuNoteActivity))
            }.let {
                it.build().show()
            }
        }
        button.onClick {
            presenter.submit()
        }
        // The adapter is bound before loading an existing note, so goods the presenter pushes
        // appear in the list.
        listView.adapter = adapter
        //是否传入了出库单，用key取出
        val deptInOut: DeptInOut? = intent.getSerializableExtra("PARAM_OBJ") as DeptInOut?
        if (deptInOut == null) {
            tv_title.text = "新增出库单"
            presenter.buildNumber()
        } else {
            tv_title.text = "修改出库单"
            // Edit mode expects PARAM_LIST alongside PARAM_OBJ, as start supplies when it is given
            // details.
            val mds: ArrayList<MaterialDetail> = intent.getSerializableExtra("PARAM_LIST") as ArrayList<MaterialDetail>
            tv_no.text = deptInOut.number ?: ""
            tv_gys.text = deptInOut.organName ?: ""
            tv_date.text = deptInOut.operTimeStr ?: ""
            tv_mark.text = deptInOut.remark ?: ""
            tv_items.text = "${mds.size} 项"
            presenter.loadDeptInOut(deptInOut, mds)
        }

        // Runs in both modes, after the note has been loaded.
        presenter.loadCurrentDepot()
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }

    override fun success() {
        ToastUtils.show("新增出库单成功")
        finish()
    }

    // Finishes the screen and then posts 30009 on the app event bus.
    override fun updateSuccess() {
        ToastUtils.show("修改入库单成功")
        finish()
        EventBus.instance().post(30009)
    }

    companion object {
        /**
         * A null deptInOut opens the screen in new mode. The details are copied into an ArrayList
         * so they can be stored as a serializable extra, and they are only added when non-null.
         */
        fun start(activity: Activity, deptInOut: DeptInOut?, mds: List<MaterialDetail>?) {
            val intent = Intent(activity, EditChukuNoteActivity::class.java)
            intent.putExtra("PARAM_OBJ", deptInOut)
            if (mds != null) {
                intent.putExtra("PARAM_LIST", ArrayList(mds))
            }
            activity.startActivity(intent)
        }
    }
}
