/*
 * Backs a screen that lists count notes page by page, filtered by a date range and search text,
 * and can also export or delete a note. The date pickers set startDay and endDay, which
 * refreshDate shows as text and calStartEndTime turns into millisecond bounds for each page
 * request. pullRefresh starts again at page 0 and loadMore continues from mPage, which moves
 * forward only when a page returns data. Search input is debounced through a main-thread Handler
 * before it triggers a refresh. Export fetches every history of a note, builds rows on an io
 * thread and hands them to the view, and each request is registered with addSubscription.
 */
package com.taldeto.code.mvp.presenter

import android.os.Handler
import android.os.Looper
import app.base.BasePresenter
import app.util.ExcelExporter
import app.util.LoadStatus
import app.util.TimeUtils
import com.fjg.android.scan.R
import com.taldeto.code.MyApp
import com.taldeto.code.data.CountHistory
import com.taldeto.code.data.CountNote
import com.taldeto.code.mvp.CountNotesContract
import com.taldeto.code.net.RetrofitCreateHelper
import com.taldeto.code.net.api.ScanCountPull
import com.taldeto.code.net.api.ScanCountUpload
import com.taldeto.code.net.vo.CountNotePageReqVo
import com.taldeto.code.net.vo.CountsPageReqVo
import app.ext.formatDate
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.Calendar

class CountNotesPresenter : BasePresenter<CountNotesContract.View>(), CountNotesContract.Presenter {

    /**
     * Zero-based index of the next page to request. An empty page leaves it unchanged, so the next
     * loadMore asks for the same index again.
     */
    private var mPage = 0
    /**
     * Null means there is no lower bound: calStartEndTime then uses 0L and refreshDate shows
     * "00/00".
     */
    private var startDay: Calendar? = null
    /**
     * Starts as the current day. If it is null, the upper bound becomes TimeUtils.now().
     */
    private var endDay: Calendar? = Calendar.getInstance()
    private var mBlurry: String = ""
    /**
     * Bound to the main looper so the delayed refresh runs on the UI thread. Its queue also serves
     * as the debounce.
     */
    private val handler = Handler(Looper.getMainLooper())

    override fun detachView() {
        super.detachView()
        // Drops any pending debounced refresh so it cannot fire once the view is detached.
        handler.removeCallbacksAndMessages(null)
    }

    override fun doEndTime(date: Calendar) {
        endDay = date
        refreshDate()
    }

    override fun doExport(item: CountNote) {
        mRootView?.showLoading("获取数据...")
        // Asks for page 0 with size Integer.MAX_VALUE over the range 0 to now, so the note's
        // histories come back in a single response.
        var disposable: Disposable? = RetrofitCreateHelper.createApi(ScanCountPull::class.java)
            .page(CountsPageReqVo(item.uuid, 0L, System.currentTimeMillis(), 0, Integer.MAX_VALUE, ""))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                mRootView?.hideLoading()
                // A failed result and a successful but empty one both stop here. The toast tells
                // them apart and uses a fixed message when errorMsg is null.
                if (!it.isResult || it.obj == null || it.obj!!.data == null || it.obj!!.data!!.isEmpty()) {
                    mRootView?.showToast(if (it.isResult) "您还没有数据" else it.errorMsg ?: "数据获取失败") ?: return@subscribe
                    return@subscribe
                }
                genExportData(item, it.obj!!.data!!)
            }, {
                mRootView?.hideLoading()
                it.message?.let { it1-> mRootView?.showToast(it1) }
            })
        disposable?.let { addSubscription(it) }
    }

    override fun delete(item: CountNote) {
        // Sends a list holding one uuid. On success the view removes the item itself and nothing
        // is reloaded.
        var disposable: Disposable? = RetrofitCreateHelper.createApi(ScanCountUpload::class.java)
            .deleteNote(listOf(item.uuid))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                mRootView?.hideLoading()
                if (it.isResult) mRootView?.deleteSuccess(item) else mRootView?.showToast(MyApp.context.getString(R.string.new_add_failed))
            }, {
                mRootView?.hideLoading()
                it.message?.let { it1 -> mRootView?.showToast(it1) }
            })
        disposable?.let { addSubscription(it) }
    }

    override fun doStartTime(date: Calendar) {
        startDay = date
        refreshDate()
    }

    override val endTime: Calendar? get() = endDay

    override val startTime: Calendar? get() = startDay

    override fun loadMore() {
        val startEnd = calStartEndTime()
        // Uses the same date range and search text as pullRefresh, with mPage as the page index.
        val vo = CountNotePageReqVo(startEnd[0], startEnd[1], mPage, 100, mBlurry)
        var disposable: Disposable? = RetrofitCreateHelper.createApi(ScanCountPull::class.java)
            .notePage(vo)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                if (it.isResult) {
                    // For example, after a refresh that returned data mPage is 1, and one more
                    // non-empty page makes it 2. An empty successful page is still reported as
                    // SUCCESS.
                    if (it.obj!!.data != null && !it.obj!!.data.isEmpty()) {
                        mPage++
                    }
                    mRootView?.showLoadMoreStatusResult(LoadStatus.SUCCESS, it.obj)
                } else {
                    mRootView?.showLoadMoreStatusResult(LoadStatus.ERROR)
                }
            }, {
                mRootView?.showLoadMoreStatusResult(LoadStatus.ERROR)
            })
        disposable?.let { addSubscription(it) }
    }

    override fun doSearch(blurry: String) {
        // Debounce: refresh 600 ms after the last search input
        handler.removeCallbacksAndMessages(null)
        mBlurry = blurry
        handler.postDelayed({
            pullRefresh()
        }, 600)
    }

    override fun pullRefresh() {
        // Reset before the request is built, so a refresh always asks for page 0.
        mPage = 0
        val startEnd = calStartEndTime()
        val vo = CountNotePageReqVo(startEnd[0], startEnd[1], mPage, 100, mBlurry)
        var disposable: Disposable? = RetrofitCreateHelper.createApi(ScanCountPull::class.java)
            .notePage(vo)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                if (it.isResult) {
                    // A non-empty first page sets mPage to 1 so that loadMore goes on with page 1.
                    // An empty list shows the EMPTY state instead.
                    if (it.obj!!.data != null && !it.obj!!.data.isEmpty()) {
                        mPage++
                        mRootView?.showRefreshStatusResult(LoadStatus.SUCCESS, it.obj) ?: return@subscribe
                    } else mRootView?.showRefreshStatusResult(LoadStatus.EMPTY) ?: return@subscribe
                } else {
                    mRootView?.showRefreshStatusResult(LoadStatus.ERROR) ?: return@subscribe
                }
            }, {
                mRootView?.showRefreshStatusResult(LoadStatus.ERROR)
            })
        disposable?.let { addSubscription(it) }
    }

    override fun refreshDate() {
        // Builds text such as "start-end", where a missing bound shows as "00/00".
        val s = (startDay?.let { formatDate(it) } ?: "00/00")
        val e = (endDay?.let { formatDate(it) } ?: "00/00")
        mRootView?.showDateText("$s-$e")
    }

    private fun calStartEndTime(): Array<Long> {
        // For example, with a start day picked and endDay null, the range runs from the start of
        // that day until now.
        val start = if (startDay == null) 0L else TimeUtils.startOfDay(startDay!!.timeInMillis)
        val end = if (endDay == null) TimeUtils.now() else TimeUtils.endOfDay(endDay!!.timeInMillis)
        return arrayOf(start, end)
    }

    private fun genExportData(note: CountNote, list: List<CountHistory>) {
        mRootView?.showLoading("生成数据...")
        // Row building runs on an io thread, and the string rows from ExcelExporter.buildRows
        // reach the view on the main thread.
        var disposable = Observable.unsafeCreate<ArrayList<ArrayList<String>>> { subscriber ->
            run {
                val data = ExcelExporter.buildRows(list)
                subscriber.onNext(data)
                subscriber.onComplete()
            }
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                mRootView?.hideLoading()
                mRootView?.startExport(note, it)
            }, {
                mRootView?.hideLoading()
                it.message?.let { it1-> mRootView?.showToast(it1) }
            })
        addSubscription(disposable)
    }

    companion object {
        private val SIZE = 100
    }

}
