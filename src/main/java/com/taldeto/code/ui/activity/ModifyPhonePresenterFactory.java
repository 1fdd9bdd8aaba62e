/*
 * A Kotlin zero-argument function written in Java: invoke returns a new ModifyPhonePresenter on
 * every call, and INSTANCE is one shared copy of the factory.
 */
package com.taldeto.code.ui.activity;

import com.taldeto.code.mvp.presenter.ModifyPhonePresenter;

import kotlin.jvm.internal.Lambda;

import kotlin.jvm.functions.Function0;

public final class ModifyPhonePresenterFactory extends Lambda<ModifyPhonePresenter> implements Function0<ModifyPhonePresenter> {
    public static final ModifyPhonePresenterFactory INSTANCE = new ModifyPhonePresenterFactory();

    public ModifyPhonePresenterFactory() {
        // The value 0 passed to the Kotlin Lambda base is the arity, matching Function0.
        super(0);
    }

    @Override
    public ModifyPhonePresenter invoke() {
        return new ModifyPhonePresenter();
    }
}
