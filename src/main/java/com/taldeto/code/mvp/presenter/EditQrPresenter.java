/*
 * Declares no members; any behaviour comes from BasePresenter or the contract.
 */
package com.taldeto.code.mvp.presenter;

import com.taldeto.code.mvp.EditQrContract;

import app.base.BasePresenter;

public final class EditQrPresenter extends BasePresenter<EditQrContract.View> implements EditQrContract.Presenter {
}
