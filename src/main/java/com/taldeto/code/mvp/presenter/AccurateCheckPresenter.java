/*
 * Manages the current user's stored accurate-check records: listing them, deleting one, copying
 * one into a new record with cleared progress, and resetting one's progress, plus loading the
 * user's preset codes into a shared static holder. Each record keeps its items as a JSON list of
 * AccurateItem, which is parsed, changed and written back before the database call. Database work
 * runs on the io scheduler and results arrive on the Android main thread. Every callback fetches
 * the view again and null-checks it before use, because the view may detach while the call is in
 * flight.
 */
package com.taldeto.code.mvp.presenter;

import com.fjg.android.scan.R;
import com.taldeto.code.MyApp;
import com.taldeto.code.data.AccurateItem;
import com.taldeto.code.db.model.AccurateCheck;
import com.taldeto.code.mvp.AccurateCheckContract;
import com.taldeto.code.mvp.AccurateCheckContract.View;

import app.base.BasePresenter;
import app.util.IdGenerator;
import app.util.JsonUtils;
import app.util.PresetCodeManager;
import app.util.UserManager;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public final class AccurateCheckPresenter extends BasePresenter<AccurateCheckContract.View> implements AccurateCheckContract.Presenter {
    @Override
    public void deleteItem(AccurateCheck item) {
        // Loading is shown before the call starts, so both the success and the error callbacks
        // call hideLoading before their own callback.
        View view = getMRootView();
        if (view != null) {
            view.showLoading(MyApp.provider.getContext().getString(R.string.delete_loading));
        }
        // The integer the delete emits is ignored, and only the fact that it succeeded reaches the
        // view.
        Disposable disposable = MyApp.provider.getDatabase().accurateCheckDao().delete(item).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(integer -> {
            View view1 = getMRootView();
            if (view1 != null) {
                view1.hideLoading();
            }
            view1 = getMRootView();
            if (view1 != null) {
                view1.deleteSuccess();
            }
        }, e -> {
            View view1 = getMRootView();
            if (view1 != null) {
                view1.hideLoading();
            }
            View view2 = getMRootView();
            if (view2 != null) {
                view2.showError(e.getMessage());
            }
        });
        addSubscription(disposable);
    }

    @Override
    public void doCopy(AccurateCheck lastCheck) {
        // The loop casts the parsed list to ArrayList, so it relies on parseList returning that
        // type.
        List<AccurateItem> items = JsonUtils.parseList(lastCheck.getJson(), AccurateItem.class);
        for (AccurateItem item : (ArrayList<AccurateItem>) items) {
            // Only progress is cleared: times goes to 0 and the recorded pair codes to null.
            // Codes, target counts and rules carry over, so the copy starts as an unscanned check
            // with the same items.
            item.setTimes(0);
            item.setCheckCodes(null);
        }
        // The copy gets a new "c_"-prefixed id, the source's name and mark, the current user as
        // owner and the current time. The remaining constructor arguments are fixed literals.
        String id = "c_" + IdGenerator.INSTANCE.nextId();
        String name = lastCheck.getName();
        String json = JsonUtils.toJson(items);
        final AccurateCheck accurateCheck = new AccurateCheck(id, name, json, UserManager.INSTANCE.getUserId(), System.currentTimeMillis(), lastCheck.getMark(), 0L, false, 0L);
        accurateCheck.setUpdateTime(System.currentTimeMillis());
        Disposable disposable;
        View view = getMRootView();
        if (view != null) {
            view.showLoading(MyApp.provider.getContext().getString(R.string.copy_loading));
        }
        disposable = MyApp.provider.getDatabase().accurateCheckDao().insert(accurateCheck).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(list -> {
            View view1 = getMRootView();
            if (view1 != null) {
                view1.hideLoading();
            }
            // The first value the insert emits replaces the generated id on the copy before the
            // view receives it.
            accurateCheck.setId(list.get(0));
            View view2 = getMRootView();
            if (view2 != null) {
                view2.copySuccess(accurateCheck);
            }
        }, e -> {
            View view1 = getMRootView();
            if (view1 != null) {
                view1.hideLoading();
            }
            View view2 = getMRootView();
            if (view2 != null) {
                view2.showError(e.getMessage());
            }
        });
        addSubscription(disposable);
    }

    @Override
    public void doResetResult(final AccurateCheck item) {
        List<AccurateItem> items = JsonUtils.parseList(item.getJson(), AccurateItem.class);
        // Unlike doCopy, only times is zeroed here. The recorded pair codes stay, so a
        // half-scanned pair keeps its recorded half after a reset.
        for (AccurateItem tmp : (ArrayList<AccurateItem>) items) {
            tmp.setTimes(0);
        }
        String json = JsonUtils.toJson(items);
        // The caller's object is changed in place before the update runs, so it already shows the
        // reset state even if the update then fails.
        item.setJson(json);
        item.setCompleted(false);
        Disposable disposable;
        View view = getMRootView();
        if (view != null) {
            view.showLoading(MyApp.provider.getContext().getString(R.string.clear_loading));
        }
        disposable = MyApp.provider.getDatabase().accurateCheckDao().update(item).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(integer -> {
            View view1 = getMRootView();
            if (view1 != null) {
                view1.hideLoading();
            }
            view1 = getMRootView();
            if (view1 != null) {
                view1.clearSuccess(item);
            }
        }, e -> {
            View view1 = getMRootView();
            if (view1 != null) {
                view1.hideLoading();
            }
            View view2 = getMRootView();
            if (view2 != null) {
                view2.showError(e.getMessage());
            }
        });
        addSubscription(disposable);
    }

    @Override
    public void initPresetCodes() {
        // The query stream can emit more than once. distinctUntilChanged means only a changed list
        // overwrites PresetCodeManager.presetCodes. No loading is shown, and errors are only
        // logged.
        Disposable disposable = MyApp.provider.getDatabase().scanPresetDao().getAllByUserId(UserManager.INSTANCE.getUserId(), "%%").distinctUntilChanged().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(list -> {
            PresetCodeManager.presetCodes = list;
        }, e -> timber.log.Timber.e(e));
        addSubscription(disposable);
    }

    @Override
    public void loadData() {
        View view = getMRootView();
        if (view != null) {
            view.showLoading(MyApp.provider.getContext().getString(R.string.loading));
        }
        // getByUserId is a blocking call, so it is wrapped in Observable.create to run on the io
        // scheduler. An exception thrown inside create reaches the error callback.
        Disposable disposable = Observable.<List<AccurateCheck>>create(it -> {
            List<AccurateCheck> list = MyApp.provider.getDatabase().accurateCheckDao().getByUserId(UserManager.INSTANCE.getUserId());
            it.onNext(list);
            it.onComplete();
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(list -> {
            View view1 = getMRootView();
            if (view1 != null) {
                view1.hideLoading();
            }
            View view2 = getMRootView();
            if (view2 != null) {
                // The view receives a fresh ArrayList, not the list the query returned.
                view2.showChecks(new ArrayList(list));
            }
        }, e -> {
            View view1 = getMRootView();
            if (view1 != null) {
                view1.hideLoading();
            }
            View view2 = getMRootView();
            if (view2 != null) {
                view2.showError(e.getMessage());
            }
        });
        addSubscription(disposable);
    }
}
