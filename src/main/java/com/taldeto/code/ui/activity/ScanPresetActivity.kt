/*
 * Lists the user's scan presets and lets them add, import, export, clear, delete, search and
 * upload presets. In pick mode it instead lets the user select presets and hand them back to the
 * caller. The activity is the view side of a presenter: user actions go to mPresenter, which
 * answers through showData, deleteSuccess, exportSuccess, showUnData and uploadSuccess. Those
 * callbacks refresh the list, the title count and the banner for presets not yet uploaded.
 * mAdapter holds the current presets and their checked flags, which the menu actions read and
 * toggle.
 */
package com.taldeto.code.ui.activity

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import app.text.util.TextHelper
import app.ext.onClick
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.lifecycle.lifecycleOwner
import com.fjg.android.scan.R
import com.taldeto.code.base.BaseActivity
import com.taldeto.code.data.ScanConfig
import com.taldeto.code.db.model.ScanPreset
import com.taldeto.code.mvp.ScanPresetContract
import com.taldeto.code.mvp.presenter.ScanPresetPresenter
import app.scan.adapter.PresetChangeCallback
import app.scan.adapter.ScanPresetAdapter
import com.taldeto.code.ui.dialog.ToVipDialog
import com.taldeto.code.ui.view.SearchView
import com.taldeto.code.util.PresetHolder
import app.util.ToastUtils
import app.util.UserManager
import kotlinx.android.synthetic.main.activity_scan_preset.*
import kotlin.properties.Delegates

class ScanPresetActivity : BaseActivity(), ScanPresetContract.View {

    private val mPresenter: ScanPresetContract.Presenter by lazy { ScanPresetPresenter() }

    /**
     * Reading this before it is assigned in onCreate throws, so the menu and click listeners above
     * its assignment only touch it later, when a click happens.
     */
    private var mAdapter: ScanPresetAdapter by Delegates.notNull()

    // 1 = pick presets and return them to the caller, 0 = browse and edit
    private var handleMode = 0

    override fun layoutId(): Int {
        return R.layout.activity_scan_preset
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Attached before the login check, so detachView in onDestroy has a matching attach even
        // when the activity finishes straight away.
        mPresenter.attachView(this)
        // Without a login the user is sent to LoginActivity, and onCreate returns before any view,
        // listener or adapter is set up.
        if (!UserManager.isLogin()) {
            startActivity(Intent(this, LoginActivity::class.java))
            finish()
            return
        }
        handleMode = intent.getIntExtra(PARAM_PAGE_MODE, 0)
        toolbar.setNavigationOnClickListener { finish() }
        // The title shows a count of 0 until showData supplies the real count.
        tv_title.text = getString(R.string.preset_code, 0)
        // Mode 1 gets a menu with a confirm item (action_ok). Mode 0 gets the preset management
        // menu.
        toolbar.inflateMenu(if (handleMode == 1) R.menu.menu_select_yes else R.menu.menu_preset)
        toolbar.setOnMenuItemClickListener {
            if (it.itemId == R.id.action_add) {
                // Add, batch import and export are open only to VIP users. Anyone else gets
                // ToVipDialog instead.
                if (UserManager.isVip()) {
                    startActivity(Intent(this, EditScanPresetActivity::class.java))
                } else {
                    ToVipDialog(this, true).show()
                }
            } else if (it.itemId == R.id.action_batch) {
                if (UserManager.isVip()) {
                    // The picked file paths come back in onActivityResult under
                    // REQUEST_FILE_IMPORT.
                    FilePickActivity.start(this, REQUEST_FILE_IMPORT)
                } else {
                    ToVipDialog(this, true).show()
                }
            } else if (it.itemId == R.id.action_export) {
                if (UserManager.isVip()) {
                    mPresenter.doExport(mAdapter.presets)
                } else {
                    ToVipDialog(this, true).show()
                }
            } else if (it.itemId == R.id.action_download) {
                // Opens the template link with whatever app handles ACTION_VIEW. Any exception,
                // such as no app being able to handle the link, ends in an error toast.
                try {
                    val webUrl = "http://downloads.example/excel/presets1.xls"
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(webUrl))
                    startActivity(intent)
                } catch (t: Exception) {
                    ToastUtils.showError("下载文件失败")
                }
            } else if (it.itemId == R.id.action_ok) {
                // Gathers the checked presets. For example, 3 checked out of 5 gives a list of 3,
                // which is stored in PresetHolder for the caller to read after RESULT_OK. An empty
                // selection keeps the page open and shows an error toast.
                val list = ArrayList<ScanPreset>()
                mAdapter.presets?.forEach { scanPreset ->
                    if (scanPreset.checked) {
                        list.add(scanPreset)
                    }
                }
                if (list.isNotEmpty()) {
                    PresetHolder.setSelectedPresets(list)
                    setResult(Activity.RESULT_OK)
                    finish()
                } else {
                    ToastUtils.showError("请选择预设条码")
                }
            } else if (it.itemId == R.id.action_select) {
                if (mAdapter.presets != null) {
                    // Toggles every item together: if all are checked, all become unchecked;
                    // otherwise all become checked.
                    val checked = mAdapter.allChecked()
                    mAdapter.presets?.forEach { preset ->
                        preset.checked = !checked
                    }
                    mAdapter.notifyDataSetChanged()
                }
            }
            true
        }
        float_clear.visibility = View.VISIBLE
        float_clear.onClick {
            mAdapter?.let {
                if (!it.isEmpty) {
                    MaterialDialog(this).show {
                        title(R.string.tip)
                        message(R.string.clear_all_presets)
                        positiveButton(R.string.ok) {
                            mPresenter.clearNotes(mAdapter.presets)
                        }
                        negativeButton(R.string.cancel)
                        debugMode(false)
                        lifecycleOwner(this@ScanPresetActivity)
                    }
                }
            }
        }
        // The adapter starts with no data. Its callback relabels the select item to "unselect all"
        // or "select all", depending on whether every item is checked.
        mAdapter = ScanPresetAdapter(null, this, handleMode, object : PresetChangeCallback {
            override fun callback() {
                val selectItem = toolbar.menu.findItem(R.id.action_select)
                selectItem?.let {
                    it.title = getString(if (mAdapter.allChecked()) R.string.unselect_all else R.string.select_all)
                }
            }
        })
        listView.adapter = mAdapter
        listView.emptyView = tv_empty
        // Tapping an item opens the editor for that preset, but only in browse mode.
        listView.setOnItemClickListener { _, _, position, _ ->
            if (handleMode == 0) {
                val intent = Intent(this, EditScanPresetActivity::class.java).apply {
                    putExtra("PARAM_PRESET_BEAN", mAdapter.getItem(position))
                }
                startActivity(intent)
            }
        }
        // Long-press delete works in both modes. The result comes back through deleteSuccess.
        listView.setOnItemLongClickListener { _, _, position, _ ->
            MaterialDialog(this).show {
                title(R.string.tip)
                message(R.string.delete_message)
                positiveButton(R.string.ok) {
                    mPresenter.deleteItem(mAdapter.getItem(position)!!)
                }
                negativeButton(R.string.cancel)
                debugMode(false)
                lifecycleOwner(this@ScanPresetActivity)
            }
            true
        }
        searchView.setOnSearchViewListener(object : SearchView.OnSearchViewListener {

            override fun onScanClick() {
                // The scanned text returns under REQUEST_SCAN_RESULT and is put into the search
                // field.
                startActivityForResult(
                    Intent(this@ScanPresetActivity, FastScanActivity::class.java).apply {
                        putExtra("PARAM_SCAN_RESULT", true)
                        putExtra("PARAM_SCAN_CONFIG", ScanConfig())
                    }, REQUEST_SCAN_RESULT
                )
            }

            override fun onTextChange(text: String) {
                mPresenter.doSearch(text)
            }
        })
        // Merging with the server and the check for presets not yet uploaded run once per
        // creation. Loading the list happens in onResume instead.
        mPresenter.mergeServer()
        mPresenter.getUnUploadData()
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every resume, so changes made in EditScanPresetActivity show up when the user
        // comes back.
        mPresenter.loadData()
    }

    override fun showError(message: String) {
        ToastUtils.showError(message)
    }

    override fun showSuccess(message: String) {
        ToastUtils.showSuccess(message)
    }

    override fun showToast(info: String?) {
        info?.let { ToastUtils.showToast(it) }
    }

    /**
     * Replaces the adapter's list and puts the count in the title. The count comes from the
     * presenter rather than from results.size.
     */
    override fun showData(results: List<ScanPreset>, count: Int) {
        mAdapter.presets = results
        mAdapter.notifyDataSetChanged()
        tv_title.text = getString(R.string.preset_code, count)
    }

    override fun deleteSuccess() {
        ToastUtils.showSuccess(getString(R.string.delete_success))
        // Reloads after a delete so the list and the title count match the stored data again.
        mPresenter.loadData()
    }

    override fun exportSuccess(path: String) {
        // A successful export leaves this page and opens the success screen with the file path.
        startActivity(Intent(this, ExportSuccessActivity::class.java).apply { putExtra("PARAM_FILE_NAME", path) })
        finish()
    }

    override fun showUnData(list: List<ScanPreset>?) {
        if (list != null && list.isNotEmpty()) {
            tv_warning.text = getString(R.string.unupload_count, list.size)
            ll_unUpload.visibility = View.VISIBLE
            // Tapping the banner uploads exactly the list passed in this call. Each call replaces
            // the previous click listener.
            ll_unUpload.onClick { mPresenter.uploadPresets(list) }
        } else {
            ll_unUpload.visibility = View.GONE
        }
    }

    override fun uploadSuccess() {
        ll_unUpload.visibility = View.GONE
        ToastUtils.showSuccess(getString(R.string.upload_success))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_SCAN_RESULT) {
                // The scanner returns its text under the key "data".
                val scanResult = TextHelper.getExtraNonNull(data, "data")
                searchView.setText(scanResult)
            } else if (requestCode == REQUEST_FILE_IMPORT) {
                // The file picker returns its paths under "result", and the presenter reads and
                // imports them.
                val files = data!!.getStringArrayListExtra("result")
                mPresenter.readFiles(files!!)
            }
        }
    }

    companion object {
        const val PARAM_PAGE_MODE = "PARAM_PAGE_MODE"
        /**
         * Distinct request codes let onActivityResult tell scan results apart from file picks.
         */
        const val REQUEST_SCAN_RESULT = 10
        private const val REQUEST_FILE_IMPORT = 100
    }

}
