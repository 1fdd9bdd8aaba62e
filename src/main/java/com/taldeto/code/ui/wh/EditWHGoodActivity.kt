/*
 * Lets the user fill in a new warehouse good or edit an existing one, and hands each change to a
 * GoodEditContract presenter, which holds the barcode and kucun lists, uploads images and saves.
 * onCreate fills the fields from any WHGood passed in the intent, wires the click handlers and
 * then asks the presenter to load the good by id. Each click opens an image picker or another
 * screen under request codes 10 to 13, and onActivityResult routes the returned data back into the
 * views and the presenter. The presenter answers through the GoodEditView callbacks, which show
 * toasts and finish with RESULT_OK.
 */
package com.taldeto.code.ui.wh

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.fjg.android.scan.R
import com.taldeto.code.net.HostManager
import com.taldeto.code.net.vo.MaterialBarcode
import com.taldeto.code.net.vo.WHBarcode
import com.taldeto.code.net.vo.WHGood
import com.taldeto.code.net.vo.WHGoodVo
import com.taldeto.code.net.vo.WHKucun
import com.bumptech.glide.Glide
import app.ext.onClick
import app.ui.warehouse.SelectCallback
import app.warehouse.allocation.GoodEditContract
import app.warehouse.allocation.GoodEditView
import app.warehouse.allocation.callback.GoodEditPresenter
import app.util.ImagePicker
import app.util.ToastUtils
import kotlinx.android.synthetic.main.activity_edit_wh_good.*
import java.util.ArrayList

class EditWHGoodActivity : BaseWHActivity(), GoodEditView {
    /**
     * Built lazily, so it is first created by attachView in onCreate, before any click handler can
     * reach it.
     */
    private val presenter: GoodEditContract by lazy { GoodEditPresenter() }
    /**
     * Null while adding a new good. It is passed as-is to saveGood, and its id goes to loadGood
     * and the kucun screen, with 0 used when it is null.
     */
    var good: WHGood? = null

    companion object {
        /**
         * good and codes travel as Serializable extras under the keys onCreate reads back. The
         * caller gets the outcome in its own onActivityResult under requestCode.
         */
        fun start(activity: Activity, requestCode: Int, good: WHGood?, codes: ArrayList<MaterialBarcode>?) {
            val intent = Intent(activity, EditWHGoodActivity::class.java)
            intent.putExtra("PARAM_GOOD_OBJ", good)
            intent.putExtra("PARAM_GOOD_CODES", codes)
            activity.startActivityForResult(intent, requestCode)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled screen returns early, so no view or presenter state changes.
        if (resultCode != RESULT_OK) {
            return
        }
        when (requestCode) {
            10 -> {
                // 图片返回结果
                val image = ImagePicker.getPickedImage(this, data)
                // A null image and a blank path both count as failure. Only a non-blank path is
                // uploaded, and its outcome arrives in onUploadSuccess.
                if (image?.path.isNullOrBlank()) {
                    showError(getString(R.string.get_img_failed))
                } else {
                    presenter.uploadImage(image!!)
                }
            }
            11 -> {
                // The returned list replaces the presenter's barcodes, so a later save uses it.
                // For example, 3 codes show as "3 条".
                val codes = data!!.getSerializableExtra("data") as ArrayList<WHBarcode>
                tv_codes.text = "${codes.size} 条"
                presenter.updateBarcodes(codes)
            }
            12 -> {
                val list = data!!.getSerializableExtra("data") as ArrayList<WHKucun>
                // A null initStock counts as 0. For example, stocks of 5.0, null and 2.5 show
                // "7.5".
                val count = list.sumByDouble { it.initStock ?: 0.0 }
                tv_kucun.text = "$count"
                presenter.setKucunList(list)
            }

            13 -> {
                // The unit picked in WhUnitActivity overwrites whatever was typed.
                val result = data!!.getStringExtra("result")
                et_unit.setText(result)
            }
        }
    }

    override fun layoutId(): Int {
        return R.layout.activity_edit_wh_good
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter.attachView(this)

        tv_title.text = "商品"
        toolbar.setNavigationOnClickListener(SelectCallback(this))

        // as? gives null for a missing extra or one that is not a WHGood, so the form stays empty
        // as for a new good.
        good = intent!!.getSerializableExtra("PARAM_GOOD_OBJ") as? WHGood
        if (good != null) {
            val codes = intent!!.getSerializableExtra("PARAM_GOOD_CODES") as? ArrayList<MaterialBarcode>
            val item = good!!
            et_name.setText(item.name)
            et_unit.setText(item.unit)
            tv_codes.text = "${codes?.size ?: 0} 条"
            presenter.setMaterialBarcodes(codes)
            et_guige.setText(item.standard)
            et_xinghao.setText(item.model)
            et_color.setText(item.color)
            // Null numbers are shown as empty text rather than "null".
            et_weight.setText("${item.weight ?: ""}")
            et_time.setText("${item.expiryNum ?: ""}")
            tv_kucun.text = "${item.initialStock ?: ""}"

            // 加载图片
            val str = item.imgName
            if (!str.isNullOrEmpty()) {
                // imgName may list several comma-separated names, and only the first is shown:
                // "a.jpg,b.jpg" loads a.jpg. That name is kept in imageView.tag, which saveGood
                // later receives.
                val imgName = str.split(",").first()
                Glide.with(this)
                        .load(HostManager.INSTANCE.getWHHost() + "/jshERP-boot/systemConfig/static/" + imgName)
                        .into(imageView)
                imageView.tag = imgName
            }
        }

        imageView.onClick {
            ImagePicker.pickImage(this, 10)
        }

        ll_codes.onClick {
            // The current list is passed along, so the code screen starts from what is already
            // set.
            val barcodes = presenter.barcodes
            val intent = Intent(this, EditCodesActivity::class.java)
            intent.putExtra("PARAM_CODES", barcodes)
            startActivityForResult(intent, 11)
        }

        ll_kucun.onClick {
            val kucunList = presenter.kucunList
            val goodId = good?.id ?: 0L
            val intent = Intent(this, EditGoodKucunActivity::class.java)
            intent.putExtra("PARAM_KUCUN", kucunList)
            intent.putExtra("PARAM_GOOD_ID", goodId)
            startActivityForResult(intent, 12)
        }

        // Name, unit and barcodes are checked in that order. The first one missing shows a toast
        // and stops the save. The other fields may be empty.
        button.onClick {
            val name = et_name.text.toString()
            if (name.isEmpty()) {
                ToastUtils.showError("请输入商品名称")
                return@onClick
            }
            val unit = et_unit.text.toString()
            if (unit.isEmpty()) {
                ToastUtils.showError("请输入商品单位")
                return@onClick
            }
            val barcodes = presenter.barcodes
            if (barcodes.isNullOrEmpty()) {
                ToastUtils.showError("请设置商品条码")
                return@onClick
            }

            val kucunList = presenter.kucunList
            val guige = et_guige.text.toString()
            val xinghao = et_xinghao.text.toString()
            val color = et_color.text.toString()
            val weight = et_weight.text.toString()
            val time = et_time.text.toString()
            // The tag holds the name from prefill or upload, "" after a blank upload result, or
            // null if it was never set.
            presenter.saveGood(good, name, unit, barcodes, kucunList, guige, xinghao, color, weight, time, imageView.tag as String?)
        }
        tv_unit.onClick {
            val intent = Intent(this, WhUnitActivity::class.java)
            intent.putExtra("PARAM_IS_SELECT", true)
            startActivityForResult(intent, 13)
        }
        // Runs after all listeners are set, with id 0 when no good was passed.
        presenter.loadGood(good?.id ?: 0L)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with attachView in onCreate.
        presenter.detachView()
    }

    override fun showError(message: String) {
        ToastUtils.showError(message)
    }

    override fun onUploadSuccess(result: String) {
        ToastUtils.showSuccess("上传成功")
        if (result.isNotBlank()) {
            imageView.tag = result
            // 120dp 对应的像素
            val size = (applicationContext.resources.displayMetrics.density * 120f + 0.5f).toInt()
            Glide.with(this)
                    .load(HostManager.INSTANCE.getWHHost() + "/jshERP-boot/systemConfig/static/" + result)
                    .override(size, size)
                    .centerCrop()
                    .into(imageView)
        } else {
            // A blank result clears the tag, so a save sends "", and the placeholder image is
            // shown.
            imageView.tag = ""
            imageView.setImageResource(R.drawable.ic_empty_good)
        }
    }

    /**
     * The updated good goes back to the caller under "good", while addSuccess returns no data.
     */
    override fun onUpdateSuccess(good: WHGoodVo) {
        ToastUtils.showSuccess("修改成功")
        val intent = Intent()
        intent.putExtra("good", good)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    override fun addSuccess() {
        ToastUtils.showSuccess("新增成功")
        setResult(Activity.RESULT_OK)
        finish()
    }
}
