/*
 * Presenter for the screen of local scan codes not yet uploaded: it loads the current user's codes
 * whose upload flag is false, deletes chosen codes, and uploads them to the host given by
 * HostManager. Each operation builds an RxJava chain that does database and network work on the io
 * scheduler, reports to mRootView on the main thread, and is registered through addSubscription.
 * Upload takes one of two routes depending on AppConfigManager.isNewUpload(). The new route posts
 * the notes first and then the codes in batches of 300 through uploadCodes, while the old route
 * posts notes and codes together in batches. Both routes mark acknowledged records as uploaded and
 * end by calling loadData to refresh the list.
 */
package com.taldeto.code.mvp.presenter

import com.fjg.android.scan.R
import com.taldeto.code.MyApp
import com.taldeto.code.data.CodeInfo
import com.taldeto.code.db.model.ScanCode
import com.taldeto.code.mvp.UnUploadCodesContract
import com.taldeto.code.net.HostManager
import com.taldeto.code.net.RetrofitCreateHelper
import com.taldeto.code.net.api.ScanUpload
import com.taldeto.code.net.vo.BaseResponse
import com.taldeto.code.net.vo.ScanHistoryVo
import com.taldeto.code.net.vo.ScanNoteVo
import com.taldeto.code.net.vo.UploadScanHistorysVo

import app.base.BasePresenter
import app.util.AppConfigManager
import app.util.UserManager

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

//查看本地未上传扫码记录的presenter
class UnUploadCodesPresenter : BasePresenter<UnUploadCodesContract.View>(), UnUploadCodesContract.Presenter {

    /**
     * Queries the current user's codes with upload set to false and runs CodeInfo.toObj on each
     * one on the io thread before showData receives the list; a failure leaves the view unchanged.
     */
    override fun loadData() {
        addSubscription(MyApp.db
                .scanCodeDao()
                .getByUserIdAndUpload(UserManager.getUserId(), false)
                .doOnNext {
                    it.forEach {
                        CodeInfo.toObj(it)
                    }
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ t ->
                    mRootView?.showData(t)
                }, {
                    // errors are ignored here
                }))
    }

    /**
     * Deletes the given codes by uuid on the io thread; loading is hidden in both the success and
     * the error branch, and a null error message falls back to the delete_failed string.
     */
    override fun delete(codes: List<ScanCode>) {
        mRootView?.showLoading(MyApp.context.getString(R.string.delete_loading))
        addSubscription(Observable
                .unsafeCreate<Boolean> {
                    MyApp.db.scanCodeDao().deleteScanCodes(codes.map { it.uuid })
                    it.onNext(true)
                    it.onComplete()
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    mRootView?.hideLoading()
                    mRootView?.deleteSuccess()
                }, {
                    mRootView?.hideLoading()
                    mRootView?.showError(it.message ?: MyApp.context.getString(R.string.delete_failed))
                }))
    }

    /**
     * Holds the uuids the server acknowledged during the current new-route upload. It is shared by
     * upload and uploadCodes, cleared when each such upload starts, and compared with the number
     * of submitted codes to decide whether the success message appears.
     */
    private val uploadUuids = ArrayList<String>()

    override fun upload(scanCodes: List<ScanCode>) {
        mRootView?.showLoading(MyApp.context.getString(R.string.uploading))
        // Only exceptions thrown while the chain is being built reach this catch; errors raised
        // once the chain runs go to the subscribers' error callbacks instead.
        try {
            addSubscription(if (AppConfigManager.isNewUpload()) {
                uploadUuids.clear()
                val noteIds = ArrayList<String>()
                // Collects each distinct note that the codes reference, is stored locally and is
                // not yet uploaded; missing or already uploaded notes are left out. Their ids go
                // into noteIds so uploadCodes can flag them after the server accepts them.
                Observable.unsafeCreate<List<ScanNoteVo>> {
                    val notes = ArrayList<ScanNoteVo>()
                    scanCodes.forEach {
                        // indexOfFirst returns -1 while the note is not yet in the list, so each
                        // pending note is read and added once; a note found already uploaded is
                        // never added and is looked up again for every later code that points to
                        // it.
                        var index = notes.indexOfFirst { v -> v.uuid == it.scanId }
                        if (index < 0) {
                            val note = MyApp.db.scanNoteDao().getByUuid(it.scanId);
                            if (note != null && !note.upload) {
                                noteIds.add(note.uuid)
                                notes.add(ScanNoteVo(note.uuid, note.version, note.name, note.comment, note.input, note.type))
                            }
                        }
                    }
                    it.onNext(notes)
                    it.onComplete()
                }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe({
                            // This callback runs on the main thread, but uploadCodes subscribes
                            // its own chain on the io scheduler.
                            uploadCodes(it, noteIds, scanCodes)
                        }, {
                            mRootView?.hideLoading()
                            // The error is shown only when its message is non-null; loadData runs
                            // either way.
                            it.message?.let {
                                mRootView!!.showError(it)
                            }
                            loadData()
                        })
            } else {
                Observable.unsafeCreate<List<ArrayList<UploadScanHistorysVo>>> {
                    try {
                        val groups = ArrayList<ArrayList<UploadScanHistorysVo>>()
                        // split the codes into batches of 300
                        val page = if (scanCodes.size % 300 == 0) scanCodes.size / 300 else (scanCodes.size / 300 + 1)
                        // page is the ceiling of size/300. For 650 codes, 650 % 300 = 50, so page
                        // = 3 and the batches are [0,300), [300,600) and [600,650). With no codes
                        // page is 0 and the loop does not run.
                        for (i in 1..page) {
                            val list = if (i == page) {
                                scanCodes.subList((i - 1) * 300, scanCodes.size)
                            } else {
                                scanCodes.subList((i - 1) * 300, i * 300)
                            }
                            val result = ArrayList<UploadScanHistorysVo>()
                            // Within one batch, codes are grouped under a single
                            // UploadScanHistorysVo per note, but the same note can still appear
                            // again in a later batch.
                            list.forEach {
                                if (it.code.isNullOrEmpty()) {
                                    CodeInfo.toObj(it)
                                }

                                val item = result.firstOrNull { v -> v.note.uuid == it.scanId };
                                if (item == null) {
                                    val note = MyApp.db.scanNoteDao().getByUuid(it.scanId)
                                    // A code whose note is not found locally is left out of the
                                    // batch.
                                    if (note != null) {
                                        var noteid: ScanNoteVo;
                                        // A note that is already uploaded is sent with only its
                                        // uuid, while a pending note carries its full fields.
                                        if (note.upload) {
                                            noteid = ScanNoteVo(note.uuid)
                                        } else {
                                            noteid = ScanNoteVo(note.uuid, note.version, note.name, note.comment, note.input, note.type);
                                        }
                                        val historys = arrayListOf(ScanHistoryVo(it.uuid, it.format, it.code, "", it.desc, it.count, it.name, null, 1, it.createTime))
                                        result.add(UploadScanHistorysVo(noteid, historys))
                                    }
                                } else {
                                    (item.historys as ArrayList<ScanHistoryVo>).add(ScanHistoryVo(it.uuid, it.format, it.code, "", it.desc, it.count, it.name, null, 1, it.createTime))
                                }
                            }
                            groups.add(result)
                        }
                        it.onNext(groups)
                        it.onComplete()
                    } catch (e: Exception) {
                        e.printStackTrace()
                        // The prefix 0001 marks failures while building batches, and 0002 and 0003
                        // below mark the later steps, so the message shown tells which stage
                        // failed.
                        it.onError(RuntimeException("0001:${e.message}"));
                    }

                }
                        .flatMap { Observable.fromIterable(it) }
                        .flatMap {
                            // A batch left empty, because none of its codes had a local note, is
                            // not sent to the server; a locally built BaseResponse(false) is
                            // emitted for it instead.
                            if (it.isEmpty()) {
                                Observable.just(BaseResponse(false))
                            } else {
                                // flatMap can run the batch requests at the same time, so
                                // responses may arrive in any order.
                                RetrofitCreateHelper.createApi(ScanUpload::class.java, HostManager.INSTANCE.getGCHost())
                                        .batchUploadNew(it)
                            }
                        }.map {
                            // An unsuccessful response throws, which ends the whole chain; records
                            // flagged for batches handled before it stay flagged.
                            if (!it.isResult) {
                                throw RuntimeException("上传失败")
                            } else {
                                try {
                                    val uuids = ArrayList<String>()
                                    val noteIds = ArrayList<String>()
                                    // The response's obj is checked against every submitted code,
                                    // not only this batch. For each match, the code's uuid and its
                                    // note id (added once) are collected so both tables can be
                                    // flagged with the current user id.
                                    scanCodes.forEach { s ->
                                        if (it.obj != null && it.obj!!.contains(s.uuid)) {
                                            uuids.add(s.uuid)
                                            if (!noteIds.contains(s.scanId)) {
                                                noteIds.add(s.scanId);
                                            }
                                        }
                                    }
                                    if (noteIds.isNotEmpty()) {
                                        MyApp.db.scanNoteDao().updateServiceFlagAndUserId(noteIds, true, UserManager.getUserId())
                                    }
                                    if (uuids.isNotEmpty()) {
                                        MyApp.db.scanCodeDao().updateServiceFlagAndUserId(uuids, true, UserManager.getUserId())
                                    }
                                    it
                                } catch (e: Exception) {
                                    throw RuntimeException("0002:${e.message}");
                                }
                            }
                        }.toList().flatMapObservable { results ->
                            Observable.unsafeCreate<Boolean> {
                                try {
                                    // The result is true when at least one batch response
                                    // succeeded. Failed responses have already thrown above, so
                                    // the result is false only when there were no batches, for
                                    // example when the code list is empty.
                                    val isAllOK = arrayListOf<Boolean>()
                                    results.forEach { b -> if (b.isResult) isAllOK.add(true) }
                                    it.onNext(isAllOK.isNotEmpty())
                                    it.onComplete()
                                } catch (e: Exception) {
                                    it.onError(RuntimeException("0003:${e.message}"));
                                }

                            }
                        }
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({
                            // The success message appears only when the flag is true; the list is
                            // reloaded either way so uploaded codes drop out of it.
                            mRootView?.hideLoading()
                            if (it) mRootView?.showMessage(MyApp.context.getString(R.string.upload_success))
                            loadData()
                        }, {
                            mRootView?.hideLoading()
                            it.message?.let {
                                mRootView!!.showError(it)
                            }
                            loadData()
                        })
            })
        } catch (e: Exception) {
            mRootView?.hideLoading()
            mRootView?.showError("上传失败，请稍后重试")
            loadData()
        }

    }

    /**
     * Second stage of the new route. It posts the pending notes, and only if the server accepts
     * them does it flag noteIds as uploaded and post all codes in batches of 300, each code
     * carrying its own scanId. A rejected notes response throws with the server's errorMsg, so no
     * codes are sent.
     */
    private fun uploadCodes(notes: List<ScanNoteVo>, noteIds: ArrayList<String>, scanCodes: List<ScanCode>) {
        addSubscription(RetrofitCreateHelper.createApi(ScanUpload::class.java, HostManager.INSTANCE.getGCHost())
                .notesUpload(notes)
                .concatMap {
                    if (it.isResult) {
                        if (noteIds.isNotEmpty()) {
                            // Database updates are split into chunks of at most 300 ids per call.
                            noteIds.chunked(300).forEach {
                                MyApp.db.scanNoteDao().updateServiceFlags(it, true)
                            }
                        }
                        val groups = ArrayList<ArrayList<ScanHistoryVo>>()
                        // split the codes into batches of 300
                        val page = if (scanCodes.size % 300 == 0) scanCodes.size / 300 else (scanCodes.size / 300 + 1)
                        // This uses the same ceiling split as the old route, so 301 codes give
                        // batches of 300 and 1, and an empty list produces no batches.
                        for (i in 1..page) {
                            val result = ArrayList<ScanHistoryVo>()
                            groups.add(result)
                            scanCodes.subList((i - 1) * 300, if (i == page) scanCodes.size else i * 300)
                                    .forEach {
                                        if (it.code.isNullOrEmpty()) {
                                            CodeInfo.toObj(it)
                                        }
                                        result.add(ScanHistoryVo(it.uuid, it.format, it.code, it.scanId, it.desc, it.count, it.name, null, 1, it.createTime))
                                    }
                        }
                        Observable.fromIterable<List<ScanHistoryVo>>(groups)
                    } else {
                        throw RuntimeException(it.errorMsg)
                    }
                }.flatMap {
                    RetrofitCreateHelper.createApi(ScanUpload::class.java, HostManager.INSTANCE.getGCHost())
                            .codesUpload(it)

                }
                .map {
                    // A failed code batch is passed on without throwing, so the other batches
                    // still complete; only the uuids listed in obj are recorded and flagged.
                    if (it.isResult) {
                        val uuids = ArrayList<String>()
                        (it.obj as List<String>).forEach { s ->
                            uuids.add(s)
                        }
                        if (uuids.isNotEmpty()) {
                            uploadUuids.addAll(uuids)
                            uuids.chunked(300).forEach {
                                MyApp.db.scanCodeDao().updateServiceFlagAndUserId(it, true, UserManager.getUserId())
                            }
                        }
                    }
                    it;
                }
                .toList()
                .flatMapObservable {
                    // Success means the count of acknowledged uuids equals the number of submitted
                    // codes. For 650 codes with one batch of 300 rejected, 350 does not equal 650,
                    // so no success message appears. With no codes both counts are 0 and the
                    // result is true.
                    Observable.just(scanCodes.size == uploadUuids.size)
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    mRootView?.hideLoading()
                    if (it) mRootView?.showMessage(MyApp.context.getString(R.string.upload_success))
                    loadData()
                }, {
                    mRootView?.hideLoading()
                    it.message?.let {
                        mRootView!!.showError(it)
                    }
                    loadData()
                }))
    }
}
