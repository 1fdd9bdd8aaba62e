/*
 * Shows an exporting screen with an animated label and runs one export of rows passed in through
 * ScanCache. start puts the rows in ScanCache.cache and the file name and titles in the intent.
 * onCreate reads them back and starts the dot animation. onResume then calls
 * doActionHasPermissions after 500 ms, which queues WHAT_AD_COMPLETED 5 s later, and the handler
 * passes the rows to the presenter's doExport. On success it opens ExportSuccessActivity and
 * finishes; on error it shows a toast and finishes.
 */
package com.taldeto.code.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import app.util.ScanCache
import app.ext.showTipToast
import app.ext.showToast
import com.fjg.android.scan.R
import com.taldeto.code.MyApp
import com.taldeto.code.base.BaseActivity
import com.taldeto.code.mvp.ExportingContract
import com.taldeto.code.mvp.presenter.ExportingPresenter
import kotlinx.android.synthetic.main.activity_exporting.*

class OldExportingActivity : BaseActivity(), ExportingContract.View {
  private val mPresenter: ExportingContract.Presenter by lazy { ExportingPresenter() }
  private var mData:ArrayList<ArrayList<String>>? = null
  private var fileName:String? = null
  private var titles:Array<String>? = null

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    mPresenter.attachView(this)
    toolbar.setNavigationOnClickListener { onBackPressed() }
    tv_title.setText(R.string.exportinging)
    // If the cache is null, such as when the screen was not opened through start, an empty list is
    // used, so mData is never null by the time the export runs.
    mData = ScanCache.cache ?: ArrayList()
    fileName = intent.getStringExtra(PARAM_FILENAME)
    titles = intent.getStringArrayExtra(PARAM_TITLES)
    // Starts the dot loop; each WHAT_TEXT message queues the next one, so it keeps running until
    // onDestroy clears the handler.
    mHandler.sendEmptyMessageDelayed(WHAT_TEXT, 1000)
  }

  override fun onDestroy() {
    super.onDestroy()
    // Releasing the reference here drops the shared rows so they are not held after this screen; a second export
    // must call start again to refill the cache.
    if (isFinishing) {
      ScanCache.cache = null
    }
    mPresenter.detachView()
    // Clearing every pending message stops the dot loop and any queued export before the views go
    // away.
    mHandler.removeCallbacksAndMessages(null)
  }

  override fun onResume() {
    super.onResume()
    // This runs on every resume, but hadExport lets only the first call schedule an export.
    MyApp.mainHandler.postDelayed({ doActionHasPermissions(null) }, 500)
  }

  // Number of dots now shown, always 0 to 3.
  private var mCount: Int = 0

  private fun retryText() {
    mHandler.sendEmptyMessageDelayed(WHAT_TEXT, 1000)
  }

  // WHAT_TEXT cycles zero to three trailing dots every second; WHAT_AD_COMPLETED starts the export
  private val mHandler = Handler(Looper.getMainLooper(), Handler.Callback { msg ->
    when (msg.what) {
      WHAT_TEXT -> {
        // Example: a count of 3 wraps to 0, so the label goes through no dots, one, two and three,
        // then starts again.
        mCount = if (mCount == 3) 0 else mCount.inc()
        val text = StringBuilder("正在导出")
        (1..mCount).forEach { text.append('.') }
        tv_export.text = text
        retryText()
      }
      WHAT_AD_COMPLETED -> mPresenter.doExport(mData!!, fileName, titles)
      else -> {
      }
    }
    true
  })
  // Set on the first doActionHasPermissions call so that later resumes do not queue a second
  // export.
  private var hadExport = false

  override fun doActionHasPermissions(reqCode: Int?) {
    if (!hadExport) {
      hadExport = true
      val msg = Message.obtain()
      msg.what = WHAT_AD_COMPLETED
      // The export starts about 5 s after this, so at least 5.5 s after the resume that triggered
      // it.
      mHandler.sendMessageDelayed(msg, 5000)
    }
  }

  override fun exportSuccess(result: String) {
    val i = Intent(this, ExportSuccessActivity::class.java)
    i.putExtra("PARAM_FILE_NAME", result)
    startActivity(i)
    finish()
  }

  override fun showError(error: String?) {
    error?.showToast()
    finish()
  }

  override fun layoutId(): Int {
    return R.layout.activity_exporting
  }

  // Back only shows a tip, so the user cannot leave mid-export; the toolbar's navigation button
  // also comes here.
  override fun onBackPressed() {
    getString(R.string.pls_hold_exporting).showTipToast()
  }

  companion object {
    private const val WHAT_TEXT = 10
    private const val WHAT_AD_COMPLETED = 11
    private const val PARAM_TITLES = "PARAM_TITLES"
    private const val PARAM_FILENAME = "PARAM_FILENAME"
    /**
     * The rows go through the static ScanCache instead of the intent; onDestroy clears that cache
     * once the screen is finishing.
     */
    fun start(activity: Activity, data: ArrayList<ArrayList<String>>, fileName:String? = null, titles:Array<String>? = null) {
      val intent = Intent(activity, OldExportingActivity::class.java)
      ScanCache.cache = data
      intent.putExtra(PARAM_FILENAME, fileName)
      intent.putExtra(PARAM_TITLES, titles)
      activity.startActivity(intent)
    }
  }
}
