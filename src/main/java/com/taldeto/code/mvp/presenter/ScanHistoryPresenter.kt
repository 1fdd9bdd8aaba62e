/*
 * Presents a user's saved scan codes as a list the view can refresh, page through, search, filter
 * by date range and scan note, count, mark and delete. Each query picks one of four DAO variants
 * from two pieces of state: whether searchContent is non-blank and whether scanId is set. Every
 * query limits rows to the start/end pair from calStartEndTime. Database and network work runs on
 * the io scheduler, results come back to mRootView on the main thread, and each subscription goes
 * through addSubscription so clearSubscriptions can cancel it. attachView reads the paging and
 * total-count flags from MMKV that later queries depend on.
 */
package com.taldeto.code.mvp.presenter

import android.annotation.SuppressLint
import app.ext.formatDate
import app.base.BasePresenter
import app.util.AppConfigManager
import app.util.LoadStatus
import app.util.TimeUtils
import app.util.UserManager
import com.fjg.android.scan.R
import com.taldeto.code.MyApp
import com.taldeto.code.data.CodeInfo
import com.taldeto.code.db.model.ScanCode
import com.taldeto.code.db.model.ScanNote
import com.taldeto.code.mvp.ScanHistoryContract
import com.taldeto.code.net.HostManager
import com.taldeto.code.net.RetrofitCreateHelper
import com.taldeto.code.net.api.ScanUpload
import com.taldeto.code.net.vo.BaseResponse
import com.taldeto.code.net.vo.UpdateHistoryDescVo
import com.tencent.mmkv.MMKV
import core.app.base.mvp.BaseView
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.apache.commons.lang3.StringUtils
import java.util.ArrayList
import java.util.Calendar

/**
 * Keeps the filter state (search text, scan id, note, date range) and the paging position between
 * calls from the view; only the setters and actions below change them.
 */
class ScanHistoryPresenter : BasePresenter<ScanHistoryContract.View>(), ScanHistoryContract.Presenter {

    /**
     * Number of pages already shown. loadMore reads from offset mPage * SIZE, so with SIZE 10000
     * and mPage 2 the next read starts at row 20000.
     */
    private var mPage = 0
    /**
     * Blank means no text filter. doSearch replaces it only when the new value differs.
     */
    private var searchContent: String = ""
    /**
     * Rows per page. attachView raises it to Integer.MAX_VALUE when the stored paging flag is
     * false, so one page then holds every matching row.
     */
    private var SIZE = 10000
    override fun getSIZE() = SIZE
    /**
     * Null selects the queries without a scan id filter. It is set through setScanId.
     */
    private var scanId: String? = null
    /**
     * Filled asynchronously by setScanId, so right after scanId changes it may still be null or
     * hold the previous note.
     */
    private var scanNote: ScanNote? = null
    /**
     * Empty string while no note has been loaded.
     */
    override fun getScanType() = if (scanNote == null) "" else scanNote!!.type
    override fun getStartTime(): Calendar? = startDay

    override fun getEndTime(): Calendar? = endDay

    override fun getNote() = scanNote

    /**
     * False while no note is loaded.
     */
    override fun isInput(): Boolean {
            return scanNote?.input ?: false
        }

    /**
     * Read from MMKV in attachView. When false, pullRefresh asks for no total.
     */
    private var showTotal = false

    /**
     * A null start lets calStartEndTime use 0 for VIP users and thirty days ago for everyone else.
     */
    private var startDay: Calendar? = null
    private var endDay: Calendar? = null

    /**
     * Emits the number of rows matching the current search text, scan id and date range, picking
     * the DAO method from those two filters. Like every query here, the last argument is 0 when
     * the user is not logged in and AppConfigManager.isNewVipControlOn() is true, otherwise -1000.
     * An error shows 0 rather than an error message.
     */
    override fun countSize() {
        val time = calStartEndTime()
        addSubscription(
                (if (StringUtils.isNotBlank(searchContent)) {
                    if (scanId == null) MyApp.db.scanCodeDao().countBySearchContentAndTime(searchContent, UserManager.userId(), time[0], time[1], if (!UserManager.isLoggedIn() && AppConfigManager.isNewVipControlOn()) 0 else -1000)
                    else MyApp.db.scanCodeDao().countBySearchContentAndTimeAndScanId(searchContent, UserManager.userId(), scanId!!, time[0], time[1], if (!UserManager.isLoggedIn() && AppConfigManager.isNewVipControlOn()) 0 else -1000)
                } else {
                    if (scanId == null) {
                        MyApp.db.scanCodeDao().countByUserId(UserManager.userId(), time[0], time[1], if (!UserManager.isLoggedIn() && AppConfigManager.isNewVipControlOn()) 0 else -1000)
                    } else {
                        MyApp.db.scanCodeDao().countByUserIdAndScanId(UserManager.userId(), scanId!!, time[0], time[1], if (!UserManager.isLoggedIn() && AppConfigManager.isNewVipControlOn()) 0 else -1000)
                    }
                })!!.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ mRootView?.showSize(it) }, { mRootView?.showSize(0) })
        )
    }

    /**
     * Reloads everything seen so far in one read: limit (mPage + 1) * SIZE from offset 0, so mPage
     * 1 with SIZE 10000 asks for 20000 rows. It leaves mPage unchanged, and errors are dropped
     * without telling the view.
     */
    override fun loadData() {
        val pageSize = (mPage + 1) * SIZE
        val time = calStartEndTime()
        addSubscription(
                (if (StringUtils.isNotBlank(searchContent)) {
                    if (scanId == null)
                        MyApp.db.scanCodeDao().getPageBySearchContentAndTime2(searchContent, UserManager.userId(), time[0], time[1], pageSize, 0, if (!UserManager.isLoggedIn() && AppConfigManager.isNewVipControlOn()) 0 else -1000)
                    else ((MyApp.db.scanCodeDao().getPageBySearchContentAndTimeAndScanId2(searchContent, UserManager.userId(), scanId!!, time[0], time[1], pageSize, 0, if (!UserManager.isLoggedIn() && AppConfigManager.isNewVipControlOn()) 0 else -1000)))
                } else {
                    if (scanId == null) {
                        MyApp.db.scanCodeDao().getPageByUserId2(UserManager.userId(), time[0], time[1], pageSize, 0, if (!UserManager.isLoggedIn() && AppConfigManager.isNewVipControlOn()) 0 else -1000)
                    } else {
                        MyApp.db.scanCodeDao().getPageByUserIdAndScanId2(UserManager.userId(), scanId!!, time[0], time[1], pageSize, 0, if (!UserManager.isLoggedIn() && AppConfigManager.isNewVipControlOn()) 0 else -1000)
                    }
                })!!.doOnNext { list ->
                    list?.forEach {
                        // Runs on the io thread for every row before the list reaches the view.
                        CodeInfo.toObj(it)
                    }
                }.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ mRootView?.showAllData(it) }, {})
        )
    }

    /**
     * Reads the next SIZE rows at offset mPage * SIZE, using the same four-way choice as loadData.
     * mPage advances only on a non-empty result, so after an empty page the next call asks for the
     * same offset again.
     */
    override fun loadMore() {
        val time = calStartEndTime()
        addSubscription(
                (if (StringUtils.isNotBlank(searchContent)) {
                    if (scanId == null)
                        MyApp.db.scanCodeDao().getPageBySearchContentAndTime2(searchContent, UserManager.userId(), time[0], time[1], SIZE, mPage * SIZE, if (!UserManager.isLoggedIn() && AppConfigManager.isNewVipControlOn()) 0 else -1000)
                    else MyApp.db.scanCodeDao().getPageBySearchContentAndTimeAndScanId2(searchContent, UserManager.userId(), scanId!!, time[0], time[1], SIZE, mPage * SIZE, if (!UserManager.isLoggedIn() && AppConfigManager.isNewVipControlOn()) 0 else -1000)
                } else {
                    if (scanId == null) {
                        MyApp.db.scanCodeDao().getPageByUserId2(UserManager.userId(), time[0], time[1], SIZE, mPage * SIZE, if (!UserManager.isLoggedIn() && AppConfigManager.isNewVipControlOn()) 0 else -1000)
                    } else {
                        MyApp.db.scanCodeDao().getPageByUserIdAndScanId2(UserManager.userId(), scanId!!, time[0], time[1], SIZE, mPage * SIZE, if (!UserManager.isLoggedIn() && AppConfigManager.isNewVipControlOn()) 0 else -1000)
                    }
                })!!.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ list ->
                            if (list != null && !list.isEmpty()) {
                                mPage++
                            }
                            // Reported as SUCCESS even for an empty or null list.
                            mRootView?.showLoadMoreStatusResult(LoadStatus.SUCCESS, list)
                        }, {
                            mRootView?.showLoadMoreStatusResult(LoadStatus.ERROR)
                        })
        )
    }

    /**
     * Starts over from the first page: mPage is set to 0 before the query, so the offset is 0. The
     * total is requested alongside when showTotal is on. The user id is read once and reused for
     * the page query.
     */
    override fun pullRefresh() {
        mPage = 0
        val time = calStartEndTime()
        totalCount(time)
        val userId = UserManager.userId()

        addSubscription(
                (if (StringUtils.isNotBlank(searchContent)) {
                    if (scanId == null)
                        MyApp.db.scanCodeDao().getPageBySearchContentAndTime2(searchContent, userId, time[0], time[1], SIZE, mPage * SIZE, if (!UserManager.isLoggedIn() && AppConfigManager.isNewVipControlOn()) 0 else -1000)
                    else MyApp.db.scanCodeDao().getPageBySearchContentAndTimeAndScanId2(searchContent, userId, scanId!!, time[0], time[1], SIZE, mPage * SIZE, if (!UserManager.isLoggedIn() && AppConfigManager.isNewVipControlOn()) 0 else -1000)
                } else {
                    if (scanId == null) {
                        MyApp.db.scanCodeDao().getPageByUserId2(userId, time[0], time[1], SIZE, mPage * SIZE, if (!UserManager.isLoggedIn() && AppConfigManager.isNewVipControlOn()) 0 else -1000)
                    } else {
                        MyApp.db.scanCodeDao().getPageByUserIdAndScanId2(userId, scanId!!, time[0], time[1], SIZE, mPage * SIZE, if (!UserManager.isLoggedIn() && AppConfigManager.isNewVipControlOn()) 0 else -1000)
                    }
                })!!.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ list ->
                            if (list != null && !list.isEmpty()) {
                                // After a non-empty first page mPage becomes 1, so the next
                                // loadMore starts at offset SIZE.
                                mPage++
                                mRootView?.showRefreshStatusResult(LoadStatus.SUCCESS, list)
                            } else {
                                //空的情况
                                mRootView?.showRefreshStatusResult(LoadStatus.EMPTY)
                            }
                        }, { mRootView?.showRefreshStatusResult(LoadStatus.ERROR) }))
    }

    /**
     * scanId is stored at once, but the note is read on the io thread and assigned on the main
     * thread later. A blank id skips the lookup and leaves scanNote as it was. When no note
     * matches the uuid, the stream completes without a value and scanNote is also left unchanged.
     */
    override fun setScanId(scanId: String?) {
        this.scanId = scanId
        if (StringUtils.isNotBlank(scanId)) {
            addSubscription(Observable.unsafeCreate<ScanNote?> {
                val dao = MyApp.db.scanNoteDao()
                val note = dao.getByUuid(scanId!!)
                if (note != null) it.onNext(note)
                it.onComplete()
            }.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        // Assigned on the main thread; from here on getNote, getScanType and
                        // isInput reflect the new note.
                        scanNote = it
                    }, {
                    }))
        }
    }

    /**
     * Returns [start, end] in epoch milliseconds. A non-VIP start day more than thirty days back
     * (1000 * 60 * 60 * 24 * 30 = 2,592,000,000 ms) is replaced by exactly now minus that span,
     * not a day boundary. For example, a start 45 days ago becomes the current time of day thirty
     * days ago. Any other start day is moved to the start of its day.
     */
    private fun calStartEndTime(): Array<Long> {
        val startTime = if (startDay != null) {
            if (!UserManager.isVip() && System.currentTimeMillis() - startDay!!.timeInMillis > 1000L * 60 * 60 * 24 * 30) {
                System.currentTimeMillis() - 1000L * 60 * 60 * 24 * 30
            } else {
                TimeUtils.startOfDay(startDay!!.timeInMillis)
            }
        } else {
            if (UserManager.isVip()) {
                0L
            } else {
                System.currentTimeMillis() - 1000L * 60 * 60 * 24 * 30
            }
        }
        // Without an end day the range runs to the end of today, so rows saved later today still
        // match.
        val endTime = if (endDay != null) TimeUtils.endOfDay(endDay!!.timeInMillis) else TimeUtils.endOfToday()
        return arrayOf(startTime, endTime)
    }

    /**
     * Runs only when showTotal is set. It emits the DAO total for the same filters and range as
     * the page query, and an error shows 0.
     */
    private fun totalCount(arrayOf: Array<Long>) {
        if (showTotal) {
            addSubscription(
                    Observable.unsafeCreate<Int> {
                        if (StringUtils.isNotBlank(searchContent)) {
                            if (scanId == null) it.onNext(MyApp.db.scanCodeDao().totalPageBySearchContentAndTime(searchContent, UserManager.userId(), arrayOf[0], arrayOf[1], if (!UserManager.isLoggedIn() && AppConfigManager.isNewVipControlOn()) 0 else -1000))
                            else it.onNext(MyApp.db.scanCodeDao().totalPageBySearchContentAndTimeAndScanId(searchContent, UserManager.userId(), scanId!!, arrayOf[0], arrayOf[1], if (!UserManager.isLoggedIn() && AppConfigManager.isNewVipControlOn()) 0 else -1000))
                        } else {
                            if (scanId == null) {
                                it.onNext(MyApp.db.scanCodeDao().totalPageByUserId(UserManager.userId(), arrayOf[0], arrayOf[1], if (!UserManager.isLoggedIn() && AppConfigManager.isNewVipControlOn()) 0 else -1000))
                            } else {
                                it.onNext(MyApp.db.scanCodeDao().totalPageByUserIdAndScanId(UserManager.userId(), scanId!!, arrayOf[0], arrayOf[1], if (!UserManager.isLoggedIn() && AppConfigManager.isNewVipControlOn()) 0 else -1000))
                            }
                        }
                        it.onComplete()
                    }.subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe({
                                mRootView?.showTotalCount(it)
                            }, {
                                mRootView?.showTotalCount(0)
                            }))
        }
    }

    /**
     * Reads two MMKV flags on each attach. KEY_SCAN_HISTORY_PAGE defaults to true, which keeps
     * SIZE at 10000; KEY_SCAN_HISTORY_TOTAL defaults to false. Nothing in this class sets SIZE
     * back to 10000 later.
     */
    override fun attachView(mRootView: BaseView) {
        super.attachView(mRootView)
        val page = MMKV.defaultMMKV()
        if (!page.decodeBool("KEY_SCAN_HISTORY_PAGE", true)) {
            SIZE = Integer.MAX_VALUE
        }
        showTotal = page.decodeBool("KEY_SCAN_HISTORY_TOTAL", false)
    }

    /**
     * Calls deleteByScanId with 0L as the second argument on the io thread and emits true once it
     * returns. A thrown exception reaches showError with its message.
     */
    override fun clearByScanId(scanId: String) {
        addSubscription(Observable.unsafeCreate<Boolean> {
            MyApp.db.scanCodeDao().deleteByScanId(scanId, 0L)
            it.onNext(true)
            it.onComplete()
        }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    if (it) {
                        mRootView?.clearSuccess()
                    } else {
                        mRootView?.showError(MyApp.context.getString(R.string.clear_failed))
                    }
                }, {
                    mRootView?.showError(it.message)
                }))
    }

    /**
     * Disposes every subscription this presenter has added, including any delete or mark still
     * running.
     */
    override fun clearObservable() {
        clearSubscriptions()
    }

    /**
     * Shows a loading state, then removes the given codes. clearSubscriptions first cancels any
     * pending load, count or mark of this presenter. For cloud users the server call runs first,
     * and local rows are deleted only if the response reports success. Otherwise rows are deleted
     * locally and a success response is built by hand. In both cases the view gets deleteSuccess
     * with the original list when isResult is true.
     */
    @SuppressLint("CheckResult")
    override fun deleteCodes(list: ArrayList<ScanCode>) {
        mRootView?.showLoading(MyApp.context.getString(R.string.delete_loading))
        val uuids = ArrayList<String>()
        list.forEach {
            uuids.add(it.uuid)
        }
        clearSubscriptions()
        addSubscription(
                (if (UserManager.isCloud()) {
                    RetrofitCreateHelper.createApi(ScanUpload::class.java, HostManager.INSTANCE.getGCHost())
                            .deleteCode(uuids).doOnNext {
                                // Runs on the io thread, so the local delete finishes before the
                                // result reaches the main thread.
                                if (it.isResult) {
                                    //如果服务端删除成功，则删除本地数据库
                                    val uuids = ArrayList<String>()
                                    list.forEach {
                                        uuids.add(it.uuid)
                                    }
                                    //如果数据量大于50，拆分提交
                                    if (uuids.size > 50) {
                                        // Batches hold at most 50 uuids, and pageSize is the
                                        // ceiling of size / 50. For example, 120 uuids give 3
                                        // batches, [0, 50), [50, 100) and [100, 120), with the
                                        // last taking the remainder; 100 uuids give exactly 2 full
                                        // batches.
                                        val pageSize = if (uuids.size % 50 == 0) {
                                            (uuids.size) / 50
                                        } else {
                                            (uuids.size) / 50 + 1
                                        }
                                        for (i in 0 until pageSize) {
                                            if (i == pageSize - 1) {
                                                MyApp.db.scanCodeDao().deleteScanCodes(uuids.subList(i * 50, uuids.size))
                                            } else {
                                                MyApp.db.scanCodeDao().deleteScanCodes(uuids.subList(i * 50, ((i + 1) * 50)))
                                            }
                                        }
                                    } else {
                                        MyApp.db.scanCodeDao().deleteScanCodes(uuids)
                                    }
                                }
                            }
                } else {
                    Observable.unsafeCreate<BaseResponse<Any>> {
                        val uuids = ArrayList<String>()
                        list.forEach {
                            uuids.add(it.uuid)
                        }
                        //如果数据量大于50，拆分提交
                        if (uuids.size > 50) {
                            // Same batching as the cloud branch: 51 uuids give one batch of 50 and
                            // one of 1.
                            val pageSize = if (uuids.size % 50 == 0) {
                                (uuids.size) / 50
                            } else {
                                (uuids.size) / 50 + 1
                            }
                            for (i in 0 until pageSize) {
                                if (i == pageSize - 1) {
                                    MyApp.db.scanCodeDao().deleteScanCodes(uuids.subList(i * 50, uuids.size))
                                } else {
                                    MyApp.db.scanCodeDao().deleteScanCodes(uuids.subList(i * 50, ((i + 1) * 50)))
                                }
                            }
                        } else {
                            MyApp.db.scanCodeDao().deleteScanCodes(uuids)
                        }
                        // A local delete has no server reply, so a response with isResult true is
                        // made to reach the shared success path below.
                        val baseResponse = BaseResponse<Any>()
                        baseResponse.isResult = true
                        it.onNext(baseResponse)
                        it.onComplete()
                    }
                }).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({
                            mRootView?.hideLoading()
                            if (it.isResult) {
                                mRootView?.deleteSuccess(list)
                            } else {
                                mRootView?.showError(MyApp.context.getString(R.string.delete_failed))
                            }
                        }, {
                            mRootView?.hideLoading()
                            mRootView?.showError(it.message)
                        })
        )
    }

    /**
     * Stores the end day, updates the range label and recounts; the list itself is not reloaded
     * here.
     */
    override fun doEndTime(date: Calendar) {
        endDay = date
        refreshDate()
        countSize()
    }

    /**
     * Sets desc to mark on each passed ScanCode in memory before any request, and builds uuid/mark
     * pairs to send. For cloud users, local rows are updated only when the server returns success.
     * For local users, the completion of the database update is turned into a success response.
     * Any emitted response hides the loading state and calls markSuccess.
     */
    override fun doMark(codes: List<ScanCode>, mark: String) {
        val data = ArrayList<UpdateHistoryDescVo>()
        codes.forEach {
            it.desc = mark
            data.add(UpdateHistoryDescVo(it.uuid, mark))
        }
        addSubscription(
                (if (UserManager.isCloud()) {
                    RetrofitCreateHelper.createApi(ScanUpload::class.java, HostManager.INSTANCE.getGCHost())
                            .updateCodes(data).doOnNext {
                                if (it.isResult) {
                                    //更新本地数据
                                    MyApp.db.scanCodeDao().updateList(*codes.toTypedArray())
                                }
                            }
                } else {
                    //更新本地数据
                    MyApp.db.scanCodeDao().update(*codes.toTypedArray()).flatMapObservable {
                        val response = BaseResponse<Any>()
                        response.isResult = true
                        Observable.just(response)
                    }
                }).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({
                            mRootView?.hideLoading()
                            mRootView?.markSuccess()
                        }, {
                            mRootView?.hideLoading()
                            // An error without a message only hides the loading state; the view
                            // gets no error text.
                            if (it.message == null) return@subscribe
                            mRootView?.showError(it.message)
                        })
        )
    }

    /**
     * The same text returns at once without a query. Otherwise in-flight subscriptions are
     * disposed so an earlier search cannot deliver late, then the count and list reload with the
     * new text. mPage is kept, so loadData reads (mPage + 1) * SIZE rows.
     */
    override fun doSearch(result: String) {
        if (searchContent.equals(result)) {
            return
        }
        clearSubscriptions()
        searchContent = result
        countSize()
        loadData()
    }

    /**
     * Stores the start day, updates the range label and recounts; the list is not reloaded here.
     */
    override fun doStartTime(date: Calendar) {
        startDay = date
        refreshDate()
        countSize()
    }

    override fun exportFile(codes: ArrayList<ScanCode>) {

    }

    /**
     * Builds the "start-end" label and uses "00/00" for a missing side. With only a start set, the
     * label is its formatted date followed by "-00/00".
     */
    override fun refreshDate() {
        val dayStart = if (startDay == null) {
            "00/00"
        } else {
            formatDate(startDay!!)
        }
        val dayEnd = if (endDay == null) {
            "00/00"
        } else {
            formatDate(endDay!!)
        }
        mRootView?.showDateText("$dayStart-$dayEnd")
    }

    /**
     * Counts rows of table TB_SCAN with a raw query on the provider's helper database. Any
     * exception while opening or querying leaves the count at 0, so the view always gets a number.
     * Stream errors are ignored.
     */
    override fun loadOldScanCount() {
        //查看之前老用户的旧数据
        addSubscription(
                Observable.unsafeCreate<Int> { emitter ->
                    var count = 0
                    try {
                        val rawQuery = MyApp.provider.dbHelper.readableDatabase.rawQuery("SELECT count(*) FROM TB_SCAN", null)
                        // A null cursor or an empty result also leaves the count at 0.
                        if (rawQuery != null && rawQuery.moveToFirst()) {
                            count = rawQuery.getInt(0)
                        }
                    } catch (e: Exception) {
                    }
                    emitter.onNext(count)
                    emitter.onComplete()
                }
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({
                            mRootView?.showOldSize(it)
                        }, {

                        })
        )
    }

}
