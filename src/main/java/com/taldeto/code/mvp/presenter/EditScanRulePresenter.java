/*
 * Saves scan rules built from editor input. When the view reports mode 11, both add and update
 * give the rule back through setBack and touch no storage. Otherwise, add inserts a new rule
 * through the database DAO. Update writes the rule, then patches the copy of the rule list cached
 * in MMKV under "KEY_SE_SCAN_RULES", so the cache matches the database. Storage work runs on the
 * io scheduler, and outcomes reach the view on the main thread.
 */
package com.taldeto.code.mvp.presenter;

import com.taldeto.code.MyApp;
import com.taldeto.code.db.model.ScanRule;
import com.taldeto.code.mvp.EditScanRuleContract;
import com.tencent.mmkv.MMKV;

import app.base.BasePresenter;
import app.scan.adapter.ScanRuleList;
import app.util.IdGenerator;
import app.util.UserManager;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Objects;

public final class EditScanRulePresenter extends BasePresenter<EditScanRuleContract.View> implements EditScanRuleContract.Presenter {
    @Override
    public void addScanRule(String name, String content, int contentRule, String limitCountText,
                            int limitCountMode) {
        // The new rule gets a fresh id, the current user id and the current time. The fields not
        // taken from the input start at zero.
        ScanRule scanRule = new ScanRule(IdGenerator.INSTANCE.nextId(), name, UserManager.INSTANCE.getUserId(), System.currentTimeMillis(), content, contentRule, 0, 0L, 0, 0, 0, 0L);
        // Null or empty text becomes -1, and "20" becomes 20. Any other non-numeric text makes
        // Integer.parseInt throw out of this method.
        scanRule.setLimitCount(limitCountText == null || limitCountText.length() == 0 ? -1 : Integer.parseInt(String.valueOf(limitCountText)));
        scanRule.setLimitCountMode(limitCountMode);
        EditScanRuleContract.View mRootView = getMRootView();
        // The rule is fully built, limit included, before this check, so setBack receives the same
        // rule that would have been inserted.
        if (mRootView != null ? mRootView.getMode() == 11 : false) {
            EditScanRuleContract.View mRootView2 = getMRootView();
            if (mRootView2 != null)
                mRootView2.setBack(scanRule);
            return;
        }
        // The DAO insert emits a list, and an empty list is reported as a failed add.
        Disposable disposable =
                MyApp.provider.getDb().scanRuleDao().insert(scanRule)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<List<?>>() {
                                       @Override
                                       public void accept(List<?> results) {
                                           boolean success = !results.isEmpty();
                                           EditScanRuleContract.View mRootView = getMRootView();
                                           if (success) {
                                               if (mRootView != null)
                                                   mRootView.addSuccess();
                                           } else {
                                               if (mRootView != null)
                                                   mRootView.showError("新增失败");
                                           }
                                       }
                                   },
                                new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable error) {
                                        EditScanRuleContract.View mRootView = getMRootView();
                                        if (mRootView != null)
                                            mRootView.showError(error.getMessage());
                                    }
                                });
        addSubscription(disposable);
    }

    @Override
    public void updateScanRule(ScanRule scanRule) {
        EditScanRuleContract.View mRootView = getMRootView();
        if (mRootView != null ? mRootView.getMode() == 11 : false) {
            EditScanRuleContract.View mRootView2 = getMRootView();
            if (mRootView2 != null)
                mRootView2.setBack(scanRule);
        } else {
            EditScanRuleContract.View mRootView2 = getMRootView();
            if (mRootView2 != null)
                mRootView2.showLoading("正在修改...");
            // The update emits the number of rows changed. flatMapObservable lets the cache sync
            // finish before that number reaches the subscriber.
            Disposable disposable =
                    MyApp.provider.getDb().scanRuleDao().update(scanRule)
                            .flatMapObservable(result ->
                                Observable.unsafeCreate((ObservableSource<Integer>) observer -> {
                                    // The cache is touched only when a database row actually
                                    // changed, so an update that matched no row leaves the cached
                                    // list as it was.
                                    if (result > 0) {// 同步缓存中的规则
                                        ScanRuleList ruleList = MMKV.defaultMMKV().decodeParcelable("KEY_SE_SCAN_RULES",
                                                ScanRuleList.class);
                                        if (ruleList != null && !ruleList.rules.isEmpty()) {
                                            // Only the first entry with the same uuid is patched.
                                            // It takes the limit mode, limit, content, content
                                            // rule and name, its other fields keep their cached
                                            // values, and the list is re-encoded only when a match
                                            // is found.
                                            for (ScanRule rule : ruleList.rules) {
                                                if (Objects.equals(rule.getUuid(), scanRule.getUuid())) {
                                                    rule.setLimitCountMode(scanRule.getLimitCountMode());
                                                    rule.setLimitCount(scanRule.getLimitCount());
                                                    rule.setContent(scanRule.getContent());
                                                    rule.setContentRule(scanRule.getContentRule());
                                                    rule.setName(scanRule.getName());
                                                    MMKV.defaultMMKV().encode("KEY_SE_SCAN_RULES", ruleList);
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                    // The row count is passed on unchanged, whether or not the
                                    // cache held a matching entry.
                                    observer.onNext(result);
                                    observer.onComplete();
                                })
                            )
                            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                            .subscribe(result -> {
                                EditScanRuleContract.View view = getMRootView();
                                // For example, 1 row changed gives updateSuccess, and 0 rows gives
                                // the fixed failure message.
                                if (result > 0) {
                                    if (view != null)
                                        view.updateSuccess();
                                } else {
                                    if (view != null)
                                        view.showError("修改失败");
                                }
                            }, error -> {
                                EditScanRuleContract.View view = getMRootView();
                                if (view != null)
                                    view.showError(error.getMessage());
                            });
            addSubscription(disposable);
        }
    }
}
