/*
 * Creates or changes a project on the server and reports the outcome to the attached view. add and
 * update each show a loading message and build one call on the AppProject API. The call runs on
 * the RxJava io scheduler, and the reply is handled on the Android main thread. A success consumer
 * checks isResult, and an error consumer handles thrown failures; both hide the loading message
 * before reporting. The Disposable from each call is handed to addSubscription.
 */
package com.taldeto.code.mvp.presenter;

import com.fjg.android.scan.R;
import com.taldeto.code.MyApp;
import com.taldeto.code.mvp.EditProjectContract;
import com.taldeto.code.net.RetrofitCreateHelper;
import com.taldeto.code.net.api.AppProject;
import com.taldeto.code.net.dto.ProjectDto;
import com.taldeto.code.net.vo.BaseResponse;

import app.base.BasePresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public final class EditProjectPresenter extends BasePresenter<EditProjectContract.View> implements EditProjectContract.Presenter {
   @Override
   public void add(ProjectDto project) {
      // The view may be null from getMRootView. The request is sent anyway, and only the view
      // calls are skipped.
      EditProjectContract.View mRootView = this.getMRootView();
      if (mRootView != null) {
         mRootView.showLoading(MyApp.provider.getContext().getString(R.string.add_loading));
      }

      final EditProjectPresenter presenter = this;
      // A reply with isResult false is treated as a failure, and its getErrorMsg text goes to
      // showError. addSuccess is reported only for a true result.
      Consumer<BaseResponse> success = new Consumer<BaseResponse>() {
         @Override
         public final void accept(BaseResponse it) {
            EditProjectContract.View mRootView = presenter.getMRootView();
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
      // Network or conversion failures come here as a Throwable, and its possibly null message is
      // shown.
      Consumer<Throwable> error = new Consumer<Throwable>() {
         @Override
         public final void accept(Throwable it) {
            EditProjectContract.View mRootView = presenter.getMRootView();
            if (mRootView != null) {
               mRootView.hideLoading();
            }

            mRootView = presenter.getMRootView();
            if (mRootView != null) {
               mRootView.showError(it.getMessage());
            }
         }
      };
      // subscribeOn(io) runs the request off the main thread. observeOn(mainThread) ensures both
      // consumers touch the view on the main thread.
      Disposable disposable = RetrofitCreateHelper.createApi(AppProject.class).add(project).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(success, error);
      this.addSubscription(disposable);
   }

   @Override
   public void update(ProjectDto project) {
      EditProjectContract.View mRootView = this.getMRootView();
      if (mRootView != null) {
         mRootView.showLoading(MyApp.provider.getContext().getString(R.string.update_loading));
      }

      final EditProjectPresenter presenter = this;
      Consumer<BaseResponse> success = new Consumer<BaseResponse>() {
         @Override
         public final void accept(BaseResponse it) {
            EditProjectContract.View mRootView = presenter.getMRootView();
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
            EditProjectContract.View mRootView = presenter.getMRootView();
            if (mRootView != null) {
               mRootView.hideLoading();
            }

            mRootView = presenter.getMRootView();
            if (mRootView != null) {
               mRootView.showError(it.getMessage());
            }
         }
      };
      Disposable disposable = RetrofitCreateHelper.createApi(AppProject.class).update(project).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(success, error);
      this.addSubscription(disposable);
   }
}
