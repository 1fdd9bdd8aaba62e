/*
 * Declares no members of its own, so the custom-device screen gets only what BasePresenter
 * supplies.
 */
package com.taldeto.code.mvp.presenter;

import com.taldeto.code.mvp.CustomDevContract;

import app.base.BasePresenter;

public final class CustomDevPresenter extends BasePresenter<CustomDevContract.View> implements CustomDevContract.Presenter {

}
