/*
 * Pages through stock data from the AppGood kucun endpoint ten items at a time, keeping the next
 * page index in mPage. pullRefresh starts again from page 0 and reports SUCCESS, EMPTY or ERROR
 * for that page. loadMore asks for the current mPage and reports SUCCESS or ERROR. mPage moves
 * forward only when a page comes back non-empty, so the two methods share that counter and
 * loadMore continues from the last page that had items.
 */
package com.taldeto.code.mvp.presenter;

import com.taldeto.code.mvp.KucunContract;
import com.taldeto.code.net.RetrofitCreateHelper;
import com.taldeto.code.net.api.AppGood;

import app.base.BasePresenter;
import app.util.LoadStatus;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public final class KucunPresenter extends BasePresenter<KucunContract.View>
        implements KucunContract.Presenter {

    /**
     * Has no members; its private constructor leaves this static field as its only instance.
     */
    public static final Companion Companion = new Companion();
    /**
     * Page size sent with every request.
     */
    private static final int SIZE = 10;

    /**
     * Zero-based index of the next page to fetch: a refresh that returns items sets it to 1, and
     * loadMore then asks for page 1 and moves it to 2 if that page has items.
     */
    private int mPage = 0;

    @Override
    public void pullRefresh() {
        // The reset happens before the request, so a refresh always fetches the first page,
        // whatever was loaded before.
        mPage = 0;
        Disposable disposable = RetrofitCreateHelper.createApi(AppGood.class)
                .kucun(mPage, SIZE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(it -> {
                    if (it.isResult()) {
                        // A null or empty first page is reported as EMPTY with no list, and mPage
                        // stays 0.
                        if (it.getObj() != null && !it.getObj().isEmpty()) {
                            mPage++;
                            KucunContract.View rootView = getMRootView();
                            if (rootView != null) {
                                rootView.showRefreshStatusResult(LoadStatus.SUCCESS, it.getObj());
                            }
                        } else {
                            KucunContract.View rootView = getMRootView();
                            if (rootView != null) {
                                rootView.showRefreshStatusResult(LoadStatus.EMPTY, null);
                            }
                        }
                    } else {
                        // A false result flag and a thrown error both end as ERROR with no list.
                        KucunContract.View rootView = getMRootView();
                        if (rootView != null) {
                            rootView.showRefreshStatusResult(LoadStatus.ERROR, null);
                        }
                    }
                }, it -> {
                    KucunContract.View rootView = getMRootView();
                    if (rootView != null) {
                        rootView.showRefreshStatusResult(LoadStatus.ERROR, null);
                    }
                });
        addSubscription(disposable);
    }

    @Override
    public void loadMore() {
        Disposable disposable = RetrofitCreateHelper.createApi(AppGood.class)
                .kucun(mPage, SIZE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(it -> {
                    if (it.isResult()) {
                        // An empty page leaves mPage unchanged, so the next loadMore asks for the
                        // same page again; SUCCESS is still reported, and the list, which may be
                        // null or empty, is passed through.
                        if (it.getObj() != null && !it.getObj().isEmpty()) {
                            mPage++;
                        }
                        KucunContract.View rootView = getMRootView();
                        if (rootView != null) {
                            rootView.showLoadMoreStatusResult(LoadStatus.SUCCESS, it.getObj());
                        }
                    } else {
                        KucunContract.View rootView = getMRootView();
                        if (rootView != null) {
                            rootView.showLoadMoreStatusResult(LoadStatus.ERROR, null);
                        }
                    }
                }, it -> {
                    KucunContract.View rootView = getMRootView();
                    if (rootView != null) {
                        rootView.showLoadMoreStatusResult(LoadStatus.ERROR, null);
                    }
                });
        addSubscription(disposable);
    }

    public static final class Companion {

        private Companion() {
        }
    }

}
