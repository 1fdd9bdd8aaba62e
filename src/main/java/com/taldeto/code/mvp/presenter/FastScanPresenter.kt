/*
 * Runs the scan screen: it takes decoded results from the view and passes each one through timing,
 * type, rule, duplicate and preset-only checks. A result that passes becomes a ScanCode row in the
 * local database, stored under one scan record (ScanNote), with its preset name and description
 * attached. In single-scan mode the saved code either goes to the next screen or is uploaded
 * first; in continuous mode it is added to the head of mCodeList, which the view renders and which
 * later drives batch upload, delete and update. The busy flag addCodeing and the timestamp
 * scanTime are shared by these paths, and image files of rejected results are collected and
 * deleted in detachView. initConfig must run before anything else, because mScanConfig and
 * mCurrentScanId are notNull delegates.
 */
package com.taldeto.code.mvp.presenter

import android.annotation.SuppressLint
import app.base.BasePresenter
import app.scan.adapter.ScanRuleList
import app.util.AppConfigManager
import app.util.IdGenerator
import app.util.JsonUtils
import app.util.PresetCodeManager
import app.util.RequestHelper
import app.util.UserManager
import core.scan.common.ScanResult
import com.fjg.android.scan.R
import com.taldeto.code.MyApp
import com.taldeto.code.data.CodeInfo
import com.taldeto.code.data.ScanConfig
import com.taldeto.code.db.model.ScanCode
import com.taldeto.code.db.model.ScanNote
import com.taldeto.code.db.model.ScanPreset
import com.taldeto.code.db.model.ScanRule
import com.taldeto.code.mvp.FastScanContract
import com.taldeto.code.mvp.model.UploadCodeModel
import com.taldeto.code.net.API
import com.taldeto.code.net.HostManager
import com.taldeto.code.net.RetrofitCreateHelper
import com.taldeto.code.net.api.ScanPull
import com.taldeto.code.net.api.ScanUpload
import com.taldeto.code.net.vo.ScanHistoryVo
import com.taldeto.code.net.vo.ScanNoteVo
import com.taldeto.code.net.vo.UploadScanHistorysVo
import com.google.zxing.BarcodeFormat
import com.google.zxing.client.result.ParsedResultType
import com.google.zxing.client.result.ResultParser
import com.tencent.mmkv.MMKV
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File
import kotlin.properties.Delegates

// 扫码结果页面相关
class FastScanPresenter : BasePresenter<FastScanContract.View>(), FastScanContract.Presenter {

    /**
     * Set in initConfig when the config already carries a scanId; clearCodes then deletes only the
     * listed codes and keeps the note.
     */
    private var updateMode = false // 是否历史编辑模式
    /**
     * Read from MMKV in initConfig; rememberDesc keeps the given description only while this is
     * true.
     */
    private var autoMark = false // 是否自动标记,第一个附加信息被复制
    /**
     * When true, uploadBatchCodes skips the upload and hands the list straight to the view.
     */
    private var offlineScan = false // 仅仅是否离线扫码
    /**
     * When true, initConfig loads all presets into PresetCodeManager, and addRReal matches against
     * that cache, which also allows prefix matches, instead of querying the database.
     */
    private var presetPreMatch = false // 是否预先加载预设条码进行匹配
    /**
     * When false, a result that fails the rules is dropped silently, without a dot, error sound or
     * message.
     */
    private var notRuleTip = true
    /**
     * Description copied into each new code; when a preset matches, the preset text is appended to
     * it.
     */
    private var lastDesc: String = ""
    /**
     * In single-scan mode, only payloads that zxing classifies as WIFI are accepted when this is
     * set.
     */
    private var isWifi = false
    /**
     * In single-scan mode, only payloads that zxing classifies as ADDRESSBOOK are accepted when
     * this is set.
     */
    private var isContact = false
    /**
     * Busy flag. It is set when a result, delete or query starts and cleared by that path's end
     * branches; while it is set, addResult drops new results and doDelete and startQuery return at
     * once.
     */
    private var addCodeing = false
    /**
     * Counts merged repeats as well as new rows, so the limit checks compare both this and the
     * list size.
     */
    private var scanCount = 0 // 连扫已扫数量
    private var onlyPresetRule = false // 仅允许预设条码
    /**
     * Codes of the current session, newest first; handleResult compares new content with element
     * 0.
     */
    private val mCodeList: ArrayList<ScanCode> = arrayListOf()
    /**
     * Time of the last accepted scan. Dropped results do not move it, so gaps are measured from
     * the last accepted one; doMultiResults also sets it.
     */
    private var scanTime = 0L // 记录上次扫描时间,防抖
    /**
     * Only read and written in single-scan mode.
     */
    private var mLastCode = ""
    /**
     * Taken when initConfig runs; it is passed with the scan id to the DAO calls in loadNewCodes
     * and clearCodes.
     */
    private var currentTime: Long = 0
    /**
     * Reading this before initConfig assigns it throws IllegalStateException.
     */
    private var mCurrentScanId: String by Delegates.notNull() // 扫码记录id
    private var mScanConfig: ScanConfig by Delegates.notNull()
    /**
     * Loaded in initConfig; if it is still null, addRReal creates and saves it together with the
     * first code.
     */
    private var mScanNote: ScanNote? = null // 单次扫码备注

    /**
     * Last step of saving a result. In continuous merge mode it raises the count of an existing
     * row; otherwise it builds a new ScanCode and, on the io thread, ensures the note exists,
     * looks up a matching preset and inserts the row.
     */
    private fun addRReal(
        pos: Int,
        isSound: Boolean,
        result: ScanResult,
        time: Long
    ) {
        // The free-scan limit and merging apply only in continuous mode.
        if (isContinueScan()) {
            // 会员且有网络(或可同步)时不受扫码数量限制
            if (!(UserManager.isVip() && (mRootView?.hasNet() != false || UserManager.isSyncEnabled()))
                && AppConfigManager.isScanLimitOn()
                && (mCodeList.size > AppConfigManager.getFreeScanLimit() || scanCount > AppConfigManager.getFreeScanLimit())
            ) {
                mRootView?.showVipTip()
                addCodeing = false
                addUnUseFile(result.imagePath)
                return
            }
            // Incremented before the save, so a failed merge or insert still counts toward the
            // limit.
            scanCount++
            if ((mScanConfig.together || mScanConfig.together2) && pos >= 0) {
                val code = mCodeList[pos]
                // Removed now so that on success it can be put back at index 0 as the newest
                // entry.
                mCodeList.remove(code)
                code.count++
                code.scanTime = time
                addSubscription(
                    MyApp.db.scanCodeDao().update(code)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({
                            // A non-negative value from update is treated as success.
                            if (it != null && it >= 0) {
                                mRootView?.playSoundAndVibrate(isSound)
                                addCodeing = false
                                mCodeList.add(0, code)
                                mRootView?.showDot(result)
                                mRootView?.showScanViewResult(mCodeList)
                            } else {
                                addUnUseFile(result.imagePath)
                                addCodeing = false
                                mRootView?.showError("更新数据失败")

                            }
                        }) {
                            addCodeing = false
                            it.message?.let { message -> mRootView?.showError(message) }
                        }
                )
                return
            }
        }
        val id = IdGenerator.codeIdGen.nextId()
        val scanCode = ScanCode(
            id.toString(),
            mCurrentScanId,
            "",
            "",
            userId = UserManager.getUserId(),
            createTime = System.currentTimeMillis()
        )
        // The stored content is the JSON of CodeInfo; the limitAllRepeat search in addResult
        // matches text patterns inside this JSON.
        scanCode.content = JsonUtils.toJson(CodeInfo(result.content, result.symbology))
        scanCode.code = result.content
        scanCode.desc = lastDesc
        scanCode.scanTime = time
        scanCode.version = 1
        scanCode.format = result.symbology
        // A continuous scan by a user who is not logged in gets serverTime -1; the note gets the
        // same value below.
        if (isContinueScan() && !UserManager.isLogin()) {
            scanCode.serverTime = -1
        }
        addSubscription(
            Observable.unsafeCreate<Boolean> {
                // Only the first code saved without a note creates and saves one; later codes
                // reuse mScanNote.
                if (mScanNote == null) {
                    mScanNote = ScanNote(
                        mCurrentScanId,
                        "",
                        "",
                        userId = UserManager.getUserId(),
                        createTime = System.currentTimeMillis(),
                        type = mScanConfig.type
                    )
                    if (isContinueScan() && !UserManager.isLogin()) {
                        mScanNote!!.serverTime = -1
                    }
                    MyApp.db.scanNoteDao().save(mScanNote!!)
                }
                var tempPreset: ScanPreset? = null
                // Without the cache, a LIKE query on %code% narrows the candidates, and the loop
                // keeps only an exact match on either part.
                if (!presetPreMatch) {
                    val findByContent = MyApp.db.scanPresetDao()
                        .findByContent(UserManager.getUserId(), "%${scanCode.code}%")
                    if (!findByContent.isNullOrEmpty()) {
                        for (scanPreset in findByContent) {
                            // Preset content holds one or two parts split by %gc%. For example,
                            // "123%gc%Apple" matches code "123" or code "Apple".
                            val content = scanPreset.content.split("%gc%")
                            if (content[0] == scanCode.code || (content.size > 1 && content[1] == scanCode.code)) {
                                tempPreset = scanPreset
                                break
                            }
                        }
                    }
                } else {
                    // 预设缓存已经加载
                    val presetList = PresetCodeManager.getPresetList()
                    // Exact matches on either part are tried first; only if none is found does a
                    // second pass accept a code that starts with a part. For example, content
                    // "690%gc%X" matches code "6901234" in the second pass.
                    if (!presetList.isNullOrEmpty()) {
                        for (scanPreset in presetList) {
                            val content = scanPreset.content.split("%gc%")
                            if (content[0] == scanCode.code || (content.size > 1 && content[1] == scanCode.code)) {
                                tempPreset = scanPreset
                                break
                            }
                        }
                        if (tempPreset == null) {
                            for (scanPreset in presetList) {
                                val content = scanPreset.content.split("%gc%")
                                if (scanCode.code.startsWith(content[0]) || (content.size > 1 && scanCode.code.startsWith(content[1]))) {
                                    tempPreset = scanPreset
                                    break
                                }
                            }
                        }
                    }
                }
                tempPreset?.also { preset ->
                    scanCode.name = preset.name
                    // The preset's count is read from MMKV under a key per preset uuid and
                    // defaults to -1.
                    scanCode.preCount = MMKV.defaultMMKV().decodeInt("PRESET_COUNT_${preset.uuid}", -1)
                    // Local copy; the field lastDesc is not changed here.
                    var lastDesc = this.lastDesc
                    val content = preset.content.split("%gc%")
                    // For a two-part preset, the part the code did not match is appended. For
                    // example, with content "123%gc%Apple", code "123" and lastDesc "note", the
                    // result is "note\n\nApple"; code "Apple" appends "123" instead.
                    if (content.size > 1) {
                        if (lastDesc.isNotEmpty()) {
                            lastDesc = "$lastDesc" + "\n\n"
                        }
                        // With presetPreMatch, a prefix match on the first part also picks the
                        // second part.
                        lastDesc = "$lastDesc" + if (content[0] == scanCode.code || (presetPreMatch && scanCode.code.startsWith(
                                content[0]
                            ))
                        ) content[1] else content[0]
                    }
                    // scanCode.desc holds the field lastDesc from before. When it is blank, the
                    // preset's own desc follows the combined text. Otherwise the combined text
                    // replaces it and preset.desc is not used.
                    if (scanCode.desc.isNullOrBlank()) {
                        scanCode.desc = "$lastDesc" + "\n\n" + preset.desc
                    } else {
                        scanCode.desc = "$lastDesc"
                    }
                } ?: run {
                    // With no preset, the emitter completes here and returns, so exactly one
                    // onNext reaches flatMapSingle.
                    it.onNext(true)
                    it.onComplete()
                    return@unsafeCreate
                }
                it.onNext(true)
                it.onComplete()
            }.flatMapSingle {
                scanCode.image = result.imagePath
                MyApp.db.scanCodeDao()
                    .insert(scanCode)
            }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // insert returns the new row ids; a first id of zero or more counts as success
                    // and is stored on the code.
                    if (it.isNotEmpty() && it[0] >= 0) {
                        mRootView?.showDot(result)
                        mRootView?.playSoundAndVibrate(isSound)
                        scanCode.id = it[0]
                        // Single scan: upload first when sync is on (uploadOneCode clears the busy
                        // flag), otherwise go to the next screen; continuous scan: add the code to
                        // the head of the list.
                        if (!mScanConfig.continueScan) {
                            if (UserManager.isSyncEnabled()) {
                                uploadOneCode(scanCode)
                            } else {
                                mRootView?.gotoNext(scanCode)
                                addCodeing = false
                            }
                        } else {
                            mCodeList.add(0, scanCode)
                            addCodeing = false
                            mRootView?.showScanViewResult(mCodeList)
                        }

                    } else {
                        // On failure the image path joins the unused list, so detachView deletes
                        // the file.
                        addUnUseFile(result.imagePath)
                        mRootView?.showDot(result)
                        addCodeing = false
                        mRootView?.showError("插入数据失败")
                    }
                }) {
                    addUnUseFile(result.imagePath)
                    mRootView?.showDot(result)
                    addCodeing = false
                    mRootView?.playError()
                    it.message?.let { message -> mRootView?.showError(message) }
                }
        )
    }

    /**
     * Gate for the preset-only setting: when it is on, the content must match a part of some
     * preset before addRReal runs; otherwise the result goes straight to addRReal.
     */
    private fun addRealResult(
        pos: Int,
        isSound: Boolean,
        result: ScanResult,
        time: Long
    ) {
        if (onlyPresetRule) {
            addSubscription(
                Observable.unsafeCreate<Boolean> {
                    // The query passes the exact content plus LIKE patterns for the text before
                    // and after the separator; the loop below then requires an exact equality on
                    // one part, since LIKE can match wider text.
                    val findByContent = MyApp.db.scanPresetDao()
                        .findOneByContent(UserManager.getUserId(), result.content, "%${result.content}%gc%%", "%%gc%${result.content}%")
                    var exist = false
                    findByContent?.forEach { preset ->
                        val content = preset.content.split("%gc%")
                        if (content.size > 1 && content[1] == result.content || content.isNotEmpty() && content[0] == result.content) {
                            exist = true
                            // return@forEach ends only the current iteration; later presets are
                            // still checked, but exist stays true.
                            return@forEach
                        }
                    }
                    // Emits false when nothing matched or the query returned null.
                    it.onNext(exist)
                    it.onComplete()
                }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        if (it) {
                            addRReal(pos, isSound, result, time)
                        } else {
                            addUnUseFile(result.imagePath)
                            mRootView?.showDot(result)
                            addCodeing = false
                            mRootView?.playError()
                            mRootView?.showError("该条码不在预设条码中")
                        }
                    }) {
                        addUnUseFile(result.imagePath)
                        addCodeing = false
                        mRootView?.showError(it.message ?: "出现错误")
                    }
            )
            return
        }
        addRReal(pos, isSound, result, time)
    }

    /**
     * Checks that run before saving: the busy flag, the WiFi and contact type checks in
     * single-scan mode, duplicates in the current list, and in continuous mode duplicates across
     * all stored codes.
     */
    private fun addResult(
        result: ScanResult,
        time: Long
    ) {
        // A result that arrives while an earlier one is still being saved is dropped, and its
        // image is marked for deletion.
        if (addCodeing) {
            addUnUseFile(result.imagePath)
            return
        }
        addCodeing = true
        // The content is wrapped in a zxing Result, with no raw bytes and no points, so that
        // ResultParser can classify the text.
        if (!mScanConfig.continueScan && isWifi) {
            val parseResult =
                ResultParser.parseResult(
                    com.google.zxing.Result(
                        result.content ?: "",
                        null,
                        null,
                        BarcodeFormat.QR_CODE
                    )
                )
            if (parseResult.type != ParsedResultType.WIFI) {
                addUnUseFile(result.imagePath)
                mRootView?.showDot(result)
                mRootView?.playError()
                mRootView?.showError(MyApp.context.getString(R.string.not_wifi_code))
                addCodeing = false
                return
            }
        }
        if (!mScanConfig.continueScan && isContact) {
            val parseResult =
                ResultParser.parseResult(
                    com.google.zxing.Result(
                        result.content ?: "",
                        null,
                        null,
                        BarcodeFormat.QR_CODE
                    )
                )
            if (parseResult.type != ParsedResultType.ADDRESSBOOK) {
                addUnUseFile(result.imagePath)
                mRootView?.showDot(result)
                mRootView?.playError()
                mRootView?.showError(MyApp.context.getString(R.string.not_contact_code))
                addCodeing = false
                return
            }
        }
        // Index of the first list entry with the same content, or -1 if there is none; addRReal
        // uses it as the row to merge into.
        var index = -1
        for (position in mCodeList.indices) {
            if (mCodeList[position].code == result.content) {
                index = position
                break
            }
        }
        // Also passed on as isSound, so only repeat hits with repeatTip on play through this flag.
        val show = mScanConfig.repeatTip && index >= 0
        // In continuous mode with either repeat limit set, a repeat inside the current list is
        // refused. The dialog is shown until hadTipRepeat is stored, and after that only the dot;
        // doRepeatData turns repeatTip off, so show becomes false and the result passes.
        if (show && isContinueScan() && (mScanConfig.limitCurrRepeat || mScanConfig.limitAllRepeat)) {
            if (mScanConfig.hadTipRepeat) {
                mRootView?.showDot(result)
            } else {
                mRootView?.showRepeatDialog(result)
            }
            addUnUseFile(result.imagePath)
            mRootView?.playSoundAndVibrate(true)
            mRootView?.showError(
                MyApp.context.getString(R.string.limit_curr_repeat_scan)
            )
            addCodeing = false
            return
        }
        // Repeats across all stored codes of the user are looked up in the database; if the lookup
        // fails, the result is still saved.
        if (mScanConfig.limitAllRepeat && isContinueScan()) {
            addSubscription(Observable.unsafeCreate<List<ScanCode>> {
                // Pattern for a LIKE search inside the stored JSON content.
                val content = "%\"code\":\"${result.content}\"%"
                val findByContent = MyApp.db.scanCodeDao()
                    .findByContent(UserManager.getUserId(), result.content, content)
                it.onNext(findByContent)
                it.onComplete()
            }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    if (!it.isNullOrEmpty()) {
                        addUnUseFile(result.imagePath)
                        mRootView?.showDot(result)
                        mRootView?.playSoundAndVibrate(true)
                        mRootView?.showError(
                            MyApp.context.getString(R.string.limit_all_repeat_scan)
                        )
                        addCodeing = false
                    } else {
                        addRealResult(index, show, result, time)
                    }
                }) {
                    addRealResult(index, show, result, time)
                })
        } else {
            addRealResult(index, show, result, time)
        }
    }

    /**
     * Stores the config and screen type at once, then reads the remaining settings, rules, note
     * and presets on the io thread. They are written onto the same scanConfig object, which the
     * view receives through refreshConfig when done.
     */
    override fun initConfig(scanConfig: ScanConfig, isWifi: Boolean, isContact: Boolean) {
        this.mScanConfig = scanConfig
        this.isWifi = isWifi
        this.isContact = isContact
        // A blank scanId starts a new record with a fresh id; a given one reopens that record in
        // edit mode.
        mCurrentScanId = if (scanConfig.scanId.isNullOrBlank()) {
            IdGenerator.scanIdGen.nextId().toString()
        } else {
            updateMode = true
            scanConfig.scanId!!
        }
        autoMark = MMKV.defaultMMKV().decodeBool("KEY_SCAN_SCANS_AUTO_MARK", false)
        onlyPresetRule =
            MMKV.defaultMMKV().decodeBool("key_only_preset_rule" + UserManager.getUserId())
        currentTime = System.currentTimeMillis()
        addSubscription(Observable.unsafeCreate<ScanConfig> {
            presetPreMatch = MMKV.defaultMMKV().decodeBool("KEY_PRESET_PREMATCH", false)
            notRuleTip = MMKV.defaultMMKV().decodeBool("key_not_rule_tip" + UserManager.getUserId(), true)
            offlineScan = MMKV.defaultMMKV().decodeBool("KEY_SCAN_SCANS_OFFLINE", false)
            // Returns the existing note for an edited record; for a new id, mScanNote stays null
            // until the first code is saved.
            mScanNote = MyApp.db.scanNoteDao().getByUuid(mCurrentScanId)
            scanConfig.repeatTip = MMKV.defaultMMKV().decodeBool("KEY_REPEAT_TIP", true)
            scanConfig.together = MMKV.defaultMMKV().decodeBool("KEY_TOGETHER_RESULT", false)
            scanConfig.scanGun = MMKV.defaultMMKV().decodeBool("KEY_SHOW_ALL_RESULT", true)
            scanConfig.limitCurrRepeat = MMKV.defaultMMKV().decodeBool("KEY_LIMIT_CURR_REPEAT", true)
            scanConfig.limitAllRepeat = MMKV.defaultMMKV().decodeBool("KEY_LIMIT_ALL_REPEAT", false)
            scanConfig.autoSave = MMKV.defaultMMKV().decodeBool("KEY_RESULT_AUTO_SAVE", true)
            scanConfig.hadTipRepeat = MMKV.defaultMMKV().decodeBool("KEY_HAD_TIP_REPEAT_DIALOG", false)
            scanConfig.doCopy = MMKV.defaultMMKV().decodeBool("KEY_SCAN_COPY", false)
            // Minimum gap between accepted scans, in milliseconds, 250 by default.
            scanConfig.gapTime = MMKV.defaultMMKV().decodeLong("KEY_SCAN_GAP_TIME", 250).toInt()
            val ruleList: ScanRuleList? =
                MMKV.defaultMMKV().decodeParcelable("KEY_SE_SCAN_RULES", ScanRuleList::class.java)
            // The stored rule list supplies uuids; each is resolved from the database, and rules
            // that are no longer there are skipped. If no list is stored, config.rules keeps its
            // incoming value.
            if (ruleList != null && ruleList.rules.isNotEmpty()) {
                scanConfig.rules = arrayListOf()
                for (scanRule in ruleList.rules) {
                    val findByUuid = MyApp.db.scanRuleDao().findByUuid(scanRule.uuid)
                    if (findByUuid != null) {
                        (scanConfig.rules as ArrayList<ScanRule>).add(findByUuid)
                    }
                }
            }
            // Fills the in-memory preset cache that addRReal uses when presetPreMatch is true.
            if (presetPreMatch) {
                val all = MyApp.db.scanPresetDao().findAll(UserManager.getUserId())
                if (all != null) {
                    PresetCodeManager.setPresetList(all)
                }
            }
            it.onNext(scanConfig)
            it.onComplete()
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // Errors from this block are ignored, so the config keeps the values the caller
                // passed.
                mScanConfig = it
                mRootView?.refreshConfig(it)
            }, { })
        )
    }

    override fun isOverCount(): Boolean {
        // Uses the overall scan count limit, which is separate from the free limit checked in
        // addRReal.
        return mCodeList.size > AppConfigManager.getScanCountLimit() || scanCount > AppConfigManager.getScanCountLimit()
    }

    override fun isContinueScan(): Boolean {
        return if (mScanConfig != null) mScanConfig.continueScan else false
    }

    override fun isScanGunMode(): Boolean {
        return mScanConfig != null && (mScanConfig.scanGun || mScanConfig.scanGun2)
    }

    override fun canReadResult(): Boolean {
        // True once the configured gap has passed since the last accepted scan.
        return System.currentTimeMillis() - scanTime >= mScanConfig.gapTime
    }

    /**
     * Returns true when there are no rules, or as soon as a rule passes both its length check and
     * its content check. A rule whose length check passes but that has empty content makes the
     * method return true at the end.
     */
    private fun matchRules(it: ScanResult): Boolean {
        if (mScanConfig.rules.isNullOrEmpty()) {
            return true
        }
        var notFlag = false
        mScanConfig.rules?.forEach { scanRule ->
            if (!(scanRule.limitCount > 0 &&
                        (when (scanRule.limitCountMode) {
                            -1 -> {
                                it.content.length >= scanRule.limitCount
                            }
                            0 -> {
                                it.content.length != scanRule.limitCount
                            }
                            1 -> {
                                it.content.length <= scanRule.limitCount
                            }
                            else -> {
                                false
                            }
                        }))
            ) {
                val content = scanRule.content
                if (content.isNullOrEmpty()) {
                    notFlag = true
                } else {
                    // contentRule 0 is prefix, 1 suffix, 2 substring and 3 equality; other values
                    // never match.
                    when (scanRule.contentRule) {
                        0 -> {
                            if (it.content.startsWith(content)) {
                                return true
                            }
                        }
                        1 -> {
                            if (it.content.endsWith(content)) {
                                return true
                            }
                        }
                        2 -> {
                            if (it.content.contains(content)) {
                                return true
                            }
                        }
                        3 -> {
                            if (it.content == content) {
                                return true
                            }
                        }
                    }
                }
            }
        }
        return notFlag
    }

    /**
     * Null paths are ignored.
     */
    override fun addUnUseFile(path: String?) {
        if (path != null) {
            unUsePathList.add(path)
        }
    }

    /**
     * Images of results that were not saved; doRepeatData removes a path again when that result is
     * saved after all.
     */
    private val unUsePathList: ArrayList<String> = arrayListOf()

    @SuppressLint("CheckResult")
    fun clearUnUseFile() {
        Observable.unsafeCreate<Boolean> {
            if (unUsePathList.isNotEmpty()) {
                for (path in unUsePathList) {
                    File(path).apply {
                        if (exists() && isFile) {
                            delete()
                        }
                    }
                }
            }
            it.onNext(true)
            it.onComplete()
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({
            unUsePathList.clear()
        }) {
            unUsePathList.clear()
        }
    }

    /**
     * The code is captured before the async delete, and it is removed from the list by object
     * afterwards, so a shifted index does not change which entry goes.
     */
    override fun doDelete(pos: Int) {
        if (addCodeing) {
            return
        }
        addCodeing = true
        mRootView?.showLoading(MyApp.context.getString(R.string.delete_loading))
        val scanCode = mCodeList[pos]
        addSubscription(Observable.unsafeCreate<Boolean> {
            MyApp.db.scanCodeDao().deleteScanCodes(listOf(scanCode.uuid))
            it.onNext(true)
            it.onComplete()
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({
            mRootView?.hideLoading()
            addCodeing = false
            if (it) {
                mCodeList.remove(scanCode)
                mRootView?.deleteSuccess()
                mRootView?.showScanViewResult(mCodeList)
            } else {
                mRootView?.showError(MyApp.context.getString(R.string.delete_failed))
            }
        }) {
            mRootView?.hideLoading()
            addCodeing = false
            mRootView?.showError(it.message ?: MyApp.context.getString(R.string.delete_failed))
        })
    }

    override fun doCodeDelete(code: ScanCode) {
        // Removes the code from the in-memory list only; the database is not touched here.
        var indexOf = -1
        for (pos in mCodeList.indices) {
            if (mCodeList[pos].uuid == code.uuid) {
                indexOf = pos
                break
            }
        }
        // indexOf stays -1 when the uuid is not in the list (a single scan's code): nothing to remove.
        if (indexOf >= 0) mCodeList.removeAt(indexOf)
        mRootView?.showScanViewResult(mCodeList)
    }

    /**
     * Both success and error lead to gotoNext with the same list, and so does an exception thrown
     * synchronously by the upload call.
     */
    override fun uploadBatchCodes() {
        try {
            if (offlineScan) {
                mRootView?.gotoNext(mCodeList)
                return
            }
            mRootView?.showLoading(MyApp.context.getString(R.string.uploading))
            UploadCodeModel.upload(
                mCurrentScanId,
                mScanConfig.type,
                mCodeList
            )
            // After UploadCodeModel.upload is called, all listed codes are written back to the
            // database.
            addSubscription(Observable.unsafeCreate<Boolean> {
                MyApp.db.scanCodeDao().updateList(*mCodeList.toTypedArray())
                it.onNext(true)
                it.onComplete()
            }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    mRootView?.hideLoading()
                    mRootView?.gotoNext(mCodeList)
                }) {
                    mRootView?.hideLoading()
                    mRootView?.gotoNext(mCodeList)
                })
        } catch (ignore: Exception) {
            mRootView?.hideLoading()
            mRootView?.gotoNext(mCodeList)
        }
    }

    /**
     * Returns the live list, not a copy, so the caller sees later changes.
     */
    override fun getScanList(): ArrayList<ScanCode> {
        return mCodeList
    }

    override fun detachView() {
        // Runs before super.detachView, and the preset cache and list are cleared after it.
        clearUnUseFile()
        super.detachView()
        PresetCodeManager.destroy()
        mCodeList.clear()
    }

    override fun resetCodingFlag() {
        // Lets the view clear the busy flag for paths that do not clear it here, such as gotoNext
        // after a plain save.
        addCodeing = false
    }

    override fun rememberDesc(desc: String) {
        // Without autoMark the stored description is reset, so later codes start with an empty
        // desc.
        this.lastDesc = if (autoMark) {
            desc
        } else {
            ""
        }
    }

    /**
     * Works only when the code's uuid is in the list; after the database update succeeds, the
     * entry moves to the head. The index is taken before the async call.
     */
    override fun doUpdate(code: ScanCode) {
        var indexOf = -1
        for (pos in mCodeList.indices) {
            if (mCodeList[pos].uuid == code.uuid) {
                indexOf = pos
                break
            }
        }
        if (indexOf >= 0) {
            addSubscription(
                MyApp.db.scanCodeDao().update(code)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        mCodeList.removeAt(indexOf)
                        mCodeList.add(0, code)
                        mRootView?.showScanViewResult(mCodeList)
                    }) {

                    }
            )
        }
    }

    /**
     * Copies only the count onto the existing list entry and keeps its position; a failed update
     * is ignored.
     */
    override fun doUpdateNum(code: ScanCode) {
        var indexOf = -1
        for (pos in mCodeList.indices) {
            if (mCodeList[pos].uuid == code.uuid) {
                indexOf = pos
                break
            }
        }
        if (indexOf >= 0) {
            addSubscription(
                MyApp.db.scanCodeDao().update(code)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        mCodeList[indexOf].count = code.count
                        mRootView?.showScanViewResult(mCodeList)
                    }) {

                    }
            )
        }
    }

    /**
     * Persisted so that the repeat dialog is shown only once; after that, repeats show just a dot.
     */
    override fun doHadShowRepeatDialogConfig() {
        mScanConfig.hadTipRepeat = true
        MMKV.defaultMMKV().encode("KEY_HAD_TIP_REPEAT_DIALOG", true)
    }

    /**
     * The user chose to keep a repeat. repeatTip is switched off in memory and in MMKV, the image
     * is taken back from the unused list because it will be saved, and the result goes through
     * addResult again.
     */
    override fun doRepeatData(result: ScanResult) {
        mScanConfig.repeatTip = false
        if (!result.imagePath.isNullOrEmpty()) {
            unUsePathList.remove(result.imagePath)
        }
        addResult(result, System.currentTimeMillis())
        MMKV.defaultMMKV().encode("KEY_REPEAT_TIP", false)
    }

    override fun setConfig(scanConfig: ScanConfig) {
        mScanConfig = scanConfig
    }

    /**
     * Returns the first result that passes the rules, or element 0; an empty array throws
     * ArrayIndexOutOfBoundsException.
     */
    override fun getRealOne(results: Array<ScanResult>): ScanResult {
        results.forEach {
            if (matchRules(it)) {
                return it
            }
        }
        return results[0]
    }

    /**
     * Filters a single result in order: the gap time, a fixed 200 ms floor, the same content as
     * the newest list entry within 1 s, and in single-scan mode the same content as the previous
     * one within 2 s.
     */
    override fun handleResult(result: ScanResult) {
        val time = System.currentTimeMillis()
        if (time - scanTime < mScanConfig.gapTime) {
            // 防抖
            addUnUseFile(result.imagePath)
            return
        }
        // Applies even when gapTime is lower. For example, with a gap of 100 ms, a result 150 ms
        // after the last one is still dropped.
        if (time - scanTime < 200) {
            addUnUseFile(result.imagePath)
            return
        }
        if (mCodeList.isNotEmpty() && mCodeList[0].code == result.content && time - scanTime <= 1000) {
            // 相同的码不识别
            addUnUseFile(result.imagePath)
            return
        }
        if (!this.isContinueScan()) {
            if (mLastCode == result.content && time - scanTime <= 2000) {
                addUnUseFile(result.imagePath)
                return
            }
            mLastCode = result.content
            // Content with this prefix opens the pay screen instead of being saved, either when
            // the user id starts with the text after the first 44 characters or when the user is
            // not paid.
            if (mLastCode.startsWith("http://www.scanup.example/scan?gopay=1&user=")) {
                if (UserManager.getUserId().startsWith(mLastCode.substring(44)) || !UserManager.isPaid()) {
                    mRootView?.showDot(result)
                    mRootView?.gotoPay()
                    addUnUseFile(result.imagePath)
                    return
                }
            }
        }
        // 记录扫描时间
        scanTime = time
        // In single-scan query mode, the content is searched rather than saved, and its image is
        // discarded.
        if (!mScanConfig.continueScan && mScanConfig.isQuery) {
            // 优先查询结果展示
            addUnUseFile(result.imagePath)
            mRootView?.showDot(result)
            startQuery(result.content)
        } else {
            // 判断是否有规则
            if (!mScanConfig.rules.isNullOrEmpty() && !matchRules(result)) {
                addUnUseFile(result.imagePath)
                if (notRuleTip) {
                    mRootView?.showDot(result)
                    mRootView?.playError()
                    mRootView?.showError(MyApp.context.getString(R.string.scan_rule_match_failed_pls_check))
                }
            } else {
                // 扫描成功
                addResult(result, time)
            }
        }
    }

    /**
     * Shows the point choice for several results at most once per 2 s. Resetting scanTime also
     * delays handleResult by the gap; the drop branch discards only the first image.
     */
    override fun doMultiResults(results: Array<ScanResult>) {
        val time = System.currentTimeMillis()
        if (time - scanTime >= 2000) {
            // 记录扫描时间
            scanTime = time
            mRootView?.showPoints(results)
        } else {
            if (results.isNotEmpty()) {
                addUnUseFile(results[0].imagePath)
            }
        }
    }

    override fun getConfig(): ScanConfig {
        return mScanConfig
    }

    override fun getNote(): ScanNote? {
        return mScanNote
    }

    /**
     * Replaces the list with the rows stored for this scan id and start time; the view is told
     * through notifyData, not showScanViewResult.
     */
    override fun loadNewCodes() {
        addSubscription(
            MyApp.db.scanCodeDao().getCodesByScanId(mCurrentScanId, currentTime)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    mCodeList.clear()
                    if (!it.isNullOrEmpty()) {
                        mCodeList.addAll(it)
                    }
                    mRootView?.notifyData()
                }) {
                    addCodeing = false
                    it.message?.let { it1 -> mRootView!!.showError(it1) }
                })
    }

    /**
     * Edit mode deletes only the codes in the list and keeps the note. A new record deletes its
     * codes by scan id and start time, and then the note. The page finishes even on error.
     */
    override fun clearCodes() {
        if (updateMode) {
            addSubscription(Observable.unsafeCreate<Boolean> {
                if (mCodeList.isNotEmpty()) {
                    MyApp.db.scanCodeDao().deleteScanCodes(mCodeList.map {
                        it.uuid
                    }.toList())
                }
                it.onNext(true)
                it.onComplete()
            }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    mRootView?.finishPage()
                }) {
                    it.message?.let { message -> mRootView?.showError(message) }
                    mRootView?.finishPage()
                })
        } else {
            addSubscription(Observable.unsafeCreate<Boolean> {
                if (mCodeList.isNotEmpty()) {
                    MyApp.db.scanCodeDao().deleteByScanId(mCurrentScanId, currentTime)
                }
                MyApp.db.scanNoteDao().deleteByUuid(mCurrentScanId)
                it.onNext(true)
                it.onComplete()
            }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    mRootView?.finishPage()
                }) {
                    it.message?.let { message -> mRootView?.showError(message) }
                    mRootView?.finishPage()
                })
        }
    }

    /**
     * Sends one code and its note. AppConfigManager picks one of three paths: queued split
     * requests, chained note-then-code requests, or one combined request. Each path ends in
     * gotoNext whatever the outcome.
     */
    private fun uploadOneCode(scanCode: ScanCode) {
        mRootView?.showLoading(MyApp.context.getString(R.string.uploading))
        val scanHistoryVos: ArrayList<ScanHistoryVo> = arrayListOf()
        scanHistoryVos.add(
            ScanHistoryVo(
                scanCode.uuid,
                scanCode.format,
                scanCode.code,
                scanCode.scanId,
                scanCode.desc,
                scanCode.count,
                scanCode.name,
                version = 1,
                time = scanCode.createTime
            )
        )
        val noteVo = ScanNoteVo(scanCode.scanId, type = mScanConfig.type)
        if (AppConfigManager.isSplitUpload()) {
            // In the queued path, the upload flags are set locally right after the requests are
            // handed to RequestHelper, without waiting for a server reply.
            if (AppConfigManager.isQueueUpload()) {
                RequestHelper.getInstance().upload(
                    baseUrl = API.uploadNotes,
                    any = JsonUtils.toJson(listOf(noteVo))
                )
                RequestHelper.getInstance().upload(
                    baseUrl = API.uploadCodes,
                    any = JsonUtils.toJson(scanHistoryVos)
                )
                addSubscription(Observable.unsafeCreate<Boolean> {
                    scanCode.upload = true
                    MyApp.db.scanNoteDao().updateServiceFlags(
                        listOf(noteVo.uuid), true
                    )
                    MyApp.db.scanCodeDao().updateServiceFlag(
                        scanHistoryVos.map { it.uuid }, true
                    )
                    it.onNext(true)
                    it.onComplete()
                }.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        mRootView?.hideLoading()
                        mRootView?.gotoNext(scanCode)
                    }) {
                        mRootView?.hideLoading()
                        mRootView?.gotoNext(scanCode)
                    })
            } else {
                addSubscription(
                    RetrofitCreateHelper.createApi(
                        ScanUpload::class.java,
                        HostManager.INSTANCE.getGCHost()
                    )
                        .notesUpload(
                            listOf(noteVo)
                        )
                        .flatMap {
                            // A failed note upload is thrown, so the error consumer shows the
                            // message, and the code request is never sent.
                            if (!it.isResult) {
                                throw RuntimeException(it.errorMsg)
                            }
                            RetrofitCreateHelper.createApi(
                                ScanUpload::class.java,
                                HostManager.INSTANCE.getGCHost()
                            )
                                .codesUpload(
                                    scanHistoryVos
                                )
                        }
                        .doOnNext {
                            // doOnNext runs before observeOn, so this database write happens on
                            // the io thread.
                            if (it.isResult) {
                                scanCode.upload = true
                                MyApp.db.scanCodeDao().updateServiceFlag(
                                    arrayListOf(scanCode.uuid), true
                                )
                            }
                        }
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({
                            mRootView?.hideLoading()
                            if (it.isResult) {
                                mRootView?.gotoNext(scanCode)
                            } else {
                                mRootView?.showError(
                                    it.errorMsg
                                        ?: MyApp.context
                                            .getString(R.string.upload_failed)
                                )
                                mRootView?.gotoNext(scanCode)
                            }
                            addCodeing = false
                        }) {
                            mRootView?.hideLoading()
                            addCodeing = false
                            it.message?.let { message -> mRootView!!.showError(message) }
                            mRootView?.gotoNext(scanCode)
                        }
                )
            }
        } else {
            addSubscription(RetrofitCreateHelper.createApi(
                ScanUpload::class.java, HostManager.INSTANCE.getGCHost()
            )
                .scanUpload(
                    UploadScanHistorysVo(noteVo, scanHistoryVos)
                )
                .doOnNext {
                    // The combined path marks both the note and the code as uploaded, but only
                    // when the server reports success.
                    if (it.isResult) {
                        scanCode.upload = true
                        MyApp.db.scanNoteDao().updateServiceFlag(
                            scanCode.scanId, true
                        )
                        MyApp.db.scanCodeDao().updateServiceFlag(
                            arrayListOf(scanCode.uuid), true
                        )
                    }
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    mRootView?.hideLoading()
                    if (it.isResult) {
                        mRootView?.gotoNext(scanCode)
                    } else {
                        mRootView?.showError(
                            it.errorMsg
                                ?: MyApp.context
                                    .getString(R.string.upload_failed)
                        )
                        mRootView?.gotoNext(scanCode)
                    }
                    addCodeing = false
                }) {
                    mRootView?.hideLoading()
                    addCodeing = false
                    it.message?.let { message -> mRootView!!.showError(message) }
                    mRootView?.gotoNext(scanCode)
                })
        }
    }

    /**
     * Uses the busy flag like addResult. Remote search runs only when it is both enabled in the
     * user config and allowed; an empty result or an error falls back to queryLocal.
     */
    private fun startQuery(content: String) {
        if (addCodeing) {
            return
        }
        addCodeing = true
        if (UserManager.userConfig?.openRemoteSearch == true && UserManager.canRemoteSearch()) {
            mRootView?.showLoading("正在查找...")
            addSubscription(RetrofitCreateHelper.createApi(ScanPull::class.java)
                .query(content)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    mRootView?.hideLoading()
                    if (it.isResult && !it.obj.isNullOrEmpty()) {
                        mRootView?.playSoundAndVibrate(false)
                        mRootView?.gotoSearchResult(it.obj)
                        addCodeing = false
                    } else {
                        queryLocal(content)
                    }
                }) {
                    mRootView?.hideLoading()
                    queryLocal(content)
                })
        } else {
            queryLocal(content)
        }
    }

    /**
     * Searches all stored codes of the user from time 0 to now. Int.MAX_VALUE with offset 0
     * returns every match in one page.
     */
    private fun queryLocal(content: String) {
        mRootView?.showLoading("正在查找...")
        val userId = UserManager.getUserId()
        val endTime = System.currentTimeMillis()
        // 0 for a user who is not logged in with local-only storage, otherwise -1000, passed as
        // the server time bound of the search.
        val serverTimeLimit = if (!UserManager.isLogin() && AppConfigManager.isLocalOnly()) 0L else -1000L
        addSubscription(
            MyApp.db.scanCodeDao().getPageBySearchContentAndTime2(
                content,
                userId,
                0L,
                endTime,
                Int.MAX_VALUE,
                0,
                serverTimeLimit
            ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // When matches are found, the busy flag stays set while the view shows them;
                    // it is cleared only when nothing is found or on error.
                    if (!it.isNullOrEmpty()) {
                        mRootView?.playSoundAndVibrate(false)
                    } else {
                        addCodeing = false
                    }
                    mRootView?.hideLoading()
                    mRootView?.showQueryResult(content, it)
                }) {
                    addCodeing = false
                    mRootView?.hideLoading()
                    mRootView?.showError(it.message ?: "query error")
                })
    }

    override fun isScanOffline(): Boolean {
        // Reflects the offline setting read in initConfig.
        return offlineScan
    }
}
