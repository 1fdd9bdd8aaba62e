/*
 * Screen for creating or editing a warehouse inbound note (入库单): it shows the note number, date,
 * supplier, remark and a goods list, and hands loading and saving to a presenter. onCreate
 * attaches the presenter, sets up the pickers and dialogs, and then either asks for a new number
 * or fills the fields from an existing record. Picker results come back through onActivityResult
 * by request code and update both the presenter and the adapter. The presenter is detached in
 * onDestroy, and both success callbacks show a toast and close the screen.
 */
package com.taldeto.code.ui.wh

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import app.ext.onClick
import app.ui.warehouse.GoodsEventListener
import app.ui.warehouse.ItemPickListener
import app.ui.warehouse.NavigationBackListener
import app.ui.warehouse.RemarkInputListener
import app.wh.adapter.SelectGoodAdapter2
import app.warehouse.allocation.ErrorView
import com.store.app.ui.module.warehouse.RukuNotePresenter
import app.warehouse.allocation.callback.WarehouseEntryPresenter
import app.util.DateFormatter
import app.util.ToastUtils
import app.util.event.EventBus
import app.share.wechat.DialogBuilder
import com.fjg.android.scan.R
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
import kotlinx.android.synthetic.main.activity_edit_ruku_note.*

class EditRukuNoteActivity: BaseWHActivity(), ErrorView {
    // Created lazily on first use, so every access in this activity shares one instance, typed by
    // its presenter interface.
    val presenter: RukuNotePresenter by lazy {
        WarehouseEntryPresenter()
    }

    // Starts with an empty list, and every later change appends to or edits this one adapter.
    val adapter: SelectGoodAdapter2 by lazy {
        SelectGoodAdapter2(this, ArrayList(), true, GoodsEventListener(this))
    }

    override fun showDate(date: Long) {
        tv_date.text = DateFormatter.format(date.toString(),0)
    }

    override fun showBuildNo(buildNo: String) {
        tv_no.text = buildNo
    }

    override fun loadIntentData() {
        // Goods are added only when both extras are present, and the nullable casts turn a missing
        // extra into null.
        val good = intent.getSerializableExtra("PARAM_ALL_MATERIAL") as WHGood?
        val codes = intent.getSerializableExtra("PARAM_LIST_BARCODE") as ArrayList<MaterialBarcode>?
        if(good!=null && codes!=null){
            presenter.addGoodsFromBarcodes(good, codes)
        }
    }

    override fun layoutId(): Int  = R.layout.activity_edit_ruku_note

    // If the adapter has no list, a new empty list is returned but not stored, so anything added
    // to it is lost.
    override val goods: MutableList<WHSimpleGood>
        get() = adapter.goods?: ArrayList()

    override fun setGoods(goods: ArrayList<WHSimpleGood>) {
        // Appends to the goods already shown.
        adapter.appendGoods(goods)
    }

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Attached before the presenter calls below, so callbacks such as showBuildNo have a view
        // to update.
        presenter.attachView(this)

        toolbar.setNavigationOnClickListener(NavigationBackListener(this))

        ll_gys.onClick {
            val intent = Intent(this@EditRukuNoteActivity, WHGYSsActivity::class.java)
            // Asks the supplier screen to return its choice, which arrives as request code 10.
            intent.putExtra("PARAM_INTO_BACK_DATA", true)
            startActivityForResult(intent, 10)
        }

        ll_mark.onClick {
            KeyInputDailog("请输入备注", RemarkInputListener(this@EditRukuNoteActivity)).show(supportFragmentManager)
        }

        ll_goods.onClick {
            val builder = DialogBuilder.PickDialogBuilder(this@EditRukuNoteActivity)
            builder.title = "选择商品/货物"
            // Each item's id and label are the same string, and ItemPickListener handles the
            // choice.
            builder.addItem("扫码选择", "扫码选择")
            builder.addItem("手动选择", "手动选择")
            builder.isCenter = true
            builder.onItemClickListener = ItemPickListener(this@EditRukuNoteActivity)
            builder.build().show()
        }

        button.onClick {
            presenter.save()
        }

        listView.adapter = adapter


        // A null PARAM_OBJ means create mode, and a non-null one means edit mode.
        val obj = intent.getSerializableExtra("PARAM_OBJ") as DeptInOut?
        if(obj==null){
            tv_title.text = "新增入库单"
            presenter.buildNumber()
        } else {
            tv_title.text = "修改入库单"
            // The cast is non-null, so in edit mode the caller must also pass PARAM_LIST.
            val items = intent.getSerializableExtra("PARAM_LIST") as ArrayList<MaterialDetail>

            tv_no.text = obj.number?:""
            tv_gys.text = obj.organName?:""
            tv_date.text = obj.operTimeStr?:""
            tv_mark.text = obj.remark?:""
            // For example, 3 items show as "3 项".
            tv_items.text = "${items.size} 项"

            presenter.loadDeptInOut(obj, items)
        }

        // Runs in both modes, after the mode-specific setup.
        presenter.loadCurrentDepot()
    }

    @SuppressLint("SetTextI18n")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled results are ignored, so data!! is reached only for RESULT_OK.
        if(resultCode == Activity.RESULT_OK){
            when (requestCode) {
                10 -> {
                    val supplier = data!!.getSerializableExtra("result") as WHSupplier?
                    presenter.setSupplier(supplier)
                    if(supplier!=null) tv_gys.text = supplier.supplier
                }
                11 -> {
                    val goods = data!!.getSerializableExtra("result") as ArrayList<WHSimpleGood>
                    goods.forEach {
                        // getDepot3 is called once per picked good, and its result becomes that
                        // good's depot.
                        val d = presenter.getDepot3()
                        it.depot = d
                    }
                    adapter.appendGoods(goods)
                    tv_items.text = "${adapter.count} 项"
                }
                12 -> {
                    val house = data!!.getSerializableExtra("result") as WHHouse
                    // lastPos names the row to change, and the -1 default leaves every row as it
                    // is.
                    val index = data.getIntExtra("lastPos", -1)
                    if(index>=0){
                        val w = adapter.getItem(index)
                        val d = SimpleDepot(house.name, false, house.id)
                        // The depot is kept both in the presenter and on the row, and
                        // notifyDataSetChanged redraws the list.
                        presenter.setDepot(d)
                        w.depot = d
                        adapter.notifyDataSetChanged()
                    }
                }
                13 -> {
                    // Each AllMaterial is converted to a WHSimpleGood. Stock prefers currentStock
                    // and falls back to stock when that is null, operNumber comes from count, and
                    // the depot comes from the presenter.
                    val goods = ArrayList<WHSimpleGood>()
                    (data!!.getSerializableExtra("data") as ArrayList<AllMaterial>).forEach {
                        goods.add(WHSimpleGood(it.imgName, it.standard, it.color, it.categoryName, it.unit,
                            name = it.name, model = it.model, id = it.id, mBarCode = it.mBarCode, enableSerialNumber = it.enableSerialNumber,
                            sku = it.sku,
                            stock = it.currentStock?: it.stock, enableBatchNumber = it.enableBatchNumber,
                            purchaseDecimal = it.purchaseDecimal, wholesaleDecimal = it.wholesaleDecimal,
                            commodityDecimal = it.commodityDecimal, lowDecimal = it.lowDecimal,
                            operNumber = it.count, depot = presenter.getDepot3()
                            ))
                    }
                    adapter.appendGoods(goods)
                    tv_items.text = "${adapter.count} 项"
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the presenter from calling back into this destroyed view.
        presenter.detachView()
    }

    override fun success() {
        ToastUtils.show("新增入库单成功")
        finish()
    }

    override fun updateSuccess() {
        ToastUtils.show("修改入库单成功")
        finish()
        // finish() only schedules the close, so this post still runs.
        EventBus.getDefault().post(30009)
    }

    companion object{
        /**
         * A null obj opens create mode. Items are copied into an ArrayList for the extra and left
         * out when null.
         */
        fun start(activity: Activity, obj: DeptInOut?, items: List<MaterialDetail>?){
            val intent = Intent(activity, EditRukuNoteActivity::class.java)
            intent.putExtra("PARAM_OBJ", obj)
            if(items!=null){
                intent.putExtra("PARAM_LIST", ArrayList(items))
            }
            activity.startActivity(intent)
        }
    }
}
