/*
 * Presenter for a screen that lists score history records, filtered by a date range, a search
 * text, a state and a list of type ids, and that can export, clear or delete them. Every filter
 * setter stores its value in a field and then calls pullRefresh. pullRefresh and loadMore build
 * the same paged request from those fields plus the user, tenant and uuid, and share mPage as the
 * next page index. getAllData fetches every match with the same filters and turns it into rows for
 * export on a background thread. initUuid must run before getAllData, which does nothing while the
 * uuid is empty.
 */
package com.taldeto.code.mvp.presenter

import android.os.Handler
import android.os.Looper

import com.fjg.android.scan.R
import com.taldeto.code.MyApp
import com.taldeto.code.data.ScoreHistory
import com.taldeto.code.mvp.ScoreHistorysContract
import com.taldeto.code.net.HostManager
import com.taldeto.code.net.RetrofitCreateHelper
import com.taldeto.code.net.api.ScorePull
import com.taldeto.code.net.api.ScoreUpload
import com.taldeto.code.net.vo.ScoresPageReqVo

import app.base.BasePresenter
import app.util.ExcelExporter
import app.util.LoadStatus
import app.util.TimeUtils
import app.util.UserManager

import app.ext.formatDate

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.Calendar

class ScoreHistorysPresenter : BasePresenter<ScoreHistorysContract.View>(), ScoreHistorysContract.Presenter {

    /**
     * A null start day means no lower bound. The end day starts as the moment the presenter was
     * created, so by default the range ends at the end of today.
     */
    private var startDay: Calendar? = null
    private var endDay: Calendar? = Calendar.getInstance()
    /**
     * Index of the next page to request. It is reset to 0 by pullRefresh and advanced only when a
     * page comes back with non-empty codes.
     */
    private var mPage = 0
    private var mBlurry = ""
    private var mState: String? = null
    private var mTypes: ArrayList<Int>? = null
    private var nUuid = ""

    /**
     * Runs on the main thread and is used only to delay the search refresh, so clearing all of its
     * callbacks cancels only that pending search.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * 返回 [开始时间, 结束时间]，未选开始日期时为 0，未选结束日期时为当前时间
     */
    private fun calStartEndTime(): Array<Long> {
        // With no start day the lower bound is 0L, so every record up to the upper bound matches.
        // Otherwise the bound is the start of the chosen day.
        val a = if (startDay == null) 0L else TimeUtils.startOfDay(startDay!!.timeInMillis)
        val b =
            if (endDay == null) TimeUtils.currentTime() else TimeUtils.endOfDay(endDay!!.timeInMillis)
        return arrayOf(a, b)
    }

    override fun detachView() {
        super.detachView()
        // Dropping the pending search here stops a delayed pullRefresh from firing after the view
        // is gone.
        handler.removeCallbacksAndMessages(null)
    }

    override fun getUuid(): String = nUuid

    /**
     * 初始化这个界面使用的uuid
     */
    override fun initUuid(uuid: String) {
        nUuid = uuid
    }

    override fun refreshDate() {
        // An unset bound is shown as 00/00. With only an end day set, the text would read 00/00
        // followed by a dash and the formatted end date.
        val s =
            if (startDay == null) "00/00" else formatDate(startDay!!)
        val e =
            if (endDay == null) "00/00" else formatDate(endDay!!)
        mRootView?.showDateText("$s-$e")
    }

    override fun doStartTime(date: Calendar) {
        startDay = date
        refreshDate()
    }

    override fun doEndTime(date: Calendar) {
        endDay = date
        refreshDate()
    }

    override fun getStartTime(): Calendar? {
        return startDay
    }

    override fun getEndTime(): Calendar? {
        return endDay
    }

    override fun getCheckedBrands(): ArrayList<Int>? {
        return mTypes
    }

    override fun doSearch(blurry: String) {
        // Each call cancels the previous pending refresh, so a refresh runs only once 600 ms pass
        // without a new call. Typing several characters quickly therefore sends one request.
        handler.removeCallbacksAndMessages(null)
        mBlurry = blurry
        handler.postDelayed({
            pullRefresh()
        }, 600)
    }

    override fun doSearchByState(state: String?) {
        // The 所有 option is stored as null, so the request carries no state filter.
        mState = if (state == "所有") null else state
        pullRefresh()
    }

    override fun doSearchByType(names: ArrayList<Int>?) {
        mTypes = names
        pullRefresh()
    }

    override fun pullRefresh() {
        // The page index is reset before the request is built, so a refresh always asks for page 0
        // and drops any loadMore progress.
        mPage = 0
        val a = calStartEndTime()
        val vo = ScoresPageReqVo(
            UserManager.getUserId(), UserManager.getTenantId(), nUuid,
            a[0], a[1], mPage, SIZE, mBlurry, mTypes, mState
        )
        addSubscription(
            RetrofitCreateHelper.createApi(ScorePull::class.java)
                .page(vo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    if (it.isResult) {
                        if (it.obj.codes != null && !it.obj.codes.isEmpty()) {
                            // After a non-empty first page mPage becomes 1, so the next loadMore
                            // asks for page 1. An empty result leaves it at 0 and reports EMPTY
                            // instead of SUCCESS.
                            mPage ++
                            mRootView?.showRefreshStatusResult(LoadStatus.SUCCESS, it.obj)
                        } else {
                            mRootView?.showRefreshStatusResult(LoadStatus.EMPTY)
                        }
                    } else {
                        mRootView?.showRefreshStatusResult(LoadStatus.ERROR)
                    }
                }, {
                    mRootView?.showRefreshStatusResult(LoadStatus.ERROR)
                })
        )
    }

    override fun loadMore() {
        // The request uses the current mPage and the same filters as the last refresh, so changing
        // a filter without refreshing would mix the criteria across pages.
        val a = calStartEndTime()
        val vo = ScoresPageReqVo(
            UserManager.getUserId(), UserManager.getTenantId(), nUuid,
            a[0], a[1], mPage, SIZE, mBlurry, mTypes, mState
        )
        addSubscription(
            RetrofitCreateHelper.createApi(ScorePull::class.java)
                .page(vo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    if (it.isResult) {
                        // The page advances only when codes are present. SUCCESS is still reported
                        // with an empty result, which leaves the view to detect the end of the
                        // list, and another loadMore would ask for the same index again.
                        if (it.obj.codes != null && !it.obj.codes.isEmpty()) {
                            mPage ++
                        }
                        mRootView?.showLoadMoreStatusResult(LoadStatus.SUCCESS, it.obj)
                    } else {
                        mRootView?.showLoadMoreStatusResult(LoadStatus.ERROR)
                    }
                }, {
                    mRootView?.showLoadMoreStatusResult(LoadStatus.ERROR)
                })
        )
    }

    override fun getAllData() {
        // Without a uuid the export gives no loading indicator, no toast and no request.
        if (nUuid.isNotEmpty()) {
            mRootView?.showLoading("加载中...")
            val a = calStartEndTime()
            val vo = ScoresPageReqVo(
                UserManager.getUserId(), UserManager.getTenantId(), nUuid,
                a[0], a[1], 0, 0, mBlurry, mTypes, mState
            )
            addSubscription(
                RetrofitCreateHelper.createApi(ScoreUpload::class.java)
                    .queryAll(vo)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        mRootView?.hideLoading()
                        // A successful non-empty result goes on to row generation. A successful
                        // empty one shows a no-data toast. A failure shows the server message, or
                        // a fallback text when that message is null.
                        if (it.isResult && it.obj != null && it.obj!!.isNotEmpty()) {
                            genExportData(it.obj!!)
                        } else {
                            if (it.isResult) {
                                mRootView?.showToast("数据为空，无需导出")
                            } else {
                                mRootView?.showToast(it.errorMsg ?: "数据获取失败")
                            }
                        }
                    }, {
                        mRootView?.hideLoading()
                        // A network error with no message only hides the loading indicator, with
                        // no toast shown.
                        it.message?.let { it1 -> mRootView?.showToast(it1) }
                    })
            )
        }
    }

    private fun genExportData(list: List<ScoreHistory>) {
        mRootView?.showLoading("生成数据...")
        addSubscription(
            Observable
                .unsafeCreate<ArrayList<ArrayList<String>>> {
                    it.onNext(ExcelExporter.buildExportList(list))
                    it.onComplete()
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    mRootView?.hideLoading()
                    mRootView?.startExport(it)
                }, {
                    mRootView?.hideLoading()
                    it.message?.let { it1 -> mRootView?.showToast(it1) }
                })
        )
    }

    override fun clear() {
        addSubscription(
            RetrofitCreateHelper.createApi(ScoreUpload::class.java, HostManager.INSTANCE.getGCHost())
                .clear(nUuid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    mRootView?.hideLoading()
                    if (it.isResult) {
                        mRootView?.clearSuccess()
                    } else {
                        mRootView?.showToast(
                            MyApp.context.getString(
                                R.string.clear_failed
                            )
                        )
                    }
                }, {
                    mRootView?.hideLoading()
                    it.message?.let { it1 -> mRootView?.showToast(it1) }
                })
        )
    }

    override fun delete(item: ScoreHistory) {
        addSubscription(
            RetrofitCreateHelper.createApi(ScoreUpload::class.java, HostManager.INSTANCE.getGCHost())
                .delete(arrayListOf(item.uuid))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    mRootView?.hideLoading()
                    if (it.isResult) {
                        mRootView?.deleteSuccess(item)
                    } else {
                        mRootView?.showToast(
                            MyApp.context.getString(
                                R.string.delete_failed
                            )
                        )
                    }
                }, {
                    mRootView?.hideLoading()
                    it.message?.let { it1 -> mRootView?.showToast(it1) }
                })
        )
    }

    companion object {
        /**
         * Page size shared by pullRefresh and loadMore.
         */
        private const val SIZE = 100
    }
}
