/*
 * Keeps a list of scanned codes and a list of goods with their counts, matched by position, and
 * turns each camera scan result into an entry in those lists. attachView reads the scan settings
 * and the selected rules on an IO thread. Until that read finishes, the field defaults apply.
 * handleResult drops scans that come too fast or repeat. It counts codes already listed, checks
 * new ones against the rules, and hands them to addResult. addResult looks the good up over the
 * network and puts the new code and good at the front of both lists.
 */
package com.taldeto.code.mvp.presenter

import com.fjg.android.scan.R
import com.taldeto.code.MyApp
import com.taldeto.code.data.CodeInfo
import com.taldeto.code.data.GoodWithNum
import com.taldeto.code.db.model.ScanCode
import com.taldeto.code.db.model.ScanRule
import com.taldeto.code.mvp.StorageScanContract
import com.taldeto.code.net.RetrofitCreateHelper
import com.taldeto.code.net.api.AppGood
import com.tencent.mmkv.MMKV
import app.base.BasePresenter
import core.app.base.mvp.BaseView
import app.scan.adapter.ScanRuleList
import app.util.JsonUtils
import core.scan.common.ScanResult
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class StorageScanPresenter: BasePresenter<StorageScanContract.View>(), StorageScanContract.Presenter {

    /**
     * Newest first; entry i belongs to the good at mGoods[i], and every insert or removal changes
     * both lists at the same index.
     */
    private val mCodeList = arrayListOf<ScanCode>()

    private var startLike = false
    /**
     * Used until attachView's loading replaces it with the stored value, or with 250 when nothing
     * is stored.
     */
    private var gapTime = 300
    /**
     * Time of the last accepted scan; starting at 0 lets the first scan through.
     */
    private var scanTime = 0L

    private var rules: List<ScanRule>? = null
    private var mGoods = arrayListOf<GoodWithNum>()


    override fun attachView(mRootView: BaseView) {
        super.attachView(mRootView)
        // The source never emits, so both subscribe callbacks stay empty; its only effect is
        // writing these fields from a background thread.
        val subscribe = Observable.unsafeCreate<Boolean> {
            startLike = MMKV.defaultMMKV().decodeBool("KEY_SCAN_STORAGE_LIKE", false)
            gapTime = MMKV.defaultMMKV().decodeLong("KEY_SCAN_GAP_TIME", 250L).toInt()
            val mode =
                MMKV.defaultMMKV().decodeParcelable("KEY_SE_SCAN_RULES", ScanRuleList::class.java)
            if (mode != null && mode.rules.isNotEmpty()) {
                // Rules whose uuid is not found in the database are skipped, so this list can end
                // up empty, which handleResult treats like having no rules.
                rules = mutableListOf()
                for (rule in mode.rules) {
                    MyApp.database().scanRuleDao().findByUuid(rule.uuid)?.let {
                        (rules as ArrayList).add(it)
                    }
                }
            }
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({

        }, {

        })
        addSubscription(subscribe)
    }

    override fun getGoods(): ArrayList<GoodWithNum> {
        // Copies each code's count into the good at the same index, so mCodeList must be at least
        // as long as mGoods.
        for ((index, num) in mGoods.withIndex()) {
            // This relies on mCodeList and mGoods staying aligned by position.
            val find = mCodeList[index]
            num.num = find.count
        }
        return mGoods
    }

    override fun getScanList(): ArrayList<ScanCode> {
        return mCodeList
    }

    override fun handleResult(result: ScanResult) {
        val currentTimeMillis = System.currentTimeMillis()
        // With gapTime 250 and a last scan at 10000, a scan at 10200 is dropped.
        if (currentTimeMillis - scanTime < gapTime) return
        // A repeat of the newest code is also dropped within 1000 ms: at 10600, the same content
        // is ignored and a different content goes on.
        if (!mCodeList.isEmpty() && mCodeList[0].code == result.content && currentTimeMillis - scanTime <= 1000){
            return
        }
        // Set before the rule check and the lookup, so a scan that is later rejected still
        // restarts the gap.
        scanTime = currentTimeMillis

        val indexOfFirst = mCodeList.indexOfFirst {
            it.code == result.content
        }
        // A code already in the list only raises both counts at its index, with no network call.
        if (indexOfFirst >= 0) {
            mRootView?.showDot(result)
            val code = mCodeList[indexOfFirst]
            code.count += 1
            val num = mGoods[indexOfFirst]
            num.num += 1
            mRootView?.playSoundAndVibrate(false)
            mRootView?.notifyData()
            return
        }

        // Rules are tried in order and the first one that matches wins.
        if (rules != null && rules!!.isNotEmpty()) {
            val itR = rules?.iterator()
            var empty = false
            var find = false
            while (itR != null && itR.hasNext() && !find) {
                val rule = itR.next()
                val content = rule.content
                // A rule with blank content matches any code, so the scan is added.
                if (content.isNullOrEmpty()) {
                    empty = true
                    addResult(result,currentTimeMillis)
                    return
                }
                // 0: starts with, 1: ends with, 2: contains, 3: equals
                find = when (rule.contentRule) {
                    0 -> result.content.startsWith(content)
                    1 -> result.content.endsWith(content)
                    2 -> result.content.contains(content)
                    3 -> result.content == content
                    else -> false
                }
                if (find) {
                    addResult(result,currentTimeMillis)
                    return
                }
            }
            // No rule matched, so the scan is reported as failing the rules.
            if (!empty) {
                mRootView?.playError()
                mRootView?.showError(MyApp.context.getString(R.string.scan_rule_match_failed_pls_check))
            }
        }else {
            // Without rules, every new code is looked up.
            addResult(result, currentTimeMillis)
        }
    }

    private fun addResult(
        result: ScanResult,
        currentTimeMillis: Long,
    ) {
        mRootView?.showDot(result)
        val api =
            RetrofitCreateHelper.createApi(AppGood::class.java)
        // The stored setting chooses between the like-style lookup and the exact lookup.
        val subscribe = if (startLike) {
            api.getLikeGood(result.content)
        } else {
            api.getGood(result.content)
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                if (it.isResult) {
                    // Checks the list again, because an earlier request for the same code may have
                    // added it while this one was in flight.
                    val find = mCodeList.find { code ->
                        code.code == result.content
                    }
                    if (find != null) {
                        find.count += 1
                        // The good is matched by uuid rather than by index.
                        val num = mGoods.find { num ->
                            num.good.uuid == it.obj!!.uuid
                        }!!
                        num.num += 1
                    } else {
                        val codeInfo = CodeInfo(result.content, result.symbology)
                        val code = ScanCode(
                            uuid = "",
            scanId = "",
            name =         it.obj!!.name,
            content = JsonUtils.toJson(codeInfo),
            userId = "",
            createTime = currentTimeMillis)
                        code.code = codeInfo.code
                        code.format = codeInfo.format
                        code.scanTime = currentTimeMillis
                        // Both lists get the new entry at index 0, so their positions still line
                        // up.
                        mCodeList.add(0, code)
                        mGoods.add(0, GoodWithNum(it.obj!!, 1))
                    }
                    mRootView?.playSoundAndVibrate(false)
                    mRootView?.notifyData()
                } else {
                    mRootView?.showError(it.errorMsg)
                    mRootView?.playError()
                }
            }, {
                mRootView?.showError(it.message)
                mRootView?.playError()
            })
        // The request is registered with the base presenter, which can later cancel it.
        addSubscription(subscribe)
    }

    override fun doDelete(position: Int) {
        // Removing the same position from both lists keeps their alignment; position must be a
        // valid index.
        mCodeList.removeAt(position)
        mGoods.removeAt(position)
        mRootView?.notifyData()
    }

    override fun countGoods(): Int {
        var count = 0
        // Counts 3 and 1 give a total of 4.
        mCodeList.forEach {
            count += it.count
        }
        return count
    }

}
