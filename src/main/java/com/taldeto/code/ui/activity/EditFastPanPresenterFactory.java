/*
 * A Kotlin zero-argument function written in Java: invoke returns a new EditFastPanPresenter on
 * every call, and INSTANCE is one shared copy of the factory.
 */
package com.taldeto.code.ui.activity;

import com.taldeto.code.mvp.presenter.EditFastPanPresenter;

import kotlin.jvm.internal.Lambda;

import kotlin.jvm.functions.Function0;

public final class EditFastPanPresenterFactory extends Lambda<EditFastPanPresenter> implements Function0<EditFastPanPresenter> {
    public static final EditFastPanPresenterFactory INSTANCE = new EditFastPanPresenterFactory();

    public EditFastPanPresenterFactory() {
        // The value 0 passed to the Kotlin Lambda base is the arity, matching Function0.
        super(0);
    }

    @Override
    public final EditFastPanPresenter invoke() {
        return new EditFastPanPresenter();
    }
}
