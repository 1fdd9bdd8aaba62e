/*
 * Shows one scanned code record received through the intent and lets the user edit its count and
 * mark, copy its content, and delete it if they own it. Each edit goes to the presenter, which
 * reports back through updateSuccess, updateCountSuccess or deleteSuccess. The presenter is
 * attached in onCreate before any edit can start and is detached in onDestroy. Changes go back to
 * whoever called start, through setResult with an "obj" extra and a "type" extra, where 1 means
 * edited and 0 means deleted.
 */
package com.taldeto.code.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.InputType

import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.lifecycle.lifecycleOwner
import com.fjg.android.scan.R
import com.taldeto.code.base.BaseActivity
import com.taldeto.code.mvp.ChildScanResultContract
import com.taldeto.code.mvp.presenter.ChildScanResultPresenter
import com.taldeto.code.net.dto.ScanCodeDto
import com.taldeto.code.ui.dialog.KeyInputDailog

import app.util.ToastUtils
import app.util.UserManager

import app.ext.setOnClick
import app.ext.showMessage

import kotlinx.android.synthetic.main.activity_child_scan_result.*

class ChildScanResultActivity : BaseActivity(), ChildScanResultContract.View {
    override fun showError(msg: String?) {
        msg?.let { ToastUtils.showError(it) }
    }


    // Built lazily, the first time it is used, which is the attachView call in onCreate.
    val mPresenter: ChildScanResultContract.Presenter by lazy { ChildScanResultPresenter() }

    // Set once from the intent extra. Every later use dereferences it with !!, so a missing extra
    // throws at the first read below.
    private var mScanCodeDto: ScanCodeDto? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mPresenter.attachView(this)
        toolbar.setNavigationOnClickListener { onBackPressed() }

        tv_title.setText(R.string.scan_result)

        mScanCodeDto = intent.getParcelableExtra(PARAM_OBJ)
        tv_content.text = mScanCodeDto!!.content
        // Displays the character count of the content, e.g. "ABC123" shows 6.
        tv_str_count.text = mScanCodeDto!!.content.length.toString()
        tv_name.text = mScanCodeDto!!.name
        tv_count.text = mScanCodeDto!!.count.toString()

        ll_count.setOnClick {
            // The dialog passes the typed text to the callback, which sends it to the presenter
            // together with the record's uuid.
            val dailog = KeyInputDailog(getString(R.string.pls_input_count)) {
                mPresenter.updateCount(it, mScanCodeDto!!.uuid)
            }
            dailog.inputType = InputType.TYPE_CLASS_NUMBER
            dailog.show(supportFragmentManager)
        }


        // Shows the "none" text when the mark is null or empty.
        tv_desc.text = if (mScanCodeDto!!.mark.isNullOrEmpty()) getString(R.string.none) else mScanCodeDto!!.mark
        tv_desc.setOnClick {
            if (mScanCodeDto != null) {
                // Prefills the dialog with the current mark, or with an empty string if there is
                // none.
                val name = if (!mScanCodeDto!!.mark.isNullOrEmpty()) mScanCodeDto!!.mark else ""
                KeyInputDailog(name, getString(R.string.pls_input_mark), true, {
                    mPresenter.doUpdate(mScanCodeDto!!, it)
                }).show(supportFragmentManager)
            }
        }
        val userId = mScanCodeDto!!.userId
        // If the author is not in the user list, or the list is null, the label falls back to the
        // current user's name.
        val user = UserManager.userList()?.firstOrNull { it.userId == userId }
        tv_time.text = "${mScanCodeDto!!.updateTime} (${if (user != null) user.name else UserManager.currentUserName()})"
        tv_copy.setOnClick { doCopy(mScanCodeDto!!.content) }
        // The delete item is added only for records owned by the current user, so the listener
        // below can only see it for them.
        if (mScanCodeDto!!.userId == UserManager.currentUserId()) {
            toolbar.inflateMenu(R.menu.menu_only_delete)
        }
        toolbar.setOnMenuItemClickListener {
            if (it.itemId == R.id.action_delete) {
                MaterialDialog(this)
                        .title(R.string.tip)
                        .message(R.string.delete_record)
                        .positiveButton(R.string.ok) {
                            mPresenter.doDelete(mScanCodeDto!!)
                        }
                        .negativeButton(R.string.cancel)
                        .debugMode(false)
                        .lifecycleOwner(this)
                        .show()
            }
            // Returns true for every menu click, so each click counts as handled.
            true
        }
    }

    override fun updateSuccess(scanCodeDto: ScanCodeDto) {
        ToastUtils.showSuccess(getString(R.string.update_success))
        tv_desc.text = if (mScanCodeDto!!.mark.isNullOrEmpty()) getString(R.string.none) else mScanCodeDto!!.mark
        val intent = Intent()
        intent.putExtra("obj", mScanCodeDto)
        // Type 1 tells the caller the record was edited. The screen stays open, so later edits
        // replace this result.
        intent.putExtra("type", 1)
        setResult(RESULT_OK, intent)
    }

    override fun deleteSuccess() {
        showMessage(this, getString(R.string.delete_success))
        val intent = Intent()
        intent.putExtra("obj", mScanCodeDto)
        // Type 0 tells the caller the record is gone. finish then closes the screen.
        intent.putExtra("type", 0)
        setResult(RESULT_OK, intent)
        finish()
    }

    override fun updateCountSuccess(countStr: String) {
        ToastUtils.showSuccess(getString(R.string.update_success))
        tv_count.text = countStr
    }

    override fun layoutId(): Int {
        return R.layout.activity_child_scan_result
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }


    companion object {


        /**
         * Starts the screen for a result. The caller gets requestCode back together with the "obj"
         * and "type" extras set above.
         */
        fun start(activity: Activity, item: ScanCodeDto, requestCode: Int) {
            val intent = Intent(activity, ChildScanResultActivity::class.java)
            intent.putExtra(PARAM_OBJ, item)
            activity.startActivityForResult(intent, requestCode)
        }

        private const val PARAM_OBJ = "PARAM_OBJ"
    }


}
