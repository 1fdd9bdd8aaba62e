/*
 * Loads pages of storage notes and single-note details for a list view. pullRefresh and loadMore
 * share mPage: a refresh restarts at page 0, and each non-empty page advances it by one. The next
 * loadMore therefore asks for the page after the last one received. Requests run on the io
 * scheduler, and results arrive on the main thread and go to the view as a LoadStatus with the
 * list.
 */
package com.taldeto.code.mvp.presenter;

import com.taldeto.code.mvp.PanNoteContract;
import com.taldeto.code.net.RetrofitCreateHelper;
import com.taldeto.code.net.api.AppStorageNote;

import app.base.BasePresenter;
import app.util.LoadStatus;

import kotlin.jvm.internal.Intrinsics;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public final class PanNotePresenter extends BasePresenter<PanNoteContract.View> implements PanNoteContract.Presenter {
    /**
     * Page size sent with every pull request.
     */
    private final static int SIZE = 10;
    /**
     * The Companion type has no members, and its private constructor leaves this field as its only
     * instance.
     */
    public static final Companion Companion = new Companion();
    /**
     * Index of the next page to request. It starts at 0, is reset by pullRefresh and grows only on
     * non-empty pages.
     */
    private int mPage;

    @Override
    public void pullRefresh(int inOut) {
        // Reset before the request is built, so a refresh always asks for page 0.
        mPage = 0;
        // The constant 2 is the first pull argument, the same as in loadMore; inOut is passed
        // through unchanged.
        Disposable subscription = RetrofitCreateHelper.createApi(AppStorageNote.class)
                .pull(2, inOut, mPage, SIZE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(listBaseResponse -> {
                    if (listBaseResponse.isResult()) {
                        // Example: 10 items give SUCCESS and mPage becomes 1, while an empty or
                        // null list gives EMPTY and mPage stays 0.
                        if (listBaseResponse.getObj() != null && !listBaseResponse.getObj().isEmpty()) {
                            mPage++;
                            if (getMRootView() != null) {
                                getMRootView().showRefreshStatusResult(LoadStatus.SUCCESS, listBaseResponse.getObj());
                            }
                        } else {
                            if (getMRootView() != null) {
                                getMRootView().showRefreshStatusResult(LoadStatus.EMPTY, null);
                            }
                        }
                    } else {
                        if (getMRootView() != null) {
                            getMRootView().showRefreshStatusResult(LoadStatus.ERROR, null);
                        }
                    }
                }, throwable -> {
                    if (getMRootView() != null) {
                        getMRootView().showRefreshStatusResult(LoadStatus.ERROR, null);
                    }
                });
        addSubscription(subscription);
    }

    @Override
    public void loadMore(int inOut) {
        Disposable subscription = RetrofitCreateHelper.createApi(AppStorageNote.class)
                .pull(2, inOut, mPage, SIZE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(listBaseResponse -> {
                    if (listBaseResponse.isResult()) {
                        // Unlike pullRefresh, an empty or null page still reports SUCCESS and
                        // passes that list, possibly null, to the view. Only mPage stays the same,
                        // so the next loadMore asks for the same page again.
                        if (listBaseResponse.getObj() != null && !listBaseResponse.getObj().isEmpty()) {
                            mPage++;
                        }
                        if (getMRootView() != null) {
                            getMRootView().showLoadMoreStatusResult(LoadStatus.SUCCESS, listBaseResponse.getObj());
                        }
                    } else {
                        if (getMRootView() != null) {
                            getMRootView().showLoadMoreStatusResult(LoadStatus.ERROR, null);
                        }
                    }
                }, throwable -> {
                    if (getMRootView() != null) {
                        getMRootView().showLoadMoreStatusResult(LoadStatus.ERROR, null);
                    }
                });
        addSubscription(subscription);
    }

    @Override
    public void loadDetail(String uuid) {
        Intrinsics.checkNotNullParameter(uuid, "uuid");
        PanNoteContract.View rootView = getMRootView();
        if (rootView != null) {
            // Loading is shown with an empty message.
            rootView.showLoading("");
        }
        Disposable subscription = RetrofitCreateHelper.createApi(AppStorageNote.class)
                .get(uuid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(detailDtoBaseResponse -> {
                    PanNoteContract.View mRootView = getMRootView();
                    if (mRootView != null) {
                        mRootView.hideLoading();
                    }
                    // A false result shows the server's error message and leaves the detail
                    // unchanged on screen.
                    if (detailDtoBaseResponse.isResult()) {
                        PanNoteContract.View mRootView2 = getMRootView();
                        if (mRootView2 != null) {
                            mRootView2.showDetail(detailDtoBaseResponse.getObj());
                        }
                    } else {
                        PanNoteContract.View mRootView3 = getMRootView();
                        if (mRootView3 != null) {
                            mRootView3.showError(detailDtoBaseResponse.getErrorMsg());
                        }
                    }
                }, throwable -> {
                    PanNoteContract.View mRootView = getMRootView();
                    if (mRootView != null) {
                        mRootView.hideLoading();
                    }
                    PanNoteContract.View mRootView2 = getMRootView();
                    if (mRootView2 != null) {
                        mRootView2.showError(throwable.getMessage());
                    }
                });
        
        Intrinsics.checkNotNullExpressionValue(subscription, "createApi(AppStorageNote…ssage)\n                })");
        addSubscription(subscription);
    }

    public static final class Companion {
        private Companion() {}
    }
}
