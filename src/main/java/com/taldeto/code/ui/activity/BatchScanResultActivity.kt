/*
 * Shows a batch of scanned codes taken from ScanCache, lets the user open one code, attach a
 * comment to all of them, copy them as text in six layouts or export them to a spreadsheet. The
 * presenter reloads the list on every resume and after a mark, and pushes it back through
 * showData, which replaces mCodeList. Copy and export are gated by UserManager quotas: non-VIP
 * users with no quota left are either offered a reward video or sent to the VIP dialog. A rewarded
 * video then runs the export or the chosen copy layout through showRewardAd.
 */
package com.taldeto.code.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View

import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.lifecycle.lifecycleOwner
import com.fjg.android.scan.R
import com.gaocang.android.ads.AdListener
import com.taldeto.code.base.BaseActivity
import com.taldeto.code.data.CodeInfo
import com.taldeto.code.db.model.ScanCode
import com.taldeto.code.db.model.ScanNote
import app.ext.onClick
import app.ext.toast
import com.taldeto.code.mvp.BatchScanResultContract
import app.scan.adapter.ScanRecordAdapter
import com.taldeto.code.ui.dialog.KeyInputDailog
import com.taldeto.code.ui.dialog.ToVipDialog
import app.util.AppConfigManager
import app.util.DateFormatter
import app.util.ExcelExporter
import app.util.ScanCache
import app.util.ToastUtils
import app.util.UserManager
import app.share.wechat.ListSheet
import com.xuexiang.xui.widget.dialog.materialdialog.MaterialDialog as XuiMaterialDialog
import kotlinx.android.synthetic.main.activity_batch_scan_result.*

import java.util.ArrayList
import kotlin.properties.Delegates

/**
 * 批量扫描结果页
 */
class BatchScanResultActivity : BaseActivity(), BatchScanResultContract.View {

    /**
     * Built lazily, so the first access is attachView in onCreate; detachView in onDestroy pairs
     * with it.
     */
    private val mPresenter : BatchScanResultContract.Presenter by lazy(BatchScanResultPresenterFactory)
    // custom properties
    private var mAdapter : ScanRecordAdapter by Delegates.notNull()
    /**
     * Delegates.notNull makes any read before onCreate assigns it throw; showData later swaps in a
     * fresh copy, so readers must not hold the old reference.
     */
    private var mCodeList : ArrayList<ScanCode> by Delegates.notNull()
    /**
     * Set from the launching intent; it decides the back result and whether the detail screen
     * opened from a row may edit.
     */
    private var mFromFastScan : Boolean = false
    /**
     * Optional batch header; when present, its name, comment and time lead every copied text.
     */
    private var mScanNote : ScanNote? = null
    /**
     * Reset at each ad load so that repeated verify callbacks for one video grant only one reward.
     */
    private var hadReward = false

    companion object {
        const val PARAM_FROM_SCAN = "PARAM_FROM_SCAN"
        const val PARAM_SCAN_NOTE = "PARAM_SCAN_NOTE"
    }

    override fun layoutId(): Int {
        return R.layout.activity_batch_scan_result
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mPresenter.attachView(this)
        // A missing cache gives an empty list, so the screen shows the empty view instead of
        // failing.
        mCodeList = ScanCache.scanCodes ?: arrayListOf()
        // Entries whose code is still null or empty are run through CodeInfo.toObj before the
        // adapter or export reads them.
        mCodeList.forEach { if (it.code.isNullOrEmpty()) CodeInfo.toObj(it) }
        ll_payvip.visibility = if (!UserManager.isVip()) View.VISIBLE else View.GONE

        ll_payvip.onClick { PayVipActivity.start(this@BatchScanResultActivity) }

        // Missing extras fall back to false and null, which means a normal back press and no copy
        // header.
        mFromFastScan = this.intent.getBooleanExtra(PARAM_FROM_SCAN, false)
        mScanNote = this.intent.getParcelableExtra(PARAM_SCAN_NOTE)

        toolbar.setNavigationOnClickListener { finish() }
        toolbar.inflateMenu(R.menu.menu_export_mark)
        toolbar.setOnMenuItemClickListener { it: MenuItem ->
            when (it.itemId) {
                R.id.action_copy -> {
                    realCopay()
                }
                R.id.action_export -> {
                    // An empty batch makes Export do nothing, without using any quota.
                    if (mCodeList.isEmpty()) return@setOnMenuItemClickListener true

                    // VIP users, or users with export quota left, go straight to the confirmation
                    // dialog.
                    if (!UserManager.isVip() && UserManager.exportLeft <= 0) {
                        if (AppConfigManager.isExportRewardOpen()) {
                            var showTips = false
                            try {
                                // Ten random 0/1 values followed by one random pick: the result is
                                // 0 with a chance of one half, the same as the fallback in the
                                // catch.
                                val numbers = arrayListOf<Int>()
                                for (i in 0..9)
                                    numbers.add((0 until 2).random())
                                val randomIndex = (0 until numbers.size).random()
                                showTips = numbers[randomIndex] == 0
                            } catch (e: Exception) {
                                showTips = (0 until 2).random() == 0
                            }

                            // The reward dialog is shown only when the coin flip says so and
                            // reward quota remains; its buttons start the video with pos -1
                            // (export) or open the VIP purchase screen.
                            if (showTips && UserManager.rewardLeft > 0) {
                                val dialogBuilder = XuiMaterialDialog.Builder(this)
                                dialogBuilder.a(R.mipmap.icon_tip)
                                dialogBuilder.e(R.string.tip)
                                dialogBuilder.k = "您好，今日导出次数已用完，您可以'看视频广告'免费导出，推荐您购买会员，无限制导出哦！"
                                dialogBuilder.l = "看视频导出"
                                dialogBuilder.m = "去买会员"
                                dialogBuilder.s = XuiMaterialDialog.SingleButtonCallback { _, _ -> showRewardAd() }
                                dialogBuilder.t = XuiMaterialDialog.SingleButtonCallback { _ ,_ -> PayVipActivity.start(this) }
                                dialogBuilder.d()
                                return@setOnMenuItemClickListener true
                            }
                        }
                        // Reached when rewards are off, the flip failed, or no reward quota is
                        // left.
                        ToVipDialog(this, true).show()
                    } else {
                        doExport()
                    }
                }
                else -> {
                    // Any other menu item asks for a comment and lets the presenter mark the whole
                    // current list with it; markSuccess then reloads.
                    KeyInputDailog(getString(R.string.core_pls_input_comment)) {
                        mPresenter.doMark(mCodeList, it)
                    }.show(supportFragmentManager)
                }
            }
            // The click is reported as handled for every item, including the early exits above.
            true
        }

        tv_title.setText(R.string.scan_record)
        // With the empty view set, the list hides itself when the adapter has no rows.
        this.listView.emptyView = this.tv_empty
        mAdapter = ScanRecordAdapter(mCodeList, this, null)
        listView.adapter = mAdapter
        // The tapped ScanCode goes to the detail screen; mFromFastScan is passed as the no-edit
        // flag.
        this.listView.setOnItemClickListener { _, _, i, _ ->
            val intent = Intent(this, OneScanResultActivity::class.java)
            val item = mAdapter.getItem(i)
            intent.putExtra("PARAM_SCAN_OBJ", item)
            intent.putExtra("PARAM_NOEDIT", mFromFastScan)
            startActivity(intent)
        }
    }

    override fun onBackPressed() {
        // When opened from fast scan, the caller gets RESULT_OK on back; otherwise the default
        // back handling runs.
        if (mFromFastScan) {
            setResult(Activity.RESULT_OK)
            finish()
        } else {
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        // The shared cache holds this batch only while the screen is alive. It is cleared and
        // nulled here once the screen finishes so a later screen never sees stale codes.
        if (isFinishing) {
            ScanCache.scanCodes?.clear()
            ScanCache.scanCodes = null
        }
        super.onDestroy()
        mPresenter.detachView()
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every resume, so edits made in the detail screen show up when the user
        // returns.
        mPresenter.loadData(mCodeList)
    }

    override fun showData(codes: MutableList<ScanCode>) {
        // The list is copied, so later copy and export work on the presenter's latest data, while
        // the adapter keeps the list it was given.
        mCodeList = ArrayList(codes)
        mAdapter.setData(codes)
    }

    override fun exportSuccess(path: String) {
        val intent = Intent(this, ExportSuccessActivity::class.java)
        intent.putExtra("PARAM_FILE_NAME", path)
        this.startActivity(intent)
    }

    /**
     * @param pos -1表示导出
     */
    private fun showRewardAd(pos: Int = -1) {
        // The loading indicator stays up until the ad is dismissed, fails or succeeds.
        showLoading("加载中...")
        hadReward = false
        rewardAdView.load(this, "ad_reward", AppConfigManager.getRewardVideoRatio(), object: AdListener{
            override fun onDimiss(providerType: String) {
                hideLoading()
            }

            override fun onFailed(msg: String?) {
                ToastUtils.showError(msg ?: "获取奖励视频失败")
                hideLoading()
            }

            override fun onSuccess(providerType: String) {
                hideLoading()
            }

            override fun onVerify(providerType: String) {
                // Only the first verify of this load records the reward and runs the pending
                // action: export for pos -1, otherwise copy layout pos.
                if (!hadReward) {
                    hadReward = true
                    ToastUtils.showSuccess("获取奖励成功")
                    UserManager.recordReward()
                    if (pos == -1) {
                        doExport()
                    } else {
                        doRealCopy(pos)
                    }
                }
            }
        })
    }

    override fun markSuccess() {
        ToastUtils.showSuccess(this.getString(R.string.mark_success))
        mPresenter.loadData(mCodeList)
    }

    /**
     * The sheet's row order fixes the index passed as which to doRealCopy: 0 content, 1 with
     * count, 2 with note, 3 with name, 4 with count, 5 with time. The trailing cancel row comes
     * last.
     */
    private fun realCopay() {
        try {
            val builder = ListSheet.Builder(this)
            builder.rows.add(ListSheet.Builder.Row("内容", "内容"))
            builder.rows.add(ListSheet.Builder.Row("内容 + 次数", "内容 + 次数"))
            builder.rows.add(ListSheet.Builder.Row("内容 + 备注", "内容 + 备注"))
            builder.rows.add(ListSheet.Builder.Row("内容 + 名称 + 备注", "内容 + 名称 + 备注"))
            builder.rows.add(ListSheet.Builder.Row("内容 + 名称 + 备注 + 次数", "内容 + 名称 + 备注 + 次数"))
            builder.rows.add(ListSheet.Builder.Row("内容 + 名称 + 备注 + 次数 + 时间", "内容 + 名称 + 备注 + 次数 + 时间"))
            builder.addRow(getString(R.string.cancel))
            builder.centerText = true
            builder.onItemClick = callback@{ dialog, _, which, _ ->
                dialog.dismiss()
                // Copy quota gating mirrors export: a half-chance reward offer when rewards are on
                // and quota remains, otherwise the VIP dialog. The rewarded path passes which on
                // so the same layout is copied afterwards.
                if (!UserManager.isVip() && UserManager.copyLeft <= 0) {
                    var showTips = false
                    if (AppConfigManager.isExportRewardOpen()) {
                        try {
                            val numbers = arrayListOf<Int>()
                            for (i in 0..9)
                                numbers.add((0 until 2).random())
                            val randomIndex = (0 until numbers.size).random()
                            showTips = numbers[randomIndex] == 0
                        } catch (e: Exception) {
                            showTips = (0 until 2).random() == 0
                        }

                        if (showTips && UserManager.rewardLeft > 0) {
                            val dialogBuilder = XuiMaterialDialog.Builder(this)
                            dialogBuilder.a(R.mipmap.icon_tip)
                            dialogBuilder.e(R.string.tip)
                            dialogBuilder.k = "您好，今日复制次数已用完，您可以'看视频广告'免费复制，推荐您购买会员，无限制复制哦！"
                            dialogBuilder.l = "看视频复制"
                            dialogBuilder.m = "去买会员"
                            dialogBuilder.s = XuiMaterialDialog.SingleButtonCallback { _, _ -> showRewardAd(which) }
                            dialogBuilder.t = XuiMaterialDialog.SingleButtonCallback { _ ,_ -> PayVipActivity.start(this) }
                            dialogBuilder.d()
                            return@callback
                        }
                    }
                    ToVipDialog(this, true).show()
                } else {
                    doRealCopy(which)
                }
            }
            builder.build().show()
        } catch (e: Exception) {
            ToastUtils.showError(getString(R.string.copy_failed))
        }
    }

    private fun doRealCopy(which: Int) {
        try {
            // Sorting a copy by createTime gives oldest-first output and leaves mCodeList in its
            // displayed order.
            val list = ArrayList(mCodeList)
            list.sortBy { it.createTime }
            val buffer = StringBuilder()
            mScanNote?.let {
                if (!it.name.isNullOrEmpty()) {
                    buffer.append(it.name)
                    buffer.append("\r\n")
                }

                if (!it.comment.isNullOrEmpty()) {
                    buffer.append(it.comment)
                    buffer.append("\r\n")
                }

                buffer.append("单据时间：" + DateFormatter.formatTime(it.createTime.toString(), 0))
                buffer.append("\r\n")
            }

            // Layouts 0, 2 and 3 head with the number of codes; 1, 4 and 5 head with the sum of
            // counts, e.g. three codes counted 2, 1 and 4 give a total of 7.
            if (which < 4 && which != 1)
                buffer.append("总条码数: ${list.size}")
            else
                buffer.append("总数量: ".plus(list.sumOf { it.count }))

            buffer.append("\r\n")

            // A code that fails CodeInfo.toObj is left out completely, including its fields and
            // line break.
            list.forEachIndexed { index, it ->
                try {
                    CodeInfo.toObj(it)
                    buffer.append(it.code.trim())
                } catch (e: Exception) {
                    e.printStackTrace()
                    return@forEachIndexed
                }

                // Layout 1 alone puts the count right after the content; higher layouts add the
                // count later, after the name and note.
                if (which == 1) {
                    // 只有内容+次数
                    buffer.append("    ")
                    buffer.append(it.count.toString())
                }

                // Fields build up by threshold, each after four spaces: layout 3 gives code, name,
                // note; 4 adds count; 5 adds time; 2 gives code and note only.
                try {
                    // 内容+备注/内容+名称+备注/内容+名称+备注+次数/内容+名称+备注+次数+时间
                    if (which >= 3) {
                        buffer.append("    ") //4个空格
                        buffer.append(it.name.orEmpty().trim())
                    }

                    if (which >= 2) {
                        buffer.append("    ") //4个空格
                        buffer.append(it.desc.orEmpty().trim())
                    }

                    // 内容+名称+备注+次数/内容+名称+备注+次数+时间
                    if (which >= 4) {
                        buffer.append("    ") //4个空格
                        buffer.append(it.count.toString())
                    }

                    if (which >= 5) {
                        buffer.append("    ") //4个空格
                        buffer.append(DateFormatter.formatTime(it.createTime.toString(), 0))
                    }
                    // Lines are joined with CRLF, and the last one has no trailing break.
                    if (index != list.size - 1)
                        buffer.append("\r\n")
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            val copied = buffer.toString()
            doCopy(copied)

            // Counts against the copy quota after the text has been handed to doCopy, whether the
            // copy came from quota or from a reward.
            UserManager.recordCopy()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun doExport() {
        // The confirmation shows how many records will be exported; cancelling uses no quota.
        MaterialDialog(this).show {
            title(R.string.tip)
            message(text = getString(R.string.export_records, mCodeList.size))
            positiveButton(R.string.ok) {
                // The quota is recorded before ExportingActivity starts, and the rows are sent
                // with six column titles that must match ExcelExporter's row layout.
                UserManager.recordExport()
                ExportingActivity.start(this@BatchScanResultActivity, ExcelExporter.toExportRows(mCodeList),
                        titles = arrayOf("内容", "次数", "备注", "预设名称", "扫描时间", "操作员"))
            }
            negativeButton(R.string.cancel)
            debugMode(false)
            // Tying the dialog to the activity lifecycle closes it when the activity is destroyed.
            lifecycleOwner(this@BatchScanResultActivity)
        }
    }

    override fun showError(message: String) {
        this.toast(message)
    }
}
