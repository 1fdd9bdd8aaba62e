/*
 * Screen for adding a unit or editing one passed in through the intent, with only a name and a
 * decimal-support switch. The toolbar's confirm item runs handleText, which either builds a new
 * UnitDto or changes the passed one, then calls the presenter; the success callbacks close the
 * screen.
 */
package com.taldeto.code.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import com.fjg.android.scan.R
import com.taldeto.code.base.BaseActivity
import com.taldeto.code.mvp.EditUnitContract
import com.taldeto.code.mvp.presenter.EditUnitPresenter
import com.taldeto.code.net.dto.UnitDto

import app.util.IdGenerator
import app.util.ToastUtils

import app.ext.showToast

import kotlinx.android.synthetic.main.activity_edit_unit.*

class EditUnitActivity : BaseActivity(), EditUnitContract.View {

    override fun layoutId(): Int = R.layout.activity_edit_unit

    // Created lazily; the first access is attachView in onCreate, and onDestroy detaches it.
    private val mPresenter: EditUnitContract.Presenter by lazy { EditUnitPresenter() }
    // Null selects add mode; otherwise this instance is changed in place and sent to updateUnit.
    private var mUnit: UnitDto? = null


    companion object {
        private const val PARAM_OBJ = "PARAM_OBJ"

        fun start(activity: Activity, model: UnitDto? = null) {
            activity.startActivity(Intent(activity, EditUnitActivity::class.java).apply { putExtra(PARAM_OBJ, model) })
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mPresenter.attachView(this)

        // A null model from start still yields null here, which leads to add mode.
        mUnit = intent.getParcelableExtra(PARAM_OBJ)

        toolbar.setNavigationOnClickListener { finish() }
        tv_title.setText(if (mUnit == null) R.string.add_unit else R.string.update_unit)
        toolbar.inflateMenu(R.menu.menu_only_yes)
        toolbar.setOnMenuItemClickListener {
            handleText()
            true
        }

        if (mUnit != null) {
            val item = mUnit!!
            et_name.setText(item.name)
            swt_support_decimal.isChecked = item.supportDecimal
        }

    }

    override fun updateSuccess() {
        showToast(getString(R.string.update_success))
        finish()
    }

    override fun addSuccess() {
        showToast(getString(R.string.new_add_success))
        finish()
    }

    override fun showError(error: String?) {
        error?.let {
            ToastUtils.show(it)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    private fun handleText() {
        val name = et_name.text.toString()

        // Only an empty name is rejected; whitespace-only names pass.
        if (name.isEmpty()) {
            ToastUtils.show(getString(R.string.pls_input_unit_name))
            return
        }

        val supportDecimal = swt_support_decimal.isChecked

        if (mUnit == null) {
            // 新增
            val code = "u_" + IdGenerator.instance.nextId()
            // New units get a code made of the "u_" prefix and the next IdGenerator id.
            val tmp = UnitDto(code, name, supportDecimal)

            mPresenter.addUnit(tmp)
        } else {
            // 修改
            val tmp = mUnit!!
            // The passed object is changed before the request, so it keeps the new values even if
            // the update fails.
            tmp.name = name
            tmp.supportDecimal = supportDecimal

            mPresenter.updateUnit(tmp)
        }

    }
}
