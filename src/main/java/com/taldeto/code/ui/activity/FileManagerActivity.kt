/*
 * Shows saved file names in a grid and sends every user action to a presenter, which replies
 * through the View callbacks in this class. The presenter is attached in onCreate and detached in
 * onDestroy. The list is reloaded on every onResume and after each delete. Clear, rename and
 * import results update the adapter's files list and refresh the grid, and renaming is offered
 * only to VIP users.
 */
package com.taldeto.code.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.InputFilter
import android.text.InputType
import android.widget.EditText
import app.ext.lazyValue
import app.ext.onClickView
import app.ext.showToast
import app.scan.core.ui.adapter.FileAdapter
import app.util.ExcelExporter
import app.util.ToastUtils
import app.util.UserManager
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.input.input
import com.afollestad.materialdialogs.input.getInputField
import com.afollestad.materialdialogs.lifecycle.lifecycleOwner
import com.fjg.android.scan.R
import com.taldeto.code.base.BaseActivity
import com.taldeto.code.mvp.FileManagerContract
import com.taldeto.code.mvp.presenter.FileManagerPresenter
import com.taldeto.code.ui.dialog.ToVipDialog
import kotlinx.android.synthetic.main.activity_file_manager.*
import java.util.ArrayList
import java.util.regex.Pattern
import kotlin.properties.Delegates

class FileManagerActivity : BaseActivity(), FileManagerContract.View {

    /**
     * Created on first access; attachView in onCreate is the first use.
     */
    private val mPresenter: FileManagerContract.Presenter by lazyValue { FileManagerPresenter() }
    /**
     * Reading this before onCreate assigns it throws, so View callbacks must not arrive earlier.
     */
    private var mAdapter: FileAdapter by Delegates.notNull()

    override fun showMessage(message: String) {
        showToast(this, message)
    }

    /**
     * A null message is ignored without any feedback.
     */
    override fun showError(message: String?) {
        if (null != message) {
            showToast(this, message)
        }
    }

    override fun showFiles(files: MutableList<String>) {
        mAdapter.files = ArrayList(files)
        mAdapter.notifyDataSetChanged()
    }

    override fun clearSuccess() {
        showToast(this, getString(R.string.clear_success))
        mAdapter.files = null
        mAdapter.notifyDataSetChanged()
    }

    override fun updateFileNameSuccess(position: Int, newFileName: String) {
        showToast(this, getString(R.string.update_success))
        // If files is null nothing is replaced, but the success toast has already shown; position
        // must be a valid index or set throws.
        mAdapter.files?.set(position, newFileName)
        mAdapter.notifyDataSetChanged()
    }

    override fun deleteSuccess() {
        showToast(this, getString(R.string.delete_success))
        // Reloads the whole list instead of removing the one entry locally.
        mPresenter.loadFilesWithLegacyMigration()
    }

    override fun openImportPicker(intent: Intent, requestCode: Int) {
        startActivityForResult(intent, requestCode)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled picks are ignored; on OK, data is passed on unchecked and may still be null.
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        // 8706: files picked one by one, 8707: a whole folder picked
        when (requestCode) {
            8706 -> mPresenter.importLegacyFilesFromPicker(data)
            8707 -> mPresenter.importLegacyFilesFromTree(data)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mPresenter.attachView(this)
        toolbar.setNavigationOnClickListener { finish() }
        tv_title.setText(R.string.file_manager)
        toolbar.inflateMenu(R.menu.menu_file_manager)
        toolbar.setOnMenuItemClickListener {
            when (it.itemId) {
                R.id.action_export -> mPresenter.requestImportOldFiles()
                R.id.action_export_dir -> mPresenter.requestImportOldFolder()
                R.id.action_clear -> {
                    if ((mAdapter.count > 0)) {
                        MaterialDialog(this).show {
                            title(res = R.string.tip)
                            message(res = R.string.clear_files)
                            positiveButton(res = R.string.ok) {
                                mPresenter.clearFiles(mAdapter.files!!)
                            }
                            negativeButton(res = R.string.cancel)
                            debugMode(false)
                            lifecycleOwner(this@FileManagerActivity)
                        }
                    }
                }
            }
            // Every menu click is reported as handled, including ids not matched above.
            true
        }
        // Tapping the empty placeholder starts the folder import.
        tv_empty.onClickView { mPresenter.requestImportOldFolder() }
        gridView.emptyView = tv_empty
        // Starts with no files; the list is filled by the load in onResume.
        mAdapter = FileAdapter(null, this, object : FileAdapter.OnDeleteListener {
            override fun onDelete(name: String) {
                MaterialDialog(this@FileManagerActivity).show {
                    title(res = R.string.tip)
                    message(res = R.string.remove_file)
                    positiveButton(res = R.string.ok, click = {
                        mPresenter.deleteFile(name)
                    })
                    negativeButton(res = R.string.cancel)
                    debugMode(false)
                    lifecycleOwner(this@FileManagerActivity)
                }
            }

        })
        gridView.adapter = mAdapter
        gridView.setOnItemClickListener { _, _, pos, _ ->
            try {
                val intent = Intent(this, FileDetailActivity::class.java)
                intent.putExtra("PARAM_FILE_NAME", mAdapter.getItem(pos))
                startActivity(intent)
            } catch (e: Exception) {
                ToastUtils.show("请稍后重试")
            }
        }
        gridView.setOnItemLongClickListener { _, _, pos, _ ->
            if (!UserManager.isVip()) {
                ToVipDialog(this, true).show()
                return@setOnItemLongClickListener true
            }
            MaterialDialog(this@FileManagerActivity).show {
                title(res = R.string.update_name)
                // Runs when the positive button is pressed; input is capped at 15 characters.
                input(hint = getString(R.string.pls_input_new_file_name), inputType = InputType.TYPE_CLASS_TEXT, maxLength = 15) { _, text ->
                    if (text.trim().isBlank()) {
                        showToast(this@FileManagerActivity, getString(R.string.pls_input_new_file_name))
                        return@input
                    }

                    val text = text.toString()
                    // The new name is the input plus an underscore and the formatted current time.
                    // The old name and grid position are passed so that updateFileNameSuccess can
                    // replace that entry.
                    mPresenter.updateFileName(("${text}_${ExcelExporter.dateFormat.format(System.currentTimeMillis())}"), mAdapter.getItem(pos), pos)
                }
                // Adds the punctuation and space filters to the dialog's text field.
                getInputField().addTextFilter()
                positiveButton(res = R.string.ok)
                negativeButton(res = R.string.cancel)
            }
            return@setOnItemLongClickListener true
        }
    }

    override fun onResume() {
        super.onResume()
        mPresenter.loadFilesWithLegacyMigration()
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    override fun layoutId(): Int = R.layout.activity_file_manager

    private fun EditText.addTextFilter() {
        // Each inserted chunk is checked as a whole: returning "" drops it, null keeps it. Pasting
        // "a!b" drops all three characters, not just the "!".
        val filter = InputFilter { source, start, end, dest, dstart, dend ->
            // 包括半角和全角的标点符号、特殊符号
            val pattern = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]"
            val p = Pattern.compile(pattern);
            val m = p.matcher(source.toString());
            if (m.find()) "" else null
        }
        // Drops only input equal to a single space, so pasting "a b" still gets through.
        val spaceFilter = InputFilter { source, start, end, dest, dstart, dend ->
            if (source == " ") "" else null
        }
        // Replaces the field's filter array with just these two filters.
        filters = arrayOf(filter, spaceFilter)
    }

}
