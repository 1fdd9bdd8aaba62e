/*
 * Shows one saved file by name and lets the user share it, open a preview, or rename it, with an
 * optional native ad. The name arrives in the PARAM_FILE_NAME extra and is kept in fileName, which
 * a successful rename replaces, so later share and preview actions use the new name. Renaming
 * checks for a name clash and renames on an io thread through RxJava, then reports the result on
 * the main thread. The subscription is held in compositeDisposable and cleared in onDestroy. When
 * the ad fails or is dismissed, showVIPTip may show a VIP dialog.
 */
package com.taldeto.code.ui.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.InputFilter
import android.widget.EditText
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.input.input
import com.afollestad.materialdialogs.input.getInputField
import com.fjg.android.scan.R
import com.taldeto.code.base.BaseActivity
import com.taldeto.code.ui.dialog.ToVipDialog
import com.tencent.mmkv.MMKV
import app.ext.getScreenWidth
import app.ext.logMessage
import app.ext.showToast
import app.ext.singleClick
import com.gaocang.android.ads.AdListener
import ads.config.AdConfig2
import app.util.AppConfigManager
import app.util.DateFormatter
import app.util.ExcelExporter
import app.util.ToastUtils
import app.util.UserManager
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_file_detail.*
import java.io.File
import java.util.regex.Pattern

class FileDetailActivity : BaseActivity() {

    companion object {
        /**
         * Intent extra key for the file name, which must be present because onCreate reads it with
         * !!.
         */
        const val PARAM_FILE_NAME = "PARAM_FILE_NAME"
    }

    private var compositeDisposable = CompositeDisposable()

    /**
     * Name including its extension. Existence checks resolve it inside ExcelExporter.getSaveDir().
     */
    internal var fileName: String = ""

    private fun loadNativeAd() {
        // Being unlocked is enough by itself. Otherwise both isAdAllowed and openFileNative must
        // be true, and a null configDto counts as false.
        val b = AppConfigManager.isUnlocked || (AppConfigManager.isAdAllowed()
                && AppConfigManager.configDto?.openFileNative ?: false)
        if (b) {
            AdConfig2.adWidth = getScreenWidth(this)
            AdConfig2.adHeight = 0
            nativeAdView.loadAd(this, "ad_native_simple", AppConfigManager.otherNativeRatio, true, object : AdListener {
                override fun onSuccess(providerType: String) {

                }

                // Both a failed load and a dismissed ad lead to the random VIP prompt.
                override fun onFailed(error: String?) {
                    showVIPTip()
                }

                override fun onDimiss(providerType: String) {
                    showVIPTip()
                }

                override fun onVerify(message: String?) {
                    logMessage(this, message)
                }
            })
        }
    }

    // Shows the VIP dialog by chance (roughly one time in eight) to users without VIP
    private fun showVIPTip() {
        try {
            if (!UserManager.isVipTipHidden()) {
                val shouldShow = try {
                    // Ten draws from 0 to 7 are made and one of them is picked at random. If this
                    // throws, a single draw is used instead, with the same one-in-eight test.
                    val ranges = List(10) { (0 until 8).random() }
                    val randomIndex = (0 until ranges.size).random()
                    ranges[randomIndex] == 0
                } catch (e: Exception) {
                    (0 until 8).random() == 0
                }
                if (shouldShow) {
                    ToVipDialog(this, true).show()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }


    // Rejects special characters and plain spaces in the typed file name
    private fun addTextFilter(text: EditText) {
        // An InputFilter that returns "" drops the inserted text, and one that returns null keeps
        // it. This filter drops the whole insertion if any single character matches the class, so
        // pasting "ab!c" inserts nothing.
        text.filters = arrayOf(InputFilter { source, start, end, dest, dstart, dend ->
            val regEx = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]"
            val p = Pattern.compile(regEx)
            val m = p.matcher(source.toString())
            if (m.find()) "" else null
        },
            InputFilter { source, start, end,
                          dest, dstart, dend ->
                if (source == " ") "" else null
            })
    }

    override fun layoutId(): Int {
        return R.layout.activity_file_detail
    }

    @SuppressLint("CheckResult")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        toolbar.setNavigationOnClickListener {
            finish()
        }
        tv_title.setText(R.string.file_detail)
        toolbar.inflateMenu(R.menu.menu_service)
        toolbar.setOnMenuItemClickListener {
            FeedbackActivity.start(this)
            true
        }
        // Throws if the extra is missing, so callers must always supply PARAM_FILE_NAME.
        fileName = intent.getStringExtra(PARAM_FILE_NAME)!!
        tv_file_name.text = fileName
        tv_share.singleClick {
            // Sharing is allowed for VIP users, or while remainingFreeCount is above zero.
            // Otherwise the VIP dialog opens.
            if (UserManager.isVip() || UserManager.remainingFreeCount > 0) {
                ExcelExporter.shareFile(this, fileName)
            } else {
                ToVipDialog(this).show()
            }
        }
        tv_open.singleClick {
            PreviewActivity.start(this, fileName)
        }
        // The checkbox state is stored in MMKV under this key, so it is restored every time the
        // screen opens.
        cb_auto_shuff.isChecked = MMKV.defaultMMKV().decodeBool("KEY_UPDATE_FILE_NAME_ALLOW_SHUFF", false)
        cb_auto_shuff.setOnCheckedChangeListener { buttonView, isChecked ->
            MMKV.defaultMMKV().encode("KEY_UPDATE_FILE_NAME_ALLOW_SHUFF", isChecked)
        }
        tv_update.singleClick {
            // Renaming is VIP-only, and non-VIP users get the dialog and nothing else.
            if (!UserManager.isVip()) {
                ToVipDialog(this).show()
                return@singleClick
            }
            MaterialDialog(this).show {
                title(R.string.update_name)
                input(hint = getString(R.string.pls_input_new_file_name), inputType = 1, maxLength = 20) { _, text ->
                    if (text.trim().isBlank()) {
                        showToast(this@FileDetailActivity, getString(R.string.pls_input_new_file_name))
                        return@input
                    }
                    updateFileName(text.toString(), fileName)
                }

                // Attached after input() has created the field, which replaces that field's
                // existing filters.
                addTextFilter(getInputField())
                positiveButton(R.string.ok)
                negativeButton(R.string.cancel)

            }

        }

        loadNativeAd()
    }

    internal fun updateFileName(newName: String, oldName: String) {
        showLoading(getString(R.string.update_loading))
        // Read on the main thread before the work moves to io, because the lambda must not touch
        // views.
        val autoShuff = cb_auto_shuff.isChecked
        compositeDisposable.add(
            Observable.unsafeCreate<String> {
                val shuffName = if (autoShuff) {
                    "${newName}_${DateFormatter.formatter.format(System.currentTimeMillis())}"
                } else {
                    newName
                }
                // The extension is taken from the first dot of the old name, so "data.2.xlsx"
                // renamed to "new" gives "new.2.xlsx".
                val newPath = shuffName + (oldName.substring(oldName.indexOf(".")))
                val existFile = File(ExcelExporter.getSaveDir(), newPath)
                // "1" marks an existing file, "" a failed rename
                val result = if (existFile.exists() && existFile.isFile) {
                    "1"
                } else {
                    if (ExcelExporter.renameFile(newPath, oldName)) {
                        newPath
                    } else {
                        ""
                    }
                }
                it.onNext(result)
                it.onComplete()
            }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    hideLoading()
                    // "1" means a file with the target name already exists. The toast names
                    // newName, not the name with the time appended.
                    if (it == "1") {
                        ToastUtils.showError("$newName" + "文件已存在，请修改其他为其他文件名")
                    } else if (it.isNullOrEmpty()) {
                        ToastUtils.showError(getString(R.string.update_error))
                    } else {
                        // Updating the field makes later share and preview actions use the renamed
                        // file.
                        fileName = it
                        tv_file_name.text = fileName
                        ToastUtils.showSuccess(getString(R.string.update_success))
                    }
                }, {
                    // A stream error also hides the loading indicator, so it never stays on
                    // screen.
                    hideLoading()
                    ToastUtils.showError(getString(R.string.update_error))
                })
        )

    }


    override fun onDestroy() {
        super.onDestroy()
        if (!compositeDisposable.isDisposed) {
            // Clearing drops any pending rename, so its callbacks do not update views after the
            // activity is destroyed.
            compositeDisposable.clear()
        }
    }
}
