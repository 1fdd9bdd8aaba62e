/*
 * Presenter for a list of express records. loadData reads the current user's records of one type,
 * bounded by a time, from the local database on an io thread and shows them. updateMark sends one
 * comment for several records to the server and, on success, writes it locally. It then posts an
 * event and reloads using the type and time saved by the last loadData. Every subscription is
 * registered through addSubscription.
 */
package com.taldeto.code.mvp.presenter

import app.base.BasePresenter
import app.util.ToastUtils
import app.util.UserManager
import app.util.event.EventBus
import com.taldeto.code.MyApp
import com.taldeto.code.db.model.ScanExpress
import com.taldeto.code.mvp.BatchExpressContract
import com.taldeto.code.net.RetrofitCreateHelper
import com.taldeto.code.net.api.AppExpress
import com.taldeto.code.net.vo.UpdateExpressMark
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class BatchExpressPresenter:BasePresenter<BatchExpressContract.View>(), BatchExpressContract.Presenter {
    /**
     * These hold the last query so that updateMark can pick its event code and repeat the query;
     * both stay 0 until loadData runs.
     */
    private var mType = 0
    private var mTime = 0L
    override fun loadData(mType: Int,mTime: Long) {
        this.mType = mType
        this.mTime = mTime
        val disposable = Observable.unsafeCreate<List<ScanExpress>> {
            it.onNext(MyApp.provider.database.scanExpressDao().queryByLimitTime(mType, UserManager.getUserId(),mTime))
            it.onComplete()
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                mRootView?.showList(it)
            },{})

        addSubscription(disposable)
    }

    override fun updateMark(mark: String, expresses: List<ScanExpress>) {
        mRootView?.showLoading("正在备注...")

        val disposable = RetrofitCreateHelper.createApi(AppExpress::class.java)
            .updateMark(UpdateExpressMark(expresses.map { it.uuid }.toList(),mark))
            .doOnNext {
                // The local write happens in doOnNext on the io thread, before the main-thread
                // subscriber reloads, so the reload sees the new comments.
                if(it.isResult){
                    // The passed objects are changed in place, so the caller's list also carries
                    // the new comment.
                    expresses.forEach {
                        it.comment = mark
                    }

                    MyApp.provider.database.scanExpressDao().updateExpress(*expresses.toTypedArray())
                }
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                mRootView?.hideLoading()
                if(it.isResult){
                    ToastUtils.showToast("备注成功")
                    // Event code depends on the current express list type
                    EventBus.getInstance().post(if( mType == 0) 50005 else 50006)
                    loadData(mType,mTime)
                }else{
                    ToastUtils.showToast(it.errorMsg ?: "备注失败")
                }
            },{
                // Request errors also clear the loading state and show the exception message or
                // the default text.
                mRootView?.hideLoading()
                ToastUtils.showToast(it.message ?: "备注失败")
            })

        addSubscription(disposable)
    }
}
