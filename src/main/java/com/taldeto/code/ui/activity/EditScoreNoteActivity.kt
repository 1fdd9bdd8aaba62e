/*
 * Provides a screen that adds a new ScoreNote or edits one passed in through the intent. onCreate
 * attaches the presenter, sets the default title and fills in the fields when a note is given. The
 * OK button runs handleNote, which checks the name and then sends either the raw strings to
 * addScanNote or the changed note to updateScanNote. Both success callbacks post 80001 on the
 * EventBus, show a toast and finish. After an add, the screen also opens ScoreScanActivity with
 * the uuid and name that the presenter reports.
 */
package com.taldeto.code.ui.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import app.ext.click
import app.util.ToastUtils
import app.util.event.EventBus
import com.taldeto.code.R
import com.taldeto.code.base.BaseActivity
import com.taldeto.code.data.ScoreNote
import com.taldeto.code.mvp.EditScoreNoteContract
import com.taldeto.code.mvp.presenter.EditScoreNotePresenter
import com.xuexiang.xui.widget.button.ButtonView

class EditScoreNoteActivity : BaseActivity(), EditScoreNoteContract.View {

    private val mPresenter: EditScoreNoteContract.Presenter by lazy {
        EditScoreNotePresenter()
    }

    /**
     * Null means add mode; otherwise this instance is edited in place.
     */
    private var mScanNote: ScoreNote? = null

    override fun layoutId() = R.layout.activity_edit_scores_note

    override fun showToast(toastContent: String?) {
        // A null message is dropped, so no toast is shown.
        if (null != toastContent)
            ToastUtils.showToast(toastContent)
    }


    override fun updateSuccess() {
        // This is the same value that addSuccess posts, so subscribers get one signal for either
        // outcome.
        EventBus.getInstance().post(80001)
        ToastUtils.showToast(getString(R.string.update_success))
        finish()
    }


    override fun addSuccess(uuid: String, name: String) {
        ToastUtils.showToast(getString(R.string.new_add_success))
        EventBus.getInstance().post(80001)
        // The scan screen is started before finish, so it replaces this one for the new note.
        ScoreScanActivity.start(this, uuid, name)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mPresenter.attachView(this)
        mScanNote = intent.getParcelableExtra(PARAM_NOTE_OBJ)
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener { finish() }
        // This is the add-mode title; edit mode replaces it below.
        findViewById<TextView>(R.id.tv_title).setText(R.string.add_new_note)
        findViewById<ButtonView>(R.id.tv_ok).click {
            handleNote()
        }
        mScanNote.let {
            if (null != it) {
                findViewById<TextView>(R.id.tv_title).setText(R.string.edit_pan_note)
                // Null fields are shown as empty text.
                findViewById<EditText>(R.id.et_name).setText(it.name ?: "")
                findViewById<EditText>(R.id.et_desc).setText(it.comment ?: "")
                findViewById<EditText>(R.id.et_brand).setText(it.brand ?: "")
                findViewById<EditText>(R.id.et_state).setText(it.state ?: "")

            }
        }

    }

    @SuppressLint("CheckResult")
    private fun handleNote() {
        val name = findViewById<EditText>(R.id.et_name).text.toString()
        // isBlank rejects both "" and whitespace-only names such as "   ".
        if (name.isBlank()) {
            ToastUtils.showHint(R.string.pls_input_score_note_name)
            return
        }
        val desc = findViewById<EditText>(R.id.et_desc).text.toString()
        val brand = findViewById<EditText>(R.id.et_brand).text.toString()
        // The value called type comes from et_state and is stored as state.
        val type = findViewById<EditText>(R.id.et_state).text.toString()
        mScanNote.let {
            if (null == it) {
                // Only strings are sent, and the presenter supplies the uuid through addSuccess.
                mPresenter.addScanNote(name, desc, brand, type)
            } else {
                // The passed-in note is changed before the presenter replies.
                it.comment = desc
                it.name = name
                it.brand = brand
                it.state = type
                mPresenter.updateScanNote(it)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with attachView in onCreate.
        mPresenter.detachView()
    }

    companion object {
        const val PARAM_NOTE_OBJ = "PARAM_NOTE_OBJ"
        /**
         * Omitting obj opens the screen in add mode.
         */
        fun start(activity: Activity, obj: ScoreNote? = null) {
            val intent = Intent(activity, EditScoreNoteActivity::class.java)
            intent.putExtra(PARAM_NOTE_OBJ, obj)
            activity.startActivity(intent)
        }
    }
}
