/*
 * Filters barcode scans by timing, user-selected rules, duplicate limits and an optional preset
 * list, then uploads each accepted code to a PC server and keeps a newest-first list of the
 * successful uploads for the view. A scan moves through handleResult, addResult, addRealResult and
 * addRRResult, then to uploadPc. The database checks run on the io thread and pick up again on the
 * main thread. The addCodeing flag links these steps, so only one code is uploaded at a time.
 * attachView loads the settings in the background, and initUrl sets the server address and session
 * id that the uploads use.
 */
package com.taldeto.code.mvp.presenter

import core.app.base.mvp.BaseView
import com.fjg.android.scan.R
import com.taldeto.code.MyApp
import com.taldeto.code.data.CodeInfo
import com.taldeto.code.db.model.ScanCode
import com.taldeto.code.db.model.ScanRule
import com.taldeto.code.mvp.PcScanContract
import com.taldeto.code.net.RetrofitCreateHelper
import com.taldeto.code.net.api.FastCode
import com.tencent.mmkv.MMKV

import app.base.BasePresenter
import app.scan.adapter.ScanRuleList
import app.util.DeviceUtils
import app.util.IdGenerator
import app.util.JsonUtils
import app.util.ToastUtils
import app.util.UserManager
import core.scan.common.ScanResult

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class PcScanPresenter : BasePresenter<PcScanContract.View>(), PcScanContract.Presenter {

    /**
     * Set true once a code is committed for upload and cleared when the upload finishes or a later
     * check rejects it; while true, addResult drops every new scan.
     */
    private var addCodeing = false

    /**
     * Newest first, and holds only codes whose upload succeeded; getScanList hands out this same
     * instance, so the view reads it live.
     */
    private val mCodeList: ArrayList<ScanCode> = ArrayList()

    private var pcBaseUrl = ""
    private var scanId = ""
    private var scanTime = 0L
    /**
     * Minimum milliseconds between accepted scans; it stays 1000 until attachView's background
     * load replaces it.
     */
    private var gapTime = 1000
    private var limitCurrRepeat = false
    private var onlyPresetRule = false
    private var limitAllRepeat = false
    private var repeatTip = false
    private var notRuleTip = true
    /**
     * Stays null until attachView finds a stored rule list; null or empty means no rule filtering.
     */
    private var rules: MutableList<ScanRule>? = null

    override fun handleResult(result: ScanResult) {
        val now = System.currentTimeMillis()
        // Throttle: with gapTime 1000 and the last accepted scan at t=0, a scan at t=800 is
        // dropped silently.
        if (now - scanTime >= gapTime) {
            // gapTime is at least 1000, so this only applies between 1000 and 1500 ms: the same
            // code as the newest upload at t=1200 is ignored, at t=1600 it passes.
            if (mCodeList.isNotEmpty() && mCodeList[0].code == result.content && now - scanTime<=1500) {
                return
            }
            // Updated before the rule checks, so a scan the rules reject also restarts the
            // throttle window.
            scanTime = now
            if (rules != null && rules!!.isNotEmpty()) {
                var unMatch = true
                // Rules are tried in order; the first rule passing both its length and content
                // tests sends the code on and ends the method.
                loop@ for (r in rules!!) {
                    // limitCount of zero or less turns the length test off; mode -1 needs length <
                    // limitCount, 0 needs equal, 1 needs greater, and other modes skip the test.
                    // With limitCount 8 and mode -1, "12345678" fails.
                    if(r.limitCount>0) {//检查长度
                        if (r.limitCountMode == -1)//小于
                        {
                            if(result.content.length >= r.limitCount)
                                continue@loop
                        }else if(r.limitCountMode == 0){//等于
                            if(result.content.length !=  r.limitCount)
                                continue@loop
                        }else if(r.limitCountMode == 1){//大于
                            if(result.content.length <=  r.limitCount)
                                continue@loop
                        }
                    }
                    // The code is not added here; if no later rule matches, control leaves the
                    // loop with unMatch false and reaches addResult at the bottom.
                    if(r.content == null || r.content!!.isEmpty()){
                        // a rule without content lets the code pass, but keeps checking the other rules
                        unMatch = false
                        continue@loop
                    }else{
                        var match = false
                        // contentRule 0 means contains, 1 means suffix, 2 means prefix, 3 means
                        // exact; any other value never matches.
                        match = when (r.contentRule) {
                            0 -> result.content.contains(r.content!!)
                            1 -> result.content.endsWith(r.content!!)
                            2 -> result.content.startsWith(r.content!!)
                            3 -> result.content == r.content!!
                            else -> false
                        }
                        if (!match) {
                            continue@loop
                        }
                    }
                    //满足打印条件
                    addResult(result, now)
                    unMatch = false
                    return
                }
                // The code is dropped either way; notRuleTip only decides whether the error sound
                // and message appear.
                if(unMatch){
                    if(notRuleTip) {
                        mRootView?.playError()
                        mRootView?.showError(MyApp.context.getString(R.string.scan_rule_match_failed_pls_check))
                    }
                    return
                }
            }
            // Reached when no rules are loaded or a rule without content let the code through.
            addResult(result, now)
        }
    }

    private fun addResult(result: ScanResult, now: Long) {
        if (addCodeing)
            return
        var index = -1
        // return@forEachIndexed only skips to the next element, so index ends at the last match;
        // only whether it is non-negative matters.
        mCodeList.forEachIndexed { forIndex, scanCode ->
            if(scanCode.code == result.content){
                index = forIndex
                return@forEachIndexed
            }
        }
        // Both repeatTip and limitCurrRepeat must be on; with repeatTip off, both duplicate checks
        // are skipped.
        if(repeatTip && limitCurrRepeat) {
            if (index >= 0) {
                mRootView?.playSoundAndVibrate(true)
                mRootView?.showError(MyApp.context.getString(R.string.limit_curr_repeat_scan))
                addCodeing = false
                return
            }
        }

        if(repeatTip && limitAllRepeat) {
            // The pattern wraps a "code":"<content>" fragment in wildcards, shaped like the JSON
            // that addRRResult stores in ScanCode.content.
            val searchContent = "%\"code\":\"${result.content}\"%"
            // A failed lookup falls through to addRealResult, so a database error never blocks the
            // scan.
            val disposable = Observable.unsafeCreate<List<ScanCode>> {
                val codeList = MyApp.db().scanCodeDao().findByContent(UserManager.currentUserId(), result.content, searchContent)
                it.onNext(codeList)
                it.onComplete()
            }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ codes ->
                        if (codes != null && codes.isNotEmpty()) {
                            mRootView?.playSoundAndVibrate(true)
                            mRootView?.showError(MyApp.context.getString(R.string.limit_all_repeat_scan))
                            addCodeing = false
                        } else {
                            addRealResult(result, now)
                        }
                    }) { e ->
                        addRealResult(result, now)
                    }
            addSubscription(disposable)
        }else{
            addRealResult(result, now)
        }
    }

    private fun addRealResult(result: ScanResult, now: Long) {
        if(onlyPresetRule) {
            val disposable = Observable.unsafeCreate<Boolean> {
                // The two patterns look for the code before or after the "%gc%" separator, but %
                // is itself a LIKE wildcard, so loose matches can come back; the loop below
                // confirms an exact part.
                val ret = MyApp.db().scanPresetDao().findOneByContent(UserManager.currentUserId(), result.content,"%"+result.content+"%gc%%","%%gc%"+result.content+"%")
                var exists = false
                if(ret != null && ret.isNotEmpty())
                    loop@for (item in ret) {
                        // Preset "A%gc%B" accepts a scan of exactly "A" or "B", but not "AB" or
                        // "XA".
                        val presetItems = item.content.split("%gc%")
                        if (presetItems.size > 1 && presetItems[1] == result.content) {
                            exists = true
                            break@loop
                        } else if (presetItems.isNotEmpty() && presetItems[0] == result.content) {
                            exists = true
                            break@loop
                        }
                }
                it.onNext(exists)
                it.onComplete()
            }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ it ->
                        if (it) {
                            addRRResult(result, now)
                        } else {
                            addCodeing = false
                            mRootView?.playError()
                            mRootView?.showError("该条码不在预设条码中")
                        }
                    }, { e ->
                        addCodeing = false
                        mRootView?.showError(e.message ?: "出现错误")
                    })
            addSubscription(disposable)
        }else{
            addRRResult(result, now)
        }
    }

    private fun addRRResult(result: ScanResult, now: Long) {
        clearSubscriptions()
        mRootView?.showDot(result)
        // From here, new scans are dropped until uploadPc's callback clears the flag.
        addCodeing = true
        val code = CodeInfo(result.content, result.symbology)
        // Both times use the handleResult timestamp, and count starts at 1; the content field
        // holds the CodeInfo JSON, while code and format are also set directly for the upload and
        // the duplicate checks.
        val scanCode = ScanCode(IdGenerator.nextId(), scanId, content = JsonUtils.toJson(code),
                userId = UserManager.currentUserId(), createTime = now, scanTime = now, count = 1)
        scanCode.code = code.code
        scanCode.format = code.format
        uploadPc(scanCode)
    }

    private fun uploadPc(code: ScanCode) {
        // Built on every upload from the pcBaseUrl given to initUrl.
        val api = RetrofitCreateHelper.createApi(FastCode::class.java, pcBaseUrl)
        val imei = DeviceUtils.getDeviceId(MyApp.context)
        val disposable = api.upload(imei, code.code, code.count, code.uuid).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ ret ->
                    addCodeing = false
                    if (ret.isResult) {
                        mRootView?.playSoundAndVibrate(false)
                        // Inserting at index 0 keeps the newest code first, which the repeat check
                        // in handleResult reads through mCodeList[0].
                        mCodeList.add(0, code)
                        mRootView?.notifyData()
                        ToastUtils.show("上传数据成功")
                    } else {
                        mRootView?.playError()
                        mRootView?.showError(ret.errorMsg)
                    }
                }) { error ->
                    addCodeing = false
                    mRootView?.playError()
                    // Every transport error gets the same prompt to start the PC server and
                    // connect.
                    mRootView?.showError("请开启电脑服务端并扫码连接")
                }
        addSubscription(disposable)
    }

    override fun attachView(mRootView: BaseView) {
        super.attachView(mRootView)
        addCodeing = false
        // Until this finishes, scans use the field defaults; any error is swallowed and the
        // defaults stay.
        val disposable = Observable.unsafeCreate<Boolean> {
            notRuleTip = MMKV.defaultMMKV().decodeBool("key_not_rule_tip" + UserManager.currentUserId(), true)
            gapTime = MMKV.defaultMMKV().decodeLong("KEY_SCAN_GAP_TIME", 250).toInt()
            // Floor of 1000: a stored 250 becomes 1000, while 3000 stays as it is.
            if (gapTime <= 1000)
                gapTime = 1000
            val rl = MMKV.defaultMMKV().decodeParcelable("KEY_SE_SCAN_RULES", ScanRuleList::class.java)
            if(rl != null && rl.rules.isNotEmpty()) {
                // Keeps, in stored order, only the rules still found by uuid; if none are found,
                // the list is empty and no rule filtering happens.
                rules = java.util.ArrayList<ScanRule>()
                rl.rules.forEach { r->
                    val rule = MyApp.db().scanRuleDao().findByUuid(r.uuid)
                    if(rule != null){
                        rules!!.add(rule)
                    }
                }
            }
            repeatTip = MMKV.defaultMMKV().decodeBool("KEY_REPEAT_TIP", true)
            // This setting and notRuleTip are keyed per user; the other settings are shared.
            onlyPresetRule = MMKV.defaultMMKV().decodeBool("key_only_preset_rule" + UserManager.currentUserId())
            limitCurrRepeat =MMKV.defaultMMKV().decodeBool("KEY_LIMIT_CURR_REPEAT", true)
            limitAllRepeat =MMKV.defaultMMKV().decodeBool("KEY_LIMIT_ALL_REPEAT", false)
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        .subscribe({}){
            e->
        }
        addSubscription(disposable)
    }

    override fun getScanList(): ArrayList<ScanCode> {
        return mCodeList
    }

    override fun initUrl(url: String) {
        pcBaseUrl = url
        // Starts a new session id, which every ScanCode built afterwards carries.
        scanId = "s_" + IdGenerator.nextId()
    }
}
