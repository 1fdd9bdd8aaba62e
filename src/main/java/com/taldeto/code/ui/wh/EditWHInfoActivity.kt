/*
 * Builds one form for four kinds of cloud-warehouse record and picks the presenter by the type
 * string: units go through UpdatePresenter, depots through AddDepotPresenter, and every other type
 * through DeptEditPresenter. All three presenters are attached in onCreate and detached in
 * onDestroy whatever the type, and addSuccess and updateSuccess both close the form with
 * RESULT_OK.
 */
package com.taldeto.code.ui.wh

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import app.client.core.ui.warehouse.contract.AddDepotView
import app.util.ToastUtils
import app.warehouse.allocation.DeptInOutEditView
import app.warehouse.allocation.UpdateView
import app.warehouse.allocation.callback.AddDepotPresenter
import app.warehouse.allocation.callback.DeptEditPresenter
import app.warehouse.allocation.callback.UpdatePresenter
import com.fjg.android.scan.R
import com.taldeto.code.net.vo.WHHouse
import com.taldeto.code.net.vo.WHSupplier
import com.taldeto.code.net.vo.WHUnit
import java.io.Serializable

/**
 * Adds or edits a cloud-warehouse depot ("仓库"), customer ("客户"), supplier ("供应商") or unit
 * ("单位"): extra PARAM_OBJ holds the one edited, PARAM_TYPE what is added. The name is required;
 * a save the server takes closes the form with RESULT_OK.
 */
class EditWHInfoActivity : BaseWHActivity(), AddDepotView, DeptInOutEditView, UpdateView {

    companion object {
        /**
         * start always passes this value to startActivityForResult, so the result comes back under
         * request code 20.
         */
        const val REQUEST_EDIT = 20

        @JvmStatic
        fun start(activity: Activity, type: String, obj: Serializable?) {
            val intent = Intent(activity, EditWHInfoActivity::class.java).putExtra("PARAM_TYPE", type).putExtra("PARAM_OBJ", obj)
            activity.startActivityForResult(intent, REQUEST_EDIT)
        }
    }

    private val depotPresenter = AddDepotPresenter()
    private val supplierPresenter = DeptEditPresenter()
    private val unitPresenter = UpdatePresenter()

    override fun layoutId(): Int = R.layout.activity_wh2_edit_info

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (isFinishing) return
        depotPresenter.attachView(this)
        supplierPresenter.attachView(this)
        unitPresenter.attachView(this)
        val obj = intent.getSerializableExtra("PARAM_OBJ")
        // Without PARAM_TYPE the form acts as a depot form.
        val type = intent.getStringExtra("PARAM_TYPE") ?: "仓库"
        findViewById<TextView>(R.id.tv_title).text = (if (obj == null) "新增" else "修改") + type
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener { finish() }
        val name = findViewById<EditText>(R.id.et_name)
        val contact = findViewById<EditText>(R.id.et_contact)
        val phone = findViewById<EditText>(R.id.et_phone)
        val remark = findViewById<EditText>(R.id.et_remark)
        // Fields are filled only when obj's class matches. For a depot the contact field holds its
        // address, and a unit fills only the name.
        when (obj) {
            is WHHouse -> { name.setText(obj.name); contact.setText(obj.address); remark.setText(obj.remark) }
            is WHSupplier -> { name.setText(obj.supplier); contact.setText(obj.contacts); phone.setText(obj.telephone); remark.setText(obj.description) }
            is WHUnit -> name.setText(obj.name)
        }
        findViewById<View>(R.id.button).setOnClickListener {
            val text = name.text.toString().trim()
            // Customers and suppliers share the last branch and differ only in the type string
            // passed as WHSupplier's second argument.
            when {
                text.isEmpty() -> ToastUtils.showToast("请输入名称")
                // Editing a unit changes the passed object in place, and adding one starts from a
                // fresh WHUnit; name and basicUnit both get the same text.
                type == "单位" -> unitPresenter.update((obj as? WHUnit ?: WHUnit()).apply { this.name = text; basicUnit = text })
                // id and sort come from the edited depot, so a new depot has a null id and sort
                // "1". The contact field's text is passed as the second argument, the field that
                // was filled from the address.
                type == "仓库" -> depotPresenter.save(WHHouse((obj as? WHHouse)?.id, contact.text.toString(), text, (obj as? WHHouse)?.sort ?: "1", remark.text.toString()))
                else -> supplierPresenter.save(WHSupplier((obj as? WHSupplier)?.id, type, text, contact.text.toString(), phone.text.toString(), remark.text.toString()))
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        depotPresenter.detachView()
        supplierPresenter.detachView()
        unitPresenter.detachView()
    }

    override fun addSuccess() {
        ToastUtils.showToast(R.string.new_add_success)
        setResult(Activity.RESULT_OK)
        finish()
    }

    /** The unit form is told of an added unit as an update too. */
    override fun updateSuccess() {
        // No PARAM_OBJ means the form was adding, so the result of a unit's update is reported
        // with the add message instead.
        if (intent.getSerializableExtra("PARAM_OBJ") == null) return addSuccess()
        ToastUtils.showToast(R.string.update_success)
        setResult(Activity.RESULT_OK)
        finish()
    }
}
