/*
 * Backs a screen of score notes: it keeps a date range, a search string and a page counter, and
 * turns them into paged note requests whose results reach the view as refresh or load-more
 * statuses. Searches are delayed on a main-thread Handler before paging restarts, and detaching
 * the view clears that pending work. Exporting a note first fetches its score histories, then
 * builds spreadsheet rows on an IO thread and hands them to the view. Deleting sends the note's
 * uuid and reports the outcome. Each network call runs on Schedulers.io, delivers on the main
 * thread and is registered through addSubscription.
 */
package com.taldeto.code.mvp.presenter

import android.os.Handler
import android.os.Looper

import com.fjg.android.scan.R
import com.taldeto.code.MyApp
import com.taldeto.code.data.ScoreHistory
import com.taldeto.code.data.ScoreNote
import com.taldeto.code.mvp.BatchScoreContract
import com.taldeto.code.net.RetrofitCreateHelper
import com.taldeto.code.net.api.ScorePull
import com.taldeto.code.net.api.ScoreUpload
import com.taldeto.code.net.vo.ScoreNotePageReqVo
import com.taldeto.code.net.vo.ScoresPageReqVo

import app.base.BasePresenter
import app.util.UserManager
import app.util.LoadStatus
import app.util.ExcelExporter
import app.util.TimeUtils
import app.ext.formatDate

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.Calendar

class BatchScorePresenter : BasePresenter<BatchScoreContract.View>(), BatchScoreContract.Presenter {


    companion object {
        /**
         * Page size sent with every note page request.
         */
        private const val SIZE = 100
    }

    /**
     * Index of the next page to request. pullRefresh resets it to 0, and each page that holds
     * notes moves it up by one, so after a refresh that returns results, loadMore asks for page 1.
     */
    private var mPage = 0
    private var startDay: Calendar? = null
    /**
     * The end bound starts at the current moment while the start bound starts unset, so the first
     * range has no lower limit.
     */
    private var endDay: Calendar? = Calendar.getInstance()
    /**
     * Search text set by doSearch and sent with every page request.
     */
    private var mBlurry = ""

    override val endTime get() = endDay
    override val startTime get() = startDay

    override fun doStartTime(date: Calendar) {
        startDay = date
        refreshDate()
    }

    override fun doEndTime(date: Calendar) {
        this.endDay = date
        refreshDate()
    }

    override fun refreshDate() {
        // An unset bound shows the placeholder, so with only the end set the text reads 00/00,
        // then a dash, then the formatted end date.
        val start = startDay?.formatDate() ?: "00/00"
        val end = endDay?.formatDate() ?: "00/00"
        val date = "$start-$end"
        mRootView?.showDateText(date)
    }

    /**
     * Returns the start and end in millis. A null start becomes 0 and a null end falls back to
     * TimeUtils.defaultEndTime(). Set bounds are passed through the TimeUtils day-start and
     * day-end helpers.
     */
    private fun calStartEndTime(): Array<Long> {
        val start = startDay?.let { TimeUtils.dayStartMillis(it.timeInMillis) } ?: 0L
        val end = endDay?.let { TimeUtils.dayEndMillis(it.timeInMillis) } ?: TimeUtils.defaultEndTime()
        return arrayOf(start, end)
    }

    override fun pullRefresh() {
        // Restarts paging from the first page; the counter moves on only when the response holds
        // notes.
        mPage = 0
        val times = calStartEndTime()
        val vo = ScoreNotePageReqVo(
                UserManager.getUserId(),
                UserManager.getToken(),
                times[0],
                times[1],
                mPage,
                SIZE,
                mBlurry
        )
        addSubscription(RetrofitCreateHelper.createApi(ScorePull::class.java)
                .notePage(vo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    if (it.isResult) {
                        // A null or empty note list is reported as EMPTY rather than SUCCESS, and
                        // mPage stays at 0.
                        if (it.obj.notes != null && it.obj.notes.isNotEmpty()) {
                            mPage++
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
        val times = calStartEndTime()
        val vo = ScoreNotePageReqVo(
                UserManager.getUserId(),
                UserManager.getToken(),
                times[0],
                times[1],
                mPage,
                SIZE,
                mBlurry
        )
        addSubscription(RetrofitCreateHelper.createApi(ScorePull::class.java)
                .notePage(vo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    if (it.isResult) {
                        if (it.obj.notes != null && it.obj.notes.isNotEmpty()) {
                            // Unlike refresh, an empty page still reports SUCCESS. Only the
                            // counter stays put, so the same page is requested next time.
                            mPage++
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

    override fun doExport(item: ScoreNote) {
        mRootView?.showLoading("获取数据...")
        val upload = RetrofitCreateHelper.createApi(ScoreUpload::class.java)
        // Asks for this note's history by uuid, from time 0 up to now, with page and size both 0
        // and no search text.
        val vo = ScoresPageReqVo(
                UserManager.getUserId(),
                UserManager.getToken(),
                item.uuid,
                0L,
                System.currentTimeMillis(),
                0,
                0,
                ""
        )

        addSubscription(upload.queryAll(vo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    mRootView?.hideLoading()
                    // Only a successful, non-empty result goes on to row building. Otherwise a
                    // successful call means there is no data, and a failed one shows the server
                    // message or a fallback text.
                    if (it.isResult && it.obj != null && !it.obj.isEmpty()) {
                        genExportData(item, it.obj)
                    } else {
                        if (it.isResult) {
                            mRootView ?: return@subscribe
                            mRootView?.showToast("您还没有数据")
                        } else {
                            mRootView ?: return@subscribe
                            mRootView?.showToast(it.errorMsg ?: "数据获取失败")
                        }
                    }

                }, {
                    mRootView?.hideLoading()
                    // When the error has no message, the elvis return leaves the lambda and no
                    // toast is shown.
                    mRootView?.showToast(it.message ?: return@subscribe)
                })
        )
    }

    private fun genExportData(note: ScoreNote, list: List<ScoreHistory>) {
        mRootView?.showLoading("生成数据...")
        // Builds the export rows off the main thread
        addSubscription(Observable.create<ArrayList<ArrayList<String>>> {
            // Row building runs inside create, so the subscribeOn below moves it to an IO thread,
            // and the view receives the rows on the main thread.
            it.onNext(ExcelExporter.buildRows(list))
            it.onComplete()
        }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    mRootView?.hideLoading()
                    mRootView?.startExport(note, it)
                }, {
                    mRootView?.hideLoading()
                    mRootView?.showToast(it.message ?: return@subscribe)
                })
        )
    }


    override fun delete(item: ScoreNote) {
        // Sends a one-element list holding the note's uuid. On success, the view is given the same
        // item back.
        addSubscription(RetrofitCreateHelper.createApi(ScoreUpload::class.java)
                .deleteNote(arrayListOf(item.uuid))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    mRootView?.hideLoading()
                    if (it.isResult) {
                        mRootView?.deleteSuccess(item)
                    } else {
                        mRootView?.showToast(MyApp.context.getString(R.string.new_add_failed))
                    }
                }, {
                    mRootView?.hideLoading()
                    mRootView?.showToast(it.message ?: return@subscribe)
                })
        )
    }


    /**
     * Main-looper Handler used only to delay search refreshes.
     */
    private val handler = Handler(Looper.getMainLooper())

    override fun doSearch(blurry: String) {
        // Dropping any pending refresh first means quick repeated calls fire a single refresh 600
        // ms after the last one, using the latest text.
        handler.removeCallbacksAndMessages(null)
        this.mBlurry = blurry
        handler.postDelayed({
            pullRefresh()
        }, 600)
    }

    override fun detachView() {
        super.detachView()
        // Clears pending delayed refreshes so none of them runs after the view is detached.
        handler.removeCallbacksAndMessages(null)
    }
}
