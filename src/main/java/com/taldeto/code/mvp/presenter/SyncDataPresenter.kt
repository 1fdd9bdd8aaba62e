/*
 * Sends scanned codes and their notes from the local database to a server and reports the outcome
 * to the SyncDataContract view. upload first checks membership. It then takes one of three paths:
 * a local-only update that marks records as not synced, the new-upload path that collects unsent
 * notes and passes them to uploadCodes, or a path that groups codes by note and sends each batch
 * in one call. Codes are split into batches of at most 300, database work runs on the io scheduler
 * and view updates run on the main thread. Each path finishes, on success or error, by calling
 * loadData, and each stream is registered through addSubscription.
 */
package com.taldeto.code.mvp.presenter

import com.fjg.android.scan.R
import com.taldeto.code.MyApp
import com.taldeto.code.data.CodeInfo
import com.taldeto.code.db.model.ScanCode
import com.taldeto.code.mvp.SyncDataContract
import com.taldeto.code.net.API
import com.taldeto.code.net.HostManager
import com.taldeto.code.net.RetrofitCreateHelper
import com.taldeto.code.net.api.ScanUpload
import com.taldeto.code.net.vo.ScanHistoryVo
import com.taldeto.code.net.vo.ScanNoteVo
import com.taldeto.code.net.vo.UploadScanHistorysVo

import app.base.BasePresenter
import app.util.AppConfigManager
import app.util.JsonUtils
import app.util.RequestHelper
import app.util.ToastUtils
import app.util.UserManager

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * 同步数据
 */
class SyncDataPresenter : BasePresenter<SyncDataContract.View>(),
    SyncDataContract.Presenter {

    /**
     * Holds the code uuids that the server confirmed in the non-offline branch of uploadCodes. Its
     * size is compared with the number of codes sent to decide whether to show the success
     * message. upload clears it just before the new-upload path, which is the only caller of
     * uploadCodes.
     */
    private val uploadUuids = arrayListOf<String>()

    /**
     * noteIds are the uuids of notes that should be flagged as uploaded once the note request
     * succeeds, and scanCodes are all the codes chosen for upload. The offline setting decides
     * between plain RequestHelper calls and the ScanUpload API.
     */
    private fun uploadCodes(
        notes: List<ScanNoteVo>,
        noteIds: ArrayList<String>,
        scanCodes: List<ScanCode>
    ) {
        // Both branches evaluate to the Disposable of their last subscribe, which is passed to
        // addSubscription at the end.
        val subs =
            if (AppConfigManager.isOfflineOpen()){
                // In this branch the notes go first as one JSON body, and then each code batch is
                // sent as its own request.
                RequestHelper.getInstance().request(url = API.uploadNotes, body = JsonUtils.toJson(notes))
                // codes are sent in batches of 300
                val codeCount = scanCodes.size / 300 + if (scanCodes.size % 300 == 0) 0 else 1
                // Worked example: 650 codes give 650 / 300 = 2, plus 1 for the remainder of 50, so
                // 3 batches covering indices 0–300, 300–600 and 600–650. Exactly 600 codes give 2
                // batches. An empty list gives 0, so the loop body never runs.
                for (index in 1..codeCount) {
                    val outList = arrayListOf<ScanHistoryVo>()
                    for (scanCode in scanCodes.subList(
                        (index - 1) * 300,
                        if (index == codeCount) scanCodes.size else index * 300
                    )) {
                        // A code with null or empty content is passed to CodeInfo.toObj before
                        // scanCode.code is read into the value object; the same step repeats in
                        // the other batch loops.
                        if (scanCode.code.isNullOrEmpty()){
                            CodeInfo.toObj(scanCode)
                        }
                        // scanId is sent as noteId and desc as mark, and version is always 1.
                        outList.add(
                            ScanHistoryVo(
                                uuid = scanCode.uuid,
                                format = scanCode.format,
                                content = scanCode.code,
                                noteId = scanCode.scanId,
                                mark = scanCode.desc,
                                count = scanCode.count,
                                name = scanCode.name,
                                version = 1,
                                time = scanCode.createTime
                            )
                        )
                    }
                    RequestHelper.getInstance().request(url = API.uploadCodes, body = JsonUtils.toJson(outList))
                }
                // After the requests are issued, the flags of every passed note and code are set
                // to true along with the current user ID. One true value is then emitted, which
                // leads to the success message and loadData on the main thread.
                Observable.unsafeCreate<Boolean> { observer ->

                    MyApp.db.scanNoteDao()
                        .updateServiceFlagAndUserId(notes.map { it.uuid }, true, UserManager.getUserId())
                    MyApp.db.scanCodeDao().updateServiceFlagAndUserId(
                        scanCodes.map { it.uuid },
                        true,
                        UserManager.getUserId()
                    )
                    observer.onNext(true)
                    observer.onComplete()
                }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        mRootView?.showMessage(
                            MyApp.context.getString(R.string.upload_success)
                        )
                        loadData()
                    }, {
                        loadData()
                    })
            } else{
                // The note upload runs first, and concatMap waits for its response before any code
                // batch is built.
                RetrofitCreateHelper.createApi(ScanUpload::class.java, HostManager.INSTANCE.getGCHost())
                    .notesUpload(notes)
                    .concatMap {
                        // A failed note result throws, which skips every code batch and goes to
                        // the final error handler, where errorMsg is shown and the list reloads.
                        if (!it.isResult) {
                            throw RuntimeException(it.errorMsg)
                        }
                        // Only notes that upload collected as not yet uploaded are flagged, and
                        // only after the server has accepted them.
                        if (noteIds.isNotEmpty()) {
                            MyApp.db.scanNoteDao()
                                .updateServiceFlags(noteIds, true)
                        }

                        // outList holds one inner list per 300-code batch, using the same split as
                        // the offline branch.
                        val outList =
                            arrayListOf<ArrayList<ScanHistoryVo>>()
                        val codeCount =
                            scanCodes.size / 300 + if (scanCodes.size % 300 == 0) 0 else 1
                        for (index in 1..codeCount) {

                            val inList = arrayListOf<ScanHistoryVo>()
                            outList.add(inList)

                            for (scanCode in scanCodes.subList(
                                (index - 1) * 300,
                                if (index == codeCount) scanCodes.size else index * 300
                            )) {
                                if (scanCode.code.isNullOrEmpty()){
                                    CodeInfo.toObj(scanCode)
                                }
                                inList.add(
                                    ScanHistoryVo(
                                        uuid = scanCode.uuid,
                                        format = scanCode.format,
                                        content = scanCode.code,
                                        noteId = scanCode.scanId,
                                        mark = scanCode.desc,
                                        count = scanCode.count,
                                        name = scanCode.name,
                                        version = 1,
                                        time = scanCode.createTime
                                    )
                                )
                            }
                        }


                        // Each batch is emitted separately and sent as its own codesUpload
                        // request. The following flatMap does not keep batch order.
                        Observable.fromIterable(outList)
                    }
                    .flatMap { inList ->
                        RetrofitCreateHelper.createApi(
                            ScanUpload::class.java,
                            HostManager.INSTANCE.getGCHost()
                        )
                            .codesUpload(inList)
                    }
                    .map {
                        // On success, obj is read as the list of accepted code uuids, which are
                        // added to uploadUuids and flagged true with the user ID. A response with
                        // isResult false is passed on unflagged and does not stop the stream.
                        if (it.isResult) {
                            val objList = it.obj as List<String>
                            val uuids = arrayListOf<String>()
                            uuids.addAll(objList)
                            if (uuids.isNotEmpty()) {
                                uploadUuids.addAll(uuids)
                                MyApp.db.scanCodeDao().updateServiceFlagAndUserId(
                                    uuids,
                                    true,
                                    UserManager.getUserId()
                                )
                            }
                        }
                        it
                    }
                    .toList()
                    .flatMapObservable {
                        // Example: 650 codes are sent and the batches confirm 300, 300 and 49
                        // uuids. 649 ≠ 650 gives false, so the view reloads without the success
                        // message.
                        Observable.just(scanCodes.size == uploadUuids.size)
                    }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        mRootView?.hideLoading()
                        if (it) {
                            mRootView?.showMessage(
                                MyApp.context.getString(R.string.upload_success)
                            )
                        }
                        loadData()
                    }, {
                        mRootView?.hideLoading()
                        // The error is shown only when the throwable carries a message.
                        it.message?.let { it1 -> mRootView?.showError(it1) }
                        loadData()
                    })}
        addSubscription(subs)
    }

    /**
     * Shows a loading state and reads codes from scanCodeDao with the arguments "0000", 0L and the
     * current time in milliseconds. The list goes to showData and any error to showError. Every
     * upload path calls this when it finishes.
     */
    override fun loadData() {
        mRootView?.showLoading("")
        val subscribe = MyApp.db.scanCodeDao()
            .getByUserId2("0000", 0L, System.currentTimeMillis())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                mRootView?.hideLoading()
                mRootView?.showData(it)
            }, {
                mRootView?.hideLoading()
                mRootView?.showError(it.message)
            })
        addSubscription(subscribe)
    }

    override fun upload(scanCodes: List<ScanCode>) {
        // A non-VIP user only gets the VIP dialog, and nothing is changed locally or remotely.
        if (!UserManager.isVip()) {
            mRootView?.showVipDialog()
            return
        }

        // When cloud sync is not allowed and the new VIP control is on, no network call is made.
        // The chosen codes and their notes are only written locally with the service flag false
        // and the current user ID, and then the sync-success message is shown.
        if (!UserManager.canCloudSync() && AppConfigManager.isNewVipControlOn()) {
            mRootView?.showLoading("正在同步...")
            val subs = Observable.unsafeCreate<Boolean> { observer ->
                val noteUuids = arrayListOf<String>()
                val codeUuids = arrayListOf<String>()
                for (scanCode in scanCodes) {
                    codeUuids.add(scanCode.uuid)
                    // The contains check keeps noteUuids free of duplicates. For example, five
                    // codes from two notes give five code uuids and two note uuids.
                    if (!noteUuids.contains(scanCode.scanId)) {
                        noteUuids.add(scanCode.scanId)
                    }
                }
                // These guards skip the DAO calls only when scanCodes is empty, because each code
                // adds one entry to both lists.
                if (noteUuids.isNotEmpty()) {
                    MyApp.db.scanNoteDao()
                        .updateServiceFlagAndUserId(noteUuids, false, UserManager.getUserId())
                }
                if (codeUuids.isNotEmpty()) {
                    MyApp.db.scanCodeDao()
                        .updateServiceFlagAndUserId(codeUuids, false, UserManager.getUserId())
                }
                observer.onNext(true)
                observer.onComplete()
            }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    mRootView?.hideLoading()
                    if (it) {
                        mRootView?.showMessage("同步成功")
                    }
                    loadData()
                }, {
                    mRootView?.hideLoading()
                    it.message?.let { it1 -> mRootView?.showError(it1) }
                    loadData()
                })
            addSubscription(subs)
            return
        }

        // The try catches only exceptions thrown while building and subscribing the streams.
        // Errors raised inside a stream reach its onError lambda instead. The catch hides loading,
        // shows a sync-failed toast and reloads.
        try {
            mRootView?.showLoading(MyApp.context.getString(R.string.uploading))
            // noteIds is filled on the io thread inside the stream. uploadCodes reads it only
            // after onNext has delivered the notes, so by then it is complete.
            val noteIds = arrayListOf<String>()
            val subs = if (AppConfigManager.isNewUpload()) {
                // Clearing here means the size comparison in uploadCodes counts only codes
                // confirmed during this run.
                uploadUuids.clear()
                Observable.unsafeCreate<ArrayList<ScanNoteVo>> { observer ->

                    val notes = arrayListOf<ScanNoteVo>()

                    for (scanCode in scanCodes) {
                        // notes is searched by uuid so that each note is read and added once. A
                        // note that is missing or already uploaded is never added, so it is read
                        // again for each of its codes.
                        val index = notes.indexOfFirst { it.uuid == scanCode.scanId }
                        if (index < 0) {
                            val scanNote = MyApp.db.scanNoteDao()
                                .getByUuid(scanCode.scanId)
                            // Only existing notes whose upload is false are sent in full. Their
                            // uuids also go to noteIds so they can be flagged after the note
                            // request succeeds.
                            if (scanNote != null && !scanNote.upload) {
                                noteIds.add(scanNote.uuid)
                                notes.add(
                                    ScanNoteVo(
                                        scanNote.uuid,
                                        scanNote.version,
                                        scanNote.name,
                                        scanNote.comment,
                                        scanNote.input,
                                        scanNote.type
                                    )
                                )
                            }
                        }
                    }
                    // The collected notes are flagged false with the current user ID before any
                    // request is made.
                    if (notes.isNotEmpty()) {
                        MyApp.db.scanNoteDao().updateServiceFlagAndUserId(
                            notes.map { it.uuid },
                            false,
                            UserManager.getUserId()
                        )
                    }

                    observer.onNext(notes)
                    observer.onComplete()
                }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        // notes can be empty here. uploadCodes is still called and still sends
                        // every code.
                        uploadCodes(it, noteIds, scanCodes)
                    }, {
                        mRootView?.hideLoading()
                        it.message?.let { it1 -> mRootView?.showError(it1) }
                        loadData()
                    })
            } else {
                // Builds the batches as lists of UploadScanHistorysVo, each pairing one note with
                // its codes from that batch. The final subscribeOn puts this building, including
                // the note lookups, on the io scheduler.
                Observable.unsafeCreate<ArrayList<ArrayList<UploadScanHistorysVo>>> { observer ->
                    val outList = arrayListOf<ArrayList<UploadScanHistorysVo>> ()

                    // codes are grouped by note, in batches of 300
                    val codeCount =
                        scanCodes.size / 300 + if (scanCodes.size % 300 == 0) 0 else 1
                    for (index in 1..codeCount) {
                        val inList =
                            arrayListOf<UploadScanHistorysVo>()
                        for (scanCode in scanCodes.subList(
                            (index - 1) * 300,
                            if (index == codeCount) scanCodes.size else index * 300
                        )) {
                            if (scanCode.code.isNullOrEmpty()){
                                CodeInfo.toObj(scanCode)
                            }
                            // Grouping looks only within the current batch, so a note whose codes
                            // span two batches appears in both.
                            val hasNote =
                                inList.firstOrNull { it.note.uuid == scanCode.scanId }
                            if (hasNote == null) {
                                // A code whose note is not in the database is left out of every
                                // batch.
                                val scanNote =
                                    MyApp.db.scanNoteDao()
                                        .getByUuid(scanCode.scanId) ?: continue
                                // A note that is already uploaded is sent with only its uuid;
                                // otherwise all of its fields are sent.
                                inList.add(
                                    UploadScanHistorysVo(
                                        if (scanNote.upload) {
                                            ScanNoteVo(
                                                scanNote.uuid
                                            )
                                        } else {
                                            ScanNoteVo(
                                                scanNote.uuid,
                                                scanNote.version,
                                                scanNote.name,
                                                scanNote.comment,
                                                scanNote.input,
                                                scanNote.type
                                            )
                                        },
                                        arrayListOf(
                                            ScanHistoryVo(
                                                uuid = scanCode.uuid,
                                                format = scanCode.format,
                                                content = scanCode.code,
                                                mark = scanCode.desc,
                                                count = scanCode.count,
                                                name = scanCode.name,
                                                version = 1,
                                                time = scanCode.createTime
                                            )
                                        )
                                    )
                                )

                            } else {
                                // historys is cast to ArrayList so the code can be appended to the
                                // group created for its note earlier in this batch.
                                val historys =
                                    hasNote.historys as ArrayList<ScanHistoryVo>
                                historys.add(
                                    ScanHistoryVo(
                                        uuid = scanCode.uuid,
                                        format = scanCode.format,
                                        content = scanCode.code,
                                        mark = scanCode.desc,
                                        count = scanCode.count,
                                        name = scanCode.name,
                                        version = 1,
                                        time = scanCode.createTime
                                    )
                                )
                            }
                        }
                        // Each inner list is one request body, so there is one request per 300
                        // codes whatever the note count. A batch whose codes were all skipped is
                        // still added as an empty list.
                        outList.add(inList)
                    }
                    observer.onNext(outList)
                    observer.onComplete()
                }
                    .flatMap {
                        // Flattens the batches into one emission each, and each emission becomes
                        // one batchUploadNew call.
                        Observable.fromIterable(it)
                    }
                    .flatMap { inList ->
                        RetrofitCreateHelper.createApi(
                            ScanUpload::class.java,
                            HostManager.INSTANCE.getGCHost()
                        )
                            .batchUploadNew(inList)
                    }
                    .map {
                        // Each successful response marks every chosen code whose uuid appears in
                        // obj as uploaded, together with that code's note. A response with null
                        // obj flags nothing.
                        if (it.isResult) {
                            val uuids = arrayListOf<String>()
                            val noteUuids = arrayListOf<String>()
                            for (scanCode in scanCodes) {
                                if (it.obj != null && (it.obj as List<String>).contains(scanCode.uuid)) {
                                    uuids.add(scanCode.uuid)
                                    if (!noteUuids.contains(scanCode.scanId)) {
                                        noteUuids.add(scanCode.scanId)
                                    }
                                }
                            }
                            if (noteUuids.isNotEmpty()) {
                                MyApp.db.scanNoteDao().updateServiceFlagAndUserId(
                                    noteUuids,
                                    true,
                                    UserManager.getUserId()
                                )
                            }
                            if (uuids.isNotEmpty()) {
                                MyApp.db.scanCodeDao().updateServiceFlagAndUserId(
                                    uuids,
                                    true,
                                    UserManager.getUserId()
                                )
                            }
                        } else {
                            // Any failed batch ends the stream with the upload-failed message.
                            // Batches flagged before that point keep their flags.
                            throw RuntimeException("上传失败")
                        }
                        it
                    }
                    .toList()
                    .flatMapObservable {
                        // Failed results throw above, so every collected result has isResult true.
                        // This therefore emits true when at least one batch came back. It emits
                        // false only when scanCodes was empty, which gives codeCount 0 and no
                        // requests.
                        Observable.unsafeCreate<Boolean> { observer ->

                            val success = arrayListOf<Boolean>()
                            for (result in it) {
                                if (result.isResult) {
                                    success.add(true)
                                }
                            }
                            observer.onNext(success.isNotEmpty())
                            observer.onComplete()
                        }
                    }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        mRootView?.hideLoading()
                        if (it) {
                            mRootView?.showMessage(
                                MyApp.context.getString(R.string.upload_success)
                            )
                        }
                        loadData()
                    }, {
                        mRootView?.hideLoading()
                        it.message?.let { it1 -> mRootView?.showError(it1) }
                        loadData()
                    })
            }
            addSubscription(subs)

        } catch (e: Exception) {
            mRootView?.hideLoading()
            // Shown only for synchronous exceptions; stream errors show their own message through
            // showError.
            ToastUtils.show("同步失败")
            loadData()
        }
    }

}
