/*
 * Provides an add-or-edit form for a good catalog's name and number. An optional catalog passed in
 * the intent selects edit mode and prefills the fields, and without one the screen adds a new
 * catalog. On confirm, handleText requires a name, then either builds a new catalog with a
 * generated id and calls the presenter's add, or writes the edits into the passed catalog and
 * calls update. Presenter callbacks show a toast and close the screen.
 */
package com.taldeto.code.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import app.ext.lazyDelegate
import app.ext.showToast
import app.util.IdGenerator
import app.util.ToastUtils
import com.fjg.android.scan.R
import com.taldeto.code.base.BaseActivity
import com.taldeto.code.mvp.EditGoodCatalogContract
import com.taldeto.code.mvp.presenter.EditGoodCatalogPresenter
import com.taldeto.code.net.dto.GoodCatalogDto
import kotlinx.android.synthetic.main.activity_edit_good_catalog.*

class EditGoodCatalogActivity : BaseActivity(), EditGoodCatalogContract.View {

    companion object{
        private const val PARAM_OBJ = "PARAM_OBJ"

        /**
         * Leaving dto null opens the screen in add mode.
         */
        fun start(activity: Activity, dto: GoodCatalogDto? = null){
            val intent = Intent(activity, EditGoodCatalogActivity::class.java)
            intent.putExtra(PARAM_OBJ, dto)
            activity.startActivity(intent)
        }
    }

    // presenter
    private val mPresenter: EditGoodCatalogContract.Presenter by lazyDelegate { EditGoodCatalogPresenter() }

    // Null in add mode, and in edit mode it is the object that handleText edits in place before
    // update.
    private var mGoodCatalogDto: GoodCatalogDto? = null

    override fun layoutId(): Int {
        return R.layout.activity_edit_good_catalog
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        mPresenter.attachView(this)

        mGoodCatalogDto = intent.getParcelableExtra(PARAM_OBJ)

        toolbar.setNavigationOnClickListener { finish() }
        toolbar.inflateMenu(R.menu.menu_only_yes)
        toolbar.setOnMenuItemClickListener {
            handleText()
            true
        }

        // Edit mode shows the update title and fills both fields from the passed catalog.
        if (mGoodCatalogDto == null){
            tv_title.text = getString(R.string.add_catalog)
        }
        else {
            tv_title.text = getString(R.string.update_catalog)
            et_name.setText(mGoodCatalogDto!!.name)
            et_no.setText(mGoodCatalogDto!!.catalogNo)
        }
    }

    private fun handleText(){

        val name = et_name.text.toString()

        // Only the name is required, so the number may be left empty.
        if (name.isEmpty()){
            ToastUtils.showTextRes(R.string.pls_input_catalog_name)
            return
        }

        val no = et_no.text.toString()

        if (mGoodCatalogDto == null){
            // The id is "gc_" followed by whatever nextId() returns, so a value of 42 gives
            // "gc_42".
            val id = buildString {
                append("gc_")
                append(IdGenerator.instance.nextId())
            }
            val dto = GoodCatalogDto(id, name, no)
            mPresenter.add(dto)
        }
        else{
            // Only catalogNo and name are overwritten, and the id built into the object stays as
            // it was.
            mGoodCatalogDto!!.run {
                catalogNo = no
                // Here "this" is needed because the local val name shadows the property inside
                // run.
                this.name = name
            }
            mPresenter.update(mGoodCatalogDto!!)
        }


    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    // A null message is ignored and shows no toast.
    override fun showError(msg: String?) {
        msg?.let { ToastUtils.showText(msg) }
    }

    override fun addSuccess() {
        showToast(this, getString(R.string.new_add_success))

        finish()
    }

    override fun updateSuccess() {
        showToast(this, getString(R.string.update_success))

        finish()
    }

}
