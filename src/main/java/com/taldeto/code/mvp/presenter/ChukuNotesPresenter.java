/*
 * Loads the note list for a given type into ChukuNotesContract.View a page at a time, through
 * pull-to-refresh and load-more. Both calls request pull(1, type, mPage, SIZE) on the io scheduler
 * and handle the result on the main thread. mPage is the shared cursor between them: pullRefresh
 * resets it to 0, a non-empty page advances it by one, and loadMore asks for whatever page it
 * currently points to. Each outcome is reported as a LoadStatus together with the list, or with
 * null.
 */
package com.taldeto.code.mvp.presenter;

import com.taldeto.code.mvp.ChukuNotesContract;
import com.taldeto.code.net.RetrofitCreateHelper;
import com.taldeto.code.net.api.AppStorageNote;
import com.taldeto.code.net.vo.BaseResponse;

import app.base.BasePresenter;
import app.util.LoadStatus;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Collection;
import java.util.List;

public final class ChukuNotesPresenter extends BasePresenter<ChukuNotesContract.View> implements ChukuNotesContract.Presenter {
    /**
     * Page size passed to the pull calls.
     */
    private static final int SIZE = 10;
    public static final Companion Companion = new Companion(null);
    /**
     * Index of the next page to request. It starts at 0 and rises by one only when a page comes
     * back non-empty.
     */
    private int mPage;

    @Override // com.taldeto.code.mvp.ChukuNotesContract.Presenter
    public void pullRefresh(final int type) {
        // The reset happens before the request, so a refresh always asks for page 0 whatever was
        // loaded earlier.
        this.mPage = 0;
        Disposable subscribe = RetrofitCreateHelper.createApi(AppStorageNote.class).pull(1, type, this.mPage, SIZE).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(response -> pullRefresh$lambda_0(this, response), error -> pullRefresh$lambda_1(this, error));
        Intrinsics.checkNotNullExpressionValue(subscribe, "createApi(AppStorageNote\u2026 null)\n                })");
        addSubscription(subscribe);
    }

    /**
     * Handles the first page on the main thread. A successful, non-empty list sets mPage to 1 and
     * is shown with SUCCESS. A successful null or empty list gives EMPTY with null, and a false
     * result gives ERROR with null. In both of those cases mPage stays at 0.
     */
    private static final void pullRefresh$lambda_0(ChukuNotesPresenter chukuNotesPresenter, BaseResponse response) {
        ChukuNotesContract.View mRootView;
        LoadStatus status;
        Intrinsics.checkNotNullParameter(chukuNotesPresenter, "this$0");
        if (response.isResult()) {
            if (response.getObj() != null) {
                Object obj = response.getObj();
                Intrinsics.checkNotNullExpressionValue(obj, "it.obj");
                if (!((Collection) obj).isEmpty()) {
                    chukuNotesPresenter.mPage++;
                    ChukuNotesContract.View mRootView2 = chukuNotesPresenter.getMRootView();
                    if (mRootView2 != null) {
                        mRootView2.showRefreshStatusResult(LoadStatus.SUCCESS, (List) response.getObj());
                    }
                    return;
                }
            }
            mRootView = chukuNotesPresenter.getMRootView();
            if (mRootView == null) {
                return;
            }
            status = LoadStatus.EMPTY;
        } else {
            mRootView = chukuNotesPresenter.getMRootView();
            if (mRootView == null) {
                return;
            }
            status = LoadStatus.ERROR;
        }
        mRootView.showRefreshStatusResult(status, null);
    }

    /**
     * A network or parsing failure is reported as ERROR. mPage was already reset to 0, so the next
     * loadMore starts from the first page.
     */
    private static final void pullRefresh$lambda_1(ChukuNotesPresenter chukuNotesPresenter, Throwable it) {
        Intrinsics.checkNotNullParameter(chukuNotesPresenter, "this$0");
        ChukuNotesContract.View mRootView = chukuNotesPresenter.getMRootView();
        if (mRootView != null) {
            mRootView.showRefreshStatusResult(LoadStatus.ERROR, null);
        }
    }

    @Override // com.taldeto.code.mvp.ChukuNotesContract.Presenter
    public void loadMore(final int type) {
        // mPage is not reset here. For example, after a refresh returns 10 notes, mPage is 1, so
        // this call asks for page 1.
        Disposable subscribe = RetrofitCreateHelper.createApi(AppStorageNote.class).pull(1, type, this.mPage, SIZE).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(response -> loadMore$lambda_2(this, response), error -> loadMore$lambda_3(this, error));
        Intrinsics.checkNotNullExpressionValue(subscribe, "createApi(AppStorageNote\u2026 null)\n                })");
        addSubscription(subscribe);
    }

    /**
     * Any successful response is reported as SUCCESS with its list, even a null or empty one, so
     * the view has to treat an empty list as the end. mPage advances only for a non-empty list. A
     * page of 4 notes therefore moves it from 1 to 2, while an empty page leaves it at 1 for the
     * next call.
     */
    private static final void loadMore$lambda_2(ChukuNotesPresenter chukuNotesPresenter, BaseResponse response) {
        Intrinsics.checkNotNullParameter(chukuNotesPresenter, "this$0");
        if (response.isResult()) {
            if (response.getObj() != null) {
                Object any = response.getObj();
                Intrinsics.checkNotNullExpressionValue(any, "it.obj");
                if (!((Collection) any).isEmpty()) {
                    chukuNotesPresenter.mPage++;
                }
            }
            ChukuNotesContract.View mRootView = chukuNotesPresenter.getMRootView();
            if (mRootView != null) {
                mRootView.showLoadMoreStatusResult(LoadStatus.SUCCESS, (List) response.getObj());
            }
            return;
        }
        ChukuNotesContract.View mRootView2 = chukuNotesPresenter.getMRootView();
        if (mRootView2 != null) {
            mRootView2.showLoadMoreStatusResult(LoadStatus.ERROR, null);
        }
    }

    /**
     * A failure leaves mPage unchanged, so calling loadMore again asks for the same page.
     */
    private static final void loadMore$lambda_3(ChukuNotesPresenter chukuNotesPresenter, Throwable it) {
        Intrinsics.checkNotNullParameter(chukuNotesPresenter, "this$0");
        ChukuNotesContract.View mRootView = chukuNotesPresenter.getMRootView();
        if (mRootView != null) {
            mRootView.showLoadMoreStatusResult(LoadStatus.ERROR, null);
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }
}
