/*
 * Declares the ScanCountSetContract presenter, which adds nothing to BasePresenter.
 */
package com.taldeto.code.mvp.presenter;

import com.taldeto.code.mvp.ScanCountSetContract;

import app.base.BasePresenter;

public final class ScanCountSetPresenter extends BasePresenter<ScanCountSetContract.View> implements ScanCountSetContract.Presenter {
}
