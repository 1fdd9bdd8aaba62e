/*
 * Keeps a list of scanned codes in memory, newest first, and uploads it to a flow node. attachView
 * loads scan settings and rules from MMKV on an IO thread. handleResult then throttles each scan,
 * checks for repeats and filters by rules. addResult builds a ScanCode, fills in details from a
 * matching database preset, and inserts it at index 0 on the main thread. The edit and delete
 * methods change the same list and ask the view to refresh, upload sends a snapshot of it, and
 * every Rx subscription is registered through addSubscription.
 */
package com.taldeto.code.mvp.presenter

import core.app.base.mvp.BaseView
import com.fjg.android.scan.R
import com.taldeto.code.MyApp
import com.taldeto.code.data.CodeInfo
import com.taldeto.code.db.model.ScanCode
import com.taldeto.code.db.model.ScanRule
import com.taldeto.code.mvp.FlowScanContract
import com.taldeto.code.net.RetrofitCreateHelper
import com.taldeto.code.net.api.FlowLine
import com.taldeto.code.net.vo.ScanFlowVo
import com.taldeto.code.net.vo.UploadScanFlowVo
import com.tencent.mmkv.MMKV

import app.base.BasePresenter
import app.scan.adapter.ScanRuleList
import app.util.UserManager
import app.util.JsonUtils
import app.util.IdGenerator
import core.scan.common.ScanResult

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class FlowScanPresenter : BasePresenter<FlowScanContract.View>(), FlowScanContract.Presenter {

    /**
     * Index 0 holds the newest entry, because addResult and doUpdate both insert there;
     * handleResult's quick-repeat check depends on that order. getScanList hands out this same
     * instance.
     */
    private val mCodeList = ArrayList<ScanCode>()

    /**
     * Time in milliseconds of the last scan that passed the throttle and quick-repeat checks;
     * handleResult sets it before the repeat and rule checks.
     */
    private var scanTime = 0L

    /**
     * Minimum milliseconds between accepted scans; attachView's load replaces the 300 with the
     * stored value, which defaults to 250.
     */
    private var gapTime: Int = 300

    /**
     * When true, scanning a code already in the list raises that entry's count instead of adding a
     * new row.
     */
    private var together: Boolean = false

    /**
     * When true, a repeated code is rejected with an error; handleResult checks it before
     * together, so it wins when both are set.
     */
    private var repeatTip: Boolean = false

    /**
     * Null or empty means every scan is accepted without rule filtering.
     */
    private var rules: ArrayList<ScanRule>? = null

    override fun attachView(mRootView: BaseView) {
        super.attachView(mRootView)
        // Until this block runs on the IO thread, handleResult sees the field defaults: 300 ms
        // gap, both flags false and no rules.
        val disposable = Observable.unsafeCreate<Boolean> {
            gapTime = MMKV.defaultMMKV().decodeLong("KEY_SCAN_GAP_TIME", 250).toInt()
            together = MMKV.defaultMMKV().decodeBool("KEY_TOGETHER_RESULT", false)
            repeatTip = MMKV.defaultMMKV().decodeBool("KEY_REPEAT_TIP", true)
            val rulesOld = MMKV.defaultMMKV().decodeParcelable("KEY_SE_SCAN_RULES", ScanRuleList::class.java)
            // Only rule references are stored, so each one is reloaded by uuid to get its current
            // content; rules missing from the database are dropped.
            if (null != rulesOld && rulesOld.rules.isNotEmpty()) {
                rules = arrayListOf()
                rulesOld.rules.forEach { rule ->
                    MyApp.provider.getDatabase().scanRuleDao().findByUuid(rule.uuid)?.let {
                        rules?.add(it)
                    }
                }
            }
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({

            }, {

            })
        addSubscription(disposable)
    }

    override fun handleResult(result: ScanResult) {
        val time = System.currentTimeMillis()
        // Example: gapTime 250 and the last accepted scan at 1000; a scan at 1200 gives 200 < 250
        // and is dropped without any feedback.
        if (time - scanTime < gapTime) {
            return
        }
        // ignore the same code scanned again right away
        if (mCodeList.isNotEmpty() && mCodeList[0].code == result.content && time - scanTime <= 1000) {
            return
        }
        // Because this is set before the repeat and rule checks, rejected repeats and rule
        // failures also restart the throttle window.
        scanTime = time;
        var repeatIndex = -1

        // Finds the newest earlier entry with the same content; -1 means the code is new.
        for (k in mCodeList.indices) {
            if (mCodeList[k].code == result.content) {
                repeatIndex = k
                break
            }
        }
        // Passing true to playSoundAndVibrate marks the repeat as an error; nothing is added.
        if (repeatTip && repeatIndex >= 0) {
            mRootView?.showDot(result)
            mRootView?.playSoundAndVibrate(true)
            mRootView?.showError(MyApp.provider.getContext().getString(R.string.limit_curr_repeat_scan))
            return
        }

        // Only the count changes, so the entry keeps its position and scan time.
        if (together && repeatIndex >= 0) {
            mCodeList[repeatIndex].count += 1
            mRootView?.showDot(result)
            mRootView?.playSoundAndVibrate(false)
            mRootView?.notifyData()
            return
        }

        // Rules are tried in list order, and the first match adds the result exactly once.
        if (rules != null && rules!!.isNotEmpty()) {
            var match = false
            loop@ for (rule in rules!!) {
                val content = rule.content
                // rules without content match any scan
                if (content.isNullOrEmpty()) {
                    addResult(result, time)
                    match = true
                    break@loop
                }
                // contentRule 0 means prefix, 1 suffix, 2 substring and 3 exact match; any other
                // value never matches. Example: rule content "AB" with scan "ABC1" matches under 0
                // and 2 but not under 1 or 3.
                when (rule.contentRule) {
                    0 -> {
                        if (result.content.startsWith(content)) {
                            addResult(result, time)
                            match = true
                            break@loop
                        }
                    }
                    1 -> {
                        if (result.content.endsWith(content)) {
                            addResult(result, time)
                            match = true
                            break@loop
                        }
                    }
                    2 -> {
                        if (result.content.contains(content)) {
                            addResult(result, time)
                            match = true
                            break@loop
                        }
                    }
                    3 -> {
                        if (result.content == content) {
                            addResult(result, time)
                            match = true
                            break@loop
                        }
                    }
                }
            }
            // No rule matched, so the scan is reported as an error and not added.
            if (!match) {
                mRootView?.playError()
                mRootView?.showError(MyApp.provider.getContext().getString(R.string.scan_rule_match_failed_pls_check))
            }
        } else {
            addResult(result, time)
        }
    }

    /**
     * The dot is shown at once, but the row only appears after the preset lookup finishes on the
     * IO thread.
     */
    private fun addResult(result: ScanResult, time: Long) {
        mRootView?.showDot(result)
        val disposable = Observable.create<ScanCode> {
            // The content is wrapped in '%' on both sides and the lookup is limited to the current
            // user, so candidates are checked for an exact match below.
            val relationList = MyApp.provider.getDatabase().scanPresetDao().findByContent(
                UserManager.getUserId(), StringBuilder()
                    .append('%')
                    .append(result.content)
                    .append('%').toString()
            )
            val codeInfo = CodeInfo(result.content, result.symbology)
            var scanCode = ScanCode(
                IdGenerator.generateId(), "", "", JsonUtils.toJson(codeInfo), ""
                , time
            )
            scanCode.scanTime = time
            scanCode.code = codeInfo.code
            scanCode.format = codeInfo.format
            if (!relationList.isNullOrEmpty()) {
                relationList?.let { listRelation ->
                    for (relation in listRelation) {
                        // a preset may pair two codes separated by "%gc%"; the other one becomes the subtitle
                        val contents =
                            relation.content.split("%gc%")
                        // Example: preset "A1%gc%B2" with scan "B2" takes the preset's name and
                        // gets "A1" as subtitle; scanning "A1" gives subtitle "B2".
                        if (contents[0] == scanCode.code || (contents.size > 1 && contents[1] == scanCode.code)) {
                            scanCode.name = relation.name
                            val subTitle = StringBuilder().let {
                                if (contents.size > 1) {
                                    it.append(if (contents[0] == scanCode.code) contents[1] else contents[0])
                                }
                                it.toString()
                            }
                            // An empty or blank desc becomes the subtitle, two newlines and the
                            // preset's desc; otherwise only the subtitle is used.
                            scanCode.desc =
                                if (scanCode.desc.isNullOrEmpty() || scanCode.desc.isNullOrBlank()) {
                                    StringBuilder().let {
                                        it.append(subTitle).append("\n\n").append(relation.desc).toString()
                                    }
                                } else {
                                    subTitle
                                }
                            // Only the first preset that matches exactly is applied.
                            break
                        }
                    }
                }
            }
            it.onNext(scanCode)
            it.onComplete()
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                mCodeList.add(0, it)
                mRootView?.playSoundAndVibrate(false)
                mRootView?.notifyData()
            }, {
                // A lookup failure shows the throwable's message and adds nothing.
                mRootView?.showError(it.message)
                mRootView?.playError()
            })
        addSubscription(disposable)
    }

    /**
     * Removes by uuid rather than by position, so it still works after the list has shifted.
     */
    override fun doCodeDelete(code: ScanCode) {
        val deleteIndex = mCodeList.indexOfFirst { it.uuid == code.uuid }
        mCodeList.removeAt(deleteIndex)
        mRootView?.notifyData()
    }

    /**
     * index is a position in the live list, as returned by getScanList.
     */
    override fun doDelete(index: Int) {
        mCodeList.removeAt(index)
        mRootView?.notifyData()
    }

    /**
     * Replaces the entry with the same uuid, keeps its original scan time and moves it to the top.
     */
    override fun doUpdate(code: ScanCode) {
        val updateIndex = mCodeList.indexOfFirst { it.uuid == code.uuid }
        val oldCode = mCodeList.removeAt(updateIndex)
        code.scanTime = oldCode.scanTime
        mCodeList.add(0, code)
        mRootView?.notifyData()
    }

    /**
     * Copies only the count, and an unknown uuid is ignored; the view is not refreshed here.
     */
    override fun doUpdateNum(code: ScanCode) {
        val oldIndex = mCodeList.indexOfFirst { it.uuid == code.uuid }
        if (oldIndex >= 0) {
            mCodeList[oldIndex].count = code.count
        }
    }

    /**
     * Returns the live list, not a copy, so the view sees every change the presenter makes.
     */
    override fun getScanList(): ArrayList<ScanCode> {
        return mCodeList
    }

    /**
     * Sends every entry in list order, newest first; the list is not cleared after a successful
     * upload.
     */
    override fun upload(nodeId: String) {
        mRootView?.showLoading(MyApp.provider.getContext().getString(R.string.uploading))
        val scanFlowVos = arrayListOf<ScanFlowVo>()
        mCodeList.forEach {
            scanFlowVos.add(ScanFlowVo(it.uuid, it.code, it.desc, it.name, it.count, it.scanTime))
        }
        val disposable = RetrofitCreateHelper.createApi(FlowLine::class.java)
            .upload(UploadScanFlowVo(nodeId, scanFlowVos))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                mRootView?.hideLoading()
                // A response with isResult false shows the server's errorMsg instead of reporting
                // success.
                if (it.isResult) {
                    mRootView?.uploadSuccess()
                } else {
                    mRootView?.showError(it.errorMsg)
                }
            }, {
                mRootView?.hideLoading()
                mRootView?.showError(it.message)
            })
        addSubscription(disposable)
    }
}
