/*
 * Fetches pages of scan notes from a remote API for a view and copies notes that are missing
 * locally into the database. getTotal asks the server for a note count; when it is positive,
 * doSync sends one request per 300-note page, drops uuids already stored, saves the rest through
 * the note DAO and reports completion or an error to the view. loadData, pullRefresh and loadMore
 * read the shared mPage. pullRefresh resets it to zero, and both pullRefresh and loadMore advance
 * it only after a non-empty page, so loadMore continues after the last page that returned notes.
 */
package com.taldeto.code.mvp.presenter

import app.base.BasePresenter
import app.util.DateFormatter
import app.util.LoadStatus
import app.util.ToastUtils
import app.util.UserManager
import com.taldeto.code.MyApp
import com.taldeto.code.db.model.ScanNote
import com.taldeto.code.mvp.ChildScanNotesContract
import com.taldeto.code.net.RetrofitCreateHelper
import com.taldeto.code.net.api.ScanPull
import com.taldeto.code.net.dto.ScanNotePageDto
import com.taldeto.code.net.vo.ScanNotePageReqVo
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ChildScanNotesPresenter : BasePresenter<ChildScanNotesContract.View>(), ChildScanNotesContract.Presenter {
    /**
     * Zero-based page index sent with list requests; only pullRefresh and loadMore change it.
     */
    private var mPage = 0
    /**
     * Uuids known locally during one sync run, filled from the database on the first page response
     * and cleared when the run ends, whether it succeeds or fails.
     */
    private val mAllUuids = ArrayList<String>()

    companion object {
        // Page size of list requests; sync requests use three times this.
        private const val SIZE = 100
    }

    /**
     * Does nothing when total is zero or negative.
     */
    private fun doSync(total: Int) {
        if (total > 0) {
            mRootView?.showLoading("正在同步数据...")
            // sync pulls pages three times larger than the list pages
            var pages = total / (SIZE * 3)
            // Ceiling division: a total of 650 gives 650 / 300 = 2, plus one for the remainder of
            // 50, so requests go out for pages 0, 1 and 2.
            if (total % (SIZE * 3) != 0) {
                pages++
            }
            val list = mutableListOf<ScanNotePageReqVo>()
            for (page in 1..pages) {
                // The loop counts from 1, so page - 1 gives the zero-based index the server
                // expects.
                list.add(ScanNotePageReqVo(UserManager.getUserId(), null, 0, System.currentTimeMillis(), page - 1, SIZE * 3, null))
            }
            val disposable = Observable.fromIterable(list)
                    .flatMap {
                        // flatMap subscribes to every page request, and each response passes
                        // through map on its own as it arrives.
                        RetrofitCreateHelper.createApi(ScanPull::class.java).notePage(it)
                    }
                    .map {
                        // An unsuccessful page ends the whole stream in the error handler, so no
                        // completion toast is shown; pages already saved stay in the database.
                        if (!it.isResult) throw RuntimeException("同步失败")
                        // Stored uuids are loaded once, on the first response, so later pages
                        // compare against both stored notes and notes saved earlier in this run.
                        if (mAllUuids.isEmpty()) {
                            mAllUuids.addAll(MyApp.provider.getDatabase().scanNoteDao().queryUuids(UserManager.getUserId()))
                        }
                        val uuids = mutableListOf<String>()
                        val dto = it.obj as ScanNotePageDto?
                        if (dto?.notes != null && dto.notes.isNotEmpty()) {
                            val notes = mutableSetOf<ScanNote>()
                            dto.notes.forEach {
                                // Skipping known uuids keeps a repeated sync from saving the same
                                // note again.
                                if (!mAllUuids.contains(it.uuid)) {
                                    uuids.add(it.uuid)
                                    // A missing name or comment becomes an empty string, and the
                                    // creation time is parsed from the server's text format into
                                    // milliseconds.
                                    notes.add(ScanNote(it.uuid, it.name ?: "",
                                            it.comment ?: "", UserManager.getUserId(), DateFormatter.parseToMillis(it.createTime, "yyyy-MM-dd HH:mm:ss"), 0, false, "", 0, true))
                                }
                            }
                            if (notes.isNotEmpty()) {
                                val dao = MyApp.provider.getDatabase().scanNoteDao()
                                dao.save(*notes.toTypedArray())
                                // Recording the new uuids after the save keeps later pages from
                                // saving a note the server repeats.
                                mAllUuids.addAll(uuids)
                            }
                        }
                        // Each page that did not throw maps to true.
                        true
                    }
                    .toList()
                    .flatMapObservable { responses ->
                        return@flatMapObservable Observable.unsafeCreate<Boolean> { observer ->
                            val results = mutableListOf<Boolean>()
                            // map only emits true, so the emitted value is true whenever at least
                            // one page came back.
                            responses.forEach {
                                if (it) {
                                    results.add(true)
                                }
                            }
                            observer.onNext(results.isNotEmpty())
                            observer.onComplete()
                        }
                    }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        // Clearing the cache makes the next sync reload the stored uuids from the
                        // database.
                        mAllUuids.clear()
                        mRootView?.hideLoading()
                        ToastUtils.show("同步完成")
                    }, {
                        mAllUuids.clear()
                        mRootView?.hideLoading()
                        if (it.message != null) {
                            // Errors without a message only hide the loading indicator.
                            mRootView!!.showError(it.message!!)
                        }
                    })
            addSubscription(disposable)
        }
    }

    override fun getTotal() {
        val disposable = RetrofitCreateHelper.createApi(ScanPull::class.java)
                .noteCount()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    if (it.isResult) {
                        // The count arrives as an untyped obj and is cast to Number before use.
                        val count: Number = (it.obj as Number)
                        if (count.toInt() > 0) {
                            doSync(count.toInt())
                        }
                    }
                }, {
                    // a failed count simply skips the sync
                })
        addSubscription(disposable)
    }

    override fun loadData(owner: String?) {
        mRootView?.showLoading("")
        // The user token is sent only when someone is logged in and the owner is that user or
        // null; other owners are requested without a token.
        val request = ScanNotePageReqVo(owner, if (UserManager.isLoggedIn()
                        && (UserManager.getUserId() == owner || owner == null)) UserManager.getUserToken() else null, 0, System.currentTimeMillis(), mPage, SIZE, null)
        val disposable =
                RetrofitCreateHelper.createApi(ScanPull::class.java)
                        .notePage(request)

                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({
                            mRootView?.hideLoading()
                            if (it.isResult) {
                                // loadData requests the current mPage and does not advance it.
                                mRootView?.showData(it.obj as ScanNotePageDto)
                            } else {
                                mRootView?.showError(it.errorMsg)
                            }
                        }, {
                            mRootView?.hideLoading()
                            mRootView?.showError(it.message)
                        })
        addSubscription(disposable)
    }

    override fun loadMore(owner: String?) {
        val request = ScanNotePageReqVo(owner, if (UserManager.isLoggedIn()
                        && (UserManager.getUserId() == owner || owner == null)) UserManager.getUserToken() else null, 0, System.currentTimeMillis(), mPage, SIZE, null)
        val disposable = RetrofitCreateHelper.createApi(ScanPull::class.java)
                .notePage(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    if (it.isResult) {
                        val dto = it.obj as ScanNotePageDto
                        // An empty page leaves mPage unchanged, so the next loadMore asks for the
                        // same page again.
                        if (dto.notes != null && dto.notes.isNotEmpty()) {
                            mPage++
                        }
                        mRootView?.showLoadMoreStatusResult(LoadStatus.SUCCESS, it.obj as ScanNotePageDto)
                    } else {
                        mRootView?.showLoadMoreStatusResult(LoadStatus.ERROR)
                    }
                }, {
                    mRootView?.showLoadMoreStatusResult(LoadStatus.ERROR)
                })
        addSubscription(disposable)
    }

    override fun pullRefresh(owner: String?) {
        // The reset comes before the request is built, so a refresh always fetches page 0.
        mPage = 0
        val request = ScanNotePageReqVo(owner, if (UserManager.isLoggedIn()
                        && (UserManager.getUserId() == owner || owner == null)) UserManager.getUserToken() else null, 0, System.currentTimeMillis(), mPage, SIZE, null)
        val disposable = RetrofitCreateHelper.createApi(ScanPull::class.java).notePage(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    val status = if (it.isResult) {
                        val dto = it.obj as ScanNotePageDto
                        // A non-empty first page sets mPage to 1 for the next loadMore; an empty
                        // one reports EMPTY and leaves it at 0.
                        if (dto.notes != null && dto.notes.isNotEmpty()) {
                            mPage++
                            mRootView?.showRefreshStatusResult(LoadStatus.SUCCESS, it.obj as ScanNotePageDto)
                            return@subscribe
                        }
                        LoadStatus.EMPTY
                    } else {
                        LoadStatus.ERROR
                    }
                    mRootView?.showRefreshStatusResult(status)
                }, {
                    mRootView?.showRefreshStatusResult(LoadStatus.ERROR)
                })
        addSubscription(disposable)
    }

}
