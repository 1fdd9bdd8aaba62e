/*
 * Drives a supplier list screen. deleteItem and pullData each call the AppSupplier API built by
 * RetrofitCreateHelper on the io scheduler and get the BaseResponse back on the Android main
 * thread. Each response goes to a static handler that fetches the view again, because it may be
 * null by then, and either reports success or shows the server's errorMsg. The isSelected flag is
 * shared state read by pullData, so setSelected must be called before a pull for it to count.
 * Every subscription is registered with addSubscription on the base presenter.
 */
package com.taldeto.code.mvp.presenter;

import com.fjg.android.scan.R;
import com.taldeto.code.MyApp;
import com.taldeto.code.mvp.SupplierContract;
import com.taldeto.code.net.RetrofitCreateHelper;
import com.taldeto.code.net.api.AppSupplier;
import com.taldeto.code.net.dto.SupplierDto;
import com.taldeto.code.net.vo.BaseResponse;

import app.base.BasePresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.SerialDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public final class SupplierPresenter extends BasePresenter<SupplierContract.View> implements SupplierContract.Presenter {

    /**
     * Sent to the pull call as 1 when true and 0 when false. It starts false, so pulls send 0
     * until setSelected(true) is called.
     */
    private boolean isSelected;

    @Override
    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    @Override
    public void deleteItem(final SupplierDto item) {
        SupplierContract.View mRootView = getMRootView();
        if (mRootView != null) {
            String string = MyApp.Companion.getContext().getString(R.string.delete_loading);
            mRootView.showLoading(string);
        }
        // Only the item's uuid is sent. The loading text shown above stays on screen until one of
        // the two handlers hides it.
        Disposable subscribe = RetrofitCreateHelper.createApi(AppSupplier.class).delete(item.getUuid()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer() {
            @Override
            public final void accept(Object obj) {
                SupplierPresenter.onDeleteResult(SupplierPresenter.this, (BaseResponse) obj);
            }
        }, new Consumer() {
            @Override
            public final void accept(Object obj) {
                SupplierPresenter.onDeleteError(SupplierPresenter.this, (Throwable) obj);
            }
        });
        addSubscription(subscribe);
    }

    /**
     * Loading is hidden on every response. A true isResult reports deleteSuccess, and anything
     * else passes the server's errorMsg to showError.
     */
    private static final void onDeleteResult(SupplierPresenter this$0, BaseResponse resp) {
        SupplierContract.View mRootView = this$0.getMRootView();
        if (mRootView != null) {
            mRootView.hideLoading();
        }
        if (resp.isResult()) {
            SupplierContract.View mRootView2 = this$0.getMRootView();
            if (mRootView2 == null) {
                return;
            }
            mRootView2.deleteSuccess();
            return;
        }
        SupplierContract.View mRootView3 = this$0.getMRootView();
        if (mRootView3 == null) {
            return;
        }
        String errorMsg = resp.getErrorMsg();
        mRootView3.showError(errorMsg);
    }

    /**
     * A failure before any response also hides loading, then shows the throwable's message, which
     * may be null.
     */
    private static final void onDeleteError(SupplierPresenter this$0, Throwable throwable) {
        SupplierContract.View mRootView = this$0.getMRootView();
        if (mRootView != null) {
            mRootView.hideLoading();
        }
        SupplierContract.View mRootView2 = this$0.getMRootView();
        if (mRootView2 != null) {
            mRootView2.showError(throwable.getMessage());
        }
    }

    /**
     * Holds only the newest pull, because setting a new disposable into it disposes the one it
     * held before.
     */
    private final SerialDisposable pullDisposable = new SerialDisposable();

    @Override
    public void pullData(String blurry) {
        // Disposing cancels any earlier pull still running, so an older, slower
        // response cannot overwrite newer results.
        Disposable subscribe = RetrofitCreateHelper.createApi(AppSupplier.class).pull(blurry, this.isSelected ? 1 : 0).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer() {
            @Override
            public final void accept(Object obj) {
                SupplierPresenter.onPullResult(SupplierPresenter.this, (BaseResponse) obj);
            }
        }, new Consumer() {
            @Override
            public final void accept(Object obj) {
                SupplierPresenter.onPullError(SupplierPresenter.this, (Throwable) obj);
            }
        });
        pullDisposable.set(subscribe);
        addSubscription(subscribe);
    }

    /**
     * No loading is hidden here, because pullData shows none. On success the payload is cast to
     * ArrayList, so the server data must arrive as an ArrayList to reach showData.
     */
    private static final void onPullResult(SupplierPresenter this$0, BaseResponse resp) {
        if (resp.isResult()) {
            SupplierContract.View mRootView = this$0.getMRootView();
            if (mRootView == null) {
                return;
            }
            mRootView.showData((ArrayList) resp.getObj());
            return;
        }
        SupplierContract.View mRootView2 = this$0.getMRootView();
        if (mRootView2 == null) {
            return;
        }
        String errorMsg = resp.getErrorMsg();
        mRootView2.showError(errorMsg);
    }

    /**
     * Only the message is shown. The list the view already holds is left as it was.
     */
    private static final void onPullError(SupplierPresenter this$0, Throwable throwable) {
        SupplierContract.View mRootView = this$0.getMRootView();
        if (mRootView != null) {
            mRootView.showError(throwable.getMessage());
        }
    }
}
