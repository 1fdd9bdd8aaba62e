/*
 * Pages through storage notes from the AppStorageNote kulist endpoint, ten per request, with mPage
 * holding the next page index. pullRefresh starts again at page 0 and reports SUCCESS, EMPTY or
 * ERROR. loadMore requests the current mPage and reports SUCCESS or ERROR. Both methods move mPage
 * forward only when a page holds items, so loading more always continues from the last page that
 * returned data.
 */
package com.taldeto.code.mvp.presenter;

import com.taldeto.code.mvp.KulistContract;
import com.taldeto.code.net.RetrofitCreateHelper;
import com.taldeto.code.net.api.AppStorageNote;

import app.base.BasePresenter;
import app.util.LoadStatus;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public final class KulistPresenter extends BasePresenter<KulistContract.View> implements KulistContract.Presenter {

    /**
     * Holds nothing; the private constructor leaves this static field as its single instance.
     */
    public static final Companion Companion = new Companion();
    /**
     * Number of notes requested per page.
     */
    private static final int SIZE = 10;

    /**
     * Zero-based index of the next page: it starts at 0 and becomes 1 after a refresh that returns
     * notes. A loadMore that also returns notes sets it to 2, and empty pages leave it where it
     * is.
     */
    private int mPage = 0;

    @Override
    public void pullRefresh() {
        // Resetting before the request makes a refresh fetch page 0 even after several pages have
        // loaded.
        mPage = 0;
        Disposable disposable = RetrofitCreateHelper.createApi(AppStorageNote.class)
                .kulist(mPage, SIZE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(it -> {
                    if (it.isResult()) {
                        // A missing or empty first page is reported as EMPTY without a list, and
                        // the counter stays at 0.
                        if (it.getObj() != null && !it.getObj().isEmpty()) {
                            mPage++;
                            KulistContract.View rootView = getMRootView();
                            if (rootView != null) {
                                rootView.showRefreshStatusResult(LoadStatus.SUCCESS, it.getObj());
                            }
                        } else {
                            KulistContract.View rootView = getMRootView();
                            if (rootView != null) {
                                rootView.showRefreshStatusResult(LoadStatus.EMPTY, null);
                            }
                        }
                    } else {
                        // A response with a false result flag is treated the same as a network
                        // error: ERROR with no list.
                        KulistContract.View rootView = getMRootView();
                        if (rootView != null) {
                            rootView.showRefreshStatusResult(LoadStatus.ERROR, null);
                        }
                    }
                }, it -> {
                    KulistContract.View rootView = getMRootView();
                    if (rootView != null) {
                        rootView.showRefreshStatusResult(LoadStatus.ERROR, null);
                    }
                });
        addSubscription(disposable);
    }

    @Override
    public void loadMore() {
        Disposable disposable = RetrofitCreateHelper.createApi(AppStorageNote.class)
                .kulist(mPage, SIZE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(it -> {
                    if (it.isResult()) {
                        // An empty page keeps mPage unchanged, so the next call repeats the same
                        // page index; the view still gets SUCCESS together with the null or empty
                        // list.
                        if (it.getObj() != null && !it.getObj().isEmpty()) {
                            mPage++;
                        }
                        KulistContract.View rootView = getMRootView();
                        if (rootView != null) {
                            rootView.showLoadMoreStatusResult(LoadStatus.SUCCESS, it.getObj());
                        }
                    } else {
                        KulistContract.View rootView = getMRootView();
                        if (rootView != null) {
                            rootView.showLoadMoreStatusResult(LoadStatus.ERROR, null);
                        }
                    }
                }, it -> {
                    KulistContract.View rootView = getMRootView();
                    if (rootView != null) {
                        rootView.showLoadMoreStatusResult(LoadStatus.ERROR, null);
                    }
                });
        addSubscription(disposable);
    }

    /**
     * Private constructor: the static Companion field is its only instance.
     */
    public static final class Companion {

        private Companion() {
        }
    }

}
