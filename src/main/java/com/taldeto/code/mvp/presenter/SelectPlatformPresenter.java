/*
 * Declares the platform selection presenter on BasePresenter, adding no members of its own.
 */
package com.taldeto.code.mvp.presenter;

import com.taldeto.code.mvp.SelectPlatformContract;

import app.base.BasePresenter;

public final class SelectPlatformPresenter extends BasePresenter<SelectPlatformContract.View> implements SelectPlatformContract.Presenter {
}
