/*
 * Declares the scores setting presenter on BasePresenter, adding no members of its own.
 */
package com.taldeto.code.mvp.presenter;

import com.taldeto.code.mvp.ScoresSettingContract;

import app.base.BasePresenter;

public final class ScoresSettingPresenter extends BasePresenter<ScoresSettingContract.View> implements ScoresSettingContract.Presenter {
}
