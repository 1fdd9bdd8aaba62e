/*
 * Drives the scan-history screen: it loads history pages for a date window and search text, or the
 * codes for one note id. It also deletes selected codes on the server and then locally, exports a
 * list to a spreadsheet file, and copies server records into the local database. The paging state
 * (mPage, startDay, endDay, mBlurry) is shared: pullRefresh restarts paging at 0 and loadMore
 * continues from where the last non-empty page left off. Network and file work run on the io
 * scheduler, and every result reaches mRootView on the main thread. Each subscription is
 * registered with addSubscription.
 */
package com.taldeto.code.mvp.presenter

import android.os.Handler
import android.os.Looper

import com.fjg.android.scan.R
import com.taldeto.code.MyApp
import com.taldeto.code.db.model.ScanCode
import com.taldeto.code.mvp.ChildScanHistoryContract
import com.taldeto.code.net.HostManager
import com.taldeto.code.net.RetrofitCreateHelper
import com.taldeto.code.net.api.ScanPull
import com.taldeto.code.net.api.ScanUpload
import com.taldeto.code.net.dto.CodeNoteReqVo
import com.taldeto.code.net.dto.ScanCodeDto
import com.taldeto.code.net.vo.ScanCodePageReqVo

import app.ext.formatDate
import app.base.BasePresenter

import app.util.DateFormatter
import app.util.ExcelExporter
import app.util.LoadStatus
import app.util.TimeUtils
import app.util.ToastUtils
import app.util.UserManager

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.ArrayList
import java.util.Calendar
import java.util.HashSet

class ChildScanHistoryPresenter : BasePresenter<ChildScanHistoryContract.View>(),
        ChildScanHistoryContract.Presenter {

    /**
     * Index of the next page to request. pullRefresh resets it to 0, and it only grows after a
     * page that actually contained codes.
     */
    private var mPage = 0
    /**
     * The two ends of the date window are nullable; calStartEndTime and refreshDate each have a
     * branch for null. Both start at the current moment.
     */
    private var startDay: Calendar? = Calendar.getInstance()
    private var endDay: Calendar? = Calendar.getInstance()
    /**
     * Search text last set by doSearch; it is sent with every paged request.
     */
    private var mBlurry = ""
    /**
     * Main-looper handler used only to debounce doSearch; its pending callbacks are dropped in
     * detachView and on each new doSearch.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Appends results without resetting mPage. When sn is given, the request goes by note id
     * instead and the page counter is left untouched.
     */
    override fun loadMore(sid: String?, sn: String?) {
        val disposable = if(sn.isNullOrEmpty()) {
            val times = calStartEndTime()
            val vo = ScanCodePageReqVo(null, null,
                    times[0],
                    times[1],
                    mPage, SIZE, mBlurry)
            // Scoping: a main account with sid null or equal to its own id queries its whole
            // group, and a main account with another sid queries that user. A sub-account queries
            // its own id whatever sid is passed.
            if(UserManager.isMainAccount()) {
                if(sid == UserManager.getUserId() || sid == null) {
                    vo.groupId = UserManager.getGroupId()
                } else {
                    vo.userId = sid
                }
            } else {
                vo.userId = UserManager.getUserId()
            }
            RetrofitCreateHelper.createApi(ScanPull::class.java)
                    .page(vo)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        if (it.isResult) {
                            // Advancing only on a non-empty page means that calling loadMore again
                            // past the end asks for the same page index again.
                            if (it.obj.codes.isNotEmpty()) {
                                mPage++
                            }
                            mRootView?.showLoadMoreStatusResult(LoadStatus.SUCCESS, it.obj)
                        } else {
                            mRootView?.showLoadMoreStatusResult(LoadStatus.ERROR)
                        }
                    }, {
                        mRootView?.showLoadMoreStatusResult(LoadStatus.ERROR)
                    })
        } else {
            RetrofitCreateHelper.createApi(ScanPull::class.java)
                    .noteId(CodeNoteReqVo(sn!!, UserManager.isMainAccount()))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        if (it.isResult) {
                            mRootView?.showLoadMoreStatusResult(LoadStatus.SUCCESS, it.obj)
                        } else {
                            mRootView?.showLoadMoreStatusResult(LoadStatus.ERROR)
                        }
                    }, {
                        mRootView?.showLoadMoreStatusResult(LoadStatus.ERROR)
                    })
        }
        addSubscription(disposable)
    }

    /**
     * Shows a loading dialog and issues the same kind of request as loadMore, starting from page
     * 0. A successful but empty reply is reported as EMPTY here, while loadMore reports it as
     * SUCCESS.
     */
    override fun pullRefresh(sid: String?, sn: String?) {
        mRootView?.showLoading(MyApp.provider.getContext().getString(R.string.loading))
        val observable = if(sn.isNullOrEmpty()) {
            // Reset before the request object is built, so the refresh asks for page 0.
            mPage = 0
            val times = calStartEndTime()
            val vo = ScanCodePageReqVo(null, null,
                    times[0],
                    times[1],
                    mPage, SIZE, mBlurry)
            if(UserManager.isMainAccount()) {
                if(sid == UserManager.getUserId() || sid == null) {
                    vo.groupId = UserManager.getGroupId()
                } else {
                    vo.userId = sid
                }
            } else {
                vo.userId = UserManager.getUserId()
            }
            RetrofitCreateHelper.createApi(ScanPull::class.java)
                    .page(vo)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())

        } else {
            RetrofitCreateHelper.createApi(ScanPull::class.java)
                    .noteId(CodeNoteReqVo(sn!!, UserManager.isMainAccount()))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
        }
        val disposable = observable.subscribe({
                    mRootView?.hideLoading()
                    // A note-id reply with no codes also lands in the EMPTY branch.
                    if (it.isResult && it.obj.codes.isNotEmpty()) {
                        // only paged queries advance the page counter
                        if (sn.isNullOrEmpty()) {
                            mPage++
                        }
                        mRootView?.showRefreshStatusResult(LoadStatus.SUCCESS, it.obj)
                    } else {
                        mRootView?.showRefreshStatusResult(if (it.isResult) LoadStatus.EMPTY else LoadStatus.ERROR)
                    }
                }, {
                    mRootView?.hideLoading()
                    // 请求失败
                    mRootView?.showRefreshStatusResult(LoadStatus.ERROR)
                })
        addSubscription(disposable)
    }

    /**
     * Returns [start, end] in epoch millis. For example, a non-VIP user whose startDay is 45 days
     * ago gets start = now − 2,592,000,000 instead of that day's start. A null startDay gives 0
     * for VIP users and now minus 30 days for everyone else. A null endDay falls back to the end
     * of today.
     */
    private fun calStartEndTime(): Array<Long> {
        val start = if(startDay != null) {
            // The 30-day span is 1000 × 3600 × 24 × 30 = 2,592,000,000 ms. That exceeds
            // Int.MAX_VALUE, so the Long literal 1000L keeps the product from overflowing.
            if(!UserManager.isVip() && System.currentTimeMillis() - startDay!!.timeInMillis > 1000L * 3600 * 24 * 30) {
                System.currentTimeMillis() - 1000L * 3600 * 24 * 30
            } else {
                TimeUtils.getDayStart(startDay!!.timeInMillis)
            }
        } else {
            if(UserManager.isVip()) {
                0L
            } else {
                System.currentTimeMillis() - 1000L * 3600 * 24 * 30
            }
        }
        val end = if(endDay != null) {
            TimeUtils.getDayEnd(endDay!!.timeInMillis)
        } else {
            TimeUtils.getTodayEnd()
        }
        return arrayOf(start, end)
    }

    /**
     * Sends the uuids of the selected codes to the delete endpoint on the GC host. Only when the
     * server reports success are the same uuids removed from the local table; the view then
     * receives the original list through deleteSuccess.
     */
    override fun deleteCodes(list: ArrayList<ScanCodeDto>) {
        mRootView?.showLoading(MyApp.provider.getContext().getString(R.string.delete_loading))
        val uuids = ArrayList<String>()
        list.forEach {
            uuids.add(it.uuid)
        }
        // Disposes every earlier subscription (page loads, export, sync) before the delete starts.
        clearSubscriptions()
        val disposable = RetrofitCreateHelper.createApi(ScanUpload::class.java, HostManager.INSTANCE.getGCHost())
                .deleteCode(uuids)
                .doOnNext {
                    if(it.isResult) {
                        val allUuids = ArrayList<String>()
                        list.forEach {
                            allUuids.add(it.uuid)
                        }
                        // Deletes locally in batches of 50. For example, 120 uuids give count = 3
                        // and the batches [0,50), [50,100) and [100,120). With 100 uuids, count =
                        // 2 and the last batch is [50,100). With 50 or fewer, one call is made.
                        if(allUuids.size > 50) {
                            val count = if(allUuids.size % 50 == 0) {
                                allUuids.size / 50
                            } else {
                                (allUuids.size / 50 + 1)
                            }
                            for(pos in 0 until count) {
                                MyApp.provider.getDatabase().scanCodeDao().deleteScanCodes(
                                        if(pos == (count - 1)) {
                                            allUuids.subList(pos * 50, allUuids.size)
                                        } else {
                                            allUuids.subList(pos * 50, (pos + 1) * 50)
                                        }
                                )
                            }
                        } else {
                            MyApp.provider.getDatabase().scanCodeDao().deleteScanCodes(allUuids)
                        }
                    }
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ result ->
                    mRootView?.hideLoading()
                    // On a false result nothing is deleted locally and the list stays in the view.
                    if (result.isResult) {
                        mRootView?.deleteSuccess(list)
                    } else {
                        mRootView?.showError(MyApp.provider.getContext().getString(R.string.delete_failed))
                    }
                }, { throwable ->
                    mRootView?.hideLoading()
                    mRootView?.showError(throwable.message)
                })
        addSubscription(disposable)
    }

    /**
     * Also drops any debounced search that has not fired yet.
     */
    override fun detachView() {
        super.detachView()
        handler?.removeCallbacksAndMessages(null)
    }

    /**
     * Only updates the stored end and the displayed range; the new window takes effect on the next
     * pullRefresh or loadMore.
     */
    override fun doEndTime(date: Calendar) {
        endDay = date
        refreshDate()
    }

    /**
     * Debounce: each call cancels the pending refresh and schedules a new one 600 ms later, so
     * rapid calls produce one refresh. mBlurry changes at once, so a loadMore in between already
     * uses the new text.
     */
    override fun doSearch(blurry: String, sid: String?, sn: String?) {
        handler?.removeCallbacksAndMessages(null)
        mBlurry = blurry
        handler?.postDelayed({
            pullRefresh(sid, sn)
        }, 600)
    }

    /**
     * Like doEndTime, this sets the start without reloading.
     */
    override fun doStartTime(date: Calendar) {
        startDay = date
        refreshDate()
    }

    /**
     * Builds the rows and writes the file off the main thread, then emits the file path to
     * exportSuccess. The six header titles are passed explicitly. An error without a message only
     * hides the loading dialog.
     */
    override fun exportFile(list: ArrayList<ScanCodeDto>) {
        mRootView?.showLoading(MyApp.provider.getContext().getString(R.string.exporting))
        val disposable = Observable.create<String> {
            val data = app.util.ExcelExporter.toRows(list)
            val filePath = app.util.ExcelExporter.export(data, titles = arrayOf(
                    "内容",
                    "次数",
                    "备注",
                    "预设名称",
                    "扫描时间",
                    "操作员"
            ))
            it.onNext(filePath)
            it.onComplete()
        }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    mRootView?.hideLoading()
                    mRootView?.exportSuccess(it)
                }, {
                    mRootView?.hideLoading()
                    it.message?.let { message -> mRootView?.showError(message) }
                })
        addSubscription(disposable)
    }

    override fun getEndTime(): Calendar? {
        return endDay
    }

    override fun getStartTime(): Calendar? {
        return startDay
    }

    /**
     * Asks the server for a record count and starts doSync when it is positive. Failures and
     * unsuccessful replies show nothing, because the error handler is empty.
     */
    override fun getTotal() {
        val disposable = RetrofitCreateHelper.createApi(ScanPull::class.java)
                .count()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    if (it.isResult) {
                        val total = it.obj
                        if (total > 0) {
                            doSync(total)
                        }
                    }
                }, {
                })
        addSubscription(disposable)
    }

    /**
     * Copies all of the current user's server records into the local database. It requests
     * ceil(total / 300) pages covering time 0 to now with no search text. For example, total = 650
     * gives count = 3 and pages 0, 1 and 2. flatMap sends the page requests without waiting for
     * one another.
     */
    private fun doSync(total: Int) {
        if (total > 0) {
            mRootView?.showLoading("正在同步数据...")
            val size = 300
            val count = if (total % size == 0) total / size else (total / size + 1)
            val requests = ArrayList<ScanCodePageReqVo>()
            for (i in 0 until count) {
                requests.add(ScanCodePageReqVo(UserManager.getUserId(), null,
                        0L, System.currentTimeMillis(), i, size, null))
            }
            val disposable = Observable.fromIterable(requests)
                    .flatMap {
                        RetrofitCreateHelper.createApi(ScanPull::class.java)
                                .page(it)
                    }.map {
                        // A single unsuccessful page throws, which fails the whole sync and
                        // triggers the error callback.
                        if (!it.isResult) {
                            throw RuntimeException("同步失败")
                        }
                        // The local uuids for the user are loaded once per sync, when the cache is
                        // empty. If the table holds none, this query runs again for each page.
                        if(mAllUuids.isEmpty()) {
                            val list = MyApp.provider.getDatabase().scanCodeDao().queryUuids(UserManager.getUserId())
                            mAllUuids.addAll(list.filterNotNull())
                        }
                        val uuids = ArrayList<String>()
                        val data = it.obj
                        if (data != null && data.codes != null && data.codes.isNotEmpty()) {
                            // 插入数据库
                            val codes = HashSet<ScanCode>()
                            data.codes.forEach {
                                // Records whose uuid is already cached are skipped. Newly saved
                                // uuids are added to the cache after the save, so later pages skip
                                // them too.
                                if(!mAllUuids.contains(it.uuid)) {
                                    uuids.add(it.uuid)
                                    // createTime is parsed with the same pattern for both time
                                    // fields. Null scanUuid, name and mark are stored as empty
                                    // strings, and each row is saved with upload = true.
                                    codes.add(ScanCode(it.uuid, it.scanUuid ?: "", it.name ?: "",
                                            it.content, UserManager.getUserId(), DateFormatter.toMillis(it.createTime, "yyyy-MM-dd HH:mm:ss"),
                                            it.mark ?: "", upload = true, serverTime = DateFormatter.toMillis(it.createTime, "yyyy-MM-dd HH:mm:ss")))
                                }
                            }
                            if(codes.isNotEmpty()) {
                                MyApp.provider.getDatabase().scanCodeDao().save(*codes.toTypedArray())
                                mAllUuids.addAll(uuids)
                            }
                        }
                        true
                    }
                    .toList()
                    .flatMapObservable { results ->
                        Observable.unsafeCreate<Boolean> {
                            // Every element is true, because the map step either returns true or
                            // throws. The emitted flag is therefore true whenever at least one
                            // page ran, and the subscriber ignores it.
                            val list = ArrayList<Boolean>()
                            results.forEach { result ->
                                if (result) {
                                    list.add(true)
                                }
                            }
                            it.onNext(list.isNotEmpty())
                            it.onComplete()
                        }
                    }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        // The cache is cleared on both success and failure, so the next sync
                        // reloads it from the database.
                        mAllUuids.clear()
                        mRootView?.hideLoading()
                        app.util.ToastUtils.show("同步完成")
                    }, {
                        mAllUuids.clear()
                        mRootView?.hideLoading()
                        it.message?.let { message -> mRootView!!.showError(message) }
                    })
            addSubscription(disposable)
        }
    }

    /**
     * uuids known to be stored locally, shared across all page results of one doSync run.
     */
    private val mAllUuids = ArrayList<String>()

    /**
     * Shows the range as "start-end", with "00/00" standing in for a missing end.
     */
    override fun refreshDate() {
        val start = if (startDay == null) {
            "00/00"
        } else {
            formatDate(startDay!!)
        }
        val end = if (endDay == null) {
            "00/00"
        } else {
            formatDate(endDay!!)
        }
        mRootView?.showDateText("$start-$end")
    }

    companion object {
        /**
         * Page size for the history list queries; doSync uses its own size of 300.
         */
        private const val SIZE = 100
    }
}
