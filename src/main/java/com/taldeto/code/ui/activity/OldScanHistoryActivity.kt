/*
 * Lists stored scan records with checkboxes and lets the user delete, copy or export the checked
 * ones. The presenter's loadData fills the list through showData. The adapter's listener reports
 * the checked set, which is copied into mCheckedList and also updates the select-all label. Delete
 * and export first ask for confirmation in a dialog, and they do nothing when no record is
 * checked. Delete goes through the presenter and comes back in deleteSuccess. Export turns the
 * checked records into rows with ExcelExporter and hands them to ExportingActivity. Copy joins the
 * checked codes, oldest first.
 */
package com.taldeto.code.ui.activity

import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.OrientationHelper
import app.util.ExcelExporter
import app.ext.setLinearLayoutManager
import app.ext.setOnClick
import app.ext.showResToast
import app.ext.showToast
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.lifecycle.lifecycleOwner
import com.fjg.android.scan.R
import com.taldeto.code.base.BaseActivity
import com.taldeto.code.data.CodeInfo
import com.taldeto.code.db.model.ScanCode
import com.taldeto.code.mvp.OldScanHistoryContract
import com.taldeto.code.mvp.presenter.OldScanHistoryPresenter
import com.taldeto.code.ui.adapter.OldScanHistoryAdapter
import kotlinx.android.synthetic.main.activity_old_scan_history.*
import kotlin.properties.Delegates

class OldScanHistoryActivity : BaseActivity(), OldScanHistoryContract.View {

  private val mPresenter: OldScanHistoryContract.Presenter by lazy { OldScanHistoryPresenter() }

  private var mAdapter: OldScanHistoryAdapter by Delegates.notNull()

  /**
   * Copy of the adapter's checked set; it stays null until the adapter first reports a change, and
   * delete, copy and export all read from it.
   */
  private var mCheckedList: ArrayList<ScanCode>? = null

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    mPresenter.attachView(this)
    toolbar.setNavigationOnClickListener { finish() }
    tv_title.text = getString(R.string.scan_history)
    recyclerView.setLinearLayoutManager(OrientationHelper.VERTICAL)
    recyclerView.setEmptyView(ll_empty)
    mAdapter = OldScanHistoryAdapter(object : OldScanHistoryAdapter.Listener {
      override fun onChange(data: HashSet<ScanCode>) {
        // A new list is made from the set, so later removals from mCheckedList do not change the
        // set the adapter reported.
        mCheckedList = ArrayList(data)
        checkCount(mCheckedList!!.size)
      }

      override fun onCheckedAll(checked: Boolean) {
        cb_all.isChecked = checked
      }
    })
    recyclerView.adapter = mAdapter
    // Toggling the box replaces the checked set with every item or with none, then redraws the
    // whole list.
    cb_all.setOnCheckedChangeListener { _, isChecked ->
      mAdapter.checkedItems.clear()
      if (isChecked) {
        mAdapter.checkedItems.addAll(mAdapter.allItems)
      }
      mAdapter.updateCheckState()
      mAdapter.notifyDataSetChanged()
    }
    tv_delete.setOnClick {
      // Nothing is checked yet, or the selection was emptied, so no dialog is shown.
      if (mCheckedList == null || mCheckedList!!.isEmpty()) return@setOnClick
      MaterialDialog(this).show {
        title(R.string.tip)
        message(text = getString(R.string.delete_records, mCheckedList!!.size))
        positiveButton(R.string.ok) {
          mPresenter.deleteCodes(mCheckedList!!)
        }
        negativeButton(R.string.cancel)
        debugMode(false)
        lifecycleOwner(this@OldScanHistoryActivity)
      }
    }
    tv_copy.setOnClick {
      realCopy()
    }
    tv_export.setOnClick {
      if (mCheckedList == null || mCheckedList!!.isEmpty()) return@setOnClick
      MaterialDialog(this).show {
        title(R.string.tip)
        message(text = getString(R.string.export_records, mCheckedList!!.size))
        positiveButton(R.string.ok) {
          // The six titles are the column headers in order; fileName keeps its default.
          ExportingActivity.start(this@OldScanHistoryActivity, ExcelExporter.instance.toRows(mCheckedList!!),titles = arrayOf("内容", "次数", "备注", "预设名称", "扫描时间", "操作员"))
        }
        negativeButton(R.string.cancel)
        debugMode(false)
        lifecycleOwner(this@OldScanHistoryActivity)
      }
    }
    mPresenter.loadData()
  }

  override fun onDestroy() {
    super.onDestroy()
    mPresenter.detachView()
  }

  /**
   * Example: 3 checked records give select_all_count filled with 3, while 0 falls back to the
   * plain select_all text.
   */
  private fun checkCount(count: Int) {
    if (count > 0) {
      cb_all.text = getString(R.string.select_all_count, count)
    } else {
      cb_all.text = getString(R.string.select_all)
    }
  }

  /**
   * Puts one code per line with no trailing newline, so three codes give "a\nb\nc". Any exception,
   * including a null mCheckedList when nothing was ever checked, is caught, and the copy simply
   * does not happen.
   */
  private fun realCopy() {
    try {
      val data = ArrayList(mCheckedList!!)
      // Oldest first.
      data.sortWith(Comparator { code1, code2 -> code1.createTime.compareTo(code2.createTime) })
      val builder = StringBuilder()
      // A single record is copied as its bare code, with no separator.
      if (data.size == 1) {
        CodeInfo.toObj(data[0])
        builder.append(data[0].code)
      } else {
        data.forEachIndexed { index, scanCode ->
          CodeInfo.toObj(scanCode)
          builder.append(scanCode.code)
          if (index != data.size - 1) {
            builder.append("\n")
          }
        }
      }
      doCopy(builder.toString())
    } catch (e: Exception) {
    }
  }

  override fun showData(data: List<ScanCode>) {
    tv_title.text = getString(R.string.scan_history_count, data.size)
    mAdapter.setItems(data)

  }

  /**
   * Removes the deleted records from the adapter's items, from its checked set and from
   * mCheckedList. It then recounts the select-all label and the title from what is left.
   */
  override fun deleteSuccess(data: ArrayList<ScanCode>) {
    mAdapter.allItems.removeAll(ArrayList(data))
    mAdapter.checkedItems.removeAll(ArrayList(data))
    mAdapter.notifyDataSetChanged()
    mCheckedList?.let {
      it.removeAll(ArrayList(data))
      checkCount(it.size)
    }
    R.string.delete_success.showResToast()
    tv_title.text = getString(R.string.scan_history_count, mAdapter.allItems.size)
  }

  override fun layoutId(): Int {
    return R.layout.activity_old_scan_history
  }

  override fun showError(error: String?) {
    error?.showToast()
  }

  /**
   * Unlike OldExportingActivity, this screen stays open under the success screen.
   */
  override fun exportSuccess(result: String) {
    val i = Intent(this, ExportSuccessActivity::class.java)
    i.putExtra("PARAM_FILE_NAME", result)
    startActivity(i)
  }
}
