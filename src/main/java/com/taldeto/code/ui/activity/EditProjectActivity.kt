/*
 * Provides a screen that either creates a new project or edits one passed in through the launching
 * intent. onCreate attaches the presenter, reads the optional ProjectDto, wires the toolbar and
 * fills in the fields when editing. Any toolbar menu click runs handleText, which checks the name
 * and number and then either builds a new ProjectDto for add or overwrites the passed-in object
 * for update. The presenter answers through showError, addSuccess or updateSuccess, and both
 * success callbacks close the screen.
 */
package com.taldeto.code.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.EditText
import android.widget.Switch
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import app.ext.toast
import app.text.util.TextHelper
import app.util.IdGenerator
import app.util.ToastUtils
import com.taldeto.code.R
import com.taldeto.code.base.BaseActivity
import com.taldeto.code.mvp.EditProjectContract
import com.taldeto.code.mvp.presenter.EditProjectPresenter
import com.taldeto.code.net.dto.ProjectDto

/**
 * 添加、修改项目
 */
class EditProjectActivity : BaseActivity(), EditProjectContract.View {

    /**
     * Created lazily, so the attachView call in onCreate is its first use; the same instance is
     * detached in onDestroy.
     */
    private val mPresenter: EditProjectContract.Presenter by lazy { EditProjectPresenter() }

    /**
     * Null means add mode; otherwise this is the object that gets modified and sent to update.
     */
    private var mProject: ProjectDto? = null

    override fun showError(content: String?) {
        // A null message is dropped, so no toast is shown.
        if (null != content) {
            ToastUtils.showError(content)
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

    override fun layoutId(): Int = R.layout.activity_edit_project

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mPresenter.attachView(this)
        // A missing extra yields null and selects add mode; start passes null unless a project is
        // given.
        mProject = intent.getParcelableExtra(PARAM_OBJ)
        with(findViewById<Toolbar>(R.id.toolbar)) {
            setNavigationOnClickListener {
                finish()
            }
            inflateMenu(R.menu.menu_only_yes)
            // Every menu item triggers a save, and returning true marks the click as handled.
            setOnMenuItemClickListener {
                handleText()
                return@setOnMenuItemClickListener true
            }
        }
        // Only edit mode fills in the fields; add mode changes just the title and leaves the
        // inputs at their layout defaults.
        mProject.let {
            if (null == it) {
                findViewById<TextView>(R.id.tv_title).text = getString(R.string.add_project)
            } else {
                findViewById<TextView>(R.id.tv_title).text = getString(R.string.update_project)
                findViewById<EditText>(R.id.et_name).setText(it.name)
                findViewById<EditText>(R.id.et_comment).setText(it.comment)
                findViewById<EditText>(R.id.et_no).setText(it.projectNo)
                findViewById<Switch>(R.id.swt_enable).isChecked = it.enable
            }
        }

    }

    private fun handleText() {
        val name = findViewById<EditText>(R.id.et_name).text.toString()
        // isEmpty rejects only zero-length text, so a name of "  " passes.
        if (name.isEmpty()) {
            ToastUtils.showHint(R.string.pls_input_project_name)
            return
        }
        val no = findViewById<EditText>(R.id.et_no).text.toString()
        if (no.isEmpty()) {
            ToastUtils.showHint(R.string.pls_input_project_no)
            return
        }
        val desc = findViewById<EditText>(R.id.et_comment).text.toString()
        val enable = findViewById<Switch>(R.id.swt_enable).isChecked

        mProject.let {
            if (null == it) {
                // new project id: "p_" prefix plus a generated part
                val builder = TextHelper.newTextBuilderOf("p_")
                // Values are passed by position: generated id, name, number, enable flag, then the
                // description.
                val project = ProjectDto(
                    TextHelper.appendZValue(IdGenerator.PROJECT, builder),
                    name, no, enable, desc
                )
                mPresenter.add(project)
            } else {
                // The intent's instance is overwritten before the presenter replies, so it keeps
                // the new values even if the update fails.
                it.name = name
                it.projectNo = no
                it.comment = desc
                it.enable = enable
                mPresenter.update(it)
            }
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with attachView in onCreate.
        mPresenter.detachView()
    }

    companion object {
        private const val PARAM_OBJ = "PARAM_OBJ"
        /**
         * Omitting obj opens the screen in add mode.
         */
        fun start(activity: Activity, obj: ProjectDto? = null) {
            val intent = Intent(activity, EditProjectActivity::class.java)
            intent.putExtra(PARAM_OBJ, obj)
            activity.startActivity(intent)
        }
    }
}
