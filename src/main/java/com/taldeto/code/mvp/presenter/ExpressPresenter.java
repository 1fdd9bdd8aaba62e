/*
 * Reads today's scan statistics for the current user from the local database and pushes them to
 * the view. It also uploads the user's pending scans through the express model. Database work runs
 * on the IO scheduler and view updates on the main thread, and every subscription is registered
 * with the base presenter. Errors from the count query, the pending-scan lookup and the upload are
 * all swallowed, so the view gets either counts or nothing. uploadExpress gathers the pending list
 * and passes it to the private upload method.
 */
package com.taldeto.code.mvp.presenter;

import com.taldeto.code.MyApp;
import com.taldeto.code.db.model.ScanExpress;
import com.taldeto.code.mvp.ExpressContract;
import com.taldeto.code.mvp.model.ExpressModel;

import app.base.BasePresenter;
import app.util.TimeUtils;
import app.util.UserManager;

import kotlin.jvm.internal.Intrinsics;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public final class ExpressPresenter extends BasePresenter<ExpressContract.View> implements ExpressContract.Presenter {

    /**
     * The express model is created by ExpressPresenterModelFactory on first access through
     * getMExpressModel, not when the presenter is constructed.
     */
    private final kotlin.Lazy mExpressModelDelegate;

    public ExpressPresenter() {
        this.mExpressModelDelegate = kotlin.LazyKt.lazy(ExpressPresenterModelFactory.INSTANCE);
    }

    private final ExpressModel getMExpressModel() {
        return (ExpressModel) mExpressModelDelegate.getValue();
    }

    /**
     * Called only from the uploadExpress success consumer, on the main thread, with a non-empty
     * list. No scheduler is applied here, so uploadBatch runs on whatever scheduling the model's
     * observable has.
     */
    private void upload(List<ScanExpress> list) {
        Disposable subscribe = getMExpressModel().uploadBatch(list).subscribe(new Consumer() {
            @Override // io.reactivex.functions.Consumer
            public final void accept(Object obj) {
                // the upload result is not used
            }
        }, new Consumer() {
            @Override // io.reactivex.functions.Consumer
            public final void accept(Object obj) {
                // upload errors are ignored
            }
        });
        Intrinsics.checkNotNullExpressionValue(subscribe, "mExpressModel.uploadBatc…t.message)\n            })");
        addSubscription(subscribe);
    }

    @Override // com.taldeto.code.mvp.ExpressContract.Presenter
    public void loadCounts() {

        // The emitted list always has four entries in a fixed order, and showCounts reads them by
        // position: today's count with second argument 0, today's count with second argument 1,
        // today's exceptions, then all un-uploaded scans.
        Disposable subscribe = Observable.unsafeCreate(new ObservableSource() {
            @Override // io.reactivex.ObservableSource
            public final void subscribe(Observer observer) {
                Intrinsics.checkNotNullParameter(observer, "it");
                ArrayList arrayList = new ArrayList();
                String userId = UserManager.INSTANCE.getUserId();
                TimeUtils timeUtils = TimeUtils.INSTANCE;
                // The same two bounds are shared by all three of today's queries, so they count
                // the same window.
                long dayStart = TimeUtils.getDayStart();
                long dayEnd = TimeUtils.getDayEnd();
                MyApp.AppProvider appProvider = MyApp.provider;
                int countTodayExpress = appProvider.getDb().scanExpressDao().countTodayExpress(userId, 0, dayStart, dayEnd);
                int countTodayExpress2 = appProvider.getDb().scanExpressDao().countTodayExpress(userId, 1, dayStart, dayEnd);
                int countTodayException = appProvider.getDb().scanExpressDao().countTodayException(userId, dayStart, dayEnd);
                // This count takes only the user id, so it covers un-uploaded scans from any day.
                int countUnUpload = appProvider.getDb().scanExpressDao().countUnUpload(userId);
                arrayList.add(Integer.valueOf(countTodayExpress));
                arrayList.add(Integer.valueOf(countTodayExpress2));
                arrayList.add(Integer.valueOf(countTodayException));
                arrayList.add(Integer.valueOf(countUnUpload));
                observer.onNext(arrayList);
                observer.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer() {
            @Override // io.reactivex.functions.Consumer
            public final void accept(Object obj) {
                ExpressContract.View mRootView = ExpressPresenter.this.getMRootView();
                if (mRootView != null) {
                    Intrinsics.checkNotNullExpressionValue((ArrayList) obj, "it");
                    // The unchecked cast relies on the source above emitting an ArrayList of
                    // Integer.
                    mRootView.showCounts((ArrayList<Integer>) obj);
                }
            }
        }, new Consumer() {
            @Override // io.reactivex.functions.Consumer
            public final void accept(Object obj) {
                // errors are ignored
            }
        });
        Intrinsics.checkNotNullExpressionValue(subscribe, "unsafeCreate<ArrayList<I… //nothing\n            })");
        addSubscription(subscribe);
    }

    @Override // com.taldeto.code.mvp.ExpressContract.Presenter
    public void uploadExpress() {
        // Loads every pending scan for the current user on the IO thread. A null or empty result
        // becomes an error, which the silent error consumer drops, so upload is never called with
        // an empty list.
        Disposable subscribe = Observable.unsafeCreate(new ObservableSource() {
            @Override // io.reactivex.ObservableSource
            public final void subscribe(Observer observer) {
                Intrinsics.checkNotNullParameter(observer, "it");
                List<ScanExpress> unUploadExpresses = MyApp.provider.getDb().scanExpressDao().getUnUploadExpresses(UserManager.INSTANCE.getUserId());
                if (unUploadExpresses == null || unUploadExpresses.isEmpty()) {
                    observer.onError(new RuntimeException(""));
                    return;
                }
                // Before the list is emitted, each scan's scan time is overwritten with its
                // creation time.
                for (ScanExpress scanExpress : unUploadExpresses) {
                    scanExpress.setScanTime(scanExpress.getCreateTime());
                }
                observer.onNext(unUploadExpresses);
                observer.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer() {
            @Override // io.reactivex.functions.Consumer
            public final void accept(Object obj) {
                List<ScanExpress> list = (List) obj;
                Intrinsics.checkNotNullExpressionValue(list, "it");
                // The upload starts from the main thread, after observeOn, as a separate
                // subscription.
                ExpressPresenter.this.upload(list);
            }
        }, new Consumer() {
            @Override // io.reactivex.functions.Consumer
            public final void accept(Object obj) {
                // errors are ignored
            }
        });
        Intrinsics.checkNotNullExpressionValue(subscribe, "unsafeCreate<List<ScanEx…or(it.message)\n        })");
        addSubscription(subscribe);
    }
}
