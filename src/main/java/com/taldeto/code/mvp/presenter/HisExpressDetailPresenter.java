/*
 * Adds no behaviour to BasePresenter; it only binds the HisExpressDetailContract view and
 * presenter types.
 */
package com.taldeto.code.mvp.presenter;

import com.taldeto.code.mvp.HisExpressDetailContract;

import app.base.BasePresenter;

public final class HisExpressDetailPresenter extends BasePresenter<HisExpressDetailContract.View>
        implements HisExpressDetailContract.Presenter {
}
