/*
 * Backs a list of scan notes: it loads notes that match a search text, deletes one or several,
 * sets a mark on them, and loads their codes for export. Each operation shows loading on the view,
 * runs database or network work on the IO scheduler, then reports to the view on the main thread,
 * hiding loading on both success and error. For a logged-in user, deletes and mark updates are
 * sent to the server and the local rows change only once a response is emitted; otherwise the
 * local rows change directly and a successful response is built locally. The search text set by
 * refresh is kept and reused by loadData.
 */
package com.taldeto.code.mvp.presenter

import app.base.BasePresenter
import app.util.AppConfigManager
import app.util.UserManager
import com.fjg.android.scan.R
import com.taldeto.code.MyApp
import com.taldeto.code.db.model.ScanCode
import com.taldeto.code.db.model.ScanNote
import com.taldeto.code.mvp.ScanNotesContract
import com.taldeto.code.net.HostManager
import com.taldeto.code.net.RetrofitCreateHelper
import com.taldeto.code.net.api.ScanUpload
import com.taldeto.code.net.vo.BaseResponse
import com.taldeto.code.net.vo.MarkNoteVo
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ScanNotesPresenter : BasePresenter<ScanNotesContract.View>(), ScanNotesContract.Presenter {
    /**
     * Last text passed to refresh; both queries wrap it in % on both sides before passing it to
     * the notes dao.
     */
    private var blurry: String = ""

    override fun deleteItem(scanNote: ScanNote) {
        mRootView?.showLoading(MyApp.getContext().getString(R.string.delete_loading))
        // Uploaded notes are deleted on the server first, local rows follow
        val observable = if (UserManager.isLogin() && scanNote.upload) {
            RetrofitCreateHelper.createApi(ScanUpload::class.java, HostManager.INSTANCE.getGCHost())
                .deleteNote(arrayListOf(scanNote.uuid))
                .doOnNext {
                    // Runs after the server response is emitted; if the request fails, this step
                    // is skipped, the local code and note rows stay, and the error goes to the
                    // error handler below. Codes are removed before their note.
                    MyApp.db.scanCodeDao().deleteByScanId(scanNote.uuid, 0L)
                    MyApp.db.scanNoteDao().deleteByUuid(scanNote.uuid)
                }
        } else {
            // unsafeCreate runs this block only when subscribed, so the local deletes happen on
            // the IO scheduler chosen below. The response with isResult set gives both branches
            // one type, so one subscriber serves both.
            Observable.unsafeCreate<BaseResponse<Any>> {
                MyApp.db.scanCodeDao().deleteByScanId(scanNote.uuid, 0L)
                MyApp.db.scanNoteDao().deleteByUuid(scanNote.uuid)
                val response = BaseResponse<Any>()
                response.isResult = true
                it.onNext(response)
                it.onComplete()
            }
        }
        val subscription = observable.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                mRootView?.hideLoading()
                mRootView?.deleteSuccess()
            }, {
                mRootView?.hideLoading()
                // An error with a null message hides loading but shows no text.
                it.message?.apply { mRootView?.showError(this) }
            })
        addSubscription(subscription)
    }

    override fun deleteNotes(notes: List<ScanNote>) {
        mRootView?.showLoading(MyApp.getContext().getString(R.string.delete_loading))
        val list = ArrayList<String>()
        for (scanNote in notes) list.add(scanNote.uuid)
        // Unlike deleteItem, there is no upload check: a logged-in user sends every selected uuid
        // to the server.
        val observable = if (UserManager.isLogin()) {
            RetrofitCreateHelper.createApi(ScanUpload::class.java, HostManager.INSTANCE.getGCHost())
                .deleteNote(list)
                .doOnNext {
                    MyApp.db.scanCodeDao().deleteByScanIds(list.toMutableList<String?>(), 0L)
                    MyApp.db.scanNoteDao().deletesByUuid(list)
                }
        } else {
            Observable.unsafeCreate<BaseResponse<Any>> {
                MyApp.db.scanCodeDao().deleteByScanIds(list.toMutableList<String?>(), 0L)
                MyApp.db.scanNoteDao().deletesByUuid(list)
                val response = BaseResponse<Any>()
                response.isResult = true
                it.onNext(response)
                it.onComplete()
            }
        }
        val subscription = observable.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                mRootView?.hideLoading()
                mRootView?.deleteSuccess()
            }, {
                mRootView?.hideLoading()
                it.message?.apply { mRootView?.showError(this) }
            })
        addSubscription(subscription)
    }

    override fun loadCodes(uuids: List<String>) {
        mRootView?.showLoading(MyApp.getContext().getString(R.string.loading))
        // Codes from all chunks are appended in order, e.g. 700 ids run as chunks of 300, 300 and
        // 100. The !! throws if the dao returns null for a chunk.
        val subscription = Observable.unsafeCreate<List<ScanCode>> {
            val list = ArrayList<ScanCode>()
            // Query in chunks of 300 ids
            for (list2 in uuids.chunked(300))
                list.addAll(MyApp.db.scanCodeDao().getCodesByScanIds(list2)!!)
            it.onNext(list)
            it.onComplete()
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                mRootView?.hideLoading()
                // The view receives every code of the given notes in one list.
                mRootView?.doExport(it)
            }, {
                mRootView?.hideLoading()
                // Here, unlike the delete and mark handlers, showError is called even when the
                // message is null.
                mRootView?.showError(it.message)
            })
        addSubscription(subscription)
    }

    override fun loadData() {
        // The notes query is live: the previous one is disposed, or its list would come back on
        // the next change and replace this one's.
        clearSubscriptions()
        mRootView?.showLoading(MyApp.getContext().getString(R.string.loading))
        // For non-VIP users the third argument is now minus 30 days in milliseconds: 30*24*3600 =
        // 2,592,000, times 1000L gives 2,592,000,000, which is over Int's maximum, so the L keeps
        // the product in Long. The fourth argument is 0L when the user lacks full access and the
        // new VIP control is on, otherwise -1L.
        val subscription = MyApp.db.scanNoteDao().getByBlurryUserIdAndInput2(
            UserManager.getUserId(), "%$blurry%",
            if (UserManager.isVip()) 0L else System.currentTimeMillis() - 30 * 24 * 3600 * 1000L,
            if (!UserManager.hasFullAccess() && AppConfigManager.isNewVipControlOn()) 0L else -1L
        )
            .doOnNext { scanNotes ->
                if (scanNotes.isNotEmpty()) {
                    // One query fetches counts for all of the user's scans; null rows are dropped,
                    // and the !! throws if the dao returns null.
                    val counts = MyApp.db.scanCodeDao().countByScanId(UserManager.getUserId())!!.filterNotNull()
                    if (counts.isNotEmpty()) {
                        // Each note takes the count of the first row whose scan_id equals its
                        // uuid; a note with no matching row keeps its current count.
                        for (scanNote in scanNotes) {
                            for (count in counts) {
                                if (scanNote.uuid == count.scan_id) {
                                    scanNote.count = count.count
                                    break
                                }
                            }
                        }
                    }
                }
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                mRootView?.hideLoading()
                mRootView?.showNotes(it)
            }, {
                mRootView?.hideLoading()
                mRootView?.showError(it.message)
            })
        addSubscription(subscription)
    }

    /**
     * Runs the same query as loadData with the new text, but fills counts with one query per note.
     */
    override fun refresh(text: String) {
        this.blurry = text
        clearSubscriptions()
        mRootView?.showLoading(MyApp.getContext().getString(R.string.loading))
        val subscription = MyApp.db.scanNoteDao().getByBlurryUserIdAndInput2(
            UserManager.getUserId(), "%$blurry%",
            if (UserManager.isVip()) 0L else System.currentTimeMillis() - 30 * 24 * 3600 * 1000L,
            if (!UserManager.hasFullAccess() && AppConfigManager.isNewVipControlOn()) 0L else -1L
        )
            .doOnNext { scanNotes ->
                if (scanNotes.isNotEmpty())
                    for (scanNote in scanNotes)
                        // With 50 notes, each emission of the live query runs 50 count queries on
                        // the IO thread.
                        scanNote.count = MyApp.db.scanCodeDao().countByScanUuid(UserManager.getUserId(), scanNote.uuid)
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                mRootView?.hideLoading()
                mRootView?.showNotes(it)
            }, {
                mRootView?.hideLoading()
                mRootView?.showError(it.message)
            })
        addSubscription(subscription)
    }

    override fun updateMarkByScanId(notes: ArrayList<ScanNote>, mark: String) {
        mRootView?.showLoading(MyApp.getContext().getString(R.string.update_loading))
        val list = ArrayList<String>()
        for (scanNote in notes) list.add(scanNote.uuid)
        // As in deleteNotes, there is no upload check; the uuids and mark go to the server
        // together in one MarkNoteVo.
        val observable = if (UserManager.isLogin()) {
            RetrofitCreateHelper.createApi(ScanUpload::class.java, HostManager.INSTANCE.getGCHost())
                .updateMarkByScanId(MarkNoteVo(list, mark))
                .doOnNext {
                    // Note rows are updated before code rows, and only after the server response
                    // is emitted.
                    MyApp.db.scanNoteDao().updateMarkByUuids(list, mark)
                    MyApp.db.scanCodeDao().updateMarkByScanIds(list, mark)
                }
        } else {
            Observable.unsafeCreate<BaseResponse<Any>> {
                MyApp.db.scanNoteDao().updateMarkByUuids(list, mark)
                MyApp.db.scanCodeDao().updateMarkByScanIds(list, mark)
                val response = BaseResponse<Any>()
                response.isResult = true
                it.onNext(response)
                it.onComplete()
            }
        }
        val subscription = observable.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                mRootView?.hideLoading()
                // The view is told the mark succeeded; the notes are not reloaded here.
                mRootView?.markSuccess()
            }, {
                mRootView?.hideLoading()
                it.message?.apply { mRootView?.showError(this) }
            })
        addSubscription(subscription)
    }
}
