/*
 * Loads the current user's scan notes that match a search text and fills in each note's
 * scanned-code count on an IO thread. It then hands the list to the view on the main thread, and
 * it can also delete a note together with its codes. refresh stores the text in blurry and
 * reloads, and loadData reuses that stored text. Every request goes through addSubscription, and
 * the two loads first drop earlier ones with clearSubscriptions.
 */
package com.taldeto.code.mvp.presenter

import com.fjg.android.scan.R
import com.taldeto.code.MyApp
import com.taldeto.code.mvp.FastPanContract
import com.taldeto.code.db.model.ScanNote
import app.base.BasePresenter
import app.util.UserManager
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class FastPanPresenter : BasePresenter<FastPanContract.View>(), FastPanContract.Presenter {
    /**
     * Last search text given to refresh; it is empty until refresh runs, and loadData reuses it.
     */
    private var blurry = ""

    override fun loadData() {
        // The notes query is live: the previous one is disposed, or its list would come back on
        // the next change and replace this one's.
        clearSubscriptions()
        mRootView?.showLoading(MyApp.context.getString(R.string.loading))
        // The filter is wrapped in %, so a stored text of abc is passed as %abc%.
        val subscribe = MyApp.db.scanNoteDao()
                .getByBlurryUserIdAndInput(
                        UserManager.userId(),
                        "%" + blurry + "%"
                ).doOnNext { t ->
                    // Attach the code count of each note from a single grouped query
                    if (t.isNotEmpty()) {
                        val codeCount = MyApp.db.scanCodeDao().countByScanId(UserManager.userId())!!.filterNotNull()
                        if (codeCount.isNotEmpty()) {
                            // Each note takes the count of the first row whose scan_id equals its
                            // uuid; a note with no matching row keeps the count it already had.
                            for (item in t) {
                                for (code in codeCount) {
                                    if (item.uuid == code.scan_id) {
                                        item.count = code.count
                                        break
                                    }
                                }
                            }
                        }
                    }
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        {
                            mRootView?.hideLoading()
                            mRootView?.showNotes(it)
                        },
                        {
                            mRootView?.hideLoading()
                            mRootView?.showError(it.message)
                        }
                )
        // Registered so that the next clearSubscriptions call disposes it.
        addSubscription(subscribe)
    }

    override fun refresh(text: String) {
        // Stored before querying so that a later loadData keeps this filter.
        blurry = text
        clearSubscriptions()
        mRootView?.showLoading(MyApp.context.getString(R.string.loading))
        val subscribe = MyApp.db.scanNoteDao()
                .getByBlurryUserIdAndInput(
                        UserManager.userId(),
                        "%$text%"
                ).doOnNext { t ->
                    if (t.isNotEmpty()) {
                        // Unlike loadData, this asks for one count per note, so n notes cost n
                        // extra queries on the IO thread.
                        for (item in t) {
                            item.count = MyApp.db.scanCodeDao()
                                    .countByScanUuid(
                                            UserManager.userId(),
                                            item.uuid
                                    )
                        }
                    }
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        {
                            mRootView?.hideLoading()
                            mRootView?.showNotes(it)
                        },
                        {
                            mRootView?.hideLoading()
                            mRootView?.showError(it.message)
                        }
                )
        addSubscription(subscribe)
    }

    override fun deleteItem(item: ScanNote) {
        mRootView?.showLoading(MyApp.context.getString(R.string.delete_loading))
        // subscribeOn applies to the whole chain, so both deletes run on the IO thread. There is
        // no clearSubscriptions call here, so an active load keeps running.
        val subscribe = Single
                .fromCallable {
                    MyApp.db.scanNoteDao().deleteByUuid(item.uuid)
                    // fromCallable must emit a non-null value, so 1 is returned as a placeholder.
                    return@fromCallable 1
                }
                .doOnSuccess {
                    // Runs only after the note delete has returned; if that delete throws, the
                    // codes stay and the error handler shows the message.
                    MyApp.db.scanCodeDao().deleteByScanId(item.uuid)
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        {
                            mRootView?.hideLoading()
                            mRootView?.deleteSuccess()
                        },
                        {
                            mRootView?.hideLoading()
                            mRootView?.showError(it.message)
                        }
                )
        addSubscription(subscribe)
    }
}
