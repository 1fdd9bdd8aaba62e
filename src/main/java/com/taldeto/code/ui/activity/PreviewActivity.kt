/*
 * Shows a preview of an exported spreadsheet and lets the user share it when allowed. The file
 * name arrives as an intent extra and is resolved against ExcelExporter.exportDir(). If that file
 * is missing, the screen shows a toast and closes. Otherwise the toolbar gets a share menu and the
 * document view opens the file in a mode chosen from its extension.
 */
package com.taldeto.code.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.fjg.android.scan.R
import com.taldeto.code.base.BaseActivity
import com.taldeto.code.ui.dialog.ToVipDialog
import kotlinx.android.synthetic.main.activity_preview.*
import app.util.ToastUtils
import app.util.UserManager
import app.util.ExcelExporter
import java.io.File
import kotlin.properties.Delegates

class PreviewActivity : BaseActivity() {

    /**
     * Assigned once in onCreate, and reading it before then throws.
     */
    var mFile: File by Delegates.notNull()

    override fun layoutId(): Int = R.layout.activity_preview

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        toolbar.setNavigationOnClickListener {
            finish()
        }
        val fileUrl = intent.getStringExtra("fileUrl")!!
        mFile = File(ExcelExporter.exportDir(), fileUrl)
        if (!mFile.exists()) {
            ToastUtils.showText("文件不存在了")
            finish()
            return
        }

        toolbar.inflateMenu(R.menu.menu_share)
        toolbar.setOnMenuItemClickListener {
            if (it.itemId == R.id.action_share) {
                // Sharing is allowed for VIP users or while freeShareCount is above zero, and
                // otherwise the VIP dialog opens. The listener returns true in every case, which
                // consumes any menu click.
                if (UserManager.isVip() || UserManager.freeShareCount > 0) {
                    ExcelExporter.shareFile(this, fileUrl)
                } else {
                    ToVipDialog(this, true).show()
                }
            }
            true
        }

        // The check ignores case, so "REPORT.XLSX" gives "1", while ".xls" or any other ending
        // gives "0" and opens in xls view.
        val ext = if (mFile.absolutePath.endsWith(".xlsx", true)) {
            "1"
        } else {
            "0"
        }
        tv_title.text = mFile.name



        // 3: local file; 6: xls view, 7: xlsx view
        if (ext == "0") {
            mDocView.openDoc(this, mFile.absolutePath,
                    3,
                    6)
        } else {
            mDocView.openDoc(this, mFile.absolutePath,
                    3,
                    7)
        }
    }

    companion object {
        /**
         * fileUrl is treated as a child name of the export directory.
         */
        fun start(activity: Activity, fileUrl: String) {
            val intent = Intent(activity, PreviewActivity::class.java)
            intent.putExtra("fileUrl", fileUrl)
            activity.startActivity(intent)
        }

    }


}
