/*
 * Presenter for a scanning screen that filters raw scan results and turns accepted codes into
 * score history records. handleResult throttles scans, applies the configured rules and passes
 * matches to addResult, which either moves a known code to the front of mCodeList or starts
 * addRealResult. With no scan id set, addRealResult looks the code up on the server and opens the
 * records it finds; with an id set, startJXXY builds a local ScoreHistory and hands it to doUpload
 * or to the view's code check. The addCodeing flag blocks new scans while a request runs, and
 * attachView loads settings and rules on an IO thread and resets that flag.
 */
package com.taldeto.code.mvp.presenter

import core.app.base.mvp.BaseView
import core.scan.common.ScanResult
import app.base.BasePresenter
import app.scan.adapter.ScanRuleList
import app.util.IdGenerator
import app.util.ToastUtils
import app.util.UserManager
import com.fjg.android.scan.R
import com.taldeto.code.MyApp
import com.taldeto.code.data.ScanRequestResult
import com.taldeto.code.data.ScoreHistory
import com.taldeto.code.db.model.ScanCode
import com.taldeto.code.db.model.ScanRule
import com.taldeto.code.mvp.ScoreScanContract
import com.taldeto.code.net.RetrofitCreateHelper
import com.taldeto.code.net.api.ScoreUpload
import com.tencent.mmkv.MMKV
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ScoreScanPresenter : BasePresenter<ScoreScanContract.View>(), ScoreScanContract.Presenter {

    /**
     * Scanned codes with the most recent at index 0. handleResult compares the head for quick
     * repeats, addResult searches it for duplicates, delete indexes into it, and getScanList
     * returns this same instance.
     */
    private val mCodeList = arrayListOf<ScanCode>()
    /**
     * Busy flag: while true, addResult drops every scan. It is set by addRealResult and delete,
     * and cleared on failure, not-found, upload and delete outcomes, by reHandleResult when
     * nothing is cached, and by attachView.
     */
    private var addCodeing = false
    /**
     * Minimum milliseconds between accepted scans. It stays 750 until attachView's background load
     * replaces it with the stored value, which defaults to 250.
     */
    private var gapTime = 750
    private var cacheStr: String? = null
    /**
     * Null or empty means lookup mode, where addRealResult calls queryByUrl. A non-empty id set by
     * initUUID switches to building and uploading new records tagged with it.
     */
    private var scanId: String? = ""

    /**
     * Cancels any pending request before marking the presenter busy, so only one lookup or record
     * build for a new code runs at a time.
     */
    private fun addRealResult(result: ScanResult) {
        clearSubscriptions()
        addCodeing = true
        mRootView?.showDot(result)
        if (scanId.isNullOrEmpty()) {
            queryByUrl(result)
        } else {
            startJXXY(result.content)
        }
    }

    /**
     * time is not read here. Example: with the list [A, B], scanning B again moves it so the list
     * becomes [B, A], plays the repeat sound and sends no request.
     */
    private fun addResult(result: ScanResult, time: Long) {
        if (addCodeing) {
            return
        }
        val index = mCodeList.indexOfFirst { it.code == result.content }
        if (index >= 0) {
            mRootView?.showDot(result)
            mRootView?.playSoundAndVibrate(true)
            mCodeList.add(0, mCodeList.removeAt(index))
            mRootView?.notifyData()
            addCodeing = false
        } else {
            addRealResult(result)
        }
    }

    /**
     * One match opens its detail by uuid and several open a list. Both branches return before
     * addCodeing is cleared, so scanning stays blocked until something else clears it, such as
     * attachView.
     */
    private fun queryByUrl(result: ScanResult) {
        mRootView?.showLoading("正在查找...")
        val api = RetrofitCreateHelper.createApi(ScoreUpload::class.java)
        val addRequest = api.queryBy(result.content)
        val addCodeResult = addRequest.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                mRootView?.hideLoading()
                if (it.obj != null && (it.obj as List<*>?)?.isEmpty() != true) {
                    if ((it.obj!! as List<*>).size == 1) {
                        mRootView?.gotoDetail(((it.obj!! as List<*>)[0] as ScoreHistory).uuid)
                    } else {
                        val list = arrayListOf<ScoreHistory>()
                        list.addAll(it.obj!! as List<ScoreHistory>)
                        mRootView?.gotoList(list)
                    }
                    return@subscribe
                }
                addCodeing = false
                ToastUtils.showError("您未扫描过该二维码")
            }, {
                mRootView?.hideLoading()
                addCodeing = false
            })
        addSubscription(addCodeResult)
    }

    private var benXiangIgnore = false
    private fun startJXXY(content: String?) {
        if (content.isNullOrEmpty()) {
            addCodeing = false
            return
        }
        // Builds the history record locally from the scanned content
        val getAddResultRequest = Observable.unsafeCreate<ScoreHistory> {
            val history = ScoreHistory(content)
            history.type = 0
            val scanRequestResult = ScanRequestResult()
            scanRequestResult.brand = "待识别品牌"
            scanRequestResult.url = content
            if (!scanRequestResult.brand.isNullOrEmpty()) {
                history.brand = scanRequestResult.brand
            }
            // useType 1 maps to the used label, 2 to the valid label, and any other value to
            // unknown; the same value also sets isUsed and useType below.
            history.state = when (scanRequestResult.useType) {
                1 -> "已使用"
                2 -> "有效"
                else -> "未知"
            }
            history.hasCode = scanRequestResult.isHasCode
            if (!scanRequestResult.msg.isNullOrEmpty()) {
                history.msg = scanRequestResult.msg
            }
            if (!scanRequestResult.body.isNullOrEmpty()) {
                history.body = scanRequestResult.body
            }
            history.success = scanRequestResult.isSuccess
            history.isUsed = scanRequestResult.useType == 1
            history.useType = scanRequestResult.useType
            if (scanRequestResult.brand == null) {
                scanRequestResult.brand = ""
            }
            history.nUuid = scanId ?: ""
            // Only onNext is emitted, with no onComplete, so the subscriber reacts to this single
            // item.
            it.onNext(history)
        }
        val addCodeResult = getAddResultRequest
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                mRootView?.hideLoading()
                // A record needing a code check goes to the view, and one flagged justReturn stops
                // here; neither path clears addCodeing.
                if (it.hasCode) {
                    mRootView?.showCheckCode(it)
                } else if (!it.justReturn) {
                    doUpload(it)
                }
            }, {
                mRootView?.hideLoading()
                addCodeing = false
            })
        addSubscription(addCodeResult)
    }

    override fun reHandleResult() {
        // Copied to a local so the null check can smart-cast; the mutable property itself cannot
        // be smart-cast.
        val cacheStr = cacheStr
        if (cacheStr.isNullOrEmpty()) {
            addCodeing = false
        } else {
            startJXXY(cacheStr)
            this.cacheStr = null
        }
    }

    private var rules: List<ScanRule>? = null
    private var repeatTip = false
    private var limitCurrRepeat = false
    private var limitAllRepeat = false

    /**
     * Settings are read off the main thread. Until that load finishes, handleResult uses the
     * initial gapTime and whatever rules were set before.
     */
    override fun attachView(mRootView: BaseView) {
        super.attachView(mRootView)
        addCodeing = false
        val getAddResultRequest = Observable.unsafeCreate<Boolean> {
            benXiangIgnore = MMKV.defaultMMKV().decodeBool("KEY_BX_NOT_SHOW", false)
            gapTime = MMKV.defaultMMKV().decodeLong("KEY_SCAN_GAP_TIME", 250).toInt()
            val ruleList = MMKV.defaultMMKV()
                .decodeParcelable("KEY_SE_SCAN_RULES", ScanRuleList::class.java)
            // Stored rules are only references: each uuid is looked up in the database, and any
            // not found there is dropped. When the stored list is missing or empty, rules keeps
            // its previous value.
            if (ruleList != null && ruleList.rules.isNotEmpty()) {
                rules = arrayListOf<ScanRule>()
                ruleList.rules.forEach { r ->
                    val r1 = MyApp.database().scanRuleDao().findByUuid(r.uuid)
                    if (r1 != null) {
                        (rules as ArrayList<ScanRule>).add(r1)
                    }
                }
            }
            repeatTip = MMKV.defaultMMKV().decodeBool("KEY_REPEAT_TIP", true)
            limitCurrRepeat = MMKV.defaultMMKV().decodeBool("KEY_LIMIT_CURR_REPEAT", true)
            limitAllRepeat = MMKV.defaultMMKV().decodeBool("KEY_LIMIT_ALL_REPEAT", false)
            it.onNext(true)
            it.onComplete()
        }
        val addCodeResult = getAddResultRequest
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
            }, {

            })
        addSubscription(addCodeResult)
    }

    /**
     * Returns the current scan id, which starts as an empty string and is changed only by
     * initUUID.
     */
    override fun getUuid(): String {
        return scanId!!
    }

    override fun initUUID(uuid: String) {
        this.scanId = uuid
    }

    private var scanTime: Long = 0

    /**
     * Example with gapTime 250 and the last accepted scan at 10000 ms: a scan at 10200 is dropped
     * by the gap. One at 10600 is still dropped if its content equals the head of mCodeList, since
     * 600 is within 1000.
     */
    override fun handleResult(result: ScanResult) {
        val currentTimeMillis = System.currentTimeMillis()
        if (currentTimeMillis - scanTime < gapTime) {
            return
        }
        if (mCodeList.isNotEmpty() && mCodeList[0].code == result.content
            && currentTimeMillis - scanTime <= 1000
        ) {
            return
        }
        // Stamped before the rule checks, so a scan that the rules reject still restarts the gap
        // timer.
        scanTime = currentTimeMillis
        var ruleContain = false
        if (!rules.isNullOrEmpty()) {
            for (rule in rules!!) {
                // A positive limitCount filters by length: mode -1 keeps contents shorter than it,
                // 0 exactly that long and 1 longer, while other modes do not filter. A failing
                // rule is skipped rather than rejecting the scan. Example: with limitCount 13 and
                // mode 0, a 5-character code skips this rule.
                if (rule.limitCount > 0) {
                    val isMax = when (rule.limitCountMode) {
                        -1 -> result.content.length >= rule.limitCount
                        0 -> result.content.length != rule.limitCount
                        1 -> result.content.length <= rule.limitCount
                        else -> false
                    }
                    if (isMax) {
                        continue
                    }
                }
                val content = rule.content
                // A rule without content counts as matched
                if (content.isNullOrEmpty()) {
                    // An empty-content rule marks the scan as matched and adds it, so no later rule
                    // is checked.
                    addResult(result, currentTimeMillis)
                    ruleContain = true
                    break
                }
                // 0 means contains, 1 suffix, 2 prefix and 3 exact match; any other value never
                // matches.
                val isMatch = when (rule.contentRule) {
                    0 -> result.content.contains(content)
                    1 -> result.content.endsWith(content)
                    2 -> result.content.startsWith(content)
                    3 -> result.content == content
                    else -> false
                }
                if (isMatch) {
                    addResult(result, currentTimeMillis)
                    ruleContain = true
                    break
                }
            }

            // Reached only when rules exist and none matched, so the scan is reported as an error
            // and nothing is added.
            if (!ruleContain) {
                mRootView?.playError()
                mRootView?.showError(
                    MyApp.context.getString(
                        R.string.scan_rule_match_failed_pls_check
                    )
                )
                return
            }
        } else {
            addResult(result, currentTimeMillis)
        }
    }

    /**
     * Sets benXiangIgnore, then retries any cached content through reHandleResult.
     */
    override fun cancelBXLogin() {
        benXiangIgnore = true
        reHandleResult()
    }

    /**
     * selected is an index into mCodeList. That item's uuid is sent as a one-element list, and the
     * same index is removed on success. A failure leaves the list unchanged.
     */
    override fun delete(selected: Int) {
        mRootView?.showLoading("正在删除...")
        addCodeing = true
        val api = RetrofitCreateHelper.createApi(ScoreUpload::class.java)
        val addRequest = api.delete(arrayListOf(mCodeList[selected].uuid))
        val addCodeResult = addRequest.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                mRootView?.hideLoading()
                if (it.isResult) {
                    ToastUtils.showSuccess("删除成功")
                    mCodeList.removeAt(selected)
                    mRootView?.notifyData()
                } else {
                    ToastUtils.showError("删除失败")
                }
                addCodeing = false
            }, {
                addCodeing = false
                mRootView?.hideLoading()
                it.message?.let { it1 -> mRootView?.showError(it1) }
            })
        addSubscription(addCodeResult)
    }

    override fun getScanList(): ArrayList<ScanCode> {
        return mCodeList
    }

    override fun doUpload(history: ScoreHistory) {
        // Gives the record a fresh id with the hh_ prefix before sending, and the same uuid
        // becomes the ScanCode's uuid, so the list entry and the server record match.
        history.uuid = "hh_${IdGenerator.nextId()}"
        mRootView?.showLoading("正在上传...")
        val api = RetrofitCreateHelper.createApi(ScoreUpload::class.java)
        val addRequest = api.uploadOne(history)
        val addCodeResult = addRequest.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                mRootView?.hideLoading()
                if (it.isResult) {
                    ToastUtils.showSuccess("上传成功")
                    val result = ScanCode(
                        history.uuid, scanId
                            ?: "", "", history.url, UserManager.userUuid(), System.currentTimeMillis(),
                        "", 0, 1
                    )
                    result.uuid = history.uuid
                    result.code = history.url
                    result.brand = history.brand
                    result.name = history.brand
                    result.state = history.state
                    result.desc = history.comment
                    result.scanType = 12
                    // createTime is set one second in the past and reused as scanTime.
                    result.createTime = System.currentTimeMillis() - 1000
                    result.scanTime = result.createTime
                    // Prepended so the new code becomes the head that handleResult and addResult
                    // compare against.
                    mCodeList.add(0, result)
                    mRootView?.playSoundAndVibrate(false)
                    mRootView?.notifyData()
                    addCodeing = false
                } else {
                    addCodeing = false
                    mRootView?.showError(
                        it.errorMsg
                            ?: MyApp.context.getString(R.string.new_add_failed)
                    )
                }
            }, {
                addCodeing = false
                mRootView?.hideLoading()
                it.message?.let { it1 -> mRootView?.showError(it1) }
            })
        addSubscription(addCodeResult)
    }
}
