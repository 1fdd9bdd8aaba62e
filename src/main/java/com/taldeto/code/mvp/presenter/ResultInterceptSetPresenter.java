/*
 * Binds BasePresenter to the ResultInterceptSetContract view and presenter types without adding
 * any members of its own.
 */
package com.taldeto.code.mvp.presenter;

import com.taldeto.code.mvp.ResultInterceptSetContract;

import app.base.BasePresenter;

public final class ResultInterceptSetPresenter
    extends BasePresenter<ResultInterceptSetContract.View> implements ResultInterceptSetContract.Presenter {
}
