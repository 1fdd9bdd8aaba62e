/*
 * Lazy-initialisation function that creates a fresh EditQrPresenter each time invoke is called;
 * EditQrActivity uses the shared INSTANCE for its lazy presenter.
 */
package com.taldeto.code.ui.activity;

import com.taldeto.code.mvp.presenter.EditQrPresenter;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class EditQrPresenterFactory extends Lambda<EditQrPresenter> implements Function0<EditQrPresenter> {
    final public static EditQrPresenterFactory INSTANCE = new EditQrPresenterFactory();

    public EditQrPresenterFactory() {
        super(0);
    }

    @Override
    public final EditQrPresenter invoke() {
        return new EditQrPresenter();
    }
}
