/*
 * Declares the state selection presenter on BasePresenter, adding no members of its own.
 */
package com.taldeto.code.mvp.presenter;

import com.taldeto.code.mvp.SelectStateContract;

import app.base.BasePresenter;

public final class SelectStatePresenter extends BasePresenter<SelectStateContract.View> implements SelectStateContract.Presenter {
}
