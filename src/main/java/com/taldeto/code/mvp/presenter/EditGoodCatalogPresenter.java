/*
 * Sends a goods catalog entry to the server to be created or changed, and reports the outcome to
 * the attached view. add and update each show a loading message and build one call on the
 * AppGoodCatalog API. The call runs on the RxJava io scheduler, and its reply comes back on the
 * Android main thread to a success consumer or an error consumer. Both consumers hide the loading
 * message first, then report success or an error text. The resulting Disposable is handed to
 * addSubscription.
 */
package com.taldeto.code.mvp.presenter;

import com.fjg.android.scan.R;
import com.taldeto.code.MyApp;
import com.taldeto.code.mvp.EditGoodCatalogContract;
import com.taldeto.code.net.RetrofitCreateHelper;
import com.taldeto.code.net.api.AppGoodCatalog;
import com.taldeto.code.net.dto.GoodCatalogDto;
import com.taldeto.code.net.vo.BaseResponse;

import app.base.BasePresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public final class EditGoodCatalogPresenter extends BasePresenter<EditGoodCatalogContract.View> implements EditGoodCatalogContract.Presenter {
   public EditGoodCatalogPresenter() {
   }

   @Override
   public void add(GoodCatalogDto catalog) {
      // Every view call is guarded because getMRootView may return null. In that case nothing is
      // shown, but the request is still sent.
      EditGoodCatalogContract.View mRootView = this.getMRootView();
      if (mRootView != null) {
         mRootView.showLoading(MyApp.provider.getContext().getString(R.string.add_loading));
      }
      
      final EditGoodCatalogPresenter presenter = this;
      // A reply counts as success only when isResult() is true. Otherwise the server's text from
      // getErrorMsg is shown, so a request that completes normally can still end in showError.
      Consumer<BaseResponse> success = new Consumer<BaseResponse>() {
         @Override
         public final void accept(BaseResponse it) {
            EditGoodCatalogContract.View mRootView = presenter.getMRootView();
            if (mRootView != null) {
               mRootView.hideLoading();
            }

            if (it.isResult()) {
               mRootView = presenter.getMRootView();
               if (mRootView != null) {
                  mRootView.addSuccess();
               }
            } else {
               mRootView = presenter.getMRootView();
               if (mRootView != null) {
                  mRootView.showError(it.getErrorMsg());
               }
            }
         }
      };
      // Transport or parsing failures arrive here instead of as a BaseResponse. The throwable's
      // own message is shown, and Throwable.getMessage may be null.
      Consumer<Throwable> error = new Consumer<Throwable>() {
         @Override
         public final void accept(Throwable it) {
            EditGoodCatalogContract.View mRootView = presenter.getMRootView();
            if (mRootView != null) {
               mRootView.hideLoading();
            }

            mRootView = presenter.getMRootView();
            if (mRootView != null) {
               mRootView.showError(it.getMessage());
            }
         }
      };
      // subscribeOn(io) keeps the network call off the main thread, and observeOn(mainThread)
      // brings both consumers back to it, where the view is touched.
      Disposable disposable = RetrofitCreateHelper.createApi(AppGoodCatalog.class).add(catalog).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(success, error);
      this.addSubscription(disposable);
   }

   /**
    * Works like add, but shows the update_loading text, calls the update endpoint and reports
    * updateSuccess on a positive reply.
    */
   @Override
   public void update(GoodCatalogDto catalog) {
      EditGoodCatalogContract.View mRootView = this.getMRootView();
      if (mRootView != null) {
         mRootView.showLoading(MyApp.provider.getContext().getString(R.string.update_loading));
      }
      
      final EditGoodCatalogPresenter presenter = this;
      Consumer<BaseResponse> success = new Consumer<BaseResponse>() {
         @Override
         public final void accept(BaseResponse it) {
            EditGoodCatalogContract.View mRootView = presenter.getMRootView();
            if (mRootView != null) {
               mRootView.hideLoading();
            }

            if (it.isResult()) {
               mRootView = presenter.getMRootView();
               if (mRootView != null) {
                  mRootView.updateSuccess();
               }
            } else {
               mRootView = presenter.getMRootView();
               if (mRootView != null) {
                  mRootView.showError(it.getErrorMsg());
               }
            }
         }
      };
      Consumer<Throwable> error = new Consumer<Throwable>() {
         @Override
         public final void accept(Throwable it) {
            EditGoodCatalogContract.View mRootView = presenter.getMRootView();
            if (mRootView != null) {
               mRootView.hideLoading();
            }

            mRootView = presenter.getMRootView();
            if (mRootView != null) {
               mRootView.showError(it.getMessage());
            }
         }
      };
      Disposable disposable = RetrofitCreateHelper.createApi(AppGoodCatalog.class).update(catalog).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(success, error);
      this.addSubscription(disposable);
   }
}
