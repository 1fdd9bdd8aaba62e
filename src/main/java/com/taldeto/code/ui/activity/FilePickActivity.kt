/*
 * Lets the user pick one or more files through the system document picker, filtered by file
 * extension, and returns their local absolute paths to the caller. The flow runs onResume, then
 * openSystemPicker, then onActivityResult, then CopyPickedFilesTask, then finishWithFiles. The
 * pickerLaunched flag is kept across recreation so the picker opens only once. Picked URIs are
 * turned into File objects off the main thread, and the paths go back under the "result" extra.
 */
package com.taldeto.code.ui.activity

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.AsyncTask
import android.os.Bundle
import app.util.ImagePicker
import app.util.ToastUtils
import com.fjg.android.scan.R
import com.taldeto.code.base.BaseActivity
import com.taldeto.code.mvp.FilePickContract
import com.taldeto.code.mvp.presenter.FilePickPresenter
import kotlinx.android.synthetic.main.activity_file_pick.*
import java.lang.ref.WeakReference

class FilePickActivity : BaseActivity(), FilePickContract.View {
    private val mPresenter: FilePickPresenter by lazy { FilePickPresenter() }
    /**
     * Set before launching. Without it, each onResume (including the one after the picker returns)
     * would open another picker.
     */
    private var pickerLaunched = false
    /**
     * Defaults to false, so multiple selection is allowed when the extra is missing.
     */
    private val pickOne: Boolean by lazy {
        intent?.getBooleanExtra("PARAM_PICK_ONE", false) ?: false
    }
    /**
     * Falls back to xls/xlsx, the same default that start() uses.
     */
    private val fileExtension: ArrayList<String> by lazy {
        intent?.getStringArrayListExtra("PARAM_FILE_EXTENSION") ?: arrayListOf("xls", "xlsx")
    }

    override fun layoutId(): Int {
        return R.layout.activity_file_pick
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mPresenter.attachView(this)
        // Restored so that a recreated activity does not reopen a picker that was already shown.
        pickerLaunched = savedInstanceState?.getBoolean(KEY_PICKER_LAUNCHED, false) ?: false

        toolbar.setNavigationOnClickListener {
            finish()
        }

        tv_title.setText(R.string.file_pick)
        tv_empty.text = "正在打开文件选择器..."
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(KEY_PICKER_LAUNCHED, pickerLaunched)
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    override fun onResume() {
        super.onResume()
        if (!pickerLaunched) {
            pickerLaunched = true
            // View.post queues the launch on the main thread, so it runs after onResume has
            // returned.
            tv_empty.post {
                openSystemPicker()
            }
        }
    }

    private fun openSystemPicker() {
        try {
            val mimeTypes = ImagePicker.getMimeTypes(fileExtension)
            val intent = Intent(Intent.ACTION_OPEN_DOCUMENT).apply {
                addCategory(Intent.CATEGORY_OPENABLE)
                type = if (mimeTypes.size == 1 && mimeTypes[0] != "*/*") mimeTypes[0] else "*/*"
                putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes)
                // Multiple selection is the inverse of pickOne.
                putExtra(Intent.EXTRA_ALLOW_MULTIPLE, !pickOne)
            }
            startActivityForResult(
                Intent.createChooser(intent, getString(R.string.file_pick)),
                REQUEST_PICK_FILES
            )
        } catch (e: Exception) {
            // Any failure building or starting the intent closes the screen instead of leaving it
            // on the loading text.
            ToastUtils.showToast("打开文件选择器失败，请稍后重试")
            finish()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode != REQUEST_PICK_FILES) {
            return
        }

        // Cancelling, or getting no data, finishes without setResult, so the caller receives
        // RESULT_CANCELED.
        if (resultCode != Activity.RESULT_OK || data == null) {
            finish()
            return
        }

        val uris = ArrayList<Uri>()
        // A single pick arrives in data and multiple picks arrive in clipData. Both are collected,
        // and no de-duplication is done.
        data.data?.let { uris.add(it) }
        data.clipData?.let {
            for (index in 0 until it.itemCount) {
                uris.add(it.getItemAt(index).uri)
            }
        }

        if (uris.isEmpty()) {
            ToastUtils.showToast("未选择有效文件")
            finish()
            return
        }

        // The activity stays open behind the task's loading indicator until onPostExecute finishes
        // it.
        CopyPickedFilesTask(this, fileExtension).execute(uris)
    }

    private fun finishWithFiles(paths: ArrayList<String>) {
        // If every URI failed to resolve, no result is set, so the caller sees a cancellation.
        if (paths.isEmpty()) {
            ToastUtils.showToast("未读取到有效文件")
        } else {
            val result = Intent()
            result.putExtra("result", paths)
            setResult(Activity.RESULT_OK, result)
        }
        finish()
    }

    /**
     * Holds the activity only weakly, so a running task does not keep a destroyed activity alive.
     */
    class CopyPickedFilesTask(
        activity: FilePickActivity,
        private val fileExtensions: List<String>
    ) : AsyncTask<ArrayList<Uri>, Void, ArrayList<String>>() {
        private val activityRef = WeakReference(activity)

        override fun onPreExecute() {
            activityRef.get()?.showLoading("正在读取文件...")
        }

        override fun doInBackground(vararg params: ArrayList<Uri>?): ArrayList<String> {
            // If the activity is already gone, an empty list is returned.
            val activity = activityRef.get() ?: return arrayListOf()
            val paths = arrayListOf<String>()
            // Each URI is resolved on its own. One that throws or yields null is skipped. For
            // example, 3 URIs with 1 failure give 2 paths.
            params.firstOrNull()?.forEach { uri ->
                runCatching {
                    ImagePicker.getFileFromUri(activity, uri, fileExtensions)?.absolutePath
                }.getOrNull()?.let { paths.add(it) }
            }
            return paths
        }

        override fun onPostExecute(result: ArrayList<String>) {
            // If the activity was collected, the result is dropped and nothing finishes.
            activityRef.get()?.let {
                it.hideLoading()
                it.finishWithFiles(result)
            }
        }
    }

    companion object {
        private const val REQUEST_PICK_FILES = 1001
        private const val KEY_PICKER_LAUNCHED = "picker_launched"
        const val PARAM_PICK_ONE = "PARAM_PICK_ONE"
        const val PARAM_FILE_EXTENSION = "PARAM_FILE_EXTENSION"

        /**
         * The caller receives the paths in onActivityResult under requestCode, as an
         * ArrayList<String> under "result".
         */
        fun start(
            activity: Activity,
            requestCode: Int,
            pickOne: Boolean = false,
            fileExtension: ArrayList<String> = arrayListOf("xls", "xlsx")
        ) {
            val intent = Intent(activity, FilePickActivity::class.java)
            intent.putExtra(PARAM_PICK_ONE, pickOne)
            intent.putExtra(PARAM_FILE_EXTENSION, fileExtension)
            activity.startActivityForResult(intent, requestCode)
        }
    }
}
