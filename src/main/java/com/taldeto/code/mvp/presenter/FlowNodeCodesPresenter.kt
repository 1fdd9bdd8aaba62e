/*
 * Pages through the scan codes recorded at one flow node, filtered by a day range and optional
 * search text, and also deletes codes, edits their marks and exports them to an Excel file. The
 * node id, day range, search text and page counter are shared by every request. pullRefresh resets
 * the page counter to 0, loadMore continues from it, and each successful non-empty page advances
 * it by one. Every request runs on the io scheduler, reports to mRootView on the main thread and
 * registers its disposable with addSubscription. A config flag chooses between the V2 list
 * endpoint, which returns a list with a total, and the older one, which returns a bare list.
 */
package com.taldeto.code.mvp.presenter

import core.app.base.mvp.BaseView
import app.base.BasePresenter
import app.util.AppConfigManager
import app.util.ExcelExporter
import app.util.LoadStatus
import app.util.TimeUtils
import app.ext.formatDate
import com.fjg.android.scan.R
import com.taldeto.code.MyApp
import com.taldeto.code.mvp.FlowNodeCodesContract
import com.taldeto.code.net.RetrofitCreateHelper
import com.taldeto.code.net.api.FlowLine
import com.taldeto.code.net.dto.TtFlowScanData
import com.taldeto.code.net.dto.TtFlowScanDto
import com.taldeto.code.net.vo.BaseResponse
import com.taldeto.code.net.vo.ScanFlowCodeReqVo
import com.taldeto.code.net.vo.UpdateFlowCodeReqVo
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import okhttp3.ResponseBody
import java.io.File
import java.util.Calendar

class FlowNodeCodesPresenter : BasePresenter<FlowNodeCodesContract.View>(),
    FlowNodeCodesContract.Presenter {

    /**
     * Page index sent with each list request. It moves forward only when a non-empty page arrives,
     * so after an empty page the next loadMore asks for the same index again.
     */
    private var mPage = 0
    /**
     * Empty until initNodeId is called, so initNodeId should come before any load or export.
     */
    private var mNodeId = ""
    /**
     * Both days start as the current moment, so the first query covers only today.
     */
    private var startDay: Calendar? = Calendar.getInstance()
    private var endDay: Calendar? = Calendar.getInstance()
    /**
     * Returns the companion page size, the same value sent as the size of every list request.
     */
    override fun getSIZE(): Int {
        return SIZE
    }

    /**
     * Search text sent as the last request field. It stays null until doSearch sets it, and then
     * persists across later refreshes, page loads and exports.
     */
    private var blurry: String? = null
    override fun loadMore() {
        // The range is recomputed on every call, so a date picked since the last refresh also
        // applies to the pages loaded after it.
        val timeRange: Array<Long> = calStartEndTime()
        // The V2 endpoint is used unless the config turns it off
        val newFlowCodeApi = AppConfigManager.configDto?.newFlowCodeApi ?: true
        if (newFlowCodeApi) {
            val disposable = RetrofitCreateHelper.createApi(
                FlowLine::class.java
            )
                .codeDetailV2(
                    ScanFlowCodeReqVo(
                        mNodeId,
                        timeRange[0],
                        timeRange[1],
                        mPage,
                        SIZE,
                        blurry
                    )
                )
                .subscribeOn(
                    Schedulers.io()
                )
                .observeOn(
                    AndroidSchedulers.mainThread()
                )
                .subscribe({ mBaseResponse: BaseResponse<*> ->
                    if (mBaseResponse.isResult) {
                        // The V2 obj is a TtFlowScanData wrapper. Only a non-empty list advances
                        // the page; for example, page 3 returning rows makes the next call ask for
                        // page 4.
                        if (mBaseResponse.obj != null && !(mBaseResponse.obj as TtFlowScanData).list.isEmpty()) {
                            ++mPage
                        }
                        // The total is reported again with every page, and the list is passed on
                        // even when it is empty.
                        mRootView?.showTotal((mBaseResponse.obj as TtFlowScanData).total)
                        mRootView?.showLoadMoreStatusResult(
                            LoadStatus.SUCCESS,
                            (mBaseResponse.obj as TtFlowScanData).list
                        )
                    } else {
                        // A result flag of false shows ERROR with no server message, the same as a
                        // network failure.
                        mRootView?.showLoadMoreStatusResult(
                            LoadStatus.ERROR
                        )
                    }
                }, { mThrowable: Throwable? ->
                    mRootView?.showLoadMoreStatusResult(
                        LoadStatus.ERROR
                    )
                })
            // Registered so the base presenter can dispose the request along with the view.
            addSubscription(disposable)
        } else {
            val disposable =
                RetrofitCreateHelper.createApi(FlowLine::class.java)
                    .codeDetail(
                        ScanFlowCodeReqVo(
                            mNodeId,
                            timeRange[0],
                            timeRange[1],
                            mPage,
                            SIZE,
                            blurry
                        )
                    )
                    .subscribeOn(
                        Schedulers.io()
                    )
                    .observeOn(
                        AndroidSchedulers.mainThread()
                    )
                    .subscribe({ mBaseResponse: BaseResponse<*> ->
                        if (mBaseResponse.isResult) {
                            // The legacy obj is a bare list with no total, so showTotal is never
                            // called on this path.
                            if (mBaseResponse.obj != null && !(mBaseResponse.obj as List<TtFlowScanDto>).isEmpty()) {
                                ++mPage
                            }
                            mRootView?.showLoadMoreStatusResult(
                                LoadStatus.SUCCESS,
                                mBaseResponse.obj as List<TtFlowScanDto>?
                            )
                        } else {
                            mRootView?.showLoadMoreStatusResult(
                                LoadStatus.ERROR
                            )
                        }
                    }, { mThrowable: Throwable? ->
                        mRootView?.showLoadMoreStatusResult(
                            LoadStatus.ERROR
                        )
                    })
            addSubscription(disposable)
        }
    }

    override fun pullRefresh() {
        // Reset before the request so the first page is fetched.
        mPage = 0
        val timeRange: Array<Long> = calStartEndTime()
        val newFlowCodeApi = AppConfigManager.configDto?.newFlowCodeApi ?: true
        if (newFlowCodeApi) {
            val disposable = RetrofitCreateHelper.createApi(
                FlowLine::class.java
            )
                .codeDetailV2(
                    ScanFlowCodeReqVo(
                        mNodeId,
                        timeRange[0],
                        timeRange[1],
                        mPage,
                        SIZE,
                        blurry
                    )
                )
                .subscribeOn(
                    Schedulers.io()
                )
                .observeOn(
                    AndroidSchedulers.mainThread()
                )
                .subscribe({ mBaseResponse: BaseResponse<*> ->
                    if (mBaseResponse.isResult) {
                        // A null or empty first page gives EMPTY, does not update the total, and
                        // leaves mPage at 0, so a following loadMore asks for page 0 again.
                        if (mBaseResponse.obj == null || (mBaseResponse.obj as TtFlowScanData).list.isEmpty()) {
                            mRootView?.showRefreshStatusResult(
                                LoadStatus.EMPTY
                            )
                        } else {
                            // After the first page arrives mPage is 1, so the next loadMore
                            // fetches the second page.
                            ++mPage
                            mRootView?.showTotal((mBaseResponse.obj as TtFlowScanData).total)
                            mRootView?.showRefreshStatusResult(
                                LoadStatus.SUCCESS,
                                (mBaseResponse.obj as TtFlowScanData).list
                            )
                        }
                    } else {
                        mRootView?.showRefreshStatusResult(
                            LoadStatus.ERROR
                        )
                    }
                }, { mThrowable: Throwable? ->
                    mRootView?.showRefreshStatusResult(
                        LoadStatus.ERROR
                    )
                })
            addSubscription(disposable)
        } else {
            val disposable =
                RetrofitCreateHelper.createApi(FlowLine::class.java).codeDetail(
                    ScanFlowCodeReqVo(mNodeId, timeRange[0], timeRange[1], mPage, SIZE, blurry)
                )
                    .subscribeOn(
                        Schedulers.io()
                    )
                    .observeOn(
                        AndroidSchedulers.mainThread()
                    )
                    .subscribe({ mBaseResponse: BaseResponse<*> ->
                        if (mBaseResponse.isResult) {
                            // Same rules as the V2 branch, minus the total, which the legacy
                            // response lacks.
                            if (mBaseResponse.obj == null || (mBaseResponse.obj as List<TtFlowScanDto>).isEmpty()) {
                                mRootView?.showRefreshStatusResult(
                                    LoadStatus.EMPTY
                                )
                            } else {
                                ++mPage
                                mRootView?.showRefreshStatusResult(
                                    LoadStatus.SUCCESS,
                                    mBaseResponse.obj as List<TtFlowScanDto>?
                                )
                            }
                        } else {
                            mRootView?.showRefreshStatusResult(
                                LoadStatus.ERROR
                            )
                        }
                    }, { mThrowable: Throwable? ->
                        mRootView?.showRefreshStatusResult(
                            LoadStatus.ERROR
                        )
                    })
            addSubscription(disposable)
        }
    }

    // Start of the start day and end of the end day in millis; without an end day, the end of today
    private fun calStartEndTime(): Array<Long> {
        // A null start day gives 0, so the range has no lower bound.
        return arrayOf(
            if (startDay == null) 0L else TimeUtils.startOfDay(startDay!!.timeInMillis),
            if (endDay == null) TimeUtils.endOfToday() else TimeUtils.endOfDay(
                endDay!!.timeInMillis
            )
        )
    }

    /**
     * Returns the stored Calendar itself, so a caller that changes it changes the range used by
     * the next query.
     */
    override val startTime: Calendar? get() {
        return startDay
    }

    override val endTime: Calendar? get() {
        return endDay
    }

    override fun attachView(mRootView: BaseView) {
        super.attachView(mRootView)
    }

    override fun initNodeId(nodeId: String) {
        mNodeId = nodeId
    }

    override fun deleteCode(item: TtFlowScanDto) {
        // The loading indicator is hidden on both the success path and the error path.
        mRootView?.showLoading(MyApp.provider.context.getString(R.string.delete_loading))
        val disposable = RetrofitCreateHelper.createApi(
            FlowLine::class.java
        )
            .deleteScan(item.uuid)
            .subscribeOn(
                Schedulers.io()
            )
            .observeOn(
                AndroidSchedulers.mainThread()
            )
            .subscribe({ mBaseResponse: BaseResponse<*> ->
                mRootView?.hideLoading()
                if (mBaseResponse.isResult) {
                    // The view gets back the same item it asked to delete. Nothing is re-fetched,
                    // and mPage is left unchanged.
                    mRootView?.deleteSuccess(item)
                } else {
                    // A failed result shows the server's errorMsg, while a thrown error below
                    // shows the exception message.
                    mRootView?.showError(mBaseResponse.errorMsg)
                }
            }, { mThrowable: Throwable ->
                mRootView?.hideLoading()
                mRootView?.showError(mThrowable.message)
            })
        addSubscription(disposable)
    }

    override fun doEndTime(date: Calendar) {
        // Only the date header is updated here; the list keeps its old range until pullRefresh or
        // loadMore runs again.
        endDay = date
        refreshDateView()
    }

    override fun doStartTime(date: Calendar) {
        startDay = date
        refreshDateView()
    }

    override fun doExport(name: String) {
        // The export uses the same node, range and search text as the list, but sends 0 as both
        // page and size.
        val timeRange: Array<Long> = calStartEndTime()
        mRootView?.showLoading(MyApp.provider.context.getString(R.string.exporting))
        val disposable = RetrofitCreateHelper.createApi(
            FlowLine::class.java
        )
            .exportNodeFile(
                ScanFlowCodeReqVo(
                    mNodeId,
                    timeRange[0],
                    timeRange[1],
                    0,
                    0,
                    blurry
                )
            ).flatMap { mResponseBody: ResponseBody ->
                Observable.unsafeCreate(
                    ObservableSource<String> { observer: Observer<in String> ->
                        val exportsFile: File = ExcelExporter.createExportFile(name, ".xlsx")
                        // This block runs inside flatMap on the io scheduler, so the file write
                        // stays off the main thread. An empty name reports a failed write through
                        // the normal success callback.
                        if (ExcelExporter.writeResponseToFile(
                                mResponseBody,
                                exportsFile
                            )
                        ) {
                            observer.onNext(exportsFile.name)
                        } else {
                            observer.onNext("")
                        }
                        // The observable emits exactly one value and then completes, so the
                        // subscriber runs once per export.
                        observer.onComplete()
                    })
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ fileName ->
                mRootView?.hideLoading()
                // An empty name means the body was not written, and it shows the generic
                // export-failed text instead of a file name.
                if (fileName.isNullOrEmpty()) {
                    mRootView?.showError(
                        MyApp.provider.context.getString(R.string.export_failed)
                    )
                } else {
                    mRootView?.exportSuccess(fileName)
                }
            }, { throwable ->
                mRootView?.hideLoading()
                mRootView?.showError(throwable.message)
            })

        // The export is registered like the other requests, so disposing the presenter also drops
        // the pending download.
        addSubscription(disposable)
    }

    override fun doSearch(result: String) {
        // The new text replaces the old one, even if it is empty, and the refresh resets paging to
        // the first page.
        blurry = result
        pullRefresh()
    }

    override fun refreshDateView() {
        // Without a start day, the placeholder "00/00" takes the start's place. The view receives
        // the two dates joined by a hyphen.
        val start: String = if (startDay == null) "00/00" else formatDate(startDay!!)
        val end: String = formatDate(endDay!!)
        mRootView?.showDateText("$start-$end")
    }

    override fun updateMark(item: TtFlowScanDto, mark: String?) {
        mRootView?.showLoading(MyApp.provider.context.getString(R.string.update_loading))
        val disposable = RetrofitCreateHelper.createApi(
            FlowLine::class.java
        )
            .updateScanMark(UpdateFlowCodeReqVo(item.uuid, mark))
            .subscribeOn(
                Schedulers.io()
            )
            .observeOn(
                AndroidSchedulers.mainThread()
            )
            .subscribe({ mBaseResponse: BaseResponse<*> ->
                mRootView?.hideLoading()
                if (mBaseResponse.isResult) {
                    // The mark is copied onto the local item only after the server confirms it, so
                    // a failed update leaves the item as it was.
                    item.mark = mark
                    mRootView?.updateSuccess(item)
                } else {
                    mRootView?.showError(mBaseResponse.errorMsg)
                }
            }, { mThrowable: Throwable ->
                mRootView?.hideLoading()
                mRootView?.showError(mThrowable.message)
            })
        addSubscription(disposable)
    }

    companion object {
        /**
         * Number of rows asked for per page in both pullRefresh and loadMore.
         */
        private const val SIZE = 100
    }
}
