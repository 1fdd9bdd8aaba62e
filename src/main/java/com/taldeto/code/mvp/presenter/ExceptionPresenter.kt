/*
 * Drives a view that lists scanned express records matching a search keyword within a date range,
 * and lets the user delete them one at a time or in batches and attach a remark. Paging state
 * lives in mPage and blurry. pullRefresh restarts from the first page, loadMore continues from the
 * pages already received, and setSearchKey stores a keyword and then refreshes. In the batch
 * calls, local database writes run in doOnNext on the io scheduler and only after the server
 * reports success. Every operation except updateMark first disposes earlier subscriptions, so a
 * newer request abandons a pending one.
 */
package com.taldeto.code.mvp.presenter

import app.base.BasePresenter
import app.util.LoadStatus
import app.util.TimeUtils
import app.util.ToastUtils
import com.fjg.android.scan.R
import com.taldeto.code.MyApp
import com.taldeto.code.db.model.ScanExpress
import com.taldeto.code.mvp.ExceptionContract
import com.taldeto.code.mvp.model.ExpressModel
import com.taldeto.code.net.RetrofitCreateHelper
import com.taldeto.code.net.api.AppExpress
import com.taldeto.code.net.vo.UpdateExpressMark
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ExceptionPresenter : BasePresenter<ExceptionContract.View>(), ExceptionContract.Presenter {

    companion object {
        /**
         * Page size. With 20, the third page (mPage = 2) is requested at offset 40.
         */
        private const val SIZE = 20
    }

    private val mExpressModel: ExpressModel by lazy {
        ExpressModel()
    }

    /**
     * Number of non-empty pages received since the last refresh. The next query's offset is mPage
     * * SIZE.
     */
    private var mPage = 0
    /**
     * Keyword passed to every page query. It stays empty until setSearchKey is called.
     */
    private var blurry = ""
    override val SIZE: Int
        get() = Companion.SIZE

    override fun setSearchKey(str: String) {
        // Stored before refreshing because pullRefresh reads blurry when it builds its query.
        this.blurry = str
        pullRefresh()
    }

    override fun delete(express: ScanExpress) {
        mRootView?.showLoading(
            MyApp.provider.getContext().getString(R.string.delete_loading)
        )
        // Disposes any pending page load, so its result cannot arrive after the deletion result.
        clearSubscriptions()
        addSubscription(
            mExpressModel.delete(express)
                .subscribe({
                    mRootView?.hideLoading()
                    // A response that reports failure shows its errorMsg. A thrown error shows the
                    // exception message instead.
                    if (it.isResult) {
                        mRootView?.deleteSuccess(express)
                    } else {
                        mRootView?.showError(it.errorMsg)
                    }
                }, {
                    mRootView?.hideLoading()
                    mRootView?.showError(it.message)
                })
        )
    }

    override fun deleteList(list: List<ScanExpress>) {
        mRootView?.showLoading(MyApp.provider.getContext().getString(R.string.delete_loading))
        clearSubscriptions()
        // The local delete runs in doOnNext, downstream of subscribeOn(io). It therefore stays off
        // the main thread and happens only when the server confirms.
        addSubscription(
            RetrofitCreateHelper.createApi(com.taldeto.code.net.api.AppExpress::class.java)
                .deleteBatch(list.map { it.uuid })
                .doOnNext { response ->
                    if (response.isResult) {
                        // 只有网络删除成功才删除本地数据
                        MyApp.provider.getDatabase().scanExpressDao().deleteByUuids(list.map { it.uuid })
                    }
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    mRootView?.hideLoading()
                    if (response.isResult) {
                        // The view gets back the same list that was sent, not a subset confirmed
                        // by the server.
                        mRootView?.deleteBatchSuccess(list)
                    } else {
                        mRootView?.showError(response.errorMsg)
                    }
                }, { error ->
                    mRootView?.hideLoading()
                    mRootView?.showError(error.message)
                })
        )
    }

    override fun updateMark(mark: String, expresses: List<ScanExpress>) {
        mRootView?.showLoading("正在备注...")
        // This call does not clear existing subscriptions, so a pending page load keeps running
        // alongside the remark request.
        addSubscription(
            RetrofitCreateHelper.createApi(AppExpress::class.java)
                .updateMark(
                    UpdateExpressMark(
                        expresses.map { it.uuid }.toMutableList(),
                        mark
                    )
                )
                .doOnNext { response ->
                    if (response.isResult) {
                        // 服务器备注成功后更新本地数据库
                        expresses.forEach { it.comment = mark }
                        // The passed instances are changed in place before they are written.
                        // Callers holding them therefore see the new comment, although markSuccess
                        // carries no data.
                        MyApp.provider.getDatabase().scanExpressDao().updateExpress(*expresses.toTypedArray())
                    }
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    mRootView?.hideLoading()
                    if (response.isResult) {
                        ToastUtils.show("备注成功")
                        mRootView?.markSuccess()
                    } else {
                        // Falls back to a fixed failure text when the server sends no message.
                        ToastUtils.show(response.errorMsg ?: "备注失败")
                    }
                }, { error ->
                    mRootView?.hideLoading()
                    ToastUtils.show(error.message ?: "备注失败")
                })
        )
    }

    override fun pullRefresh() {
        // Reset so the first query starts at offset 0.
        mPage = 0

        val from = TimeUtils.getRangeStart()
        val to = TimeUtils.getTomorrow()
        clearSubscriptions()
        addSubscription(
            mExpressModel.pageQuery(
                2,
                blurry,
                from,
                to,
                SIZE,
                mPage * SIZE
            )
                .subscribe({
                    // A null or empty result shows EMPTY and leaves mPage at 0. A non-empty page
                    // advances mPage to 1, so the next loadMore asks for offset 20.
                    if (it.isNullOrEmpty()) {
                        mRootView?.showRefreshStatusResult(LoadStatus.EMPTY)
                    } else {
                        mPage++
                        mRootView?.showRefreshStatusResult(LoadStatus.SUCCESS, it)
                    }
                }, {
                    mRootView?.showRefreshStatusResult(LoadStatus.ERROR)
                })
        )
    }

    override fun loadMore() {

        val from = TimeUtils.getRangeStart()
        val to = TimeUtils.getTomorrow()
        clearSubscriptions()
        // Same query as pullRefresh, but from the current offset, with its threading set
        // explicitly here.
        val disposable = mExpressModel.pageQuery(
            2,
            blurry,
            from,
            to,
            SIZE,
            mPage * SIZE
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // An empty page does not advance mPage, so the next loadMore retries the same
                // offset. SUCCESS is still reported with the possibly empty list.
                if (!it.isNullOrEmpty()) {
                    mPage++
                }
                // 通知view 加载成功 + 加载到的数据
                mRootView?.showLoadMoreStatusResult(LoadStatus.SUCCESS, it)
            }, {
                // error
                mRootView?.showLoadMoreStatusResult(LoadStatus.ERROR)
            })
        addSubscription(disposable)
    }
}
