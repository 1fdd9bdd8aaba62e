/*
 * Shows one checklist and hands the copy, export and complete actions to AccCheckResultPresenter,
 * which answers through the View callbacks below. The presenter is attached first in onCreate and
 * detached in onDestroy. After a completion succeeds, showResult runs again on the same mCheck, so
 * the list, the summary and the complete button follow the checklist as it then stands.
 */
package com.taldeto.code.ui.activity

import android.content.Intent
import android.os.Bundle
import android.widget.ArrayAdapter
import app.util.JsonUtils
import app.util.ToastUtils
import com.fjg.android.scan.R
import com.taldeto.code.base.BaseActivity
import com.taldeto.code.data.AccurateItem
import com.taldeto.code.db.model.AccurateCheck
import com.taldeto.code.mvp.AccCheckResultContract
import com.taldeto.code.mvp.presenter.AccCheckResultPresenter
import com.taldeto.code.util.AccurateCheckHolder
import kotlinx.android.synthetic.main.activity_acc_check_result.*

/**
 * Result of one checklist (handed over in AccurateCheckHolder): every code with its target and
 * how many times it was scanned; copy the result as text, export it to xls, or mark the checklist
 * done.
 */
class AccCheckResultActivity : BaseActivity(), AccCheckResultContract.View {

    private val mPresenter: AccCheckResultContract.Presenter by lazy { AccCheckResultPresenter() }

    // Kept so showCompleteSuccess can redraw; it is set only once the holder yields a checklist.
    private var mCheck: AccurateCheck? = null

    override fun layoutId(): Int = R.layout.activity_acc_check_result

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mPresenter.attachView(this)
        toolbar.setNavigationOnClickListener { finish() }
        // The checklist comes from a shared holder rather than the intent. If the holder is empty,
        // the screen closes before any button is wired.
        val check = AccurateCheckHolder.accurateCheck
        if (check == null) {
            finish()
            return
        }
        mCheck = check
        // An empty name falls back to the generic result title.
        tv_title.text = check.name.ifEmpty { getString(R.string.acc_check_result_title) }
        showResult(check)
        tv_result_copy.setOnClickListener { mPresenter.doCopy(check) }
        tv_result_export.setOnClickListener { mPresenter.doExport(check) }
        tv_result_complete.setOnClickListener { mPresenter.doCompleted(check) }
    }

    private fun showResult(check: AccurateCheck) {
        // check.json is parsed again on every call, so a redraw reflects whatever JSON the
        // checklist holds at that moment.
        val items = JsonUtils.parseArray(check.json, AccurateItem::class.java)
        // An item is done once scanned as often as its target (or at all when it pairs two codes).
        val done = items.count { item ->
            if (item.code2.isNullOrEmpty()) item.times >= item.count else item.times > 0
        }
        // The summary gets the item total first and the done count second; for example, three
        // items with two done fills in 3 and 2.
        tv_result_summary.text = getString(R.string.acc_check_result_summary, items.size, done)
        // Each row reads code, target, arrow, then scans. For example, a plain code A1 with count
        // 3 scanned twice shows "A1  3  ->  2", while a paired code shows its second code in place
        // of the count.
        lv_result_items.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, items.map { item ->
            val target = if (item.code2.isNullOrEmpty()) item.count.toString() else item.code2!!
            "${item.code}  $target  ->  ${item.times}"
        })
        // A checklist already marked completed can't be completed again from here.
        tv_result_complete.isEnabled = !check.completed
    }

    override fun showError(msg: String?) {
        msg?.let { ToastUtils.showToast(it) }
    }

    override fun copyStr(copyStr: String) {
        doCopy(copyStr)
        ToastUtils.showToast(getString(R.string.acc_check_copied))
    }

    override fun exportSuccess(path: String) {
        val intent = Intent(this, ExportSuccessActivity::class.java)
        intent.putExtra("PARAM_FILE_NAME", path)
        startActivity(intent)
    }

    override fun showCompleteSuccess() {
        ToastUtils.showToast(getString(R.string.acc_check_completed))
        mCheck?.let { showResult(it) }
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }
}
