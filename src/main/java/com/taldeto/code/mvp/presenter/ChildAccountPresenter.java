/*
 * Loads the sub-account list from UserUpdate.getChilds on the single-argument createApi host and
 * hands it to the view, with a loading indicator around the request. The response's result flag
 * chooses between showChilds and showError, and a thrown error shows its message.
 */
package com.taldeto.code.mvp.presenter;

import com.taldeto.code.mvp.ChildAccountContract;
import com.taldeto.code.net.RetrofitCreateHelper;
import com.taldeto.code.net.api.UserUpdate;

import app.base.BasePresenter;

import kotlin.jvm.internal.Intrinsics;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public final class ChildAccountPresenter extends BasePresenter<ChildAccountContract.View> implements ChildAccountContract.Presenter {
    @Override
    public void loadChilds() {
        {
            ChildAccountContract.View view = getMRootView();
            if (view != null) {
                // Loading is shown with an empty message.
                view.showLoading("");
            }
        }
        // The argument 1 is passed as a fixed value on every call.
        Disposable dis = RetrofitCreateHelper.createApi(UserUpdate.class)
                .getChilds(1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    {
                        ChildAccountContract.View view = getMRootView();
                        if (view != null) {
                            // Hidden before branching, so the indicator closes on both outcomes.
                            view.hideLoading();
                        }
                    }
                    if (response.isResult()) {
                        ChildAccountContract.View view = getMRootView();
                        if (view != null) {
                            // The payload is passed on as a raw List, and its element type is not
                            // checked here.
                            view.showChilds((List) response.getObj());
                        }
                    } else {
                        ChildAccountContract.View view = getMRootView();
                        if (view != null) {
                            view.showError(response.getErrorMsg());
                        }
                    }
                }, e -> {
                    {
                        ChildAccountContract.View view = getMRootView();
                        if (view != null) {
                            view.hideLoading();
                        }
                    }
                    {
                        ChildAccountContract.View view = getMRootView();
                        if (view != null) {
                            // The exception's message is shown; it may be null.
                            view.showError(e.getMessage());
                        }
                    }
                });
        Intrinsics.checkNotNullExpressionValue(dis, "createApi(UserUpdate::cl…ssage)\n                })");
        // Each call adds a new, separate subscription; an earlier load is not cancelled.
        addSubscription(dis);
    }
}
