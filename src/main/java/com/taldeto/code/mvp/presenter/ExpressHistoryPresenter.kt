/*
 * Presenter for a history list of scanned express records. It holds the filter state (receive or
 * dispatch type, date range, fuzzy search text and next page index) and builds a
 * ScanExpressPageReqVo from it for every request. pullRefresh resets paging and fetches a count
 * next to the first page, while loadMore asks for the page in mPage and advances it only when rows
 * come back. Export either writes a server-made spreadsheet to a local .xlsx file or fetches up to
 * 1000 rows and turns them into string rows for the view. Every request runs on the io scheduler,
 * reports on the main thread and is registered with addSubscription, and deleteItem cancels all
 * pending ones first.
 */
package com.taldeto.code.mvp.presenter

import android.app.Activity
import app.calendar.view.core.util.DateTextHelper
import app.base.BasePresenter
import app.util.AppConfigManager
import app.util.ExcelExporter
import app.util.LoadStatus
import app.util.TimeUtils
import app.util.UserManager
import com.fjg.android.scan.R
import com.taldeto.code.MyApp
import com.taldeto.code.mvp.ExpressHistoryContract
import com.taldeto.code.net.RetrofitCreateHelper
import com.taldeto.code.net.api.AppExpress
import com.taldeto.code.net.dto.ScanExpressDto
import com.taldeto.code.net.vo.ScanExpressPageReqVo
import com.taldeto.code.ui.dialog.ToVipDialog
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import okhttp3.ResponseBody
import java.util.Calendar

/**
 * The view is reached only through mRootView and is null-checked on every callback, so results
 * that arrive after the view is gone are dropped.
 */
class ExpressHistoryPresenter : BasePresenter<ExpressHistoryContract.View>(), ExpressHistoryContract.Presenter {

    private var userId: String? = null  //查询员工
    private var groupId: String? = null //查询组
    private var type = 0  //0:收件 1:派件
    // start of today, so the date pickers get a start strictly before the end (now)
    private var startDay: Calendar? = Calendar.getInstance().apply { timeInMillis = TimeUtils.getDayStart() } //开始时间~
    private var endDay: Calendar? = Calendar.getInstance()// ~结束时间
    private var blurry = "" //模糊搜索的条件
    /**
     * Index of the next page to request. pullRefresh resets it to 0, and it grows by one after
     * each non-empty page.
     */
    private var mPage = 0

    companion object {
        private const val SIZE = 20
    }

    /**
     * Of these two ids, groupId is read later, by the server-side export path in doExport.
     */
    override fun initDate(userId: String?, groupId: String?) {
        this.groupId = groupId
        this.userId = userId
    }

    /**
     * A new search text starts again from page 0, so earlier pages of the old search are not mixed
     * in.
     */
    override fun doSearch(result: String, startKey: String?, extra: String?) {
        this.blurry = result
        pullRefresh(startKey, extra)
    }

    /**
     * Switching between receive and dispatch also reloads from page 0, with the count, for the new
     * type.
     */
    override fun changeType(type: Int, startKey: String?, extra: String?) {
        this.type = type
        pullRefresh(startKey, extra)
    }

    /**
     * The VIP check runs first, so a non-VIP user gets the upgrade dialog whenever VIP is open,
     * whatever the ad setting. When isAdEnabled is false, the list-based doExport2 path is used
     * instead of a server file.
     */
    override fun doExport(activity: Activity) {
        if (!UserManager.isVip() && AppConfigManager.isVipOpen()) {
            ToVipDialog(activity, true).show()
            return
        }

        if (!AppConfigManager.isAdEnabled()) {
            doExport2()
            return
        }

        mRootView?.showLoading(MyApp.provider.getContext().getString(R.string.exporting))
        val array = calStartEndTime()
        // Page and size are both 0 here, and the group filter comes from the id given to initDate,
        // with an empty string sent as null.
        val vo = ScanExpressPageReqVo(
            type,
            array[0],
            array[1],
            0,
            0,
            blurry,
            if (groupId.isNullOrEmpty()) null else groupId
        )
        val disposable: Disposable = RetrofitCreateHelper
            .createApi(AppExpress::class.java)
            .export(vo)
            .flatMap(object : Function<ResponseBody, ObservableSource<String>> {
                override fun apply(body: ResponseBody): ObservableSource<String> {
                    // Emits exactly one value and then completes. That value is the saved file's
                    // name, or an empty string when writing failed. Because subscribeOn is applied
                    // below, the file write runs on the io thread.
                    return Observable.unsafeCreate(ObservableSource<String> {
                        val excelFile = ExcelExporter.createFile(
                            if (type == 0) "收件" else "派件",
                            ".xlsx"
                        )

                        val isSuccess = ExcelExporter.writeBodyToFile(body, excelFile)
                        it.onNext(
                            if (isSuccess) {
                                excelFile.name
                            } else {
                                ""
                            }
                        )
                        it.onComplete()
                    })
                }
            })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe( { fileName ->
                mRootView?.hideLoading()
                // An empty name is the signal from the emitter above that the body could not be
                // written.
                if (!fileName.isNullOrEmpty()) {
                    mRootView?.exportSuccess(fileName)
                } else {
                    mRootView?.showError(MyApp.provider.getContext().getString(R.string.export_failed))
                }
            }, { error ->
                mRootView?.hideLoading()
                mRootView?.showError(error.message)
            }
        )
        // Registering the disposable lets clearSubscriptions, as in deleteItem, cancel an export
        // still in flight.
        addSubscription(disposable)
    }

    private fun doExport2() {
        val array = calStartEndTime()
        // A single request of page 0 with size 1000 caps the export at 1000 rows. Unlike doExport,
        // the group filter comes from UserManager.
        val vo = ScanExpressPageReqVo(
            type,
            array[0],
            array[1],
            0,
            1000,
            blurry,
            if (UserManager.isInGroup()) UserManager.getGroupId() else null
        )
        val disposable: Disposable = RetrofitCreateHelper
            .createApi(AppExpress::class.java)
            .page(vo)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe( { response ->
                if (response.isResult) {
                    // A successful response with no rows shows a message and stops, so startExport
                    // never gets an empty list.
                    if (response.obj == null || (response.obj as List<ScanExpressDto>).isEmpty()) {
                        mRootView?.showError("数据为空，无法导出")
                        return@subscribe
                    }

                    val data = response.obj as List<ScanExpressDto>
                    val resultList = ArrayList<ArrayList<String>>()
                    // Each record becomes ten string cells in fixed order: waybill, type label,
                    // name, phone, address, comment, exception mark, completed mark, update time
                    // and image URL. Null text fields become empty strings.
                    for (item in data) {
                        val list = arrayListOf<String>()
                        list.add(item.waybillNo)
                        list.add(if (item.type == 0) "收" else "派")
                        list.add(item.name ?: "")
                        list.add(item.phone ?: "")
                        list.add(item.address ?: "")
                        list.add(item.comment ?: "")
                        list.add(if (item.exception) "是" else "")
                        list.add(if (item.completed) "是" else "")
                        list.add(item.updateTime)
                        // The image link is a fixed file path with the stored image name appended.
                        // It is left empty when the record has no image.
                        list.add(if (item.image.isNullOrEmpty()) "" else "http://api.scanhost.example/file/${item.image}")

                        resultList.add(list)
                    }

                    mRootView?.startExport(if (type == 0) "收件" else "派件", resultList)
                } else {
                    mRootView?.showError(MyApp.provider.getContext().getString(R.string.export_failed))
                }
            }, { error: Throwable ->
                mRootView?.showError(MyApp.provider.getContext().getString(R.string.export_failed))
            }
        )
        addSubscription(disposable)
    }

    /**
     * The total count is shown only when the server reports success. Failures are ignored so the
     * list still loads.
     */
    private fun loadCount(vo: ScanExpressPageReqVo) {
        val disposable = RetrofitCreateHelper.createApi(AppExpress::class.java)
            .count(vo)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                if (response.isResult) {
                    mRootView?.showCount(response.obj)
                }
            }, { error ->
                //统计失败时不做处理
            })
        addSubscription(disposable)
    }

    override fun pullRefresh(startKey: String?, extra: String?) {
        // Paging restarts here, so the vo below always asks for page 0.
        this.mPage = 0
        val array = calStartEndTime()
        val vo = ScanExpressPageReqVo(
            type,
            array[0],
            array[1],
            mPage,
            SIZE,
            blurry,
            if (UserManager.isInGroup()) UserManager.getGroupId() else null
        )

        // The count uses the same vo as the page, so it matches the current type, dates, search
        // text and group.
        loadCount(vo)

        val disposable: Disposable = RetrofitCreateHelper
            .createApi(AppExpress::class.java)
            .page(vo)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { response ->
                    if (response.isResult) {
                        // After a non-empty first page mPage becomes 1, so the next loadMore asks
                        // for page 1. An empty or null list shows EMPTY and leaves mPage at 0.
                        if (response.obj != null && !(response.obj as List<ScanExpressDto>).isEmpty()) {
                            this.mPage++
                            mRootView?.showRefreshStatusResult(
                                LoadStatus.SUCCESS,
                                response.obj as List<ScanExpressDto>
                            )
                        } else {
                            mRootView?.showRefreshStatusResult(LoadStatus.EMPTY)
                        }
                    } else {
                        mRootView?.showRefreshStatusResult(LoadStatus.ERROR)
                    }
                },
                { error ->
                    mRootView?.showRefreshStatusResult(LoadStatus.ERROR)
                }
            )
        addSubscription(disposable)
    }

    override fun loadMore(startKey: String?, extra: String?) {
        val array = calStartEndTime()
        val vo = ScanExpressPageReqVo(
            type,
            array[0],
            array[1],
            mPage,
            SIZE,
            blurry,
            if (UserManager.isInGroup()) UserManager.getGroupId() else null
        )
        val disposable: Disposable = RetrofitCreateHelper
            .createApi(AppExpress::class.java)
            .page(vo)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { response ->
                    if (response.isResult) {
                        // An empty page leaves mPage as it is, so another loadMore asks for the
                        // same index again. The view still gets SUCCESS, with a null or empty
                        // list.
                        if (response.obj != null && !(response.obj as List<ScanExpressDto>).isEmpty()) {
                            this.mPage++
                        }

                        // The raw list is passed through, including null, so the view decides
                        // whether the end of the data has been reached.
                        mRootView?.showLoadMoreStatusResult(
                            LoadStatus.SUCCESS,
                            response.obj as List<ScanExpressDto>?
                        )
                    } else {
                        mRootView?.showLoadMoreStatusResult(LoadStatus.ERROR)
                    }
                },
                { error ->
                    mRootView?.showLoadMoreStatusResult(LoadStatus.ERROR)
                }
            )
        addSubscription(disposable)
    }

    override fun deleteItem(express: ScanExpressDto) {
        // Pending page, count and export requests are cancelled before the delete starts, so none
        // of them can update the view mid-delete.
        mRootView?.showLoading(MyApp.provider.getContext().getString(R.string.delete_loading))
        //取消尚未完成的请求
        clearSubscriptions()

        val disposable: Disposable = RetrofitCreateHelper
            .createApi(AppExpress::class.java)
            .delete(express.uuid)
            .doOnNext {
                if (it.isResult) {
                    MyApp.provider.getDatabase()
                        .scanExpressDao()
                        .deleteByUuids(arrayListOf(express.uuid))
                }
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { response ->
                    mRootView?.hideLoading()
                    // On failure the server's own error text is shown. On success the view gets
                    // the same object back, so it can drop it from its list.
                    if (response.isResult) {
                        mRootView?.deleteSuccess(express)
                    } else {
                        mRootView?.showError(response.errorMsg)
                    }
                },
                { error ->
                    mRootView?.hideLoading()
                    mRootView?.showError(error.message)
                }
            )
        addSubscription(disposable)
    }

    /**
     * Returns the inclusive range as [begin, end] epoch milliseconds, widened to whole days. A
     * null start gives 0 and a null end gives the end of today. For example, a start at 15:00 on
     * one day and an end at 09:00 on a later day become that first day's start and that later
     * day's end.
     */
    private fun calStartEndTime(): Array<Long> {
        val begin = if (startDay == null) 0L else TimeUtils.getDayStart(startDay!!.timeInMillis)
        val end = if (endDay == null) TimeUtils.getTodayEnd() else TimeUtils.getDayEnd(endDay!!.timeInMillis)
        return arrayOf(begin, end)
    }

    /**
     * Only the label is refreshed here. The next pullRefresh or loadMore picks up the new range
     * through calStartEndTime.
     */
    override fun doStartTime(date: Calendar) {
        this.startDay = date
        refreshDate()
    }

    override fun doEndTime(date: Calendar) {
        this.endDay = date
        refreshDate()
    }

    /**
     * The placeholder "00/00" is used only when there is no start day. endDay is expected to be
     * non-null here, since it starts set and doEndTime only takes a non-null Calendar.
     */
    override fun refreshDate() {
        var beginStr = "00/00"
        if (startDay != null) {
            beginStr = DateTextHelper.formatMonthDay(startDay!!)
        }

        val endStr = DateTextHelper.formatMonthDay(endDay!!)

        mRootView?.showDateText("$beginStr-$endStr")
    }

    /**
     * These getters return the stored Calendar objects themselves, not copies. Changing them in
     * place shifts the range used by the next request.
     */
    override val startTime: Calendar? get() {
        return startDay
    }

    override val endTime: Calendar? get() {
        return endDay
    }
}
