/*
 * Shows a form that creates a new warehouse or edits an existing one, depending on whether a
 * WareHouseDto arrived in the launching intent. onCreate attaches the presenter and reads that
 * extra into mWareHouse, prefilling the fields when one is present. The toolbar menu runs
 * handleText, which validates both text fields and calls the presenter's add or update. The
 * presenter answers through addSuccess, updateSuccess or showError, and the first two close the
 * screen.
 */
package com.taldeto.code.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import com.fjg.android.scan.R
import com.taldeto.code.base.BaseActivity
import com.taldeto.code.mvp.EditWareHouseContract
import com.taldeto.code.mvp.presenter.EditWareHousePresenter
import com.taldeto.code.net.dto.WareHouseDto

import app.util.IdGenerator
import app.util.ToastUtils
import app.ext.toast
import kotlinx.android.synthetic.main.activity_edit_ware_house.*

class EditWareHouseActivity : BaseActivity(), EditWareHouseContract.View {
    private val mPresenter: EditWareHouseContract.Presenter by lazy { EditWareHousePresenter() }

    // Null means add mode; a non-null value means edit mode, and handleText changes this same
    // object's properties before handing it to update.
    private var mWareHouse: WareHouseDto? = null

    override fun layoutId(): Int {
        return R.layout.activity_edit_ware_house
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        mPresenter.attachView(this)

        // Null when start was called without a warehouse, which selects add mode below.
        mWareHouse = intent.getParcelableExtra(PARAM_OBJ)

        toolbar.run {
            setNavigationOnClickListener { finish() }
            inflateMenu(R.menu.menu_only_yes)
            // Any menu item triggers a save; returning true marks the click as handled.
            setOnMenuItemClickListener {
                handleText()
                true
            }
        }

        if (mWareHouse == null) {
            tv_title.text = getString(R.string.add_warehouse)
        } else {
            tv_title.text = getString(R.string.update_warehouse)
            mWareHouse?.run {
                et_name.setText(name)
                et_no.setText(whNo)
                swt_enable.isChecked = enable
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        mPresenter.detachView()
    }

    // Only empty fields are rejected; whitespace-only text is kept as typed. The labels name@ and
    // no@ let the inner block reach each string as this@name and this@no while run rebinds this.
    private fun handleText() {
        et_name.text.toString().run name@{
            if (isEmpty()) {
                ToastUtils.showToast(R.string.pls_input_warehouse_name)
                // Because run is inline, this bare return leaves handleText itself, not just the
                // run block.
                return
            }
            et_no.text.toString().run no@{
                if (isEmpty()) {
                    ToastUtils.showToast(R.string.pls_input_warehouse_no)
                    return
                }
                val enable = swt_enable.isChecked
                if (mWareHouse == null) {
                    // new warehouses get a generated id prefixed with "wh_"
                    val obj = "wh_" + IdGenerator.nextId()
                    val dto = WareHouseDto(obj, this@name, this@no, enable)
                    mPresenter.add(dto)
                } else {
                    // Inside run, this is the warehouse, so this.enable tells its property apart
                    // from the local enable read from the switch.
                    mWareHouse?.run {
                        name = this@name
                        whNo = this@no
                        this.enable = enable
                        mPresenter.update(this)
                    }
                }
            }
        }
    }

    override fun addSuccess() {
        toast(getString(R.string.new_add_success))
        finish()
    }

    override fun updateSuccess() {
        toast(getString(R.string.update_success))
        finish()
    }

    // A null message shows nothing.
    override fun showError(msg: String?) {
        msg?.run(ToastUtils::showError)
    }

    companion object {
        private const val PARAM_OBJ = "PARAM_OBJ"

        /**
         * Without a warehouse the screen opens in add mode; with one it opens in edit mode with
         * the fields prefilled.
         */
        fun start(activity: Activity, wareHouse: WareHouseDto? = null) {
            val intent = Intent(activity, EditWareHouseActivity::class.java)
            intent.putExtra(PARAM_OBJ, wareHouse)
            activity.startActivity(intent)
        }
    }
}
