/*
 * Lets the user enter one batch of a good: a batch number and a production date. The good and an
 * optional existing batch arrive as intent extras. A missing batch means add mode; a present one
 * fills the form for viewing. The toolbar's confirm item runs handleText, which validates the
 * number and asks the presenter to add the batch. The presenter is attached in onCreate and
 * detached in onDestroy, and it reports back through showError, addSuccess and updateSuccess.
 */
package com.taldeto.code.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import app.ext.formatDate
import app.ext.lazyDelegate
import app.ext.onClick
import app.ext.showToast
import app.util.ToastUtils
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.datetime.datePicker
import com.afollestad.materialdialogs.lifecycle.lifecycleOwner
import com.fjg.android.scan.R
import com.taldeto.code.base.BaseActivity
import com.taldeto.code.mvp.EditGoodBatchContract
import com.taldeto.code.mvp.presenter.EditGoodBatchPresenter
import com.taldeto.code.net.dto.GoodBatchDto
import com.taldeto.code.net.dto.GoodDto
import kotlinx.android.synthetic.main.activity_edit_good_batch.*
import java.util.Calendar
import kotlin.properties.Delegates

class EditGoodBatchActivity: BaseActivity(), EditGoodBatchContract.View {

    companion object{
        private const val PARAM_OBJ = "PARAM_OBJ"
        private const val PARAM_GOOD = "PARAM_GOOD"

        /**
         * The good is required, while dto defaults to null, which onCreate reads back as add mode.
         */
        fun start(activity: Activity, good: GoodDto, dto: GoodBatchDto? = null){
            val intent = Intent(activity, EditGoodBatchActivity::class.java)
            intent.putExtra(PARAM_OBJ, dto)
            intent.putExtra(PARAM_GOOD, good)
            activity.startActivity(intent)
        }
    }

    // presenter
    private val mPresenter: EditGoodBatchContract.Presenter by lazyDelegate { EditGoodBatchPresenter() }

    /**
     * Reading this before onCreate assigns it throws IllegalStateException.
     */
    private var mGood: GoodDto by Delegates.notNull()
    private var mBatch: GoodBatchDto? = null
    /**
     * Starts as the current moment, is replaced by each date picker choice, and is what gets sent
     * as the production time.
     */
    private var mProductTime: Calendar = Calendar.getInstance()

    override fun layoutId(): Int {
        return R.layout.activity_edit_good_batch
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mPresenter.attachView(this)

        // The !! makes a launch without PARAM_GOOD crash here, which is why start always puts the
        // good.
        mGood = intent.getParcelableExtra(PARAM_GOOD)!!
        mBatch = intent.getParcelableExtra(PARAM_OBJ)

        toolbar.setNavigationOnClickListener { finish() }
        toolbar.inflateMenu(R.menu.menu_only_yes)
        // Returning true consumes the click, and any item in the inflated menu triggers
        // handleText.
        toolbar.setOnMenuItemClickListener {
            handleText()
            true
        }

        val tvTime = tv_time
        ll_time.onClick {
            // 日期选择
            MaterialDialog(this).show {
                // The picker opens on the last chosen date, and its callback both stores the new
                // calendar and refreshes the label.
                datePicker(
                    currentDate = mProductTime
                ) { _, date ->
                    mProductTime = date
                    tvTime.text = mProductTime.formatDate()
                }
                // Binding the dialog to this activity's lifecycle lets it be dismissed when the
                // screen is destroyed, so it does not outlive it.
                lifecycleOwner(this@EditGoodBatchActivity)
            }
        }

        if (mBatch == null){
            tv_title.text = getString(R.string.add_batch)
            tv_time.text = mProductTime.formatDate()
        }
        else {
            tv_title.text = getString(R.string.update_batch)
            et_no.setText(mBatch!!.batchNo)
            // The stored productTime string is shown as is, without formatting.
            tv_time.text = mBatch!!.productTime
        }
    }

    private fun handleText(){

        val no = et_no.text.toString()

        // Only an empty field is rejected, because the text is not trimmed, so spaces alone pass.
        if (no.isEmpty()){
            ToastUtils.showText(getString(R.string.pls_input_batch_no))
            return
        }

        if (mBatch == null){
            mPresenter.add(mGood, no, mProductTime)
        }
        else {
            // 已有批次不做修改
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    /**
     * A null message is ignored and shows no toast.
     */
    override fun showError(msg: String?) {
        msg?.let { ToastUtils.showText(msg) }
    }

    /**
     * Closing after the toast returns the user to the launching screen.
     */
    override fun addSuccess() {
        showToast(this, getString(R.string.new_add_success))

        finish()
    }

    override fun updateSuccess() {
        showToast(this, getString(R.string.update_success))

        finish()
    }
}
