/*
 * Lists scan notes and lets the user select several of them to delete, mark with a comment or
 * export to a spreadsheet. The presenter is attached in onCreate and detached in onDestroy, and
 * each onResume reloads the notes through loadData, which the presenter answers by calling
 * showNotes. The adapter's selection callback keeps mCheckedList up to date, and the delete, mark
 * and export buttons act on that list. The presenter then calls deleteSuccess or markSuccess,
 * which clear the selection and reload. Export goes from loadCodes to doExport, then to a confirm
 * dialog, then to ExportingActivity.
 */
package com.taldeto.code.ui.activity

import android.content.Context
import android.content.Intent
import android.media.AudioAttributes
import android.os.Bundle
import android.os.Vibrator
import android.view.View
import app.ext.click
import app.scan.adapter.ScanNoteSelectAdapter
import app.util.ExcelExporter
import app.util.ToastUtils
import app.util.UserManager
import app.widget.dialog.MessageDialog
import com.afollestad.materialdialogs.MaterialDialog
import com.fjg.android.scan.R
import com.taldeto.code.base.BaseActivity
import com.taldeto.code.db.model.ScanCode
import com.taldeto.code.db.model.ScanNote
import com.taldeto.code.mvp.ScanNotesContract
import com.taldeto.code.mvp.presenter.ScanNotesPresenter
import com.taldeto.code.ui.dialog.KeyInputDailog
import com.taldeto.code.ui.dialog.ToVipDialog
import com.taldeto.code.ui.view.SearchView
import kotlinx.android.synthetic.main.activity_scan_notes.*
import kotlin.properties.Delegates

class ScanNotesActivity : BaseActivity(), ScanNotesContract.View {

    private val mPresenter: ScanNotesContract.Presenter by lazy { ScanNotesPresenter() }
    /**
     * Delegates.notNull throws if this is read before onCreate assigns it, and every listener
     * below reads it.
     */
    private var mAdapter: ScanNoteSelectAdapter by Delegates.notNull()
    /**
     * A copy of the adapter's selected set, replaced on each selection change; it stays null until
     * the first change, so the action buttons return early before then.
     */
    private var mCheckedList: ArrayList<ScanNote>? = null
    /**
     * Codes returned by the latest loadCodes call; cleared before each new request and read when
     * the export dialog is confirmed.
     */
    private var mCodes: List<ScanCode>? = null

    override fun layoutId(): Int {
        return R.layout.activity_scan_notes
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mPresenter.attachView(this)
        // Must be set before any long press, because vibrate dereferences it with !!.
        mVibrator = getSystemService(Context.VIBRATOR_SERVICE) as Vibrator

        toolbar.setNavigationOnClickListener { finish() }
        // Shows 0 until showNotes replaces it with the real count.
        tv_title.text = getString(R.string.scan_notes, 0)

        toolbar.inflateMenu(R.menu.menu_only_add)
        toolbar.setOnMenuItemClickListener {
            startActivity(Intent(this, EditFastPanActivity::class.java))
            true
        }
        searchView.disShowScanImage()
        // Every text change asks the presenter to refresh with the query; the scan button has no
        // action here.
        searchView.setOnSearchViewListener(object : SearchView.OnSearchViewListener {
            override fun onTextChange(query: String) {
                mPresenter.refresh(query)
            }

            override fun onScanClick() {
            }
        })
        // With a local count above zero the total row opens the child notes directly; otherwise a
        // remote service shows the row with a service label and sends a logged-out user to login
        // first; in all other cases the row is hidden.
        if (UserManager.localCount() > 0) {
            ll_total.visibility = View.VISIBLE
            ll_total.click {
                ChildScanNotesActivity.start(this)
            }
        } else {
            if (UserManager.isRemoteService()) {
                ll_total.visibility = View.VISIBLE
                tv_remote_data.text = getString(R.string.total_service)
                ll_total.click {
                    if (!UserManager.isLoggedIn()) {
                        LoginActivity.start(this)
                    } else {
                        ChildScanNotesActivity.start(this)
                    }
                }
            } else {
                ll_total.visibility = View.GONE
            }
        }
        listView.emptyView = tv_empty

        mAdapter = ScanNoteSelectAdapter(
            arrayListOf(),
            this,
            object : ScanNoteSelectAdapter.OnSelectionChangeListener {
                // Copies the set into a new list, then updates the select-all label with its size.
                override fun onChange(list: HashSet<ScanNote>) {
                    mCheckedList = ArrayList(list)
                    checkCount(mCheckedList!!.size)
                }

                override fun onCheckedAll(checkAll: Boolean) {
                    cb_all.isChecked = checkAll
                }
            })
        listView.adapter = mAdapter
        // Rebuilds the selection from scratch: cleared, then filled with every note when checked;
        // dispatchSelection sends it back through onChange so mCheckedList and the label follow.
        cb_all.setOnCheckedChangeListener { buttonView, isChecked ->
            mAdapter.selectedNotes.clear()
            if (isChecked) {
                mAdapter.selectedNotes.addAll(mAdapter.notes)
            }
            mAdapter.dispatchSelection()
            mAdapter.notifyDataSetChanged()
        }
        listView.setOnItemClickListener { parent, view, position, id ->
            val intent = Intent(this, ScanHistoryActivity::class.java)
            // Opens the history for the tapped note, passed by its uuid.
            intent.putExtra("PARAM_SCAN_UUID", mAdapter.notes[position].uuid)
            startActivity(intent)
        }
        // Enters edit mode, which shows the action bar and adapter checkboxes; returning true
        // consumes the long press.
        listView.setOnItemLongClickListener { parent, view, position, id ->
            ll_edit.visibility = View.VISIBLE
            mAdapter.editMode = true
            mAdapter.notifyDataSetChanged()
            vibrate()
            true
        }

        tv_delete.click {
            // With nothing selected, no dialog is shown.
            if (mCheckedList.isNullOrEmpty()) {
                return@click
            }
            val builder = MessageDialog.MessageDialogBuilder(this)
            builder.setIcon(R.mipmap.icon_tip)
            builder.setTitle(R.string.tip)
            builder.message = getString(R.string.delete_this_note)
            builder.setPositiveText(R.string.ok)
            val dialogBuilder = builder.setNegativeText(R.string.cancel)
            // Deletion runs only after confirmation; the presenter reports back through
            // deleteSuccess.
            dialogBuilder.onPositiveClickListener = MessageDialog.ActionListener { _, _ ->
                mPresenter.deleteNotes(mCheckedList!!)
            }
            dialogBuilder.show()
        }
        tv_mark.click {
            if (mCheckedList.isNullOrEmpty()) {
                return@click
            }
            val builder = MessageDialog.MessageDialogBuilder(this)
            builder.setIcon(R.mipmap.icon_tip)
            builder.setTitle(R.string.tip)
            builder.message = getString(R.string.update_mark_note_tip)
            builder.setPositiveText(R.string.ok)
            val dialogBuilder = builder.setNegativeText(R.string.cancel)
            dialogBuilder.onPositiveClickListener = MessageDialog.ActionListener { _, _ ->
                KeyInputDailog(getString(R.string.core_pls_input_comment)) { text ->
                    if (!text.isNullOrEmpty()) {
                        mPresenter.updateMarkByScanId(
                            mCheckedList!!,
                            text
                        )
                    }
                }.show(supportFragmentManager)
            }
            dialogBuilder.show()
        }
        tv_export.click {
            if (mCheckedList.isNullOrEmpty()) {
                return@click
            }
            // Only VIP users can export; mCodes is cleared first so the dialog never exports codes
            // from an earlier request.
            if (UserManager.isVip()) {
                mCodes = null
                mPresenter.loadCodes(
                    mCheckedList!!.map { it.uuid }.toList()
                )
            } else {
                ToVipDialog(this).show()
            }
        }
    }

    private var mVibrator: Vibrator? = null

    /**
     * PATTEN gives 0 ms delay then 30 ms vibration, and repeat index -1 plays it once, tagged as a
     * notification sound.
     */
    private fun vibrate() {
        val builder = AudioAttributes.Builder()
        builder.setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
        builder.setUsage(AudioAttributes.USAGE_NOTIFICATION)
        mVibrator!!.vibrate(PATTEN, -1, builder.build())
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    override fun onResume() {
        super.onResume()
        mPresenter.loadData()
    }

    override fun showError(msg: String?) {
        msg?.let {
            ToastUtils.showError(msg)
        }
    }

    override fun onBackPressed() {
        // Back first leaves edit mode and only closes the screen when edit mode is off.
        if (ll_edit.visibility == View.VISIBLE) {
            ll_edit.visibility = View.GONE
            mAdapter.editMode = false
            mAdapter.notifyDataSetChanged()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Replaces the adapter's list and shows the new count in the title, e.g. 5 notes gives
     * scan_notes formatted with 5.
     */
    override fun showNotes(notes: List<ScanNote>) {
        tv_title.text = getString(R.string.scan_notes, notes.size)
        mAdapter.notes = notes
        mAdapter.notifyDataSetChanged()
    }

    private fun checkCount(count: Int) {
        // For example, 3 selected notes give select_all_count with 3; zero falls back to the plain
        // select_all text.
        if (count > 0) {
            cb_all.text = getString(R.string.select_all_count, count)
        } else {
            cb_all.text = getString(R.string.select_all)
        }
    }

    override fun markSuccess() {
        // Unchecking the box before the selected notes are removed and the list is emptied, then
        // reloading, leaves no stale selection on the refreshed list.
        cb_all.isChecked = false
        mAdapter.selectedNotes.removeAll(mCheckedList ?: arrayListOf())
        mCheckedList?.clear()
        ToastUtils.showToast(R.string.mark_success)
        mPresenter.loadData()
    }

    override fun deleteSuccess() {
        cb_all.isChecked = false
        mAdapter.selectedNotes.removeAll(mCheckedList ?: arrayListOf())
        mCheckedList?.clear()
        ToastUtils.showToast(R.string.delete_success)
        mPresenter.loadData()
    }

    override fun doExport(codes: List<ScanCode>) {
        // An empty result only shows a warning and leaves mCodes null.
        if (codes.isEmpty()) {
            ToastUtils.showWarning("数据为空，根据选择清单没有查找到条码")
        } else {
            mCodes = codes
            MaterialDialog(this).show {
                title(R.string.tip)
                message(
                    text = getString(
                        R.string.export_records,
                        codes.size
                    )
                )
                // Confirming turns the stored codes into rows and opens the export screen with six
                // fixed column titles.
                positiveButton(R.string.ok) {
                    ExportingActivity.start(
                        this@ScanNotesActivity,
                        ExcelExporter.toRows(mCodes!!),
                        titles = arrayOf(
                            "内容",
                            "次数",
                            "备注",
                            "预设名称",
                            "扫描时间",
                            "操作员"
                        )
                    )
                }
                negativeButton(R.string.cancel)
            }
        }
    }

    companion object {
        private val PATTEN = longArrayOf(0, 30)
    }
}
