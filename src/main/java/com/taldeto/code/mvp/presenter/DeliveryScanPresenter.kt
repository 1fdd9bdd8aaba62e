/*
 * Runs the delivery scanning screen. Each scan result passes through time-gap, duplicate and
 * user-rule filters, then a lookup for an existing waybill, and is finally either uploaded at once
 * or saved locally for a later batch upload, depending on a stored setting. All methods share
 * mCodeList, a newest-first list whose entries match stored records by uuid. attachView must run
 * first so that settings and rules are loaded from MMKV and the database. A scan flows through
 * handleResult, then addResult, then addRealResult, and the addCodeing flag lets only one code
 * through this path at a time. Image files of dropped scans are collected and deleted when the
 * view detaches.
 */
package com.taldeto.code.mvp.presenter

import core.app.base.mvp.BaseView
import android.annotation.SuppressLint
import app.ext.deleteFile
import core.scan.common.ScanResult
import app.base.BasePresenter
import app.scan.adapter.ScanRuleList
import app.util.AppConfigManager
import app.util.IdGenerator
import app.util.JsonUtils
import app.util.ToastUtils
import app.util.UserManager
import com.fjg.android.scan.R
import com.taldeto.code.MyApp
import com.taldeto.code.data.CodeInfo
import com.taldeto.code.db.model.ScanCode
import com.taldeto.code.db.model.ScanExpress
import com.taldeto.code.db.model.ScanRule
import com.taldeto.code.mvp.model.ExpressModel
import com.taldeto.code.mvp.model.ImageModel
import com.taldeto.code.net.RetrofitCreateHelper
import com.taldeto.code.net.api.AppExpress
import com.tencent.mmkv.MMKV
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File
import okhttp3.MediaType

class DeliveryScanPresenter : BasePresenter<DeliveryScanContract.View>(), DeliveryScanContract.Presenter {
    /**
     * Loaded in attachView. When true, a remark edited in doUpdateExpress becomes commMark for the
     * records created after it.
     */
    private var autoMark = false

    /**
     * Stays null until attachView finds a non-empty saved rule list. Null and empty both let every
     * code through.
     */
    private var rules: MutableList<ScanRule>? = null
    /**
     * Time in ms of the last scan that passed both time checks in handleResult.
     */
    private var scanTime = 0L
    /**
     * New entries are inserted at index 0, so index 0 is always the most recent code.
     */
    private val mCodeList = ArrayList<ScanCode>()
    /**
     * True while one code is being looked up or saved. It is reset in every outcome of addResult
     * and addRealResult.
     */
    private var addCodeing = false
    /**
     * Set when the view attaches and later passed to uploadSuccess.
     */
    private var intoTime = 0L
    /**
     * Minimum spacing in ms between accepted scans. It is 300 until attachView replaces it with
     * the stored value, which defaults to 250.
     */
    private var gapTime = 300

    /**
     * When true, each code is uploaded as soon as it is scanned and remarks go to the server. When
     * false, records are only saved locally and needBatchUpload reports true.
     */
    private var limitRepeat = false //是否单个上传

    /**
     * Remark copied into every new record's comment.
     */
    private var commMark = ""

    /**
     * Image paths of scans that were not kept. clearUnUseFile deletes them on detach.
     */
    private val unUsePathList = ArrayList<String>()

    private val mExpressModel: ExpressModel by lazy(DeliveryScanExpressModelFactory)

    /**
     * Drops a scan that arrives within gapTime ms of the last accepted one, or that repeats the
     * newest code within 1000 ms, or that is already in the list, or that no rule accepts.
     * Example: with gapTime 250 and the last accepted scan at 10000 ms, a scan at 10200 is dropped
     * and one at 10300 passes. Each dropped scan's image path is queued for deletion.
     */
    override fun handleResult(result: ScanResult) {
        val curTime = System.currentTimeMillis()
        if ((curTime - scanTime) < gapTime) {
            addUnUseFile(result.imagePath)
            return
        }
        //不为空且相同且时间小于1秒
        if (mCodeList.isNotEmpty() && mCodeList[0].code == result.content && (curTime - scanTime) <= 1000) {
            addUnUseFile(result.imagePath)
            return
        }
        // scanTime is updated before the duplicate check, so rescanning an older code still
        // restarts the gap timer.
        scanTime = curTime
        val hasIndex = mCodeList.indexOfFirst { it.code == result.content }
        //完全相同
        if (hasIndex >= 0) {
            // A code already in the list is not added again, but the view still shows the dot and
            // plays the sound with true.
            addUnUseFile(result.imagePath)
            mRootView?.showDot(result)
            //所有的扫码
            mRootView?.playSoundAndVibrate(true)
            return
        }
        if (rules != null) {
            if (rules!!.isNotEmpty()) {
                //有规则，通过规则校验
                var allNonMatchException = false
                // Rules are combined with OR. A single rule passes only if the code passes both
                // that rule's length check and its content check.
                val hasMatch = rules!!.any { rule ->
                    //是否需要校验位数
                    if (rule.limitCount > 0) {
                        //校验位数
                        when (rule.limitCountMode) {
                            //录入字符串的长度大于等于设定的位数
                            -1 -> {
                                if (result.content.length >= rule.limitCount)
                                    return@any false
                            }
                            //录入字符串的长度不等于设定位数
                            0 -> {
                                if (result.content.length != rule.limitCount)
                                    return@any false
                            }
                            //录入字符串的长度小于等于设定位数
                            1 -> {
                                if (result.content.length <= rule.limitCount)
                                    return@any false
                            }
                        }
                    }
                    //是否需要匹配内容
                    if (rule.content.isNullOrEmpty()) {
                        //全部非匹配
                        allNonMatchException = true
                        // A rule with no content accepts any code that passed its length check.
                        return@any true
                    }
                    //校验具体内容
                    return@any when (rule.contentRule) {
                        //模糊匹配，包含
                        0 -> {
                            result.content.contains(rule.content!!)
                        }
                        //前缀匹配
                        1 -> {
                            result.content.startsWith(rule.content!!)
                        }
                        //后缀匹配
                        2 -> {
                            result.content.endsWith(rule.content!!)
                        }
                        //完全匹配
                        3 -> {
                            result.content == rule.content
                        }
                        else -> {
                            false
                        }
                    }
                }
                if (hasMatch) {
                    //规则校验通过
                    addResult(result, curTime)
                } else if (!allNonMatchException) {
                    // When no rule matches, nothing is stored. The image is queued for deletion
                    // and the error sound and message are shown.
                    addUnUseFile(result.imagePath)
                    //规则校验失败
                    mRootView?.playError()
                    mRootView?.showError(MyApp.provider.getContext().getString(R.string.scan_rule_match_failed_pls_check))
                }
            } else {
                // An empty rule list, like a null one, accepts every code.
                addResult(result, curTime)
            }
        } else {
            addResult(result, curTime)
        }
    }

    private fun addResult(result: ScanResult, curTime: Long) {
        // While a previous code is still being processed, new scans are dropped rather than
        // queued.
        if (addCodeing) {
            addUnUseFile(result.imagePath)
            return
        }
        // Earlier in-flight requests keep running while this lookup starts.
        addCodeing = true
        addSubscription(
            mExpressModel.queryByWaybillNo(DELIVERY, result.content)
                .subscribe({
                    //运单已存在
                    if (!it.isNullOrEmpty()) {
                        addUnUseFile(result.imagePath)
                        addCodeing = false
                        mRootView?.showDot(result)
                        if (mCodeList.isEmpty()) {
                            mRootView?.playSoundAndVibrate(false)
                            mRootView?.gotoDetail(it[0])
                        } else {
                            mRootView?.playSoundAndVibrate(true)
                        }
                        mRootView?.showError(MyApp.provider.getContext().getString(R.string.tip_picked_express))
                    } else {
                        addRealResult(result, curTime)
                    }
                }, {
                    // A failed lookup is treated as "not found", so the code is still added.
                    addRealResult(result, curTime)
                })
        )
    }

    /**
     * Builds the ScanExpress record for the code and stores it in one of two ways chosen by
     * limitRepeat. The code enters mCodeList only after that storage succeeds.
     */
    private fun addRealResult(result: ScanResult, curTime: Long) {
        //非会员超出可扫数量
        if (UserManager.getVipLevel() <= 0 && mCodeList.size >= AppConfigManager.getFreeScanCount()
            && AppConfigManager.isScanLimitOn()
        ) {
            addCodeing = false
            mRootView?.showVipDialog()
            addUnUseFile(result.imagePath)
            return
        }
        mRootView?.showDot(result)
        val express = ScanExpress(
            uuid = "ex_${IdGenerator.nextId()}",
            userId = UserManager.getUserId(),
            waybillNo = result.content,
            type = DELIVERY,
            scanTime = curTime,
            createTime = curTime,
            localImage = result.imagePath,
            updateTime = System.currentTimeMillis()
        )
        // commMark is carried over from the last remark edited while autoMark was on.
        express.comment = commMark
        // The record goes to the server first. It is saved locally, flagged as uploaded, only when
        // the server accepts it.
        if (limitRepeat) {
            mRootView?.showLoading("正在上传...")
            addSubscription(
                RetrofitCreateHelper.createApi(AppExpress::class.java)
                    .addExpress(express).doOnNext {
                        if (it.isResult) {
                            express.upload = true
                            MyApp.provider.db.scanExpressDao().save(express)
                        }
                    }
                    .flatMap { res ->
                        //上传成功后再上传本地图片
                        if (res.isResult && !express.localImage.isNullOrEmpty()) {
                            val parts = RetrofitCreateHelper.files2Parts(
                                "image", arrayOf(express.localImage), MediaType.parse("image/jpeg")
                            )
                            RetrofitCreateHelper.addTextPart(parts, "uuid", express.uuid)
                            // map { res } forwards the record response whatever the image response
                            // was, and onErrorReturnItem turns an image-upload error into that
                            // same response.
                            RetrofitCreateHelper.createApi(AppExpress::class.java)
                                .updateImage(parts).doOnNext {
                                    if (it.isResult && !it.obj.isNullOrBlank()) {
                                        express.image = it.obj
                                        express.updateTime = System.currentTimeMillis()
                                        MyApp.provider.db.scanExpressDao().updateImage(express.uuid, it.obj)
                                        express.localImage?.let { path -> deleteFile(path) }
                                        val imgPath = ImageModel.getImgPath(express.uuid)
                                        val file = File(imgPath)
                                        if (file.exists()) {
                                            file.delete()
                                        }
                                    }
                                }.map { res }.onErrorReturnItem(res)
                        } else {
                            Observable.just(res)
                        }
                    }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        mRootView?.hideLoading()
                        // The code joins the on-screen list only when the server accepted the
                        // record. A failed image upload still reaches here with the record's isResult.
                        if (it.isResult) {
                            val codeInfo = CodeInfo(result.content, result.symbology)
                            val scanCode = ScanCode(express.uuid, "", "", JsonUtils.toJson(codeInfo), "", curTime)
                            scanCode.desc = express.comment
                            scanCode.code = codeInfo.code
                            scanCode.format = codeInfo.format
                            scanCode.scanTime = curTime
                            scanCode.localImage = express.localImage ?: ""
                            mCodeList.add(0, scanCode)
                            mRootView?.playSoundAndVibrate(false)
                            mRootView?.notifyData()
                        } else {
                            // The server refused the record. Nothing was saved locally, and the
                            // response's errorMsg is shown.
                            mRootView?.playError()
                            mRootView?.showError(it.errorMsg)
                        }
                        addCodeing = false
                    }, {
                        // A network or storage error leaves the list unchanged and releases the
                        // flag.
                        mRootView?.hideLoading()
                        addCodeing = false
                        mRootView?.showError(it.message)
                        mRootView?.playError()
                    })
            )
        } else {
            // Offline mode: the record is written only to the local database, and the ids returned
            // by save are ignored. The entry is added to the list after the write finishes, ready
            // for a later batch upload.
            addSubscription(
                Observable.unsafeCreate<List<Long>> { su ->
                    su.onNext(MyApp.provider.db.scanExpressDao().save(express))
                    su.onComplete()
                }.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        val codeInfo = CodeInfo(express.waybillNo, result.symbology)
                        val scanCode = ScanCode(express.uuid, "", "", JsonUtils.toJson(codeInfo), "", curTime)
                        scanCode.desc = express.comment
                        scanCode.code = codeInfo.code
                        scanCode.format = codeInfo.format
                        scanCode.localImage = express.localImage
                        scanCode.scanTime = curTime
                        mCodeList.add(0, scanCode)
                        addCodeing = false
                        mRootView?.playSoundAndVibrate(false)
                        mRootView?.notifyData()
                    }, {
                        addCodeing = false
                        mRootView?.showError(it.message)
                        mRootView?.playError()
                    })
            )
        }
    }

    /**
     * Null paths are ignored. Queued files are deleted only by clearUnUseFile.
     */
    override fun addUnUseFile(path: String?) {
        if (path != null)
            unUsePathList.add(path)
    }


    /**
     * Resets the in-flight flag and intoTime, then reads the settings on the io thread. Until that
     * read finishes, gapTime stays 300 and rules may still be null, so early scans skip rule
     * checks. Saved rules whose uuid has no database row are skipped. If the saved list is missing
     * or empty, rules keeps its previous value.
     */
    override fun attachView(mRootView: BaseView) {
        super.attachView(mRootView)
        addCodeing = false
        intoTime = System.currentTimeMillis()
        addSubscription(Observable.unsafeCreate<Boolean> { su ->
            autoMark = MMKV.defaultMMKV().decodeBool("KEY_SCAN_SCANS_AUTO_MARK", false)
            gapTime = MMKV.defaultMMKV().decodeLong("KEY_SCAN_GAP_TIME", 250).toInt()
            limitRepeat = MMKV.defaultMMKV().decodeBool("KEY_SCAN_EXPRESS_LIMIT_REPEAT", false)
            val listData = MMKV.defaultMMKV().decodeParcelable("KEY_SE_SCAN_RULES", ScanRuleList::class.java)
            if (listData != null && listData.rules.isNotEmpty()) {
                rules = ArrayList()
                listData.rules.forEach {
                    MyApp.provider.db.scanRuleDao().findByUuid(it.uuid)?.let { se -> (rules as ArrayList<ScanRule>).add(se) }
                }
            }
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({

            }, {

            }))
    }

    /**
     * Deletes the stored record of every listed code by uuid, then empties the list and closes the
     * screen. On error, the list and screen stay as they were.
     */
    override fun clearCodes() {
        mRootView?.showLoading("正在删除...")
        addSubscription(Observable.unsafeCreate<Boolean> { su ->
            //进行操作
            val uuidList = mCodeList.map { it.uuid }.toMutableList()
            MyApp.provider.db.scanExpressDao().clearByUuids(uuidList)
            su.onNext(true)
            su.onComplete()
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                ToastUtils.showSuccess("删除成功")
                mRootView?.hideLoading()
                mCodeList.clear()
                mRootView?.notifyData()
                mRootView?.finishActivity()
            }, {
                mRootView?.hideLoading()
                mRootView?.showError(it.message)
            })
        )
    }


    /**
     * On the io thread, deletes each queued path that exists as a regular file. The queue is
     * emptied on the main thread whether or not an error occurred. The Disposable is not passed to
     * addSubscription, hence the CheckResult suppression.
     */
    @SuppressLint("CheckResult")
    fun clearUnUseFile() {
        Observable.unsafeCreate<Boolean> { su ->
            if (unUsePathList.isNotEmpty()) {
                unUsePathList.forEach {
                    val file = File(it)
                    if (file.exists() && file.isFile) {
                        file.delete()
                    }
                }
            }
            su.onNext(true)
            su.onComplete()
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                unUsePathList.clear()
            }, {
                unUsePathList.clear()
            })
    }


    /**
     * Calls clearSubscriptions first, then deletes the stored records of all listed codes through
     * doLocalDelete. clearSuccess is shown only when that returns true, and mCodeList itself is
     * not cleared here.
     */
    override fun deleteAll() {
        clearSubscriptions()
        mRootView?.showLoading(MyApp.provider.getContext().getString(R.string.delete_loading))
        val ids = ArrayList<String>()
        mCodeList.forEach {
            ids.add(it.uuid)
        }
        addSubscription(
            mExpressModel.doLocalDelete(ids)
                .subscribe({
                    mRootView?.hideLoading()
                    if (it) {
                        mRootView?.clearSuccess()
                    } else {
                        mRootView?.showError(MyApp.provider.getContext().getString(R.string.delete_failed))
                    }
                }, {
                    mRootView?.hideLoading()
                    mRootView?.showError(it.message)
                })
        )
    }

    override fun detachView() {
        // Queued images are removed before the base class detaches the view.
        clearUnUseFile()
        super.detachView()
    }


    /**
     * Removes the entry with the same uuid from memory only. Stored records are untouched.
     */
    override fun doCodeDelete(code: ScanCode) {
        val id = mCodeList.indexOfFirst { it.uuid == code.uuid }
        mCodeList.removeAt(id)
        mRootView?.notifyData()

    }


    /**
     * position must be a valid index of mCodeList. The entry is captured before the asynchronous
     * delete and removed by identity afterwards, so list changes in between do not shift it.
     */
    override fun doDelete(position: Int) {
        mRootView?.showLoading(MyApp.provider.getContext().getString(R.string.delete_loading))
        val code = mCodeList[position]
        addSubscription(
            mExpressModel.doLocalDelete(arrayListOf(code.uuid))
                .subscribe({
                    mRootView?.hideLoading()
                    if (it) {
                        mCodeList.remove(code)
                        mRootView?.notifyData()
                    } else {
                        mRootView?.showError(MyApp.provider.getContext().getString(R.string.delete_failed))
                    }
                }, {
                    mRootView?.hideLoading()
                    mRootView?.showError(it.message)
                })
        )
    }

    /**
     * Replaces the entry that has the same uuid with the given instance and moves it to the top of
     * the list.
     */
    override fun doUpdate(code: ScanCode) {
        val id = mCodeList.indexOfFirst { it.uuid == code.uuid }
        mCodeList.removeAt(id)
        mCodeList.add(0, code)
        mRootView?.notifyData()
    }

    /**
     * Updates the remark of the first entry with a matching uuid and persists it. If no entry
     * matches, nothing happens.
     */
    override fun doUpdateExpress(express: ScanCode) {
        for (code in mCodeList) {
            if (code.uuid == express.uuid) {
                code.desc = express.desc
                if (autoMark) {
                    commMark = express.desc
                }
                if (limitRepeat) {
                    mRootView?.showLoading("正在备注...")
                    // Only uuid, waybillNo, comment and userId carry real values here; the times
                    // are zero.
                    val scanExpress = ScanExpress(
                        uuid = express.uuid, waybillNo = express.content, comment = express.desc,
                        userId = UserManager.getUserId(), scanTime = 0L, createTime = 0L, updateTime = 0L
                    )
                    addSubscription(
                        RetrofitCreateHelper.createApi(AppExpress::class.java)
                            .update(scanExpress).doOnNext {
                                if (it.isResult) {
                                    // The local comment changes only after the server accepted the
                                    // update.
                                    val expressLocal =
                                        MyApp.provider.db.scanExpressDao().queryByUuid(express.uuid)
                                    expressLocal.comment = express.desc
                                    MyApp.provider.db.scanExpressDao().updateExpress(expressLocal)
                                }
                            }
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe({
                                mRootView?.hideLoading()
                                ToastUtils.showSuccess("备注成功")
                            }, {
                                mRootView?.hideLoading()
                                ToastUtils.showError("备注失败")
                            })
                    )
                } else {
                    // Offline mode: only the local record's comment is updated.
                    addSubscription(
                        Observable.unsafeCreate<Boolean> { su ->
                            val expressLocal =
                                MyApp.provider.db.scanExpressDao().queryByUuid(express.uuid)
                            expressLocal.comment = express.desc
                            MyApp.provider.db.scanExpressDao().updateExpress(expressLocal)
                            su.onNext(true)
                            su.onComplete()
                        }.subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe({
                                mRootView?.hideLoading()
                                ToastUtils.showSuccess("备注成功")
                            }, {
                                mRootView?.hideLoading()
                                ToastUtils.showError("备注失败")
                            })
                    )

                }
                break
            }
        }
    }


    override fun getScanList(): ArrayList<ScanCode> {
        return mCodeList
    }

    //是否需要批量上传
    override fun needBatchUpload(): Boolean {
        // A batch upload is needed only when codes were saved locally instead of being uploaded
        // one by one.
        return !limitRepeat
    }



    companion object {
        /**
         * Type tag used both for the existing-waybill lookup and for every new record.
         */
        private const val DELIVERY = 1
    }


    /**
     * Rebuilds a record from each list entry, copying uuid, code, remark, image and scan time,
     * with createTime and updateTime set to 0. uploadBatch's outcome is ignored by both empty
     * handlers. uploadSuccess is called with intoTime immediately, without waiting for that
     * outcome.
     */
    @SuppressLint("CheckResult")
    override fun upload() {
        clearSubscriptions()
        val scans = ArrayList<ScanExpress>()
        mCodeList.forEach {
            val express = ScanExpress(
                uuid = it.uuid,
                userId = UserManager.getUserId(),
                waybillNo = it.code,
                type = DELIVERY,
                scanTime = 0L,
                createTime = 0L,
                updateTime = 0L
            )
            express.comment = it.desc
            express.localImage = it.localImage
            express.scanTime = it.scanTime
            scans.add(express)
        }
        mExpressModel.uploadBatch(scans).subscribe({}, {})
        mRootView?.uploadSuccess(intoTime)
    }
}
