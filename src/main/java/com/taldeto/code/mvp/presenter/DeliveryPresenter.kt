/*
 * Drives a paged, searchable list of scanned express records and the delete and mark actions on
 * them, reporting results to the attached view. Paging state is shared by pullRefresh and
 * loadMore: the page counter and search key decide the offset and filter of every query. Most
 * actions first clear earlier subscriptions, so a new request drops any still pending; updateMark
 * does not. Batch delete and mark call the remote API first and change the local database only
 * when the server reports success.
 */
package com.taldeto.code.mvp.presenter

import app.base.BasePresenter
import app.util.LoadStatus
import app.util.SessionKeys
import app.util.ToastUtils
import com.fjg.android.scan.R
import com.taldeto.code.MyApp
import com.taldeto.code.db.model.ScanExpress
import com.taldeto.code.mvp.DeliveryContract
import com.taldeto.code.mvp.model.ExpressModel
import com.taldeto.code.net.RetrofitCreateHelper
import com.taldeto.code.net.api.AppExpress
import com.taldeto.code.net.vo.UpdateExpressMark
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class DeliveryPresenter : BasePresenter<DeliveryContract.View>(), DeliveryContract.Presenter {
    /**
     * Number of pages loaded so far; each query's offset is SIZE * mPage, so after two non-empty
     * loads the next offset is 40.
     */
    private var mPage = 0
    /**
     * Search filter passed to every page query; set only through setSearchKey.
     */
    private var blurry = ""
    private val mExpressModel by lazy { ExpressModel() }
    override val SIZE: Int
        get() = Companion.SIZE

    companion object {
        private const val SIZE = 20
    }

    override fun pullRefresh() {
        // Resetting to zero makes this query start at offset 0.
        mPage = 0
        val chainId = SessionKeys.getChainId()
        val shopId = SessionKeys.getShopId()
        clearSubscriptions()
        val d = mExpressModel.pageQuery(1, blurry, chainId, shopId, Companion.SIZE, Companion.SIZE * mPage)
                .subscribe({
                    if (it.isNullOrEmpty()) {
                        mRootView?.showRefreshStatusResult(LoadStatus.EMPTY)
                    } else {
                        // The counter advances only on a non-empty page, so an empty result leaves
                        // the next offset unchanged.
                        ++mPage
                        mRootView?.showRefreshStatusResult(LoadStatus.SUCCESS, it)
                    }
                }, {
                    mRootView?.showRefreshStatusResult(LoadStatus.ERROR)
                })
        addSubscription(d)
    }

    override fun loadMore() {
        val chainId = SessionKeys.getChainId()
        val shopId = SessionKeys.getShopId()
        clearSubscriptions()
        val d = mExpressModel.pageQuery(1, blurry, chainId, shopId, Companion.SIZE, Companion.SIZE * mPage)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // An empty page does not advance the counter, but it is still reported as
                    // SUCCESS, with the list that came back.
                    if (!it.isNullOrEmpty()) {
                        ++mPage
                    }
                    mRootView?.showLoadMoreStatusResult(LoadStatus.SUCCESS, it)
                }, {
                    mRootView?.showLoadMoreStatusResult(LoadStatus.ERROR)
                })
        addSubscription(d)
    }

    override fun setSearchKey(str: String) {
        // A new key restarts from the first page so results from the old filter are not mixed in.
        blurry = str
        pullRefresh()
    }

    override fun delete(express: ScanExpress) {
        mRootView?.showLoading(MyApp.provider.getContext().getString(R.string.delete_loading))
        clearSubscriptions()
        // The view is told of success only when the result's isResult flag is set; otherwise the
        // server's errorMsg is shown.
        val d = mExpressModel.delete(express)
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
        addSubscription(d)
    }

    override fun deleteList(list: List<ScanExpress>) {
        mRootView?.showLoading(MyApp.provider.getContext().getString(R.string.delete_loading))
        clearSubscriptions()
        val d = RetrofitCreateHelper.createApi(AppExpress::class.java)
                .deleteBatch(list.map { it.uuid })
                .doOnNext {
                    if (it.isResult) {
                        MyApp.provider.getDb().scanExpressDao().run {
                            deleteByUuids(list.map { it.uuid })
                        }
                    }
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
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
        addSubscription(d)
    }

    override fun updateMark(mark: String, expresses: List<ScanExpress>) {
        mRootView?.showLoading("正在备注...")
        // No clearSubscriptions here, so marking can run while a list query or delete is pending.
        val d = RetrofitCreateHelper.createApi(AppExpress::class.java)
            .updateMark(UpdateExpressMark(expresses.map { it.uuid }.toMutableList(), mark))
            .doOnNext {
                if(it.isResult) {
                    expresses.forEach {
                        // The caller's own ScanExpress objects are changed in place, so the
                        // comment is visible in their list even before the view is told.
                        it.comment = mark
                    }
                    MyApp.provider.getDb().scanExpressDao().updateExpress(*expresses.toTypedArray())
                }
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                mRootView?.hideLoading()
                if(it.isResult) {
                    ToastUtils.show("备注成功")
                    mRootView?.markSuccess()
                } else {
                    // Falls back to a fixed message when the server gives no errorMsg.
                    ToastUtils.show(it.errorMsg ?: "备注失败")
                }
            }, {
                mRootView?.hideLoading()
                ToastUtils.show(it.message ?: "备注失败")
            })
        addSubscription(d)
    }
}
