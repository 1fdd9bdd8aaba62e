/*
 * Gives the home screen two figures: how many scanned codes still wait for upload, and the export
 * and scan counts between TimeUtils' start and end times. checkUnUpload shows a zero warning in
 * offline mode, or for a logged-out user while the new VIP control is off. In every other case it
 * reads the local database. loadCounts runs both database counts in one background emission and
 * passes them to the view as a pair, and it falls back to zeros on any error.
 */
package com.taldeto.code.mvp.presenter;

import com.taldeto.code.MyApp;
import com.taldeto.code.mvp.HomeFContract;
import com.tencent.mmkv.MMKV;

import app.base.BasePresenter;
import app.util.AppConfigManager;
import app.util.TimeUtils;
import app.util.UserManager;

import kotlin.collections.CollectionsKt;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public final class HomeFPresenter extends BasePresenter<HomeFContract.View>
        implements HomeFContract.Presenter {

    @Override
    public void checkUnUpload() {
        // When the offline-scan flag is stored as true, no pending count is queried and the
        // warning shows 0; a missing key reads as false.
        if (MMKV.defaultMMKV().decodeBool("KEY_SCAN_SCANS_OFFLINE", false)) {
            HomeFContract.View rootView = getMRootView();
            if (rootView != null) {
                rootView.showWarning(0);
            }
            return;
        }
        // Both conditions must hold for the early return, so a logged-out user still gets a real
        // count while the new VIP control is on.
        if (!UserManager.INSTANCE.isLoggedIn() && !AppConfigManager.INSTANCE.isNewVipControlOn()) {
            HomeFContract.View rootView = getMRootView();
            if (rootView != null) {
                rootView.showWarning(0);
            }
            return;
        }
        // Counts only rows for the current user id whose upload flag is false, and the warning
        // shows the list size: three unsent codes give showWarning(3).
        Disposable disposable = MyApp.Companion.getDatabase().scanCodeDao()
                .getByUserIdAndUpload(UserManager.INSTANCE.getUserId(), false)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(beans -> {
                    HomeFContract.View rootView = getMRootView();
                    if (rootView != null) {
                        rootView.showWarning(beans.size());
                    }
                }, throwable -> {
                    HomeFContract.View rootView = getMRootView();
                    if (rootView != null) {
                        rootView.showWarning(0);
                    }
                });
        addSubscription(disposable);
    }

    @Override
    public void loadCounts() {
        // Both counts run synchronously inside create on the IO scheduler, so the blocking DAO
        // calls stay off the main thread.
        Disposable disposable = Observable.<List<Integer>>create(emitter -> {
                    long start = TimeUtils.getStartTime();
                    long end = TimeUtils.getEndTime();

                    String userId = UserManager.INSTANCE.getUserId();

                    // Non-guest users under the new VIP control use countByTime2, and every other
                    // case uses countByTime; the same test chooses the scan query below.
                    int exports = !UserManager.INSTANCE.isGuest() && AppConfigManager.INSTANCE.isNewVipControlOn() ?
                            MyApp.Companion.getDatabase().scanNoteDao().countByTime2(
                                    userId, start, end) : MyApp.Companion.getDatabase().scanNoteDao().countByTime(
                            userId, start, end);

                    int scans = !UserManager.INSTANCE.isGuest() && AppConfigManager.INSTANCE.isNewVipControlOn() ?
                            MyApp.Companion.getDatabase().scanCodeDao()
                                    .countByTime2(userId, start, end) : MyApp.Companion.getDatabase().scanCodeDao()
                            .countByTime(userId, start, end);

                    // The list order is the contract with the subscriber: index 0 holds exports
                    // and index 1 holds scans.
                    emitter.onNext(CollectionsKt.listOf(new Integer[]{exports, scans}));
                    emitter.onComplete();
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                            HomeFContract.View rootView = getMRootView();
                            if (rootView != null) {
                                rootView.showCounts(result.get(0), result.get(1));
                            }
                        },
                        throwable -> {
                            // A failure in either count shows both as zero.
                            HomeFContract.View rootView = getMRootView();
                            if (rootView != null) {
                                rootView.showCounts(0, 0);
                            }
                        });

        addSubscription(disposable);
    }
}
