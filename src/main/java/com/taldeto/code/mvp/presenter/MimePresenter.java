/*
 * Queries two counts from the scan-code table on the io scheduler and passes them to the view on
 * the main thread. Both error handlers are empty, so a failed query leaves the view unchanged.
 * Each subscription is registered with the base presenter.
 */
package com.taldeto.code.mvp.presenter;

import com.taldeto.code.MyApp;
import com.taldeto.code.mvp.MimeContract;

import app.base.BasePresenter;
import app.util.UserManager;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public final class MimePresenter extends BasePresenter<MimeContract.View> implements MimeContract.Presenter {
    @Override
    public void countTrashs() {
        Disposable disposable = Observable.<Integer>create(emitter -> {
            // Counts the rows returned by countDeleteAll for the current user id.
            emitter.onNext(MyApp.provider.getDb().scanCodeDao().countDeleteAll(UserManager.INSTANCE.getUserId()));
            emitter.onComplete();
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(it -> {
                    MimeContract.View view = getMRootView();
                    if (view != null) {
                        view.showTrashCount(it);
                    }
                }, ex -> {
                });
        addSubscription(disposable);
    }

    @Override
    public void countUnLoginData() {
        Disposable disposable = Observable.<Integer>create(emitter -> {
            // Counts the rows matching countByTime3 for the given key over the time range from 0
            // to now.
            emitter.onNext(MyApp.provider.getDb().scanCodeDao().countByTime3("0000", 0L, System.currentTimeMillis()));
            emitter.onComplete();
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(it -> {
                    MimeContract.View view = getMRootView();
                    if (view != null) {
                        // Only whether the count is positive reaches the view: 3 gives true, 0
                        // gives false.
                        view.showSyncTip(it > 0);
                    }
                }, ex -> {
                });
        addSubscription(disposable);
    }
}
