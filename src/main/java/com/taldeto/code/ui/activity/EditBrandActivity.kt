/*
 * Creates a new brand or edits an existing one, depending on whether a BrandDto arrived in the
 * launching intent. onCreate attaches the presenter, reads that optional brand and fills the title
 * and fields. The toolbar's save item runs handleText, which checks the name and then asks the
 * presenter to add or update. The presenter answers through addSuccess, updateSuccess or
 * showError, and each success shows a toast and closes the screen. The presenter stays attached
 * from onCreate until onDestroy.
 */
package com.taldeto.code.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import app.util.IdGenerator
import app.util.ToastUtils
import app.ext.toast
import com.fjg.android.scan.R
import com.taldeto.code.base.BaseActivity
import com.taldeto.code.mvp.EditBrandContract
import com.taldeto.code.mvp.presenter.EditBrandPresenter
import com.taldeto.code.net.dto.BrandDto
import kotlinx.android.synthetic.main.activity_edit_brand.*

class EditBrandActivity : BaseActivity(), EditBrandContract.View {
    private val mPresenter: EditBrandContract.Presenter by lazy { EditBrandPresenter() }
    // Null means add mode and non-null means edit mode; it is set once from the intent in
    // onCreate.
    private var mBrand: BrandDto? = null

    override fun layoutId(): Int {
        return R.layout.activity_edit_brand
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mPresenter.attachView(this)

        // Stays null when start was called without a brand, which selects add mode.
        mBrand = intent.getParcelableExtra(PARAM_OBJ)

        toolbar.setNavigationOnClickListener { finish() }
        toolbar.inflateMenu(R.menu.menu_only_yes)

        toolbar.setOnMenuItemClickListener {
            //点击保存
            handleText()
            // Returning true marks the menu click as handled.
            true
        }

        if (mBrand == null) {
            tv_title.text = getString(R.string.add_brand)
        } else {
            tv_title.text = getString(R.string.update_brand)

            et_name.setText(mBrand!!.name)
            et_comment.setText(mBrand!!.comment)
        }
    }

    private fun handleText() {
        val name = et_name.text.toString()

        // Only an empty name is rejected; a name of only spaces passes, because isEmpty checks
        // length alone.
        if (name.isEmpty()) {
            ToastUtils.showError(getString(R.string.pls_input_unit_name))
            return
        }
        val comment = et_comment.text.toString()

        if (mBrand == null) {
            //新增
            val uuid = "b_${IdGenerator.generateId()}"
            // The new id is "b_" followed by the generated id.
            val brandDto = BrandDto(uuid, name, comment)
            mPresenter.addBrand(brandDto)
        } else {
            //更新
            mBrand!!.name = name
            mBrand!!.comment = comment
            // The same object read from the intent is changed in place and then passed to the
            // presenter.
            mPresenter.updateBrand(mBrand!!)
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

    override fun showError(msg: String?) {
        // A null message is dropped and no toast is shown.
        msg ?: return

        ToastUtils.showError(msg)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaching stops the presenter from calling back into this finished screen.
        mPresenter.detachView()
    }

    companion object {
        private const val PARAM_OBJ = "PARAM_OBJ"

        /**
         * With the default null brand the screen opens in add mode.
         */
        fun start(activity: Activity, brand: BrandDto? = null) {
            val intent = Intent(activity, EditBrandActivity::class.java)
            intent.putExtra(PARAM_OBJ, brand)
            activity.startActivity(intent)
        }
    }
}
