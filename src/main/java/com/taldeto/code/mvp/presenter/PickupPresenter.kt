/*
 * Runs a paged, searchable list of scanned express records and lets the user delete or annotate
 * them. The paging state lives in mPage and blurry: pullRefresh restarts at the first page,
 * loadMore requests the next offset, and setSearchKey stores a new filter and then refreshes. The
 * single delete goes through ExpressModel. Batch delete and mark updates call the remote API, copy
 * a successful result into the local DAO, and report back to the view. Every request except
 * updateMark clears the subscriptions held so far before it adds its own.
 */
package com.taldeto.code.mvp.presenter

import app.base.BasePresenter
import app.util.LoadStatus
import app.util.SessionKeys
import app.util.ToastUtils
import com.fjg.android.scan.R
import com.taldeto.code.MyApp
import com.taldeto.code.db.model.ScanExpress
import com.taldeto.code.mvp.PickupContract
import com.taldeto.code.mvp.model.ExpressModel
import com.taldeto.code.net.RetrofitCreateHelper
import com.taldeto.code.net.api.AppExpress
import com.taldeto.code.net.vo.UpdateExpressMark
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class PickupPresenter : BasePresenter<PickupContract.View>(), PickupContract.Presenter {

    private val mExpressModel by lazy {
        ExpressModel()
    }
    /**
     * Counts the pages loaded so far; the query offset is mPage * SIZE, so after two full pages
     * the next request skips 40 rows.
     */
    private var mPage = 0
    /**
     * Search text passed to every pageQuery; it stays empty until setSearchKey is called.
     */
    private var blurry = ""

    override fun pullRefresh() {
        mPage = 0
        val start = SessionKeys.startTime()
        val end = SessionKeys.endTime()
        clearSubscriptions()
        // mPage has just been reset, so the offset is 0; it becomes 1 only if rows arrive, and an
        // empty result leaves it at 0.
        val pullRefresh = mExpressModel.pageQuery(0, blurry, start, end, SIZE, mPage * SIZE)
            .subscribe({ expresses ->
                if (expresses.isNullOrEmpty()) {
                    mRootView?.showRefreshStatusResult(LoadStatus.EMPTY)
                } else {
                    mPage++
                    mRootView?.showRefreshStatusResult(LoadStatus.SUCCESS, expresses)
                }
            }, {
                mRootView?.showRefreshStatusResult(LoadStatus.ERROR)
            })
        addSubscription(pullRefresh)
    }

    override fun loadMore() {
        val start = SessionKeys.startTime()
        val end = SessionKeys.endTime()
        clearSubscriptions()
        val loadMoreModel = mExpressModel.pageQuery(0, blurry, start, end, SIZE, mPage * SIZE)
        val loadMore = loadMoreModel
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // The page counter advances only when rows came back, so an empty page keeps the
                // same offset for the next loadMore. An empty page is still reported as SUCCESS.
                if (!it.isNullOrEmpty()) {
                    mPage++
                }
                mRootView?.showLoadMoreStatusResult(LoadStatus.SUCCESS, it)
            }, {
                mRootView?.showLoadMoreStatusResult(LoadStatus.ERROR)
            })
        addSubscription(loadMore)
    }

    override fun setSearchKey(str: String) {
        this.blurry = str
        // A new key changes which rows match, so paging restarts from offset 0 instead of
        // continuing the old sequence.
        pullRefresh()
    }

    override fun delete(express: ScanExpress) {
        mRootView?.showLoading(MyApp.provider.context.getString(R.string.delete_loading))
        clearSubscriptions()
        val delete = mExpressModel.delete(express)
        val deleteExpress = delete
            .subscribe({
                mRootView?.hideLoading()
                if (it.isResult) {
                    mRootView?.deleteSuccess(express)
                } else {
                    mRootView?.showError(it.errorMsg)
                }
            }, {
                mRootView?.hideLoading()
                mRootView?.showError(it.message)
            })
        addSubscription(deleteExpress)
    }

    override fun deleteList(list: List<ScanExpress>) {
        mRootView?.showLoading(MyApp.provider.context.getString(R.string.delete_loading))
        clearSubscriptions()
        // The server deletes first. doOnNext runs before results reach the main thread and removes
        // the local rows only when the server sets isResult.
        val delete = RetrofitCreateHelper.createApi(AppExpress::class.java)
            .deleteBatch(list.map { it.uuid })
            .doOnNext {
                if (it.isResult) {
                    MyApp.provider.database.scanExpressDao().deleteByUuids(list.map { it.uuid })
                }
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
        val deleteExpress = delete
            .subscribe({
                mRootView?.hideLoading()
                if (it.isResult) {
                    mRootView?.deleteBatchSuccess(list)
                } else {
                    mRootView?.showError(it.errorMsg)
                }
            }, {
                mRootView?.hideLoading()
                mRootView?.showError(it.message)
            })
        addSubscription(deleteExpress)
    }

    override fun updateMark(mark: String, expresses: List<ScanExpress>) {
        mRootView?.showLoading("正在备注...")
        val delete = RetrofitCreateHelper.createApi(AppExpress::class.java)
            .updateMark(UpdateExpressMark(expresses.map { it.uuid }.toList(), mark))
            .doOnNext {
                if (it.isResult) {
                    // The caller's ScanExpress objects are changed in place, so the view's list
                    // shows the new comment, and the same objects are then written to the DAO.
                    expresses.forEach { it.comment = mark }
                    MyApp.provider.database.scanExpressDao().updateExpress(*expresses.toTypedArray())
                }
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

        val deleteExpress = delete
            .subscribe({
                mRootView?.hideLoading()
                if (it.isResult) {
                    ToastUtils.show("备注成功")
                    mRootView?.markSuccess()
                } else ToastUtils.show(it.errorMsg ?: "备注失败")
            }, {
                mRootView?.hideLoading()
                ToastUtils.show(it.message ?: "备注失败")
            })
        addSubscription(deleteExpress)
    }


    /**
     * Returns SIZE, which the view uses to judge whether a page was full.
     */
    override fun getSIZE() = SIZE
    /**
     * Twenty rows per page; a full page tells the view that more may follow.
     */
    companion object {
        private const val SIZE = 20
    }
}
