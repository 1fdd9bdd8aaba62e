/*
 * Counts scanned codes for one scan session: each accepted scan is checked against optional match
 * rules, looked up for a preset name, uploaded as a count entry, and then placed at the top of an
 * in-memory list that the view shows. The addCodeing flag is shared by every path and blocks new
 * scans while rules are loading and while an upload, delete or update is in flight. attachView
 * must finish loading settings before any scan is taken, and initUUID supplies the session id and
 * direction that each upload uses. All network and database work runs on the io scheduler, and
 * results are handled on the main thread.
 */
package com.taldeto.code.mvp.presenter

import core.app.base.mvp.BaseView
import com.fjg.android.scan.R
import com.taldeto.code.MyApp
import com.taldeto.code.data.CountHistory
import com.taldeto.code.db.model.ScanCode
import com.taldeto.code.db.model.ScanRule
import com.taldeto.code.mvp.CountScanContract
import com.taldeto.code.net.RetrofitCreateHelper
import com.taldeto.code.net.api.ScanCountUpload
import com.tencent.mmkv.MMKV

import app.base.BasePresenter
import app.scan.adapter.ScanRuleList
import app.util.IdGenerator
import app.util.ToastUtils
import app.util.UserManager
import core.scan.common.ScanResult

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class CountScanPresenter : BasePresenter<CountScanContract.View>(), CountScanContract.Presenter {

    /**
     * Newest entry first: realUpload inserts at index 0, and handleResult compares a new scan
     * against mCodeList[0].
     */
    private val mCodeList = arrayListOf<ScanCode>()
    /**
     * Stored trimmed, so it is compared against the trimmed scan content.
     */
    private var lastCode: String? = null
    /**
     * Time of the last scan that passed the throttle and duplicate checks, not of the last upload.
     */
    private var scanTime = 0L
    private var gapTime = 750
    /**
     * Starts true so that scans arriving before attachView has loaded the rules are dropped.
     */
    private var addCodeing = true
    private var scanId: String = ""
    /**
     * Stays null when no rules are stored, and then every scan that passes the throttle is
     * uploaded.
     */
    private var rules: MutableList<ScanRule>? = null
    private var mType = 0

    override fun attachView(mRootView: BaseView) {
        super.attachView(mRootView)

        addSubscription(
            Observable.unsafeCreate<Boolean> {
                // Replaces the field default of 750 with the stored gap, or with 250 when nothing
                // is stored.
                gapTime = MMKV.defaultMMKV().decodeLong("KEY_SCAN_GAP_TIME", 250).toInt()

                MMKV.defaultMMKV().decodeParcelable("KEY_SE_SCAN_RULES", ScanRuleList::class.java)
                    ?.let { times ->
                        if (times.rules.isNotEmpty()) {
                            // Only the uuids come from the stored list; each rule is reloaded from
                            // the database, and a uuid with no row is dropped.
                            rules = ArrayList<ScanRule>().apply {
                                times.rules.forEach { rule ->
                                    MyApp.provider.database.scanRuleDao()
                                        .findByUuid(rule.uuid)?.let { add(it) }
                                }
                            }
                        }
                    }

                it.onNext(true)
                it.onComplete()
            }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Both the success and the error branch clear the flag, so scanning starts
                    // even if loading fails, with rules possibly left null.
                    addCodeing = false
                }, {
                    addCodeing = false
                })
        )

    }

    override fun handleResult(result: ScanResult) {
        if (addCodeing) return
        val currentTime = System.currentTimeMillis()
        // Throttle: with gapTime 250, a scan 100 ms after the last accepted one is ignored
        // whatever its content.
        if (currentTime - scanTime < gapTime)
            return
        // Repeat suppression: the same content within 2000 ms of the last accepted scan is
        // ignored. For example, a scan at t=1000 and the same code at t=1800 passes the 250 ms gap
        // but is dropped here.
        if (mCodeList.isNotEmpty() && mCodeList[0].code == result.content && currentTime - scanTime <= 2000) return
        if (lastCode == result.content.trim() && currentTime - scanTime <= 2000) return
        lastCode = result.content.trim()
        scanTime = currentTime

        // Rules are tried in order, and the first rule that passes both checks uploads the scan
        // and ends handleResult.
        rules?.takeIf { it.isNotEmpty() }?.let { times ->
            var isGeneral = false
            times.forEach {
                // A limitCount of 0 or less turns the length check off. A mode other than -1, 0 or
                // 1 passes any length.
                if (it.limitCount > 0) {
                    // -1: shorter than the limit, 0: exactly the limit, 1: longer than the limit
                    when (it.limitCountMode) {
                        -1 -> {
                            // With limitCount 8 and mode -1, a 10-character code skips this rule,
                            // while a 7-character code goes on to the content check.
                            if (result.content.length >= it.limitCount) return@forEach
                        }

                        0 -> {
                            if (result.content.length != it.limitCount) return@forEach
                        }

                        1 -> {
                            if (result.content.length <= it.limitCount) return@forEach
                        }
                    }
                }
                // A rule with no content (null or empty) matches on length alone, so the scan is
                // uploaded.
                it.content?.takeIf { str -> str.isNotEmpty() }?.let { content ->
                    // 0: prefix, 1: suffix, 2: contains, 3: equals
                    when (it.contentRule) {
                        0 -> {
                            if (!result.content.startsWith(content)) return@forEach
                        }

                        1 -> {
                            if (!result.content.endsWith(content)) return@forEach
                        }

                        2 -> {
                            if (!result.content.contains(content)) return@forEach
                        }

                        3 -> {
                            if (result.content != content) return@forEach
                        }
                    }

                } ?: let {
                    isGeneral = true
                }
                addResult(result)
                return
            }
            if (!isGeneral) {
                mRootView?.playError()
                mRootView?.showError(MyApp.provider.context.getString(R.string.scan_rule_match_failed_pls_check))
            }

            // Returning here keeps a scan that matched no rule from reaching the unconditional
            // addResult below.
            return
        }

        // Reached only when rules is null or empty.
        addResult(result)
    }

    private fun addResult(result: ScanResult) {
        if (addCodeing) return

        doUpload(result)
    }

    private fun doUpload(result: ScanResult) {
        try {
            if (addCodeing) return
            // Set before any async work, so further scans are rejected until realUpload or an
            // error handler clears it.
            addCodeing = true
            mRootView?.showDot(result)
            mRootView?.showLoading("正在上传...")
            addSubscription(
                Observable.unsafeCreate<String> {
                    // The exact content and two patterns built around the "%gc%" marker are passed
                    // to the DAO, and the returned rows are filtered again below.
                    MyApp.provider.database.scanPresetDao().findOneByContent(
                        UserManager.userId(),
                        result.content,
                        "%${result.content}%gc%%",
                        "%%gc%${result.content}%"
                    )?.let { times ->
                        if (times.isNotEmpty()) {
                            var res = ""
                            for (item in times) {
                                // A preset's content can hold two codes joined by "%gc%". The
                                // preset is chosen when either the first or the second part equals
                                // the scan exactly.
                                val list = item.content.split("%gc%")
                                if ((list.size > 1 && list[1] == result.content) ||
                                    (list.isNotEmpty() && list[0] == result.content)
                                ) {
                                    res = item.name
                                    break
                                }
                            }
                            // Emits an empty name when rows were found but none matched exactly,
                            // in the same way as when no rows exist.
                            it.onNext(res)
                            it.onComplete()
                            return@unsafeCreate
                        }
                    }
                    it.onNext("")
                    it.onComplete()
                }.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        // The name is "" when no preset matched. The busy flag is still set and is
                        // cleared by realUpload.
                        realUpload(it, result)
                    }, {
                        addCodeing = false
                        mRootView?.hideLoading()
                        mRootView?.showError("error!!")
                    })
            )
        } catch (e: Exception) {
            addCodeing = false
            e.printStackTrace()
            mRootView?.hideLoading()
        }

    }

    /**
     * Sends one count entry with a fresh "sc_" id. The amount is 1 when mType is 0 and -1 for any
     * other mode.
     */
    private fun realUpload(name: String, result: ScanResult) {
        addSubscription(
            RetrofitCreateHelper.createApi(ScanCountUpload::class.java)
                .addOne(
                    CountHistory(
                        "sc_" + IdGenerator.znoce(),
                        scanId,
                        UserManager.userId(),
                        UserManager.userName(),
                        result.content.trim(),
                        if (mType == 0) 1 else -1,
                        name, "", "", ""
                    )
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        mRootView?.hideLoading()
                        if (it.isResult && it.obj != null) {
                            val index = mCodeList.indexOfFirst { item ->
                                item.code == it.obj.content
                            }
                            // An entry for the same code is removed and re-added at the top with
                            // the server's count, so the list never holds that code twice.
                            val code = if (index >= 0) {
                                mCodeList.removeAt(index).apply {
                                    count = it.obj.count!!
                                }
                            } else {
                                // A code not yet listed becomes a new entry built from the
                                // server's reply, with the server uuid used later by delete and
                                // update.
                                ScanCode(
                                    it.obj.uuid,
                                    scanId,
                                    content = it.obj.content!!,
                                    userId = UserManager.userId(),
                                    createTime = System.currentTimeMillis()
                                ).apply {
                                    count = it.obj.count!!
                                    this.code = it.obj.content!!
                                    this.name = it.obj.name ?: ""
                                    desc = it.obj.mark ?: ""
                                }
                            }
                            mCodeList.add(0, code)
                            mRootView?.playSoundAndVibrate(false)
                            mRootView?.notifyData()
                        } else {
                            mRootView?.showError(it.errorMsg ?: "上传失败")
                        }
                        // Cleared whether or not the server accepted the entry, so the next scan
                        // can proceed.
                        addCodeing = false
                    },
                    {
                        addCodeing = false
                        mRootView?.hideLoading()
                        mRootView?.showError("error!!")
                    })
        )
    }

    /**
     * index must be valid in mCodeList; its uuid is read before the request is sent, and the same
     * index is removed once the server confirms.
     */
    override fun delete(index: Int) {
        mRootView?.showLoading("正在删除...")
        // Blocks uploads during the request so the list keeps its order and index still points at
        // the same entry on reply.
        addCodeing = true
        addSubscription(
            RetrofitCreateHelper.createApi(ScanCountUpload::class.java)
                .delete(listOf(mCodeList[index].uuid))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    mRootView?.hideLoading()
                    if (it.isResult) {
                        ToastUtils.showSuccess("删除成功")
                        // The local entry is removed only after the server reports success; on
                        // failure the list is left unchanged.
                        mCodeList.removeAt(index)
                        mRootView?.notifyData()
                    } else {
                        ToastUtils.showFailure("删除失败")
                    }
                    addCodeing = false
                }, {
                    addCodeing = false
                    mRootView?.hideLoading()
                    it.message?.let { str ->
                        mRootView?.showError(str)
                    }
                })
        )
    }

    /**
     * Returns the presenter's own list, not a copy, so changes made here are seen by the caller.
     */
    override fun getScanList(): ArrayList<ScanCode> {
        return mCodeList
    }

    override fun getUuid(): String {
        return scanId
    }

    /**
     * Must be called before scanning, because realUpload reads scanId and mType for every entry.
     */
    override fun initUUID(uuid: String, mType: Int) {
        scanId = uuid
        this.mType = mType
    }

    override fun update(code: ScanCode) {
        mRootView?.showLoading("正在修改...")
        // Cancels pending subscriptions, including an upload still in progress, before the edit is
        // sent.
        clearSubscriptions()
        addCodeing = true

        // Only the server record changes here; the local entry is refreshed separately through
        // updateHistory.
        addSubscription(RetrofitCreateHelper.createApi(ScanCountUpload::class.java)
            .update(
                CountHistory(
                    code.uuid,
                    scanId,
                    UserManager.userId(),
                    UserManager.userName(),
                    code.code,
                    code.count,
                    code.name,
                    code.desc,
                    code.desc2,
                    code.desc3
                )
            )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                mRootView?.hideLoading()
                if (it.isResult) {
                    ToastUtils.showSuccess("修改成功")
                } else {
                    ToastUtils.showFailure(it.errorMsg ?: "修改失败")
                }
                addCodeing = false
            }, {
                addCodeing = false
                mRootView?.hideLoading()
                it.message?.let { str ->
                    mRootView?.showError(str)
                }
            })
        )
    }

    override fun updateHistory(history: CountHistory) {
        // Matches by code content, not uuid, and does nothing when no listed entry has that
        // content.
        val index = mCodeList.indexOfFirst { res ->
            res.code == history.content
        }
        if (index >= 0) {
            mCodeList.get(index).name = history.name ?: ""
            // Null fields become empty text or a count of 0 rather than keeping their old values.
            mCodeList.get(index).count = history.count ?: 0
            mCodeList.get(index).desc = history.mark ?: ""
            mCodeList.get(index).desc2 = history.mark2 ?: ""
            mCodeList.get(index).desc3 = history.mark3 ?: ""
            mRootView?.notifyData()
        }
    }
}
