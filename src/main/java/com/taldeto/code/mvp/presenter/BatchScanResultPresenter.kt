/*
 * Loads a batch of scanned codes from the local database, marks them with a note, and exports them
 * to a spreadsheet, reporting each outcome to the attached view. Every operation builds an RxJava
 * chain that works on the io scheduler, delivers results on the main thread, and is registered
 * through addSubscription. Marking takes one of three paths by login and offline settings: queue
 * the server request and write locally, call the server and write locally on success, or write
 * locally only. Export also keeps a per-user daily export counter in MMKV.
 */
package com.taldeto.code.mvp.presenter

import com.fjg.android.scan.R
import com.taldeto.code.MyApp
import com.taldeto.code.db.model.ScanCode
import com.taldeto.code.mvp.BatchScanResultContract
import com.taldeto.code.net.API
import com.taldeto.code.net.HostManager
import com.taldeto.code.net.RetrofitCreateHelper
import com.taldeto.code.net.api.ScanUpload
import com.taldeto.code.net.vo.BaseResponse
import com.taldeto.code.net.vo.UpdateHistoryDescVo
import com.tencent.mmkv.MMKV
import app.base.BasePresenter
import app.util.AppConfigManager
import app.util.DateFormatter
import app.util.ExcelExporter
import app.util.JsonUtils
import app.util.RequestHelper
import app.util.UserManager
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class BatchScanResultPresenter : BasePresenter<BatchScanResultContract.View>(), BatchScanResultContract.Presenter {

    override fun loadData(codes: List<ScanCode>) {
        addSubscription(MyApp.db.scanCodeDao()
                .getEvolutionsByIds(codes.map { it.id.toString() }.toMutableList())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // 对从数据库获取的数据进行处理
                    try {
                        // Sorting stays on only if neither setting turns it off: the user config
                        // is checked first, and only when it allows sorting does the app config
                        // decide, with both treated as true when null.
                        var openBatchScanSort = UserManager.userConfig?.openBatchScanSort?:true
                        // The sort below casts the DAO result to ArrayList and compares in reverse
                        // (code1 against code), so createTime 9 comes before 5, newest first.
                        if(openBatchScanSort){
                            openBatchScanSort = AppConfigManager.configDto?.openBatchScanSort?:true
                        }
                        //处理数据：按扫描时间倒序
                        if (openBatchScanSort) {
                            (it as ArrayList<ScanCode>).sortWith(Comparator { code, code1 -> code1!!.createTime.compareTo(code!!.createTime) })
                        }
                    } catch (e: Exception) {
                        // Any failure while sorting, including a failed cast, only prints the
                        // trace; the list is still shown unsorted.
                        e.printStackTrace()
                    }
                    // Runs whether or not sorting succeeded.
                    mRootView?.showData(it)
                }, {
                    //这里的onError在showData时发生异常可能会执行到
                    it.message?.let { it1 -> mRootView?.showError(it1) }
                }))
    }

    override fun doMark(codes: ArrayList<ScanCode>, mark: String) {
        // Each code's desc is changed in place so the same objects can be written to the database
        // later, and one request item keyed by uuid is built per code.
        val updateDesc = codes.map { l ->
            l.desc = mark
            UpdateHistoryDescVo(l.uuid, mark)
        }
        val flowable = if (UserManager.isLoggedIn()) {
            if (AppConfigManager.isOfflineOpen()) {
                // Offline mode queues the server request for later and writes locally right away.
                RequestHelper.getInstance().addRequest(url = API.updateCodes, json = JsonUtils.toJson(updateDesc))
                MyApp.db.scanCodeDao()
                        .update(*codes.toTypedArray())
                        .flatMapObservable {
                            // A synthetic successful response lets every branch emit the same type
                            // to the subscriber.
                            val response = BaseResponse<Any>()
                            response.isResult = true
                            Observable.just(response)
                        }
            } else {
                // Online mode calls the server first.
                RetrofitCreateHelper.createApi(ScanUpload::class.java, HostManager.INSTANCE.getGCHost())
                        .updateCodes(updateDesc)
                        .doOnNext { response ->
                            if (response.isResult) {
                                // Local rows are written only when the server reports success.
                                MyApp.db.scanCodeDao()
                                        .updateList(*codes.toTypedArray())
                            }
                        }
            }
        } else {
            // Without login, only the local database is updated.
            MyApp.db.scanCodeDao()
                    .update(*codes.toTypedArray())
                    .flatMapObservable {
                        val response = BaseResponse<Any>()
                        response.isResult = true
                        Observable.just(response)
                    }
        }
        addSubscription(flowable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Loading is hidden on both success and error.
                    mRootView?.hideLoading()
                    mRootView?.markSuccess()
                }, {
                    mRootView?.hideLoading()
                    it.message?.let { it1 -> mRootView?.showError(it1) }
                }))
    }

    override fun doExport(codes: ArrayList<ScanCode>) {
        // Shown on the calling thread before the export work is subscribed.
        mRootView?.showLoading(MyApp.context.getString(R.string.exporting))
        addSubscription(
                Observable.create<String> { s->
                    s.onNext(ExcelExporter.createExcel(ExcelExporter.buildRows(codes), titles = arrayOf("内容", "次数", "备注", "预设名称", "扫描时间", "操作员")))
                    s.onComplete()
                }
                        .doOnNext {
                            //统计每天导出的个数
                            val currentExportDay = DateFormatter.formatDate(System.currentTimeMillis().toString(), 1)
                            // The keys include the user id, so each user has a separate counter.
                            // When the stored day differs, including when nothing has been stored
                            // yet, the day is replaced and the count restarts at 1.
                            if (currentExportDay != MMKV.defaultMMKV().decodeString("KEY_USER_EXPORT_DAY${UserManager.getUserId()}")) {
                                MMKV.defaultMMKV().encode("KEY_USER_EXPORT_DAY${UserManager.getUserId()}", currentExportDay)
                                MMKV.defaultMMKV().encode("KEY_USER_EXPORT_COUNT${UserManager.getUserId()}", 1)
                            } else {
                                // On the same day the count is incremented, so a stored 2 becomes
                                // 3 on the third export.
                                val exportCount = MMKV.defaultMMKV().decodeInt("KEY_USER_EXPORT_COUNT${UserManager.getUserId()}")
                                MMKV.defaultMMKV().encode("KEY_USER_EXPORT_COUNT${UserManager.getUserId()}", exportCount + 1)
                            }
                        }
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({
                            mRootView?.hideLoading()
                            mRootView?.exportSuccess(it)
                        }, {
                            // A failure while building the file skips the counter update and ends
                            // here.
                            mRootView?.hideLoading()
                            it.message?.let { it1 -> mRootView?.showError(it1) }
                        })
        )
    }
}
