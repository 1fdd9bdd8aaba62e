/*
 * Loads and deletes scan rules from the app database and keeps the SE rule list stored in MMKV in
 * step. loadData subscribes to the rule list from scanRuleDao and pushes each changed list to the
 * view. deleteItem removes one rule from the database and, for SE rules, also from the list stored
 * under "KEY_SE_SCAN_RULES", then reports the outcome. Database and MMKV work runs on the io
 * thread, and view calls run on the main thread.
 */
package com.taldeto.code.mvp.presenter;

import app.base.BasePresenter;
import app.scan.adapter.ScanRuleList;

import com.fjg.android.scan.R;
import com.taldeto.code.MyApp;
import com.taldeto.code.db.model.ScanRule;
import com.taldeto.code.mvp.ScanRulesContract;
import com.tencent.mmkv.MMKV;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public final class ScanRulesPresenter extends BasePresenter<ScanRulesContract.View> implements ScanRulesContract.Presenter {
   @Override
   public void deleteItem(final ScanRule item, final boolean isSE) {
      ScanRulesContract.View rootView = this.getMRootView();
      if (rootView != null) {
         rootView.showLoading(MyApp.Companion.getContext().getString(R.string.delete_loading));
      }

      Disposable disposable = MyApp.Companion.getDb().scanRuleDao().delete(item).doOnSuccess(new Consumer<Integer>() {
         @Override
         public void accept(Integer it) {
            // Rules of the SE scanner are also kept in MMKV and must be removed there too
            if (isSE) {
               // This step runs on the io thread before the view is told, even when the delete
               // count is 0. If no list is stored under the key, MMKV is left untouched.
               ScanRuleList ruleList = MMKV.defaultMMKV().decodeParcelable("KEY_SE_SCAN_RULES", ScanRuleList.class);
               if (ruleList != null) {
                  ((ArrayList) ruleList.rules).remove(item);
                  MMKV.defaultMMKV().encode("KEY_SE_SCAN_RULES", ruleList);
               }
            }

         }
      }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Integer>() {
         @Override
         public void accept(Integer it) {
            ScanRulesContract.View view = ScanRulesPresenter.this.getMRootView();
            if (view != null) {
               view.hideLoading();
            }

            view = ScanRulesPresenter.this.getMRootView();
            // The count is the number of rows deleted; 0 means nothing matched and shows the fixed
            // failure text.
            if (it > 0) {
               if (view != null) {
                  // Non-SE deletions pass null, so only SE deletions hand the removed rule back to
                  // the view.
                  view.deleteSuccess(isSE ? item : null);
               }
            } else if (view != null) {
               view.showError("删除失败");
            }

         }
      }, new Consumer<Throwable>() {
         @Override
         public void accept(Throwable it) {
            ScanRulesContract.View view = ScanRulesPresenter.this.getMRootView();
            if (view != null) {
               view.hideLoading();
            }

            String message = it.getMessage();
            // A throwable with no message still hides the loading indicator but shows no error.
            if (message != null) {
               view = ScanRulesPresenter.this.getMRootView();
               if (view != null) {
                  view.showError(message);
               }
            }

         }
      });
      this.addSubscription(disposable);
   }

   @Override
   public void loadData() {
      // distinctUntilChanged drops any emitted list equal to the previous one, so the view is not
      // redrawn with the same rules.
      Disposable disposable = MyApp.Companion.getDb().scanRuleDao().getAllByUserId().distinctUntilChanged().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<ScanRule>>() {
         @Override
         public void accept(List<ScanRule> results) {
            ScanRulesContract.View view = ScanRulesPresenter.this.getMRootView();
            if (view != null) {
               view.showData(results);
            }

         }
      }, new Consumer<Throwable>() {
         @Override
         public void accept(Throwable error) {
            // Errors are only logged, so the view gets neither data nor an error message.
            Timber.e(error);
         }
      });
      this.addSubscription(disposable);
   }
}
