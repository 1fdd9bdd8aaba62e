/*
 * Shows the list of accurate-check records. The list reloads from the presenter on each resume and
 * is drawn through the adapter when the presenter calls showChecks. A long press asks for
 * confirmation before deleting a record. A tap opens a four-entry bottom sheet: copy, clear or
 * edit, scan, and view results. The scan and result screens get the chosen record through the
 * shared AccurateCheckHolder rather than through the intent. After a clear or a delete the list is
 * loaded again, while a copy is only inserted into the current list.
 */
package com.taldeto.code.ui.activity

import android.content.Intent
import android.os.Bundle
import com.fjg.android.scan.R
import com.taldeto.code.base.BaseActivity
import com.taldeto.code.db.model.AccurateCheck
import com.taldeto.code.mvp.AccurateCheckContract
import com.taldeto.code.mvp.presenter.AccurateCheckPresenter
import app.scan.adapter.AccurateCheckAdapter
import com.taldeto.code.ui.dialog.ToVipDialog
import com.taldeto.code.util.AccurateCheckHolder
import app.util.PresetCodeManager
import app.util.ToastUtils
import app.util.UserManager
import com.taldeto.code.util.clickWithTriggerDelay
import com.xuexiang.xui.widget.dialog.bottomsheet.BottomSheet
import com.xuexiang.xui.widget.dialog.materialdialog.MaterialDialog
import kotlinx.android.synthetic.main.activity_accurate_check.*
import kotlin.properties.Delegates

//精准盘点列表
class AccurateCheckActivity : BaseActivity(), AccurateCheckContract.View {

    /**
     * Assigned once in onCreate when the adapter is built; reading it before that throws
     * IllegalStateException.
     */
    private var mAdapter: AccurateCheckAdapter by Delegates.notNull()
    private val mPresenter: AccurateCheckContract.Presenter by lazy { AccurateCheckPresenter() }
    override fun layoutId(): Int = R.layout.activity_accurate_check

    /**
     * Runs after onCreate and again each time another screen closes back to this one, so the list
     * is reloaded every time it becomes visible.
     */
    override fun onResume() {
        super.onResume()
        mPresenter.loadData()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Attached before onResume calls loadData, so the presenter's results can reach this view.
        mPresenter.attachView(this)
        toolbar.setNavigationOnClickListener { finish() }
        // The title shows a count of 0 until showChecks supplies the real size.
        tv_title.text = getString(R.string.accurate_scan_regco, 0)
        listView.emptyView = tv_empty
        tv_add.clickWithTriggerDelay {
            EditAccCheckActivity.start(this)
        }

        // The adapter starts empty. Inside this block it is the adapter, so both listeners read
        // its current items at click time rather than at setup.
        listView.adapter = AccurateCheckAdapter(ArrayList(), this).also {
            mAdapter = it
            listView.setOnItemLongClickListener { _, _, position, _ ->
                val messageDialog = MaterialDialog.Builder(this)
                messageDialog.iconRes(R.mipmap.icon_tip)
                messageDialog.title(R.string.tip)
                messageDialog.content(getString(R.string.delete_this_one))
                messageDialog.positiveText(R.string.ok)
                messageDialog.negativeText(R.string.cancel)
                // Deletes the record at the pressed position; deleteSuccess then reloads the list.
                messageDialog.onPositive { _, _ ->
                    mPresenter.deleteItem(it.items[position])
                }
                messageDialog.show()
                // Returning true consumes the long press, so the item click listener does not also
                // run.
                return@setOnItemLongClickListener true
            }
            listView.setOnItemClickListener { _, _, position, _ ->
                val dialog = BottomSheet.BottomListSheetBuilder(this)
                dialog.setTitle(it.items[position].name)
                dialog.addItem(getString(R.string.copy))
                // The second entry depends on state: a completed record offers clearing its
                // result, any other record offers editing. Index 1 below branches the same way.
                dialog.addItem(getString(if (it.items[position].completed) R.string.clear_result else R.string.edit))
                dialog.addItem(getString(R.string.scan_check))
                dialog.addItem(getString(R.string.look_detail))
                dialog.setIsCenter(true)
                dialog.setOnSheetItemClickListener listener@{ dialogInterface, _, index, _ ->
                    dialogInterface.dismiss()
                    // Indexes follow the addItem order above: 0 copy, 1 clear or edit, 2 scan, 3
                    // view details.
                    when (index) {
                        0 -> {
                            // Copy, scan and details need VIP; without it the upgrade dialog opens
                            // instead of the action.
                            if (UserManager.isVip()){
                                mPresenter.doCopy(it.items[position])
                            } else {
                                ToVipDialog(this, true).show()
                            }
                        }
                        1 -> {
                            if (it.items[position].completed) {
                                mPresenter.doResetResult(it.items[position])
                            } else {
                                EditAccCheckActivity.start(this, it.items[position])
                            }
                        }
                        2 -> {
                            if (UserManager.isVip()){
                                // A completed record cannot be scanned, so the listener shows a
                                // toast and returns before setting the holder.
                                if (it.items[position].completed){
                                    ToastUtils.showToast(getString(R.string.check_complete_note_tip))
                                    return@listener
                                }
                                AccurateCheckHolder.accurateCheck = it.items[position]
                                startActivity(Intent(this, AccurateScanActivity::class.java))
                            } else {
                                ToVipDialog(this, true).show()
                            }
                        }
                        3 -> {
                            if (UserManager.isVip()){
                                AccurateCheckHolder.accurateCheck = it.items[position]
                                startActivity(Intent(this, AccCheckResultActivity::class.java))
                            } else {
                                ToVipDialog(this, true).show()
                            }
                        }
                    }
                }
                dialog.build().show()
            }
        }
        mPresenter.initPresetCodes()
    }

    override fun showChecks(notes: ArrayList<AccurateCheck>) {
        tv_title.text = getString(R.string.accurate_scan_regco, notes.size)
        // Uses the presenter's list object directly as the adapter's items, then redraws; the
        // title count comes from that same list.
        mAdapter.items = notes
        mAdapter.notifyDataSetChanged()
    }

    override fun showError(msg: String?) {
        // A null message is ignored and no toast is shown.
        msg?.let {
            ToastUtils.showToast(it)
        }
    }

    override fun clearSuccess(item: AccurateCheck) {
        ToastUtils.showSuccessToast(getString(R.string.clear_success))
        // Reloads so the cleared record's completed state, and with it the sheet's second entry,
        // is refreshed.
        mPresenter.loadData()
    }

    override fun copySuccess(check: AccurateCheck) {
        // Puts the copy at the top of the current list and redraws without calling loadData.
        mAdapter.items.add(0, check)
        mAdapter.notifyDataSetChanged()
    }

    override fun deleteSuccess() {
        ToastUtils.showToast(getString(R.string.delete_success))
        mPresenter.loadData()
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
        PresetCodeManager.callback = null
    }
}
