/*
 * Keeps the checklist's codes in mItems and rebuilds the visible list from it through showItems
 * after each change; mItems becomes JSON only when saving or resetting. Typed codes, rows imported
 * by the presenter's readFiles (delivered to addItems) and long-press removals all edit mItems in
 * place. The two allow flags are loaded from MMKV and, on save, go to the presenter's addNote or
 * updateNote together with the checklist. The presenter is attached first in onCreate and detached
 * in onDestroy, and a successful save closes the screen.
 */
package com.taldeto.code.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import app.util.IdGenerator
import app.util.JsonUtils
import app.util.ToastUtils
import app.util.UserManager
import com.fjg.android.scan.R
import com.taldeto.code.base.BaseActivity
import com.taldeto.code.data.AccurateItem
import com.taldeto.code.db.model.AccurateCheck
import com.taldeto.code.mvp.EditAccCheckContract
import com.tencent.mmkv.MMKV
import kotlinx.android.synthetic.main.activity_edit_acc_check.*

/**
 * Creates a checklist (no extra) or edits the one passed in PARAM_CHECK: name, remark, the two
 * allow flags, and the codes with their target counts, typed in one by one or imported from xls
 * files picked through FilePickActivity. A completed checklist offers clearing its result.
 */
class EditAccCheckActivity : BaseActivity(), EditAccCheckContract.View {

    // Built lazily by EditAccCheckPresenterFactory on first use, which is the attachView call just
    // below.
    private val mPresenter: EditAccCheckContract.Presenter by lazy(EditAccCheckPresenterFactory)

    /** The checklist being edited; null while creating a new one. */
    private var mCheck: AccurateCheck? = null

    // Working copy of the codes, and the source for the list rows, the count label and the JSON
    // sent on save or reset.
    private val mItems = ArrayList<AccurateItem>()

    private lateinit var mAdapter: ArrayAdapter<String>

    override fun layoutId(): Int = R.layout.activity_edit_acc_check

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mPresenter.attachView(this)
        mCheck = intent.getParcelableExtra(PARAM_CHECK)
        toolbar.setNavigationOnClickListener { finish() }
        tv_title.text = getString(if (mCheck == null) R.string.acc_check_add_title else R.string.acc_check_edit_title)
        // The adapter holds only display strings. Its positions match mItems because showItems
        // rebuilds every row from mItems in order, which is what lets a long press remove mItems
        // at the pressed position.
        mAdapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, ArrayList<String>())
        lv_check_items.adapter = mAdapter
        // A long press removes that code from the list.
        lv_check_items.setOnItemLongClickListener { _, _, position, _ ->
            mItems.removeAt(position)
            showItems()
            true
        }
        mCheck?.let { check ->
            et_check_name.setText(check.name)
            et_check_mark.setText(check.mark)
            // The allow flags are stored in MMKV per checklist, not in the checklist itself. For
            // example, uuid "abc" reads KEY_ACCURATE_ALLOW_OVERabc, and a missing key reads as
            // false.
            cb_allow_over.isChecked = MMKV.defaultMMKV().decodeBool(KEY_ALLOW_OVER + check.uuid, false)
            cb_allow_other.isChecked = MMKV.defaultMMKV().decodeBool(KEY_ALLOW_OTHER + check.uuid, false)
            mItems.addAll(JsonUtils.parseArray(check.json, AccurateItem::class.java))
            // Clearing a result is offered only for a completed checklist.
            tv_reset_result.visibility = if (check.completed) View.VISIBLE else View.GONE
        }
        showItems()
        tv_add_item.setOnClickListener { addTypedItem() }
        tv_import_file.setOnClickListener {
            FilePickActivity.start(this, REQUEST_FILE_IMPORT)
        }
        tv_reset_result.setOnClickListener {
            mCheck?.let {
                // The reset sends the current list, unsaved edits included, as the checklist's
                // JSON.
                it.json = JsonUtils.toJson(mItems)
                mPresenter.doResetResult(it)
            }
        }
        tv_save_check.setOnClickListener { save() }
    }

    private fun addTypedItem() {
        val code = et_check_code.text.toString().trim()
        if (code.isEmpty()) {
            ToastUtils.showToast(getString(R.string.acc_check_code_hint))
            return
        }
        // A blank or non-numeric count becomes 1; for example, typing "x" still adds the code with
        // target 1. A negative number is kept as typed.
        val count = et_check_count.text.toString().trim().toIntOrNull() ?: 1
        // A code already in the list keeps its place and only takes the new count, so no second
        // row is added for it.
        val existing = mItems.firstOrNull { it.code == code }
        if (existing != null) {
            existing.count = count
        } else {
            mItems.add(AccurateItem(code, count))
        }
        et_check_code.setText("")
        et_check_count.setText("")
        showItems()
    }

    private fun showItems() {
        mAdapter.clear()
        // Rows read code, then an optional " / code2", then an optional " name", then the target.
        // For example, code A1 with code2 B2, no name and count 3 shows "A1 / B2  x3".
        mAdapter.addAll(mItems.map { item ->
            val name = if (item.name.isNullOrBlank()) "" else " ${item.name}"
            val second = if (item.code2.isNullOrEmpty()) "" else " / ${item.code2}"
            "${item.code}$second$name  x${item.count}"
        })
        mAdapter.notifyDataSetChanged()
        tv_item_count.text = getString(R.string.acc_check_items, mItems.size)
    }

    private fun save() {
        val name = et_check_name.text.toString().trim()
        // Saving needs a name and at least one code; if either is missing, save stops with a
        // toast.
        if (name.isEmpty()) {
            ToastUtils.showToast(getString(R.string.acc_check_name_empty))
            return
        }
        if (mItems.isEmpty()) {
            ToastUtils.showToast(getString(R.string.acc_check_items_empty))
            return
        }
        val mark = et_check_mark.text.toString().trim()
        val json = JsonUtils.toJson(mItems)
        val check = mCheck
        // With no checklist passed in, a new one is made with a fresh id, the current user id and
        // the creation time in milliseconds.
        if (check == null) {
            val newCheck = AccurateCheck(
                uuid = IdGenerator.nextId(),
                name = name,
                json = json,
                userId = UserManager.userId(),
                createTime = System.currentTimeMillis(),
                mark = mark
            )
            mPresenter.addNote(cb_allow_over.isChecked, cb_allow_other.isChecked, newCheck)
        } else {
            // Editing changes the passed-in object in place and stamps updateTime; uuid, userId
            // and createTime stay as they were.
            check.name = name
            check.mark = mark
            check.json = json
            check.updateTime = System.currentTimeMillis()
            mPresenter.updateNote(cb_allow_over.isChecked, cb_allow_other.isChecked, check)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_FILE_IMPORT) {
            // The picked paths arrive as a string list under "result". A missing or empty list
            // reads nothing.
            val files = data?.getStringArrayListExtra("result")
            if (!files.isNullOrEmpty()) {
                mPresenter.readFiles(files)
            }
        }
    }

    override fun showToast(msg: String?) {
        msg?.let { ToastUtils.showToast(it) }
    }

    /** Imported codes join the list; a code already listed takes the imported row. */
    override fun addItems(items: List<AccurateItem>) {
        for (item in items) {
            // The replacement keeps the row's position, and counts are not added together: a
            // listed A1 x2 and an imported A1 x5 leave A1 x5.
            val index = mItems.indexOfFirst { it.code == item.code }
            if (index >= 0) mItems[index] = item else mItems.add(item)
        }
        showItems()
    }

    override fun clearSuccess(data: AccurateCheck) {
        ToastUtils.showToast(getString(R.string.clear_success))
        // mItems is rebuilt from the JSON of the checklist the presenter returns.
        mItems.clear()
        mItems.addAll(JsonUtils.parseArray(data.json, AccurateItem::class.java))
        tv_reset_result.visibility = View.GONE
        showItems()
    }

    override fun addSuccess() {
        ToastUtils.showToast(getString(R.string.acc_check_save_success))
        finish()
    }

    override fun updateSuccess() {
        ToastUtils.showToast(getString(R.string.acc_check_save_success))
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    companion object {
        private const val PARAM_CHECK = "PARAM_CHECK"
        private const val REQUEST_FILE_IMPORT = 100
        private const val KEY_ALLOW_OVER = "KEY_ACCURATE_ALLOW_OVER"
        private const val KEY_ALLOW_OTHER = "KEY_ACCURATE_ALLOW_OTHER"

        /**
         * JvmOverloads also gives Java callers a start(context) form, which opens the screen to
         * create a new checklist.
         */
        @JvmStatic
        @JvmOverloads
        fun start(context: Context, check: AccurateCheck? = null) {
            val intent = Intent(context, EditAccCheckActivity::class.java)
            if (check != null) {
                intent.putExtra(PARAM_CHECK, check)
            }
            context.startActivity(intent)
        }
    }
}
