/*
 * Pages through the note list for one organisation, SIZE notes at a time, and reports each result
 * to the view as a LoadStatus. pullRefresh resets the shared page counter mPage to 0 and fetches
 * that page. loadMore fetches the page mPage points at. Both advance mPage by one only when a
 * non-empty page comes back. Without a prior pullRefresh, loadMore starts at page 0.
 */
package com.taldeto.code.mvp.presenter;

import app.base.BasePresenter;
import app.util.LoadStatus;

import com.taldeto.code.mvp.RukuNotesContract;
import com.taldeto.code.net.RetrofitCreateHelper;
import com.taldeto.code.net.api.AppStorageNote;
import com.taldeto.code.net.vo.BaseResponse;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.Collection;
import java.util.List;

public final class RukuNotesPresenter extends BasePresenter<RukuNotesContract.View> implements RukuNotesContract.Presenter {
   /**
    * Page size sent with every pull request.
    */
   private static final int SIZE = 10;
   public static final RukuNotesPresenter.Companion Companion = new RukuNotesPresenter.Companion();
   /**
    * Index of the next page to request; changed by pullRefresh and by the success callbacks, which
    * run on the main thread.
    */
   private int mPage;

   @Override
   public void loadMore(int orgId) {
      // The request takes mPage as it is when loadMore is called; later increments don't affect a
      // request already sent.
      Disposable disposable = RetrofitCreateHelper.createApi(AppStorageNote.class).pull(0, orgId, this.mPage, SIZE).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<BaseResponse>() {
         @Override
         public void accept(BaseResponse it) {
            if (it.isResult()) {
               // Worked example: a refresh returns 10 notes and mPage becomes 1, a loadMore
               // returns 10 and it becomes 2, and a loadMore returning none leaves it at 2, so the
               // next loadMore asks for page 2 again.
               if (it.getObj() != null && !((Collection) it.getObj()).isEmpty()) {
                  RukuNotesPresenter.this.mPage++;
               }

               RukuNotesContract.View view = RukuNotesPresenter.this.getMRootView();
               if (view != null) {
                  // SUCCESS is reported even for an empty or null list, so an empty last page
                  // reaches the view as a success.
                  view.showLoadMoreStatusResult(LoadStatus.SUCCESS, (List) it.getObj());
               }
            } else {
               RukuNotesContract.View view = RukuNotesPresenter.this.getMRootView();
               if (view != null) {
                  // A failed page leaves mPage unchanged, so the next loadMore retries the same
                  // page.
                  view.showLoadMoreStatusResult(LoadStatus.ERROR, null);
               }
            }

         }
      }, new Consumer<Throwable>() {
         @Override
         public void accept(Throwable it) {
            RukuNotesContract.View view = RukuNotesPresenter.this.getMRootView();
            if (view != null) {
               view.showLoadMoreStatusResult(LoadStatus.ERROR, null);
            }

         }
      });
      this.addSubscription(disposable);
   }

   @Override
   public void pullRefresh(int orgId) {
      // The counter is reset before the request so the refresh always asks for page 0.
      this.mPage = 0;
      Disposable disposable = RetrofitCreateHelper.createApi(AppStorageNote.class).pull(0, orgId, this.mPage, SIZE).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<BaseResponse>() {
         @Override
         public void accept(BaseResponse it) {
            if (it.isResult()) {
               if (it.getObj() != null && !((Collection) it.getObj()).isEmpty()) {
                  RukuNotesPresenter.this.mPage++;
                  RukuNotesContract.View view = RukuNotesPresenter.this.getMRootView();
                  if (view != null) {
                     view.showRefreshStatusResult(LoadStatus.SUCCESS, (List) it.getObj());
                  }

                  return;
               }

               RukuNotesContract.View view = RukuNotesPresenter.this.getMRootView();
               if (view == null) {
                  return;
               }

               // Unlike loadMore, a refresh separates an empty first page (EMPTY) from a populated
               // one (SUCCESS).
               view.showRefreshStatusResult(LoadStatus.EMPTY, null);
            } else {
               RukuNotesContract.View view = RukuNotesPresenter.this.getMRootView();
               if (view == null) {
                  return;
               }

               view.showRefreshStatusResult(LoadStatus.ERROR, null);
            }

         }
      }, new Consumer<Throwable>() {
         @Override
         public void accept(Throwable it) {
            RukuNotesContract.View view = RukuNotesPresenter.this.getMRootView();
            if (view != null) {
               view.showRefreshStatusResult(LoadStatus.ERROR, null);
            }

         }
      });
      this.addSubscription(disposable);
   }

   /**
    * The companion has no members, and its private constructor leaves the static Companion field
    * as its only instance.
    */
   public static final class Companion {
      private Companion() {
      }
   }
}
