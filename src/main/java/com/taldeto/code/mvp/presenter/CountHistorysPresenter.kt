/*
 * Backs a count-history list screen: it holds a date range, a search text and a page counter,
 * sends paged requests through ScanCountPull, and reports each load state to the attached view.
 * pullRefresh starts again from page 0, and loadMore continues from mPage, which moves forward
 * only when a page returns rows. doSearch waits 600 ms on a main-thread handler before refreshing,
 * and detachView cancels any refresh still waiting. getAllData fetches every matching row in one
 * request, then genExportData builds the export rows off the main thread. Every subscription is
 * passed to addSubscription.
 */
package com.taldeto.code.mvp.presenter

import android.os.Handler
import android.os.Looper

import com.fjg.android.scan.R
import com.taldeto.code.MyApp
import com.taldeto.code.data.CountHistory
import com.taldeto.code.mvp.CountHistorysContract
import com.taldeto.code.net.RetrofitCreateHelper
import com.taldeto.code.net.api.ScanCountPull
import com.taldeto.code.net.api.ScanCountUpload
import com.taldeto.code.net.vo.CountsPageReqVo

import app.base.BasePresenter
import app.ext.formatMonthDay

import app.util.ExcelExporter
import app.util.LoadStatus
import app.util.TimeUtils


import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.Calendar

/**
 * @description 盘点模块
 */
class CountHistorysPresenter : BasePresenter<CountHistorysContract.View>(), CountHistorysContract.Presenter {

    companion object {
        /**
         * Page size used by pullRefresh and loadMore.
         */
        private const val SIZE: Int = 100
    }

    /**
     * Index of the next page to request. pullRefresh resets it to 0, and it is incremented only
     * when a response carries rows, so after an empty load-more page the next loadMore asks for
     * the same page again.
     */
    private var mPage: Int = 0

    /**
     * Null means there is no lower bound, and calStartEndTime then sends 0.
     */
    private var startDay: Calendar? = null

    /**
     * Starts as the moment the presenter is constructed. If it is set to null, calStartEndTime
     * uses TimeUtils.now() instead.
     */
    private var endDay: Calendar? = Calendar.getInstance()

    private var mBlurry: String = ""

    private var sUuid: String = ""

    /**
     * Tied to the main looper, so the delayed pullRefresh runs on the UI thread. doSearch also
     * uses it to cancel a refresh that is still pending.
     */
    private val handler = Handler(Looper.getMainLooper())

    override fun detachView() {
        super.detachView()
        // Drops a pending search refresh so it cannot fire after the view is gone.
        handler.removeCallbacksAndMessages(null)
    }

    override fun initUuid(uuid: String?) {
        // A null uuid becomes an empty string, which makes getAllData do nothing.
        sUuid = uuid ?: ""
    }

    override fun getUuid(): String {
        return sUuid
    }

    override val startTime: Calendar? get() {
        return startDay
    }

    override val endTime: Calendar? get() {
        return endDay
    }


    override fun refreshDate() {
        // "00/00" stands in for a bound that is not set.
        val startStr: String = startDay?.formatMonthDay() ?: "00/00"
        val endStr: String = endDay?.formatMonthDay() ?: "00/00"
        mRootView?.showDateText("$startStr-$endStr")
    }

    override fun doStartTime(date: Calendar) {
        startDay = date
        refreshDate()
    }

    override fun doEndTime(date: Calendar) {
        endDay = date
        refreshDate()
    }

    /**
     * 获取开始时间和结束时间
     */
    private fun calStartEndTime(): Array<Long> {
        val start: Long = startDay?.let {
            TimeUtils.startOfDay(it.timeInMillis)
        } ?: 0

        val end: Long = endDay?.let {
            TimeUtils.endOfDay(it.timeInMillis)
        } ?: TimeUtils.now()

        // Callers read this by position: index 0 is the start time and index 1 is the end time.
        return arrayOf(start, end)
    }

    /**
     * 模糊搜索
     * @param blurry 检索条件
     */
    override fun doSearch(blurry: String) {
        // Cancelling before posting restarts the 600 ms wait. Typing several characters quickly
        // therefore triggers a single refresh, 600 ms after the last one.
        handler.removeCallbacksAndMessages(null)
        mBlurry = blurry
        handler.postDelayed({
            pullRefresh()
        }, 600)
    }

    override fun pullRefresh() {
        // Reset before the request is built, so page 0 is the page sent.
        mPage = 0
        val timeMills = calStartEndTime()
        val req = CountsPageReqVo(sUuid, timeMills[0], timeMills[1], mPage, SIZE, mBlurry)
        val observable = RetrofitCreateHelper.createApi(ScanCountPull::class.java).page(req)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

        val subscription = observable.subscribe({ response ->
            if (response.isResult) {
                val data = response.obj.data
                // A successful response with no rows shows EMPTY and leaves the page counter
                // unchanged.
                if (data.isNullOrEmpty().not()) {
                    mPage++
                    mRootView?.showRefreshStatusResult(LoadStatus.SUCCESS, response.obj)
                } else {
                    mRootView?.showRefreshStatusResult(LoadStatus.EMPTY)
                }
            } else {
                mRootView?.showRefreshStatusResult(LoadStatus.ERROR)
            }
        }, {
            mRootView?.showRefreshStatusResult(LoadStatus.ERROR)
        })
        addSubscription(subscription)
    }

    override fun loadMore() {
        val timeMills = calStartEndTime()
        val req = CountsPageReqVo(sUuid, timeMills[0], timeMills[1], mPage, SIZE, mBlurry)
        val observable = RetrofitCreateHelper.createApi(ScanCountPull::class.java).page(req)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

        val subscription = observable.subscribe({ response ->
            if (response.isResult) {
                val data = response.obj.data
                // SUCCESS is reported even when no rows come back, and the response object is
                // still passed to the view.
                if (data.isNullOrEmpty().not()) {
                    mPage++
                }
                mRootView?.showLoadMoreStatusResult(LoadStatus.SUCCESS, response.obj)
            } else {
                mRootView?.showLoadMoreStatusResult(LoadStatus.ERROR)
            }
        }, {
            mRootView?.showLoadMoreStatusResult(LoadStatus.ERROR)
        })
        addSubscription(subscription)
    }

    override fun clear() {
        val observable = RetrofitCreateHelper.createApi(ScanCountUpload::class.java).clear(sUuid)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

        val subscription = observable.subscribe({ response ->
            mRootView?.hideLoading()
            if (response.isResult) {
                mRootView?.clearSuccess()
            } else {
                mRootView?.let { view ->
                    val msg = MyApp.context.getString(R.string.clear_failed)
                    view.showToast(msg)
                }
            }
        }, {
            mRootView?.hideLoading()
            // A failure whose throwable has no message shows no toast.
            it.message?.let { msg ->
                mRootView?.showToast(msg)
            }
        })
        addSubscription(subscription)
    }

    override fun delete(item: CountHistory) {
        val observable =
            RetrofitCreateHelper.createApi(ScanCountUpload::class.java).delete(listOf(item.uuid))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

        val subscription = observable.subscribe({ response ->
            mRootView?.hideLoading()
            if (response.isResult) {
                mRootView?.deleteSuccess(item)
            } else {
                mRootView?.let { view ->
                    val msg = MyApp.context.getString(R.string.delete_failed)
                    view.showToast(msg)
                }
            }
        }, {
            mRootView?.hideLoading()
            it.message?.let { msg ->
                mRootView?.showToast(msg)
            }
        })
        addSubscription(subscription)
    }

    override fun getAllData() {
        // Without a uuid, nothing is requested and no loading indicator appears.
        if (sUuid.isNotEmpty()) {
            mRootView?.showLoading("加载中...")
            val times = calStartEndTime()
            // Page 0 with a size of Int.MAX_VALUE asks for all rows matching the current date
            // range and search text in one response.
            val req = CountsPageReqVo(sUuid, times[0], times[1], 0, Int.MAX_VALUE, mBlurry)
            val observable = RetrofitCreateHelper.createApi(ScanCountPull::class.java).page(req)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

            val subscription = observable.subscribe({ response ->
                mRootView?.hideLoading()
                if (response.isResult && response.obj != null && response.obj.data != null) {
                    val list: List<CountHistory>? = response.obj.data
                    if (list != null && list.isNotEmpty()) {
                        genExportData(list)
                        // Returning here skips the fallback toast below.
                        return@subscribe
                    }
                }
                //异常处理
                val msg = if (response.isResult) "数据为空，无需导出" else response.errorMsg ?: "数据获取失败"
                mRootView?.showToast(msg)
            }, {
                mRootView?.hideLoading()
                it.message?.let { msg ->
                    mRootView?.showToast(msg)
                }
            })
            addSubscription(subscription)
        }
    }

    private fun genExportData(list: List<CountHistory>) {
        mRootView?.showLoading("生成数据...")
        // Emits one converted row set and then completes. Because of subscribeOn, the conversion
        // of the list runs on the io scheduler rather than the UI thread.
        val observable = Observable.unsafeCreate<ArrayList<ArrayList<String>>> {
            it.onNext(ExcelExporter.exporter.toExportRows(list))
            it.onComplete()
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        val subscription = observable.subscribe({
            mRootView?.hideLoading()
            // The rows reach the view on the main thread, after the "generating" indicator is
            // hidden.
            mRootView?.startExport(it)
        }, {
            mRootView?.hideLoading()
            it.message?.let { msg ->
                mRootView?.showToast(msg)
            }
        })
        addSubscription(subscription)
    }

}
