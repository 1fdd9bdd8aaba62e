/*
 * Shows the screen that follows a finished export. It displays the exported file name passed in
 * the intent and lets the user share, preview or rename that file, and it may show an interstitial
 * ad. The fileName field is the shared state: the share, open and rename handlers read it when
 * clicked, so after a successful rename they act on the new name. A rename needs VIP status. It
 * runs off the main thread through an Observable that emits one string, which the main-thread
 * subscriber turns into a toast and, on success, a field and label update. Pending subscriptions
 * are cleared in onDestroy.
 */
package com.taldeto.code.ui.activity

import android.annotation.SuppressLint
import android.graphics.Paint
import android.os.Bundle
import android.text.InputFilter
import android.text.InputType
import android.widget.EditText
import androidx.appcompat.widget.Toolbar
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.input.getInputField
import com.afollestad.materialdialogs.input.input
import com.fjg.android.scan.R as ScanR
import com.taldeto.code.R
import com.taldeto.code.base.BaseActivity
import com.taldeto.code.ui.dialog.ToVipDialog
import com.tencent.mmkv.MMKV
import app.ext.onClick
import app.ext.showToast
import app.ext.showVerify
import com.gaocang.android.ads.AdListener
import app.util.AppConfigManager
import app.util.DateFormatter
import app.util.ExcelExporter
import app.util.ToastUtils
import app.util.UserManager
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_export_success.*
import java.io.File
import java.util.regex.Pattern

class ExportSuccessActivity : BaseActivity() {
    private val compositeDisposable = CompositeDisposable()
    /**
     * Current name of the exported file, including its extension. The rename keeps everything from
     * the first "." onward as the extension.
     */
    var fileName = ""

    override fun layoutId(): Int {
        return ScanR.layout.activity_export_success
    }

    @SuppressLint("CheckResult")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            finish()
        }
        tv_title.setText(ScanR.string.export_success)
        // The !! throws if the starting intent lacks PARAM_FILE_NAME, so every caller must supply
        // it.
        fileName = intent.getStringExtra(
            PARAM_FILE_NAME
        )!!
        tv_file_name.text = fileName
        tv_share.onClick {
            // Sharing is open to VIP users or to anyone with remaining uses. Everyone else gets
            // the upgrade dialog.
            if (UserManager.isVip() || UserManager.remainingCount > 0) {
                ExcelExporter.share(this, fileName)
            } else {
                ToVipDialog(this).show()
            }
        }
        tv_open.onClick {
            PreviewActivity.start(this, fileName)
        }
        // Assigning flags replaces all existing paint flags, including anti-aliasing, so the next
        // line turns anti-aliasing back on.
        tv_share_ques.paint.flags = Paint.UNDERLINE_TEXT_FLAG
        tv_share_ques.paint.isAntiAlias = true
        tv_share_ques.onClick {
            FeedbackActivity.start(this)
        }
        // The date-suffix choice is persisted under a fixed key and defaults to off.
        // updateFileName reads the checkbox, not the stored value.
        cb_auto_shuff.isChecked =
            MMKV.defaultMMKV().decodeBool("KEY_UPDATE_FILE_NAME_ALLOW_SHUFF", false)
        cb_auto_shuff.setOnCheckedChangeListener { _, isChecked ->
            MMKV.defaultMMKV()
                .encode("KEY_UPDATE_FILE_NAME_ALLOW_SHUFF", isChecked)
        }
        tv_update.onClick {
            // Unlike sharing, renaming has no remaining-count fallback and needs VIP.
            if (!UserManager.isVip()) {
                ToVipDialog(this).show()
                return@onClick
            }
            MaterialDialog(this).show {
                title(ScanR.string.update_name)
                // Blank input shows a toast and skips the rename.
                input(
                    hint = getString(ScanR.string.pls_input_new_file_name),
                    inputType = InputType.TYPE_CLASS_TEXT,
                    maxLength = 20
                ) { _, text ->
                    if (text.isBlank()) {
                        showToast(context = this@ExportSuccessActivity, msg = getString(ScanR.string.pls_input_new_file_name))
                        return@input
                    }
                    updateFileName(text.toString(), fileName)
                }
                // Adds the character filters to the dialog's text field so that rejected
                // characters cannot be typed.
                getInputField().let {
                    addTextFilter(it)
                }
                positiveButton(ScanR.string.ok)
                negativeButton(ScanR.string.cancel)
            }
        }
        loadInterAd()
    }

    /**
     * 加载插屏广告
     */
    private fun loadInterAd() {
        // 没解锁并且开关没打开，不加载广告
        if (!AppConfigManager.unlocked && (!AppConfigManager.isAdAllowed() || AppConfigManager.configDto?.openExportSuccessInter != true)) return
        // Show rule for interAdValue n: negative never shows, 0 always shows, and n > 0 shows with
        // probability 1/n. For example, n = 3 fills ten draws from 0..2, picks one at random and
        // shows only if it is 0.
        var isShow = false
        AppConfigManager.interAdValue.let {
            if (it < 0) {
            } else if (it == 0) {
                isShow = true
            } else {
                try {
                    val y = List(10) { _ -> (0 until it).random() }
                    val i = (0 until y.size).random()
                    if (y[i] == 0) {
                        isShow = true
                    }
                } catch (e: Exception) {
                    val i = (0 until it).random()
                    if (i == 0) isShow = true
                }
            }
        }
        if (isShow) {
            try {
                interAdView.loadAd(
                    this, "ad_inter", AppConfigManager.interRatio, true,
                    object : AdListener {
                        override fun onSuccess(resourceId: String) {                }
                        // Only the verify callback does anything. Success, failure and dismissal
                        // are ignored.
                        override fun onVerify(error: String?) {
                            this.showVerify(error)
                        }

                        override fun onFailed(error: String?) {                }
                        override fun onDimiss(resourceId: String) {            }
                    })
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun addTextFilter(editText: EditText) {
        // Returning "" discards the whole inserted chunk and null keeps it. Pasting "a.b"
        // therefore inserts nothing, because "." matches.
        val textFilter = InputFilter { source, start, end, dest, dstart, dend ->
            val regEx = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]"
            val p = Pattern.compile(regEx)
            val m = p.matcher(source.toString())
            if (m.find())
                ""
            else
                null
        }
        // Rejects only an inserted chunk that equals a single space. Spaces inside a longer pasted
        // chunk pass this filter.
        val textFilter2 = InputFilter { source, start, end, dest, dstart, dend ->
            if (source == " ")
                ""
            else
                null
        }
        editText.filters = arrayOf(textFilter, textFilter2)
    }

    private fun updateFileName(newFileName: String, fileName: String) {
        showLoading(getString(ScanR.string.update_loading))
        // The checkbox is read here on the main thread before the work moves to the IO thread.
        val isShuff = cb_auto_shuff.isChecked
        compositeDisposable.add(
            Observable.unsafeCreate<String> {
                val sb = StringBuilder()
                var name = newFileName
                // With the suffix on, "sales" and "report.xlsx" give "sales_<formatted
                // time>.xlsx". Without it, they give "sales.xlsx". For "a.b.xlsx" the kept
                // extension is ".b.xlsx".
                if (isShuff) {
                    sb.append(name)
                        .append('_')
                    name = DateFormatter.formatter.format(System.currentTimeMillis())
                }
                sb.append(name)
                    .append(fileName.substring(fileName.indexOf(".")))
                // If the target already exists as a file, no rename is attempted and the sentinel
                // "1" is emitted. A successful result always carries the extension, so it is never
                // just "1".
                if (File(
                        ExcelExporter.exportDir,
                        sb.toString()
                    ).let { it.exists() && it.isFile }
                ) {
                    it.onNext("1")
                } else if (
                    ExcelExporter.renameTo(sb.toString(), fileName)
                ) {
                    it.onNext(sb.toString())
                } else
                    it.onNext("")
                it.onComplete()
            }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    hideLoading()
                    val msg = when {
                        it == "1" -> {
                            newFileName + "文件已存在，请修改其他为其他文件名"
                        }
                        it.isNullOrEmpty() -> {
                            getString(ScanR.string.update_error)
                        }
                        else -> {
                            // On success, stores and displays the new name, then returns before
                            // reaching the error toast below.
                            this@ExportSuccessActivity.fileName = it
                            tv_file_name.text = this@ExportSuccessActivity.fileName
                            ToastUtils.success(getString(ScanR.string.update_success))
                            return@subscribe
                        }
                    }
                    ToastUtils.error(msg)
                }, {
                    hideLoading()
                    ToastUtils.error(getString(ScanR.string.update_error))
                })
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        if (!compositeDisposable.isDisposed) {
            // clear() disposes the pending rename so that its main-thread callback does not touch
            // the views after destroy.
            compositeDisposable.clear()
        }
    }

    companion object {
        /**
         * Intent extra key for the exported file name, read once in onCreate.
         */
        const val PARAM_FILE_NAME = "PARAM_FILE_NAME"
    }
}
