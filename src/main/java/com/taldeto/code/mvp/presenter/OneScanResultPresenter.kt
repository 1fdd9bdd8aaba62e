/*
 * Backs a single scan result screen. It chooses a result fragment by parsing the scanned text,
 * compresses a picked image and stores its path, and deletes or edits a ScanCode locally, on the
 * server, or through a queued request. Work in the Rx chains runs on the io scheduler, and results
 * come back on the main thread. mRootView is always reached with safe calls, so callbacks that
 * arrive after the view is gone do nothing. After a delete or update succeeds, the changed row is
 * posted on EventBus with codes 40002 and 40001 before the view is told.
 */
package com.taldeto.code.mvp.presenter

import android.annotation.SuppressLint
import core.app.base.media.PickedImage
import app.base.BasePresenter
import app.util.AppConfigManager
import app.util.JsonUtils
import app.util.RequestHelper
import app.util.UserManager
import app.util.event.EventBus
import lib.image.compress.core.CompressListener
import lib.image.compress.core.ImageCompressor
import app.text.util.TextHelper
import com.fjg.android.scan.R
import com.taldeto.code.MyApp
import com.taldeto.code.db.model.ScanCode
import com.taldeto.code.mvp.OneScanResultContract
import com.taldeto.code.net.API
import com.taldeto.code.net.HostManager
import com.taldeto.code.net.RetrofitCreateHelper
import com.taldeto.code.net.api.ScanUpload
import com.taldeto.code.net.vo.BaseResponse
import com.taldeto.code.net.vo.UpdateHistoryDescVo
import com.taldeto.code.ui.fragment.BaseResultFragment
import com.taldeto.code.ui.fragment.ContactResultFragment
import com.taldeto.code.ui.fragment.TextResultFragment
import com.taldeto.code.ui.fragment.UrlResultFragment
import com.taldeto.code.ui.fragment.WifiResultFragment
import com.google.zxing.BarcodeFormat
import com.google.zxing.Result
import com.google.zxing.client.result.AddressBookParsedResult
import com.google.zxing.client.result.ResultParser
import com.google.zxing.client.result.URIParsedResult
import com.google.zxing.client.result.WifiParsedResult
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File

class OneScanResultPresenter : BasePresenter<OneScanResultContract.View>(), OneScanResultContract.Presenter {
    override fun getFragment(content: String): BaseResultFragment {
        // The raw text is wrapped as a QR_CODE Result with no bytes or points, so ZXing classifies
        // it only by its text. For example, "WIFI:S:home;;" gives a WifiParsedResult, and anything
        // it cannot recognise falls through to TextResultFragment.
        return when (ResultParser.parseResult(Result(content, null, null, BarcodeFormat.QR_CODE))) {
            is AddressBookParsedResult -> ContactResultFragment()
            is URIParsedResult -> UrlResultFragment()
            is WifiParsedResult -> WifiResultFragment()
            else -> TextResultFragment()
        }
    }

    override fun getImage(uuid: String, media: PickedImage) {
        // Prefer the file path, fall back to the uri when the path is blank
        val media = if (media.path.isNullOrBlank()) media.uri else media.path
        // The source image is kept, and the compressed copy is written to a fixed folder under the
        // app's files directory.
        ImageCompressor
            .Builder(MyApp.context)
            .maxSize(100 * 1024)
            .keepRatio(false)
            .deleteSource(false)
            .targetDir(MyApp.context.filesDir.absolutePath + "/acme/b/images")
            .nameFunction {
                // Each output file is named by TextHelper from the "ii_" prefix and the ".jpg"
                // suffix.
                TextHelper.appendTimeStamp(TextHelper.newBuilderOf("ii_"), ".jpg")
            }
            .listener(object: CompressListener {
                override fun onStart() {
                    mRootView?.showLoading(MyApp.context.getString(R.string.compressing_img))
                }

                override fun onError(error: Throwable?) {
                    mRootView?.hideLoading()
                    mRootView?.showError(MyApp.context.getString(R.string.compress_img_failed))
                }

                override fun onSuccess(file: File?) {
                    mRootView?.hideLoading()
                    // A null file is reported with the same message as a compression error. A real
                    // file goes to doUpdateImage, which saves the path and shows the image.
                    if (file != null) {
                        doUpdateImage(uuid, file.absolutePath)
                    } else {
                        mRootView?.showError(MyApp.context.getString(R.string.compress_img_failed))
                    }
                }
            })
            .load(media)
            .compress()
    }

    @SuppressLint("CheckResult")
    override fun doDelete(scanCode: ScanCode) {
        mRootView?.showLoading(MyApp.context.getString(R.string.delete_loading))
        val observable: Observable<Int>
        // The server is asked to delete only when the user is logged in and the row was uploaded.
        // In every other case, only the local row is removed.
        if (UserManager.isLoggedIn && scanCode.upload) {
            observable = RetrofitCreateHelper.createApi(ScanUpload::class.java, HostManager.INSTANCE.getGCHost())
                .deleteCode(listOf(scanCode.uuid))
                .flatMapSingle {
                    // The local row is deleted only after the server confirms. Otherwise 0 is
                    // emitted, and the subscriber shows delete_failed, so the item stays in both
                    // places.
                    if (it.isResult)
                        Single.fromCallable {
                            MyApp.db.scanCodeDao().deleteScanCodes(listOf(scanCode.uuid))
                            1
                        }
                    else
                        Single.just(0)
                }
        } else {
            observable = Single.fromCallable {
                MyApp.db.scanCodeDao().deleteScanCodes(listOf(scanCode.uuid))
                1
            }.flatMapObservable { Observable.just(it) }
        }
        addSubscription(observable
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                mRootView?.hideLoading()
                if (it > 0) {
                    EventBus.getDefault().post(40002, scanCode)
                    mRootView?.deleteSuccess()
                } else mRootView?.showError(MyApp.context.getString(R.string.delete_failed))
            }, {
                mRootView?.hideLoading()
                // An error without a message only hides the loading indicator, and nothing is
                // shown to the user.
                it.message?.let { mRootView?.showError(it) }
            })
        )
    }

    override fun doUpdate(scanCode: ScanCode) {
        mRootView?.showLoading(MyApp.context.getString(R.string.updating))
        // The row is marked uploaded only when the server accepts the change or the update is
        // queued for a logged-in user.
        val observable: Observable<out BaseResponse<*>>
        if (UserManager.isLoggedIn) {
            if (!AppConfigManager.isOfflineOpen) {
                // On the online path, the local row is updated only if isResult is true. This
                // happens in doOnNext on the io thread, so a rejected update leaves the database
                // unchanged and shows update_error.
                observable = RetrofitCreateHelper.createApi(ScanUpload::class.java, HostManager.INSTANCE.getGCHost())
                    .updateCodes(listOf(UpdateHistoryDescVo(scanCode.uuid, scanCode.desc)))
                    .doOnNext {
                        if (it.isResult) {
                            scanCode.upload = true
                            MyApp.db.scanCodeDao().updateList(scanCode)
                        }
                    }
            } else {
                // Queue the remote update and save the change locally right away
                scanCode.upload = true
                // The remote update is queued with a one-element JSON list of uuid and desc. The
                // local save below runs at once, whatever the queued request later returns.
                RequestHelper.enqueue(
                    RequestHelper.defaultClient(), null, API.updateCodes,
                    JsonUtils.toJson(listOf(UpdateHistoryDescVo(scanCode.uuid, scanCode.desc))), null, 9
                )
                // A BaseResponse is built with isResult set to true, so a local save looks like a
                // successful server reply to the shared subscriber.
                observable = MyApp.db.scanCodeDao().update(scanCode).flatMapObservable {
                    val response = BaseResponse<Any>()
                    response.isResult = true
                    Observable.just(response)
                }
            }
        } else observable = MyApp.db.scanCodeDao().update(scanCode).flatMapObservable {
            val response = BaseResponse<Any>()
            response.isResult = true
            Observable.just(response)
        }
        addSubscription(observable
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                mRootView?.hideLoading()
                if (it.isResult) {
                    EventBus.getDefault().post(40001, scanCode)
                    mRootView?.updateSuccess()
                } else {
                    mRootView?.showError(MyApp.context.getString(R.string.update_error))
                }
            }, {
                mRootView?.hideLoading()
                it.message?.let { mRootView?.showError(it) }
            }))
    }

    override fun doUpdateImage(uuid: String, image: String) {
        // The image path is written by uuid on the io thread.
        addSubscription(Observable
            .create<Boolean> {
                MyApp.db.scanCodeDao().updateImageByUuid(uuid, image)
                it.onNext(true)
                it.onComplete()
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                mRootView?.showImage(image)
            }, {
                // The image is shown even when the database write fails, so the screen and the
                // stored row can differ.
                mRootView?.showImage(image)
            }))
    }

    override fun loadCodeLocal(uuid: String) {
        addSubscription(Observable
            .unsafeCreate<Boolean> {
                it.onNext(MyApp.db.scanCodeDao().getByUuid(uuid) != null)
                it.onComplete()
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                mRootView?.showIsLocalResult(it)
            }, {}))
    }
}
