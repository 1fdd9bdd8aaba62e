/*
 * Runs a continuous-scan screen that checks each barcode result and forwards accepted codes to a
 * PC, then lets the session's codes be uploaded to the server in one batch. A result passes
 * through handleResult (time gap and rule filters), addResult (duplicate checks), addRealResult
 * (preset check) and addRRResult (optional local save), which ends in uploadPc. The code joins
 * mCodeList only after the PC confirms it. The addCodeing flag is shared by every step: it drops
 * new results while one is in flight, and each end path resets it. attachView must run first,
 * because it creates scanId and loads the settings the filters read.
 */
package com.taldeto.code.mvp.presenter

import core.app.base.mvp.BaseView
import android.annotation.SuppressLint
import core.scan.common.ScanResult
import app.base.BasePresenter
import app.scan.adapter.ScanRuleList
import app.util.AppConfigManager
import app.util.DeviceUtils
import app.util.IdGenerator
import app.util.JsonUtils
import app.util.RequestHelper
import app.util.ToastUtils
import app.util.UserManager
import app.scan.core.util.mqtt.SslClient
import app.scan.core.util.mqtt.SslRequest
import app.scan.core.util.udp.UdpClient
import com.fjg.android.scan.R
import com.taldeto.code.MyApp
import com.taldeto.code.data.CodeInfo
import com.taldeto.code.data.UDPCode
import com.taldeto.code.data.UDPReqData
import com.taldeto.code.data.UDPResponse
import com.taldeto.code.db.model.ScanCode
import com.taldeto.code.db.model.ScanNote
import com.taldeto.code.db.model.ScanRule
import com.taldeto.code.mvp.RemoteScanContract
import com.taldeto.code.net.API
import com.taldeto.code.net.HostManager
import com.taldeto.code.net.RetrofitCreateHelper
import com.taldeto.code.net.api.ScanUpload
import com.taldeto.code.net.vo.ScanHistoryVo
import com.taldeto.code.net.vo.ScanNoteVo
import com.tencent.mmkv.MMKV
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.eclipse.paho.client.mqttv3.IMqttActionListener
import org.eclipse.paho.client.mqttv3.IMqttToken
import java.io.File

class RemoteScanPresenter : BasePresenter<RemoteScanContract.View>(),
    RemoteScanContract.Presenter {
    /**
     * Codes the PC has confirmed, newest at index 0. handleResult compares against index 0, and
     * uploadBatchCodes checks its size against uploadUuids.
     */
    private val mCodeList: ArrayList<ScanCode> = arrayListOf()
    /**
     * UDP target address given through setIP. It is read only when the MQTT client is not
     * connected and is null until set.
     */
    private var mIp: String? = null
    private var saveLocal = false
    private var mScanNote: ScanNote? = null
    /**
     * Minimum milliseconds between accepted scans. attachView raises any stored value of 1000 or
     * less to 1000.
     */
    private var gapTime = 1000
    /**
     * Session id created in attachView. It is used as the ScanNote uuid and as every ScanCode's
     * scanId, and the `!!` uses rely on it being set.
     */
    private var scanId: String? = ""
    /**
     * Uuids the server has confirmed in uploadBatchCodes. They keep retries from resending
     * confirmed codes and decide success by count.
     */
    private val uploadUuids = arrayListOf<String>()
    /**
     * When true, a rule mismatch plays the error sound and shows a message; when false, the scan
     * is dropped silently.
     */
    private var notRuleTip = true
    /**
     * Time of the last scan that passed the gap check. It starts at 0, so the first result always
     * passes.
     */
    private var scanTime: Long = 0
    /**
     * Paths come from every rejection branch through addUnUseFile, and the files are deleted by
     * clearUnUseFile when the view detaches.
     */
    private val unUsePathList = arrayListOf<String>() // 未被采用的扫码图片

    /**
     * When true, addRealResult accepts only contents found in the preset table.
     */
    private var onlyPresetRule = false
    /**
     * Rules resolved from the stored selection. It stays null when nothing is selected, and
     * handleResult then skips rule filtering.
     */
    private var rules: List<ScanRule>? = null
    /**
     * Set true in addRRResult and reset by the upload callbacks or any rejection. While it is
     * true, addResult discards new results.
     */
    private var addCodeing = false // 正在添加数据
    /**
     * Master switch for both strict duplicate checks: when false, neither limitCurrRepeat nor
     * limitAllRepeat has any effect.
     */
    private var repeatTip = false
    private var limitCurrRepeat = false // 严格模式：本次扫码重复不录入
    private var limitAllRepeat = false // 严格模式：历史数据中：不录入重复
    private var currentTime: Long = 0


    /**
     * Resets the in-flight flag and starts a new session id, then loads settings on the io thread.
     * Until that finishes, scans see the field defaults.
     */
    override fun attachView(mRootView: BaseView) {
        super.attachView(mRootView)

        addCodeing = false

        scanId = "s_${IdGenerator.generateId()}"
        val subscription = Observable.unsafeCreate<Boolean> {
            // The flag is stored per user, so the key includes the user id.
            notRuleTip = MMKV.defaultMMKV().decodeBool("key_not_rule_tip${UserManager.getUserId()}", true)

            saveLocal = MMKV.defaultMMKV().decodeBool("KEY_PC_SCAN_SAVE_LOCAL", false)
            // Example: the default 250 becomes 1000 after the check below, while a stored 3000
            // stays 3000.
            gapTime = MMKV.defaultMMKV().decodeLong("KEY_SCAN_GAP_TIME", 250).toInt()
            if (gapTime <= 1000) {
                //最小为1s
                gapTime = 1000
            }
            // Each selected rule is looked up again by uuid, and rules no longer in the database
            // are skipped.
            val selectRules = MMKV.defaultMMKV()
                .decodeParcelable("KEY_SE_SCAN_RULES", ScanRuleList::class.java)
            if (selectRules != null && selectRules.ruleList.isNotEmpty()) {
                // If every lookup fails, rules is an empty list, which handleResult treats like
                // null, so every content passes.
                rules = arrayListOf()
                for (r in selectRules.ruleList) {
                    val rule = MyApp.provider.database.scanRuleDao().findByUuid(r.uuid)
                    if (rule != null) {
                        (rules as ArrayList<ScanRule>).add(rule)
                    }
                }
            }

            // Stored per user. With no value it reads false, so preset checking is off by default.
            onlyPresetRule = MMKV.defaultMMKV()
                .decodeBool("key_only_preset_rule${UserManager.getUserId()}")
            // Defaults: duplicate checks on, duplicates within this session blocked, duplicates
            // from history allowed.
            repeatTip = MMKV.defaultMMKV().decodeBool("KEY_REPEAT_TIP", true)
            limitCurrRepeat = MMKV.defaultMMKV().decodeBool("KEY_LIMIT_CURR_REPEAT", true)
            limitAllRepeat = MMKV.defaultMMKV().decodeBool("KEY_LIMIT_ALL_REPEAT", false)
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({

            }, {

            })
        addSubscription(subscription)
    }


    override fun setIP(ip: String) {
        mIp = ip
    }

    /**
     * Second gate after handleResult: it drops results while an upload is in flight, then applies
     * the strict duplicate rules.
     */
    private fun addResult(result: ScanResult, scanTime: Long) {
        if (addCodeing) {
            addUnUseFile(result.imagePath)
            return
        }
        // Duplicates are matched by exact code text against the codes already confirmed in this
        // session.
        val index = mCodeList.indexOfFirst {
            it.code == result.content
        }
        // Rejects a repeat of a code already confirmed in this session. The early return skips the
        // history query.
        if (repeatTip && limitCurrRepeat && index >= 0) {
            mRootView?.playSoundAndVibrate(true)
            mRootView?.showError(MyApp.provider.context.getString(R.string.limit_curr_repeat_scan))
            addCodeing = false
            return
        }
        // History check: it queries stored codes on the io thread and continues only when none
        // match.
        if (repeatTip && limitAllRepeat) {
            val subscription = io.reactivex.Observable.unsafeCreate<List<ScanCode>?> {
                // Example: content ABC gives the pattern %"code":"ABC"%, aimed at the JSON stored
                // for each code, and the raw content is passed alongside it.
                val pattern = "%\"code\":\"${result.content}\"%"
                val list = MyApp.provider.database.scanCodeDao()
                    .findByContent(UserManager.getUserId(), result.content, pattern)
                it.onNext(list)
                it.onComplete()
            }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    if (it != null && it.isNotEmpty()) {
                        addUnUseFile(result.imagePath)
                        mRootView?.playSoundAndVibrate(true)
                        mRootView?.showError(MyApp.provider.context.getString(R.string.limit_all_repeat_scan))
                        addCodeing = false
                    } else {
                        addRealResult(result, scanTime)
                    }
                }, {
                    addRealResult(result, scanTime)
                })
            addSubscription(subscription)
        } else {
            addRealResult(result, scanTime)
        }
    }

    /**
     * Applies the preset-only setting. When it is off, the result goes straight to addRRResult.
     */
    private fun addRealResult(result: ScanResult, scanTime: Long) {
        if (onlyPresetRule) {
            // 仅预设规则
            val subscription = Observable
                .unsafeCreate<Boolean> {
                    // The two patterns look for presets where the content is the part before or
                    // after the %gc% separator, and the loop below confirms an exact match.
                    val list = MyApp.provider.database.scanPresetDao()
                        .findOneByContent(
                            UserManager.getUserId(), result.content,
                            "%${result.content}%gc%%",
                            "%%gc%${result.content}%"
                        )
                    var b = false
                    if (list != null && list.isNotEmpty()) {
                        for (scanPreset in list) {
                            val preset = scanPreset.content
                            // Example: preset A%gc%B splits into [A, B], so scanning A or B
                            // matches but AB does not. A preset without the separator is compared
                            // whole via scan[0].
                            val scan = preset.split("%gc%")
                            if (scan.size > 1 && scan[1] == result.content ||
                                scan.isNotEmpty() && scan[0] == result.content
                            ) {
                                // 组合码
                                b = true
                                break
                            }
                        }
                    }
                    it.onNext(b)
                    it.onComplete()
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    if (it) {
                        addRRResult(result, scanTime)
                    } else {
                        addUnUseFile(result.imagePath)
                        addCodeing = false
                        mRootView?.playError()
                        mRootView?.showError("该条码不在预设条码中")
                    }
                }, {
                    addUnUseFile(result.imagePath)
                    addCodeing = false
                    mRootView?.showError(it.message ?: "出现错误")
                })
            addSubscription(subscription)
        } else {
            addRRResult(result, scanTime)
        }
    }

    /**
     * Final step before upload. clearSubscriptions first cancels pending work registered earlier,
     * then addCodeing is set so later results are dropped until uploadPc reports back.
     */
    private fun addRRResult(result: ScanResult, scanTime: Long) {
        clearSubscriptions()
        mRootView?.showDot(result)
        addCodeing = true
        val codeInfo = CodeInfo(result.content, result.symbology)
        // Builds the record with a fresh uuid, the session scanId and CodeInfo serialized to JSON.
        // Code and format are also copied into their own fields.
        val scanCode = ScanCode(
            IdGenerator.generateId(), scanId!!, "",
            JsonUtils.toJson(codeInfo),
            UserManager.getUserId(), System.currentTimeMillis(), "", 0, 1, scanTime = scanTime
        )
        scanCode.code = codeInfo.code
        scanCode.format = codeInfo.format

        val observable = Observable.unsafeCreate<Boolean> {
            // Saves only when saving is enabled. The session ScanNote is created and saved once,
            // on the first saved code.
            if (saveLocal) {
                if (mScanNote == null) {
                    mScanNote = ScanNote(
                        scanId ?: "", "快扫", "",
                        UserManager.getUserId(),
                        System.currentTimeMillis(), type = "连续扫码"
                    )
                    MyApp.provider.database.scanNoteDao().save(mScanNote!!)
                }
                // The image path is kept only on a locally saved record.
                scanCode.image = result.imagePath
                MyApp.provider.database.scanCodeDao().save(scanCode)
            }
            it.onNext(true)
            it.onComplete()
        }
        val subscription = observable
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                uploadPc(scanCode)
            }, {
                uploadPc(scanCode)
            })
        addSubscription(subscription)
    }

    /**
     * Entry point for each scan. Example with gapTime 1000: last accepted at 10000, a result at
     * 10800 is dropped and its image queued for deletion.
     */
    override fun handleResult(result: ScanResult) {
        val curTime = System.currentTimeMillis()
        if (curTime - scanTime < gapTime) {
            addUnUseFile(result.imagePath)
            return
        }
        // The same code as the newest confirmed one is dropped within 1500 ms. Example: gap 1000,
        // 1200 ms later the same code is dropped, and at 1600 ms it passes.
        if (mCodeList.isNotEmpty() && mCodeList[0].code == result.content) {
            if (curTime - scanTime <= 1500) {
                addUnUseFile(result.imagePath)
                return
            }
        }
        // The timestamp is updated before the rule checks, so a scan rejected by rules still
        // restarts the gap window.
        scanTime = curTime
        // The first rule that passes both its length filter and its content filter accepts the
        // scan. A rule with limitCount 0 or less skips the length filter.
        if (rules != null && rules!!.isNotEmpty()) {
            var canAdd = false
            for (r in rules!!) {
                if (r.limitCount > 0) {
                    // Example: limitCount 8 with mode 1 skips the rule for 12345678 and checks it
                    // for 123456789. Mode values other than 1, 0 and -1 apply no length filter.
                    when (r.limitCountMode) {
                        1 -> //大于
                            if (result.content.length <= r.limitCount) {
                                continue
                            }
                        0 -> //指定
                            if (result.content.length != r.limitCount) {
                                continue
                            }
                        -1 -> //小于
                            if (result.content.length >= r.limitCount) {
                                continue
                            }
                    }
                }
                if (r.content.isNullOrEmpty()) {
                    // 无内容规则时视为匹配，继续检查其余规则
                    canAdd = true
                    continue
                }
                var b = false
                // 0 means prefix, 1 suffix, 2 contains and 3 exact match. Any other value leaves b
                // false, so the rule never matches.
                when (r.contentRule) {
                    1 -> b = result.content.endsWith(r.content!!)
                    2 -> b = result.content.contains(r.content!!)
                    3 -> b = result.content == r.content!!
                    0 -> b = result.content.startsWith(r.content!!)
                }
                if (!b) {
                    continue
                }
                canAdd = true
                break
            }
            // Also reached when every rule failed its length filter.
            if (!canAdd) {
                addUnUseFile(result.imagePath)
                if (notRuleTip) {
                    mRootView?.playError()
                    mRootView?.showError(MyApp.provider.context.getString(R.string.scan_rule_match_failed_pls_check))
                }
                return
            }
        }
        // curTime is stored as the record's scanTime.
        addResult(result, curTime)
    }

    /**
     * Deletes this session's saved codes (only when some were confirmed) and always deletes its
     * note, then closes the page even if the deletion failed.
     */
    override fun clearCodes() {
        val observable = Observable.unsafeCreate<Boolean> {
            if (mCodeList.isNotEmpty()) {
                MyApp.provider.database.scanCodeDao().deleteByScanId(scanId!!, currentTime)
            }
            MyApp.provider.database.scanNoteDao().deleteByUuid(scanId!!)
            it.onNext(true)
            it.onComplete()
        }
        val subscription = observable
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                mRootView?.finishPage()
            }, {
                it.message?.run {
                    mRootView?.showError(this)
                }
                mRootView?.finishPage()
            })
        addSubscription(subscription)
    }


    /**
     * Sends the code over the MQTT client when it is connected, otherwise over UDP to mIp. The
     * code joins the list only on a confirmed send.
     */
    private fun uploadPc(scanCode: ScanCode) {
        val deviceId = DeviceUtils.getDeviceId(MyApp.provider.context)
        val udpCode = UDPCode(deviceId, scanCode.uuid, scanCode.count, scanCode.code)
        if (SslClient.isConnected()) {
            mRootView?.showLoading("上传...")
            // Payload {"index":101,"obj":udpCode}, published to listen/pc/<userId>.
            val map = HashMap<String, Any>().apply {
                put("index", 101)
                put("obj", udpCode)
            }
            val url = "listen/pc/${UserManager.getUserId()}"
            SslClient.sendRequest(SslRequest(url, JsonUtils.toJson(map)), object : IMqttActionListener {
                override fun onSuccess(asyncActionToken: IMqttToken?) {
                    mRootView?.hideLoading()
                    mRootView?.playSoundAndVibrate(false)
                    mCodeList.add(0, scanCode)
                    mRootView?.notifyData()
                    addCodeing = false
                }

                // Failure leaves the code out of mCodeList, though a locally saved copy remains.
                override fun onFailure(asyncActionToken: IMqttToken?, exception: Throwable?) {
                    mRootView?.hideLoading()
                    mRootView?.playError()
                    ToastUtils.showError("上传数据失败")
                    addCodeing = false
                }
            })
        } else {
            val reqData = UDPReqData(UserManager.getUserId(), "code", udpCode)
            // The success sound plays before the reply is checked. An empty reply adds nothing and
            // shows no message, but still clears the flag.
            UdpClient.send(mIp, SERVICE_PORT, JsonUtils.toJson(reqData), false
            ) { isSend, reply ->
                mRootView?.playSoundAndVibrate(false)
                if (!reply.isNullOrEmpty()) {
                    val response = JsonUtils.fromJson(reply, UDPResponse::class.java)
                    // Only a reply with result true adds the code; otherwise the response shows
                    // its own error.
                    if (response.result) {
                        mCodeList.add(0, scanCode)
                        mRootView?.notifyData()
                        ToastUtils.show("上传数据成功")
                    } else {
                        response.showErrorMessage()
                    }
                }
                addCodeing = false
            }
        }
    }

    /**
     * Null paths are ignored, so rejections without an image add nothing.
     */
    override fun addUnUseFile(path: String?) {
        if (path == null) {
            return
        }
        unUsePathList.add(path)
    }

    @SuppressLint("CheckResult")
    fun clearUnUseFile() {
        Observable.unsafeCreate<Boolean> {
            if (unUsePathList.isNotEmpty()) {
                for (s in unUsePathList) {
                    val file = File(s)
                    if (file.exists() && file.isFile) {
                        file.delete()
                    }
                }
            }
            it.onNext(true)
            it.onComplete()
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                unUsePathList.clear()
            }, {
                unUsePathList.clear()
            })
    }

    override fun detachView() {
        // Runs before super.detachView so the deletion starts while the presenter still holds its
        // list.
        clearUnUseFile()
        super.detachView()
    }

    /**
     * Returns the live list, not a copy, so the view sees entries added before each notifyData.
     */
    override fun getScanList(): ArrayList<ScanCode> {
        return mCodeList
    }

    override fun isSaveLocal(): Boolean {
        return saveLocal
    }

    companion object {
        /**
         * UDP port on the PC that receives the code messages.
         */
        private const val SERVICE_PORT = 23538
    }

    /**
     * Sends session codes not yet confirmed by the server. If none remain, the page closes without
     * any request.
     */
    override fun uploadBatchCodes() {
        mRootView?.showLoading(MyApp.provider.context.getString(R.string.uploading))
        val histories = arrayListOf<ScanHistoryVo>()
        for (sc in mCodeList) {
            if (!uploadUuids.contains(sc.uuid)) {
                histories.add(
                    ScanHistoryVo(
                        sc.uuid, sc.format, sc.code, scanId!!, sc.desc, sc.count, sc.name,
                        null, 1, sc.createTime,
                    )
                )
            }
        }
        // One note VO for the session, keyed by scanId.
        val scanNote = ScanNoteVo(uuid = scanId!!, name = "快扫扫码")
        if (histories.isEmpty()) {
            mRootView?.finishPage()
            return
        }
        // Offline mode queues the note and code pages through RequestHelper, marks the rows synced
        // and always reports success.
        val observable = if (AppConfigManager.isOfflineOpen()) {
            RequestHelper.getInstance().saveRequest(
                url = API.uploadNotes,
                json = JsonUtils.toJson(arrayListOf(scanNote))
            )

            // 每页300条分批上传
            val pageCount =
                if (histories.size % 300 == 0) histories.size / 300 else histories.size / 300 + 1
            for (k in 1..pageCount) {
                val his: List<ScanHistoryVo>
                if (k == pageCount) {
                    his = histories.subList(300 * (k - 1), histories.size)
                } else {
                    his = histories.subList(300 * (k - 1), 300 * k)
                }
                RequestHelper.getInstance().saveRequest(
                    url = API.uploadCodes,
                    json = JsonUtils.toJson(his)
                )
            }
            // Marks the note and every paged code as synced locally, with the same page split as
            // the queued requests.
            Observable.unsafeCreate<Boolean> {
                MyApp.provider.database.scanNoteDao()
                    .updateServiceFlags(arrayListOf(scanNote.uuid), true)
                for (k in 1..pageCount) {
                    val his: List<ScanHistoryVo>
                    if (k == pageCount) {
                        his = histories.subList(300 * (k - 1), histories.size)
                    } else {
                        his = histories.subList(300 * (k - 1), 300 * k)
                    }
                    MyApp.provider.database.scanCodeDao()
                        .updateServiceFlag(his.map { it.uuid }, true)
                }
                it.onNext(true)
                it.onComplete()
            }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    mRootView?.hideLoading()
                    ToastUtils.show("保存成功")
                    mRootView?.finishPage()
                }, {
                    mRootView?.hideLoading()
                    ToastUtils.show("保存成功")
                    mRootView?.finishPage()
                })
        } else {
            // Online mode uploads the note first. If it is rejected, the exception skips all code
            // pages and reaches the error handler.
            RetrofitCreateHelper.createApi(ScanUpload::class.java, HostManager.INSTANCE.getGCHost())
                .notesUpload(arrayListOf(scanNote))
                .concatMap {
                    if (!it.isResult) {
                        throw RuntimeException(it.errorMsg)
                    }
                    MyApp.provider.database.scanNoteDao()
                        .updateServiceFlag(scanId!!, true)
                    val pageCount =
                        if (histories.size % 300 == 0) histories.size / 300 else histories.size / 300 + 1
                    val list = arrayListOf<List<ScanHistoryVo>>()
                    for (k in 1..pageCount) {
                        val his: List<ScanHistoryVo>
                        if (k == pageCount) {
                            his = histories.subList(300 * (k - 1), histories.size)
                        } else {
                            his = histories.subList(300 * (k - 1), 300 * k)
                        }
                        list.add(his)
                    }
                    Observable.fromIterable(list)
                }.flatMap {
                    RetrofitCreateHelper.createApi(ScanUpload::class.java, HostManager.INSTANCE.getGCHost())
                        .codesUpload(it)
                }
                .map {
                    // obj holds the uuids the server accepted. They are recorded and marked synced
                    // even when other pages fail.
                    if (it.isResult) {
                        val uuids = arrayListOf<String>().apply {
                            for (s in it.obj) {
                                add(s)
                            }
                        }
                        if (uuids.isNotEmpty()) {
                            uploadUuids.addAll(uuids)
                            MyApp.provider.database.scanCodeDao()
                                .updateServiceFlag(uuids, true)
                        }
                    }
                    it
                }.toList()
                .flatMapObservable {
                    // Success only when every listed code is confirmed, counting earlier attempts.
                    // Example: of 650 codes, if the 300-code second page is not accepted, 350 ≠
                    // 650 and a retry sends just those 300.
                    Observable.just(mCodeList.size == uploadUuids.size)
                }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    mRootView?.hideLoading()
                    if (it) {
                        ToastUtils.show("保存成功")
                        mRootView?.finishPage()
                    } else {
                        mRootView?.showError("保存失败，请检查网络")
                    }
                }, {
                    mRootView?.hideLoading()
                    // A failed request also clears the in-flight flag and shows the error text
                    // when there is one.
                    addCodeing = false
                    it.message?.run {
                        mRootView!!.showError(this)
                    }
                })
        }
        // Both branches yield a subscription, which is registered so it is disposed with the
        // presenter.
        addSubscription(observable)
    }


}
