/*
 * Presents a project list backed by a remote API built through RetrofitCreateHelper: pullData
 * fetches the projects that match a filter string, and deleteItem removes one project by its UUID.
 * Both calls run on an IO thread and report back on the main thread, using BaseResponse.isResult
 * to choose between the success callback and showError with the server's message. A thrown error,
 * such as a failed request, is shown with its own message. Pull subscriptions are also held in a
 * SerialDisposable, so only the newest pull stays live.
 */
package com.taldeto.code.mvp.presenter;

import com.fjg.android.scan.R;
import com.taldeto.code.MyApp;
import com.taldeto.code.mvp.ProjectsContract;
import com.taldeto.code.net.RetrofitCreateHelper;
import com.taldeto.code.net.api.AppProject;
import com.taldeto.code.net.dto.ProjectDto;
import com.taldeto.code.net.vo.BaseResponse;

import app.base.BasePresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.SerialDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public final class ProjectsPresenter extends BasePresenter<ProjectsContract.View>
      implements ProjectsContract.Presenter {
   @Override
   public void deleteItem(ProjectDto item) {
      ProjectsContract.View view = this.getMRootView();
      if (view != null) {
         view.showLoading(MyApp.provider.getContext().getString(R.string.delete_loading));
      }

      Disposable disposable = RetrofitCreateHelper.createApi(AppProject.class).delete(item.getUuid())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
            (BaseResponse res) -> {
               ProjectsContract.View rootView = this.getMRootView();
               if (rootView != null) {
                  rootView.hideLoading();
               }

               if (res.isResult()) {
                  rootView = this.getMRootView();
                  if (rootView != null) {
                     rootView.deleteSuccess();
                  }
               } else {
                  rootView = this.getMRootView();
                  if (rootView != null) {
                     rootView.showError(res.getErrorMsg());
                  }
               }
            }, it -> {
               // A thrown error bypasses the response check, so loading is hidden here as well
               // before its message is shown.
               ProjectsContract.View rootView = this.getMRootView();
               if (rootView != null) {
                  rootView.hideLoading();
               }

               rootView = this.getMRootView();
               if (rootView != null) {
                  rootView.showError(it.getMessage());
               }
            }
      );
      this.addSubscription(disposable);
   }

   /**
    * Holds the latest pull subscription; setting a new one disposes the one it replaces.
    */
   private final SerialDisposable pullDisposable = new SerialDisposable();

   @Override
   public void pullData(String blurry) {
      // The earlier pull, but not an unfinished delete, is dropped so a slow older reply
      // cannot overwrite newer results.
      Disposable disposable = RetrofitCreateHelper.createApi(AppProject.class).pull(blurry).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
            (BaseResponse res) -> {
               if (res.isResult()) {
                  ProjectsContract.View rootView = this.getMRootView();
                  if (rootView != null) {
                     // The payload from res.getObj() is cast unchecked to a raw ArrayList and
                     // passed on as the project list.
                     rootView.showData((ArrayList) res.getObj());
                  }
               } else {
                  ProjectsContract.View rootView = this.getMRootView();
                  if (rootView != null) {
                     rootView.showError(res.getErrorMsg());
                  }
               }
            }, it -> {
               ProjectsContract.View rootView = this.getMRootView();
               if (rootView != null) {
                  rootView.showError(it.getMessage());
               }
            }
      );
      // The new pull replaces the old one here and is still passed to addSubscription like every
      // other request.
      pullDisposable.set(disposable);
      this.addSubscription(disposable);
   }
}
