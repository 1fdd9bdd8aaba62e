/*
 * Asks ConfigModel to fetch configuration. When its listener fires, the splash view is told to
 * move on through configNext, and the call is skipped if no view is attached.
 */
package com.taldeto.code.mvp.presenter;

import com.taldeto.code.mvp.SplashContract;
import com.taldeto.code.mvp.model.ConfigModel;
import com.taldeto.code.mvp.model.IConfigNextListener;

import app.base.BasePresenter;

public final class SplashPresenter extends BasePresenter<SplashContract.View> implements SplashContract.Presenter {
    @Override
    public void requestConfig() {
        ConfigModel.INSTANCE.getConfig(new IConfigNextListener() {
            @Override
            public void callback() {
                SplashContract.View mRootView = SplashPresenter.this.getMRootView();
                if (null != mRootView) {
                    mRootView.configNext();
                }
            }
        });
    }

}
