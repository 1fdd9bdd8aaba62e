/*
 * Runs the delete, description-update and count-update actions for a single scanned code on the
 * scan-result screen. Each action shows a loading message, calls the remote ScanUpload API on the
 * GC host, and mirrors the change into the local scan-code database only when the response's
 * isResult is true. That outcome becomes 1 or 0, which the main-thread subscriber turns into a
 * success callback or an error message on the view. Each stream is passed to addSubscription, and
 * every view call is null-safe, so a detached view simply receives nothing.
 */
package com.taldeto.code.mvp.presenter

import app.base.BasePresenter
import com.fjg.android.scan.R
import com.taldeto.code.MyApp
import com.taldeto.code.mvp.ChildScanResultContract
import com.taldeto.code.net.HostManager
import com.taldeto.code.net.RetrofitCreateHelper
import com.taldeto.code.net.api.ScanUpload
import com.taldeto.code.net.dto.ScanCodeDto
import com.taldeto.code.net.vo.UpdateHistoryCountVo
import com.taldeto.code.net.vo.UpdateHistoryDescVo
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ChildScanResultPresenter : BasePresenter<ChildScanResultContract.View>(), ChildScanResultContract.Presenter {

    /**
     * Sends a one-element uuid list to the server and deletes the same uuid locally, so server and
     * local store stay in step for this record.
     */
    override fun doDelete(scanCodeDto: ScanCodeDto) {
        mRootView?.showLoading(MyApp.provider.getContext().getString(R.string.delete_loading))
        addSubscription(
            RetrofitCreateHelper.createApi(ScanUpload::class.java, HostManager.INSTANCE.getGCHost())
                .deleteCode(listOf(scanCodeDto.uuid))
                .flatMapSingle { response ->
                    val failed = if (response.isResult) {
                        // The local row is removed only after the server confirms; a rejected
                        // request leaves the local record in place.
                        MyApp.provider.scanCodeDb.scanCodeDao().deleteScanCodes(listOf(scanCodeDto.uuid))

                        // 1 means the server accepted the request and 0 means it did not; the
                        // subscriber only checks for a value above zero.
                        1
                    } else {
                        0
                    }
                    Single.just(failed)
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ result ->
                    mRootView?.hideLoading()
                    if (result > 0) {
                        mRootView?.deleteSuccess()
                    } else {
                        mRootView?.showError(MyApp.provider.getContext().getString(R.string.delete_failed))
                    }
                }, { e ->
                    mRootView?.hideLoading()
                    // A throwable with a null message only hides the loading indicator and shows
                    // no error text.
                    e.message?.let {
                        mRootView?.showError(it)
                    }
                })
        )
    }

    /**
     * Sends the new description to the server and, on acceptance, writes it into the local row's
     * desc field.
     */
    override fun doUpdate(scanCodeDto: ScanCodeDto, desc: String) {
        mRootView?.showLoading(MyApp.provider.getContext().getString(R.string.updating))
        addSubscription(
            RetrofitCreateHelper.createApi(ScanUpload::class.java, HostManager.INSTANCE.getGCHost())
                .updateCode(UpdateHistoryDescVo(scanCodeDto.uuid, desc))
                .flatMapSingle { response ->
                    val failed = if (response.isResult) {
                        // If no local row matches the uuid, the local write is skipped but the
                        // result is still 1, so the view still reports success.
                        val byUuid = MyApp.provider.scanCodeDb.scanCodeDao().getByUuid(scanCodeDto.uuid)
                        byUuid?.apply {
                            this.desc = desc
                            MyApp.provider.scanCodeDb.scanCodeDao().updateList(this)
                        }

                        1
                    } else {
                        0
                    }
                    Single.just(failed)
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ result ->
                    mRootView?.hideLoading()
                    if (result > 0) {
                        // The caller's dto is changed in place, setting its mark field to the new
                        // text before it is handed to the view.
                        scanCodeDto.mark = desc
                        mRootView?.updateSuccess(scanCodeDto)
                    } else {
                        mRootView?.showError(MyApp.provider.getContext().getString(R.string.update_error))
                    }
                }, { e ->
                    mRootView?.hideLoading()
                    e.message?.let {
                        mRootView?.showError(it)
                    }
                })
        )
    }

    /**
     * Parses the count before any loading or network work, then follows the same server-then-local
     * pattern as doUpdate using the parsed integer.
     */
    override fun updateCount(countStr: String, uuid: String) {
        try {
            // Input that is not a valid Int, such as "12a" or "", yields null, so nothing happens
            // and no loading message appears; "007" parses to 7.
            countStr.toIntOrNull()?.let {
                mRootView?.showLoading(MyApp.provider.getContext().getString(R.string.updating))
                addSubscription(
                    RetrofitCreateHelper.createApi(ScanUpload::class.java, HostManager.INSTANCE.getGCHost())
                        .updateCount(UpdateHistoryCountVo(uuid, it))
                        .flatMapSingle { response ->
                            val failed = if (response.isResult) {
                                val byUuid = MyApp.provider.scanCodeDb.scanCodeDao().getByUuid(uuid)
                                byUuid?.apply {
                                    this.count = it
                                    MyApp.provider.scanCodeDb.scanCodeDao().updateList(this)
                                }
                                1
                            } else {
                                0
                            }
                            Single.just(failed)
                        }
                        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ result ->
                            mRootView?.hideLoading()
                            if (result > 0) {
                                // The view receives the original string, so "007" is passed
                                // through unchanged rather than as 7.
                                mRootView?.updateCountSuccess(countStr)
                            } else {
                                mRootView?.showError(MyApp.provider.getContext().getString(R.string.update_error))
                            }
                        }, { e ->
                            mRootView?.hideLoading()
                            e.message?.let {
                                mRootView?.showError(it)
                            }
                        })
                )
            }
        } catch (e: Exception) {
            // Only exceptions thrown while building and subscribing the stream reach this block;
            // errors raised during the request go to the onError lambda instead.
            e.printStackTrace()
        }
    }
}
