/*
 * Declares the score history list presenter on BasePresenter, adding no members of its own.
 */
package com.taldeto.code.mvp.presenter;

import com.taldeto.code.mvp.ScoreHistoryListContract;

import app.base.BasePresenter;

public final class ScoreHistoryListPresenter extends BasePresenter<ScoreHistoryListContract.View> implements ScoreHistoryListContract.Presenter {
}
