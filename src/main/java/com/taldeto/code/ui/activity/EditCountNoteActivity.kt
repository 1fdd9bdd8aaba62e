/*
 * Adds a new count note or edits the name and comment of one passed in the launching intent.
 * onCreate attaches the presenter, sets up the toolbar, title and OK button, and fills the fields
 * only when a note was given. Tapping OK runs handleNote, which checks the name and then calls
 * addNote or updateNote on the presenter. On success the screen posts event 80003 on EventBus.
 * After an add it also opens CountScanActivity with the new note's uuid and name, then finishes.
 */
package com.taldeto.code.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import app.util.ToastUtils
import app.util.event.EventBus
import app.ext.onClick
import com.fjg.android.scan.R
import com.taldeto.code.base.BaseActivity
import com.taldeto.code.data.CountNote
import com.taldeto.code.mvp.EditCountNoteContract
import com.taldeto.code.mvp.presenter.EditCountNotePresenter
import kotlinx.android.synthetic.main.activity_edit_count_note.*

class EditCountNoteActivity : BaseActivity(), EditCountNoteContract.View {
    private val mPresenter: EditCountNoteContract.Presenter by lazy { EditCountNotePresenter() }
    // Null means add mode; it comes from the intent in onCreate.
    private var mCountNote: CountNote? = null


    override fun layoutId(): Int {
        return R.layout.activity_edit_count_note
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mPresenter.attachView(this)

        mCountNote = intent.getParcelableExtra(PARAM_NOTE_OBJ)
        toolbar.setNavigationOnClickListener { finish() }
        // The add title is the default and is replaced further down only in edit mode.
        tv_title.setText(R.string.add_count_note)

        // The listener is set before the early return below, so OK works in both modes.
        tv_ok.onClick {
            handleNote()
        }

        // In add mode this returns here, leaving both fields empty.
        val countNote = mCountNote ?: return

        tv_title.setText(R.string.edit_count_note)
        // A null name or comment is shown as empty text.
        et_name.setText(countNote.name ?: "")
        et_desc.setText(countNote.comment ?: "")
    }

    private fun handleNote() {
        val name = et_name.text.toString()
        val desc = et_desc.text.toString()

        // isBlank rejects both empty and whitespace-only names, such as "  ".
        if (name.isBlank()) {
            ToastUtils.showWarning(R.string.pls_input_score_note_name)
            return
        }
        val cn = mCountNote
        if (cn == null) {
            // Only the raw strings are sent; the presenter reports the new uuid back through
            // addSuccess.
            mPresenter.addNote(name, desc)
        } else {
            // The note from the intent is changed in place before it is handed to the presenter.
            cn.name = name
            cn.comment = desc
            mPresenter.updateNote(cn)
        }

    }

    override fun showToast(msg: String?) {
        // A null message is ignored.
        if (msg == null) return
        ToastUtils.showMessage(msg)
    }

    override fun addSuccess(uuid: String, name: String) {
        ToastUtils.showMessage(getString(R.string.new_add_success))
        //发出保存完成的事件
        EventBus.getInstance().post(80003)

        //跳转到盘点界面
        CountScanActivity.start(this@EditCountNoteActivity, uuid, 0, name)
        // Finishing removes the editor, so going back from the scan screen skips it.
        finish()
    }

    override fun updateSuccess() {
        //发出保存完成的事件
        EventBus.getInstance().post(80003)

        ToastUtils.showMessage(getString(R.string.update_success))
        // Unlike addSuccess, an update only closes the screen.
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    companion object {
        private const val PARAM_NOTE_OBJ = "PARAM_NOTE_OBJ"

        /**
         * A null countNote, which is the default, opens the screen in add mode.
         */
        fun start(activity: Activity, countNote: CountNote? = null) {
            val intent = Intent(activity, EditCountNoteActivity::class.java)
            intent.putExtra(PARAM_NOTE_OBJ, countNote)
            activity.startActivity(intent)
        }
    }
}
