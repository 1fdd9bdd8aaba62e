/*
 * Runs the screen where a transfer bill is created or edited: goods appear in a list, with the
 * bill's number, date, remark and item count in the header. User actions go to a BillPresenter,
 * which reports back through the BillView methods this class overrides. onCreate attaches the
 * presenter first, wires the click handlers and picks create or edit mode from the PARAM_OBJ
 * extra. onDestroy detaches the presenter. Picker screens return their data through
 * onActivityResult under request codes 11 to 14, and the adapter's list is the shared state the
 * presenter reads back through getGoods.
 */
package com.taldeto.code.ui.wh

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import app.common.ListItems
import app.ext.onSingleClick
import app.ui.warehouse.DibGoodItemListener
import app.ui.warehouse.GoodsSourceSelectListener
import app.ui.warehouse.NavigationBackListener
import app.ui.warehouse.RemarkInputListener
import app.wh.adapter.SelectGood2Adapter
import app.ui.warehouse.contract.BillPresenter
import app.warehouse.allocation.BillView
import app.util.DateFormatter
import app.util.ToastUtils
import app.util.event.AppEventBus
import app.widget.dialog.sheet.ListSheetDialog
import com.taldeto.code.R
import com.taldeto.code.net.vo.AllMaterial
import com.taldeto.code.net.vo.DeptInOut
import com.taldeto.code.net.vo.MaterialBarcode
import com.taldeto.code.net.vo.MaterialDetail
import com.taldeto.code.net.vo.SimpleDepot
import com.taldeto.code.net.vo.WHGood
import com.taldeto.code.net.vo.WHHouse
import com.taldeto.code.net.vo.WHSimpleGood
import com.taldeto.code.ui.dialog.KeyInputDailog
import com.xuexiang.xui.widget.button.ButtonView

class EditDibNoteActivity : BaseWHActivity(), BillView {

    /**
     * The presenter is built by NewPresenterFactory on first access, which happens at attachView
     * in onCreate, and the same instance is reused after that.
     */
    private val presenterLazy = lazy(NewPresenterFactory)

    /**
     * This hands out the adapter's live list, so the presenter sees every row edit made here. If
     * the adapter has no list, a new empty list is returned, and anything added to it is lost.
     */
    override fun getGoods(): List<WHSimpleGood> {
        return adapter.list ?: ArrayList()
    }

    /**
     * The adapter is created on first use with an empty list. DibGoodItemListener holds this
     * activity so row clicks can reach it.
     */
    private val adapterLazy = lazy {
        SelectGood2Adapter(
            this,
            ArrayList<WHSimpleGood>(),
            true,
            DibGoodItemListener(this)
        )
    }
    val adapter: SelectGood2Adapter
        get() {
            return adapterLazy.value
        }

    override fun showBuildNo(buildNo: String) {
        val tv_no = findViewById<TextView>(R.id.tv_no)
        tv_no.text = buildNo
    }

    /**
     * Goods are appended only when the adapter has a list, but the count label is refreshed either
     * way. For example, 3 rows plus 2 new goods shows "5 项".
     */
    override fun appendGoods(goods: ArrayList<WHSimpleGood>) {
        val goodAdapter = adapter
        goodAdapter.list?.let {
            it.addAll(goods)
            goodAdapter.notifyDataSetChanged()
        }
        findViewById<TextView>(R.id.tv_items).text = "${adapter.count} 项"
    }

    override fun showDate(time: Long) {
        // The epoch value is turned into a string before formatting, and format index 0 is passed.
        findViewById<TextView>(R.id.tv_date).text = DateFormatter.formatTime(time.toString(), 0)
    }

    val presenter: BillPresenter
        get() = presenterLazy.value

    override fun layoutId(): Int {
        return com.fjg.android.scan.R.layout.activity_edit_dib_note
    }

    override fun loadIntentExtras() {
        // Barcode goods are added only when both extras are present. If either one is missing,
        // nothing is added.
        val good = this.getIntent().getSerializableExtra("PARAM_ALL_MATERIAL") as WHGood?
        val codes = this.getIntent().getSerializableExtra("PARAM_LIST_BARCODE") as ArrayList<MaterialBarcode>?
        if (good != null && codes != null) {
            presenter.addGoodsFromBarcodes(good, codes)
        }
    }

    override fun refreshAdapter() {
        adapter.notifyDataSetChanged()
    }

    override fun onGoodChanged(good: WHSimpleGood) {
        adapter.notifyDataSetChanged()
    }

    @SuppressLint("SetTextI18n")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled results are ignored. On RESULT_OK, each branch assumes data is non-null and
        // throws otherwise.
        if (resultCode == Activity.RESULT_OK) {
            var good: WHSimpleGood
            when (requestCode) {
                11 -> {
                    // selected goods
                    val ixs = data!!.getSerializableExtra("result") as java.util.ArrayList<WHSimpleGood>
                    presenter.showGoods(ixs)
                }
                12 -> {
                    // WHHouse as the good's depot, checked only when it changes
                    val whHouse = data!!.getSerializableExtra("result") as WHHouse
                    // When lastPos is missing it defaults to -1, and the chosen depot is dropped.
                    val pos = data.getIntExtra("lastPos", -1)
                    if (pos >= 0) {
                        good = adapter.getItem(pos)
                        val depot = SimpleDepot(whHouse.name, false, whHouse.id)
                        // The depot is not assigned here. checkStock runs only when the id
                        // differs, so picking the same depot again does nothing.
                        if (good.depot?.id != whHouse.id) {
                            presenter.checkStock(good, depot)
                        }
                    }
                }
                13 -> {
                    // WHHouse in depot
                    val whHouse = data!!.getSerializableExtra("result") as WHHouse
                    val pos = data.getIntExtra("lastPos", -1)
                    if (pos >= 0) {
                        good = adapter.getItem(pos)
                        // The in-depot is set directly, with no stock check, unlike request 12.
                        good.inDepot = SimpleDepot(whHouse.name, false, whHouse.id)
                        adapter.notifyDataSetChanged()
                    }
                }
                14 -> {
                    // AllMaterial
                    val materials = ArrayList<WHSimpleGood>()
                    // Unlike the other branches, this result arrives under the key "data".
                    val tempMaterials = data!!.getSerializableExtra("data") as ArrayList<AllMaterial>
                    for (temp in tempMaterials) {
                        // Each picked material is mapped to a WHSimpleGood. Its stock is
                        // currentStock when that is present, otherwise stock.
                        materials.add(
                            WHSimpleGood(
                                temp.imgName, temp.standard,
                                temp.color, temp.categoryName, temp.unit, null,
                                temp.name, temp.model, temp.id,
                                temp.mBarCode, temp.enableSerialNumber, temp.sku,
                                temp.currentStock ?: temp.stock,
                                temp.enableBatchNumber, temp.purchaseDecimal,
                                temp.wholesaleDecimal, temp.commodityDecimal,
                                temp.lowDecimal, false, temp.count
                            )
                        )
                    }
                    presenter.showGoods(materials)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view must be attached before any presenter call, so that buildNumber, setDeptInOut
        // and loadDepots can call back into this screen.
        presenter.attachView(this)

        val title = findViewById<TextView>(R.id.tv_title)
        title.text = "新增调拨单"

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar.setNavigationOnClickListener(NavigationBackListener(this))


        findViewById<LinearLayout>(R.id.ll_mark).onSingleClick {
            KeyInputDailog("请输入备注", RemarkInputListener(this)).showDialog(supportFragmentManager)
        }

        findViewById<LinearLayout>(R.id.ll_goods).onSingleClick {
            val builder = ListSheetDialog.Builder(this)
            builder.title = "选择商品/货物"
            ListItems.addItem("扫码选择", "扫码选择", builder.items)
            ListItems.addItem("手动选择", "手动选择", builder.items)
            builder.isCenter = true
            builder.onItemClickListener = GoodsSourceSelectListener(this)
            builder.build().show()
        }

        findViewById<ButtonView>(R.id.button).onSingleClick {
            this.presenter.submit()
        }

        val listView = findViewById<ListView>(R.id.listView)
        // The adapter is bound before any presenter call that may append goods.
        listView.adapter = adapter

        // With no PARAM_OBJ the screen is in create mode, and buildNumber's result comes back
        // through showBuildNo. In edit mode the header is filled from the DeptInOut, and the item
        // count comes from the size of the details list.
        val good = getIntent().getSerializableExtra("PARAM_OBJ") as DeptInOut?
        if (good == null) {
            title.text = "新增调拨单"
            presenter.buildNumber()
        } else {
            // 编辑模式
            title.setText("修改调拨单")
            // PARAM_LIST is read as non-null here.
            val details = getIntent().getSerializableExtra("PARAM_LIST") as ArrayList<MaterialDetail>
            findViewById<TextView>(R.id.tv_no).text = good.number ?: ""
            findViewById<TextView>(R.id.tv_date).text = good.operTimeStr ?: ""
            findViewById<TextView>(R.id.tv_mark).text = good.remark ?: ""
            findViewById<TextView>(R.id.tv_items).text = "${details.size} 项"
            presenter.setDeptInOut(good, details)
        }
        // Depots are loaded in both modes.
        presenter.loadDepots()
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }


    override fun success() {
        ToastUtils.show("新增调拨单成功")
        finish()
    }

    override fun updateSuccess() {
        ToastUtils.show("修改入库单成功")
        finish()
        // The event is posted only on update, not on create, and only after finish has been
        // requested.
        AppEventBus.getInstance().post(30009)
    }

    override fun close() {
        finish()
    }

    companion object {
        /**
         * Pass null for dib to open create mode. The goods are copied into an ArrayList so they
         * can travel as a serializable extra.
         */
        fun start(activity: Activity, dib: DeptInOut?, goods: List<MaterialDetail>?) {
            val intent = Intent(activity, EditDibNoteActivity::class.java)
            intent.putExtra("PARAM_OBJ", dib)
            if (goods != null) {
                intent.putExtra("PARAM_LIST", ArrayList(goods))
            }
            activity.startActivity(intent)
        }
    }
}
