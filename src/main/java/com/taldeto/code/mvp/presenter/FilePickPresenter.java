/*
 * Adds no behaviour of its own beyond the base presenter for the file-pick view.
 */
package com.taldeto.code.mvp.presenter;

import com.taldeto.code.mvp.FilePickContract;

import app.base.BasePresenter;

public final class FilePickPresenter extends BasePresenter<FilePickContract.View> implements FilePickContract.Presenter {
}
