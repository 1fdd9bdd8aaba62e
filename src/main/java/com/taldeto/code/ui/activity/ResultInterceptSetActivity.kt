/*
 * Edits one result-interception rule. onCreate reads an optional item from the intent and fills
 * the inputs from it; if none was passed, it creates a fresh item with a generated id. The switch
 * listeners write into that item as soon as they change. The text fields are copied into it only
 * in handleSet, when OK is tapped, which then returns the item as the "result" extra with
 * RESULT_OK. Callers enter through startForResult, and the presenter is attached in onCreate and
 * detached in onDestroy.
 */
package com.taldeto.code.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.fjg.android.scan.R
import com.taldeto.code.base.BaseActivity
import com.taldeto.code.data.ResultInterceptItem
import com.taldeto.code.mvp.ResultInterceptSetContract
import com.taldeto.code.mvp.presenter.ResultInterceptSetPresenter
import app.ext.onQuickClick
import app.util.IdGenerator
import kotlinx.android.synthetic.main.activity_result_intercept_set.*

class ResultInterceptSetActivity : BaseActivity(), ResultInterceptSetContract.View {

    private val mPresenter: ResultInterceptSetContract.Presenter by lazy { ResultInterceptSetPresenter() }
    private var mResultInterceptItem: ResultInterceptItem? = null
    override fun layoutId(): Int = R.layout.activity_result_intercept_set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mPresenter.attachView(this)
        toolbar.setNavigationOnClickListener { finish() }

        // A null here means add mode; it selects the title below and causes a new item to be
        // created before the listeners are attached.
        mResultInterceptItem = intent.getParcelableExtra(PARAM_ITEM)

        tv_title.text = if (mResultInterceptItem == null) {
            "新增截取规则"
        } else {
            "修改截取规则"
        }

        val startChar = mResultInterceptItem?.startChar
        // Missing values fall back to -1 so the matching field stays blank. A startLocation of 0
        // is still shown, because the check is >= 0, while an endCount of 0 is not, because that
        // check is > 0.
        val startLocation = mResultInterceptItem?.startLocation ?: -1
        val endChar = mResultInterceptItem?.endChar
        val endCount = mResultInterceptItem?.endCount ?: -1

        if (!startChar.isNullOrEmpty()) {
            et_start_char.setText(startChar)
        }

        if (startLocation >= 0) {
            et_start_location.setText("$startLocation")
        }

        if (!endChar.isNullOrEmpty()) {
            et_end_char.setText(endChar)
        }

        if (endCount > 0) {
            et_count.setText("$endCount")
        }


        // With no item, both switches start checked. Their listeners are attached afterwards, so
        // this initial setChecked writes nothing back.
        swt_start_include.setChecked(mResultInterceptItem?.startInclude ?: true)
        swt_end_include.setChecked(mResultInterceptItem?.endInclude ?: true)

        //初始化参数
        if (mResultInterceptItem == null) {
            // Created after the fields are filled, so a new rule shows blank inputs yet the
            // listeners and handleSet still have an object to write into.
            mResultInterceptItem = ResultInterceptItem(IdGenerator.nextId())
        }
        swt_start_include.setOnCheckedChangeListener { s, isChecked -> mResultInterceptItem?.startInclude = isChecked }
        swt_end_include.setOnCheckedChangeListener { s, isChecked -> mResultInterceptItem?.endInclude = isChecked }

        tv_ok.onQuickClick {
            handleSet()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    private fun handleSet() {
        val startChar = et_start_char.text.toString()
        mResultInterceptItem?.startChar = startChar

        val startLocation = et_start_location.text.toString()
        if (startLocation.isNotEmpty()) {
            // A blank field is stored as -1, the same value onCreate treats as unset, so reopening
            // the rule shows the field empty again.
            mResultInterceptItem?.startLocation = startLocation.toInt()
        } else {
            mResultInterceptItem?.startLocation = -1
        }

        val endChar = et_end_char.text.toString()
        mResultInterceptItem?.endChar = endChar

        val endCount = et_count.text.toString()
        if (endCount.isNotEmpty()) {
            mResultInterceptItem?.endCount = endCount.toInt()
        } else {
            mResultInterceptItem?.endCount = -1
        }

        val intent = Intent().apply {
            // Non-null by this point because onCreate always assigns an item before OK can be
            // tapped.
            putExtra("result", mResultInterceptItem!!)
        }
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    companion object {
        private const val PARAM_ITEM = "PARAM_ITEM"

        fun startForResult(activity: Activity, item: ResultInterceptItem? = null, requestCode: Int) {
            val intent = Intent(activity, ResultInterceptSetActivity::class.java).also {
                // With a null item, getParcelableExtra returns null in onCreate, which selects add
                // mode.
                it.putExtra(PARAM_ITEM, item)
            }
            activity.startActivityForResult(intent, requestCode)
        }
    }
}
