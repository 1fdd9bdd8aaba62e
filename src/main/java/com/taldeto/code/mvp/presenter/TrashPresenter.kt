/*
 * Drives the trash screen: it lists the current user's deleted scan codes, deletes selected codes
 * for good, or restores them. A restore runs as a chain: restoreData updates the local codes and
 * notes, doUploadCodes picks the notes that still need uploading, and uploadCodes sends notes and
 * codes to the server and then marks them uploaded locally. Each step does its database work on
 * the io scheduler and returns to the main thread, and every subscription is registered through
 * addSubscription. Each path ends by calling loadData(false) and hiding the loading view.
 */
package com.taldeto.code.mvp.presenter

import com.taldeto.code.MyApp
import com.taldeto.code.data.CodeInfo
import com.taldeto.code.db.model.ScanCode
import com.taldeto.code.mvp.TrashContract
import com.taldeto.code.net.API
import com.taldeto.code.net.vo.ScanHistoryVo
import com.taldeto.code.net.vo.ScanNoteVo
import app.base.BasePresenter
import app.util.JsonUtils
import app.util.RequestHelper
import app.util.ToastUtils
import app.util.UserManager
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class TrashPresenter : BasePresenter<TrashContract.View>(), TrashContract.Presenter {

    /**
     * Deletes the selected rows in one DAO call and, on success, reloads the list so the removed
     * codes disappear from the screen.
     */
    override fun clearData(checkedList: MutableList<ScanCode>) {
        mRootView?.showLoading("正在删除...")
        addSubscription(
            MyApp.db.scanCodeDao().delete(*checkedList.toTypedArray())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    ToastUtils.show("删除成功")
                    mRootView?.hideLoading()
                    loadData(false)
                },{
                    mRootView?.hideLoading()
                    mRootView?.showError(it.message)
                })
        )
    }

    override fun loadData(isRefresh: Boolean) {
        mRootView?.showLoading("")
        addSubscription(
            Observable.unsafeCreate<List<ScanCode>> {
                // Only codes marked deleted for the current user id are read, and null rows are
                // dropped before the list is emitted once.
                val list = MyApp.db.scanCodeDao().getDeletedAll(UserManager.getUserId()).filterNotNull()
                it.onNext(list)
                it.onComplete()
            }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    mRootView?.hideLoading()
                    mRootView?.showData(it, isRefresh)
                },{
                    mRootView?.hideLoading()
                    mRootView?.showError(it.message)
                })
        )
    }

    override fun restoreData(checkedList: MutableList<ScanCode>) {
        mRootView?.showLoading("正在恢复...")
        addSubscription(
            Single.fromCallable {
                // Restore the codes in batches of 300
                val size = 300
                // Works out the batch count by rounding up. For example, 650 codes give 650 / 300
                // + 1 = 3 batches: [0,300), [300,600) and [600,650). 600 codes give exactly 2. An
                // empty list gives 0, so the loop does not run.
                val count = if (checkedList.size % size == 0) checkedList.size / size else checkedList
                    .size / size + 1
                for (i in 1..count) {
                    val subList = checkedList.subList((i - 1) * size, if (i == count) checkedList.size else i * size)
                    MyApp.db.scanCodeDao().restoreCodes(subList.map { code -> code.uuid })
                }
                // Notes are restored by the scanId of every selected code, so a note shared by
                // several codes appears more than once in this list.
                MyApp.db.scanNoteDao().restoreNotes(checkedList.map { code -> code.scanId })
                return@fromCallable true
            }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // The loading view stays up here, because uploading continues the restore and
                    // hides it only at the end.
                    doUploadCodes(checkedList)
                },{
                    mRootView?.hideLoading()
                    mRootView?.showError(it.message)
                })
        )
    }


    private fun doUploadCodes(list: MutableList<ScanCode>?) {
        // With nothing to upload, this skips the server and finishes the restore at once.
        if (list!!.isEmpty()) {
            loadData(false)
            ToastUtils.show("恢复成功，请到扫码历史查看")
            mRootView?.hideLoading()
            return
        }
        addSubscription(
            Observable.unsafeCreate<MutableList<ScanNoteVo>> {
                // Collect the not yet uploaded notes the restored codes belong to, once each
                val scanNotes = mutableListOf<ScanNoteVo>()
                for (scanCode in list) {
                    // Only notes already collected are matched, so a note that was skipped as
                    // missing or uploaded is looked up again for each code that shares its scanId.
                    val index = scanNotes.indexOfFirst { scanNote -> scanNote.uuid == scanCode.scanId }
                    if (index < 0) {
                        val scanNote = MyApp.db.scanNoteDao().getByUuid(scanCode.scanId)
                        // Notes that are missing or already flagged as uploaded are not sent
                        // again.
                        if (scanNote == null || scanNote.upload) {
                            continue
                        }
                        scanNotes.add(ScanNoteVo(scanNote.uuid, scanNote.version, scanNote.name,scanNote.comment,scanNote.input,scanNote.type))
                    }
                }
                it.onNext(scanNotes)
                it.onComplete()
            }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe({ notes ->
                    uploadCodes(notes, list)
                },{
                    mRootView?.hideLoading()
                    it.message?.run { mRootView!!.showError(this) }
                })
        )

    }

    private fun uploadCodes(
        scanNotes: MutableList<ScanNoteVo>,
        list: MutableList<ScanCode>?
    ) {
        // The notes request is made only when at least one note needs uploading.
        if (scanNotes.isNotEmpty()) {
            RequestHelper.request(RequestHelper.getHost(), null, API.uploadNotes, JsonUtils.toJson(scanNotes), null, 9)
        }
        // Upload the codes in batches of 300
        val size = 300
        // Uses the same round-up batching of 300 as restoreData, so the same slices are used here
        // and in the flag update below.
        val num = if (list!!.size % size == 0) list.size / size else list.size / size + 1
        for (i in 1..num) {
            val subList = list.subList((i - 1) * size, if (i == num) list.size else i * size)
            val scanHistoryTables = subList.map {code ->
                if (code.code.isNullOrEmpty()) {
                    CodeInfo.toObj(code)
                }
                ScanHistoryVo(code.uuid, code.format,code.code,code.scanId,code.desc,code.count, code.name,null,1,code.createTime)
            }
            RequestHelper.request(RequestHelper.getHost(), null, API.uploadCodes, JsonUtils.toJson(scanHistoryTables), null, 9)
        }
        addSubscription(
            Observable.unsafeCreate<Boolean> {
                // The upload flags are set only after all requests above have been issued, for the
                // notes and then for each batch of codes.
                MyApp.db.scanNoteDao().updateServiceFlags(scanNotes.map { it.uuid }, true)
                for (i in 1..num) {
                    val subList = list.subList((i - 1) * size, if (i == num) list.size else i * size)
                    MyApp.db.scanCodeDao().updateServiceFlag(subList.map { it.uuid }, true)
                }
                it.onNext(true)
                it.onComplete()
            }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    loadData(false)
                    ToastUtils.show("恢复成功，请到扫码历史查看")
                    mRootView?.hideLoading()
                },{
                    loadData(false)
                    ToastUtils.show("恢复成功，请到扫码历史查看")
                    mRootView?.hideLoading()
                })
        )
    }
}
