/*
 * Drives a unit list screen. deleteItem calls the AppUnit API for one uuid while loading is shown,
 * and pullData asks a UnitModel for the list matching the blurry text. Each response goes to a
 * static handler that fetches the view again, hides loading where it was shown, and either reports
 * success or shows the server's errorMsg. Deletes are built through RetrofitCreateHelper, run on
 * the io scheduler and deliver on the main thread. All subscriptions are registered with
 * addSubscription, and pulls are also held in a SerialDisposable.
 */
package com.taldeto.code.mvp.presenter;

import com.fjg.android.scan.R;
import com.taldeto.code.MyApp;
import com.taldeto.code.mvp.UnitsContract;
import com.taldeto.code.mvp.model.UnitModel;
import com.taldeto.code.net.RetrofitCreateHelper;
import com.taldeto.code.net.api.AppUnit;
import com.taldeto.code.net.dto.UnitDto;
import com.taldeto.code.net.vo.BaseResponse;

import app.ads.helper.ViewExtKt;
import app.base.BasePresenter;

import kotlin.Lazy;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.SerialDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public final class UnitsPresenter extends BasePresenter<UnitsContract.View> implements UnitsContract.Presenter {

    /**
     * getMUnitModel reads this through getValue, and the lambda builds the UnitModel it holds.
     */
    private final Lazy unitModelDelegate = ViewExtKt.lazy(() -> new UnitModel());

    private final UnitModel getMUnitModel() {
        return (UnitModel) unitModelDelegate.getValue();
    }

    @Override
    public void deleteItem(final UnitDto item) {
        UnitsContract.View mRootView = getMRootView();
        if (mRootView != null) {
            String string = MyApp.Companion.getContext().getString(R.string.delete_loading);
            mRootView.showLoading(string);
        }
        // Only the item's uuid is sent. The loading text stays until one of the two handlers hides
        // it.
        Disposable subscribe = RetrofitCreateHelper.createApi(AppUnit.class).delete(item.getUuid()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer() {
            @Override
            public final void accept(Object obj) {
                UnitsPresenter.onDeleteResult(UnitsPresenter.this, (BaseResponse) obj);
            }
        }, new Consumer() {
            @Override
            public final void accept(Object obj) {
                UnitsPresenter.onDeleteError(UnitsPresenter.this, (Throwable) obj);
            }
        });
        addSubscription(subscribe);
    }

    /**
     * Hides loading on every response. It then reports deleteSuccess when isResult is true, or
     * passes the server's errorMsg to showError otherwise.
     */
    private static final void onDeleteResult(UnitsPresenter this$0, BaseResponse resp) {
        UnitsContract.View mRootView = this$0.getMRootView();
        if (mRootView != null) {
            mRootView.hideLoading();
        }
        if (resp.isResult()) {
            UnitsContract.View mRootView2 = this$0.getMRootView();
            if (mRootView2 == null) {
                return;
            }
            mRootView2.deleteSuccess();
            return;
        }
        UnitsContract.View mRootView3 = this$0.getMRootView();
        if (mRootView3 == null) {
            return;
        }
        String errorMsg = resp.getErrorMsg();
        mRootView3.showError(errorMsg);
    }

    /**
     * A failure before any response also hides loading, then passes the throwable's message,
     * possibly null, to showError.
     */
    private static final void onDeleteError(UnitsPresenter this$0, Throwable throwable) {
        UnitsContract.View mRootView = this$0.getMRootView();
        if (mRootView != null) {
            mRootView.hideLoading();
        }
        UnitsContract.View mRootView2 = this$0.getMRootView();
        if (mRootView2 != null) {
            mRootView2.showError(throwable.getMessage());
        }
    }

    /**
     * Each set call disposes the disposable held before, so only the newest pull can still
     * deliver.
     */
    private final SerialDisposable pullDisposable = new SerialDisposable();

    @Override
    public void pullData(String blurry) {
        // Cancels the earlier pull so a stale pull cannot replace newer data.
        // No scheduler is set here, so the threads the callbacks run on depend on what
        // UnitModel.pull returns.
        Disposable subscribe = getMUnitModel().pull(blurry).subscribe(new Consumer() {
            @Override
            public final void accept(Object obj) {
                UnitsPresenter.onPullResult(UnitsPresenter.this, (BaseResponse) obj);
            }
        }, new Consumer() {
            @Override
            public final void accept(Object obj) {
                UnitsPresenter.onPullError(UnitsPresenter.this, (Throwable) obj);
            }
        });
        pullDisposable.set(subscribe);
        addSubscription(subscribe);
    }

    /**
     * There is no loading to hide here, because pullData shows none. A successful payload must be
     * an ArrayList to reach showData.
     */
    private static final void onPullResult(UnitsPresenter this$0, BaseResponse resp) {
        if (resp.isResult()) {
            UnitsContract.View mRootView = this$0.getMRootView();
            if (mRootView == null) {
                return;
            }
            mRootView.showData((ArrayList) resp.getObj());
            return;
        }
        UnitsContract.View mRootView2 = this$0.getMRootView();
        if (mRootView2 == null) {
            return;
        }
        String errorMsg = resp.getErrorMsg();
        mRootView2.showError(errorMsg);
    }

    /**
     * Only the message is shown. The list the view already holds is left as it was.
     */
    private static final void onPullError(UnitsPresenter this$0, Throwable throwable) {
        UnitsContract.View mRootView = this$0.getMRootView();
        if (mRootView != null) {
            mRootView.showError(throwable.getMessage());
        }
    }
}
