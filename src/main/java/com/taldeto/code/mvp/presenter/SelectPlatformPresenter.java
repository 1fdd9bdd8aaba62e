package com.taldeto.code.mvp.presenter;

import com.taldeto.code.mvp.SelectPlatformContract;

import core.app.common.mvp.BasePresenter;

/**
 * Has no behaviour of its own beyond BasePresenter.
 */
public final class SelectPlatformPresenter extends BasePresenter<SelectPlatformContract.View> implements SelectPlatformContract.Presenter {
}
