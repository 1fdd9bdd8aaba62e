/*
 * A Kotlin zero-argument function written in Java: invoke returns a new PayAccountPresenter on
 * every call, and INSTANCE is one shared copy of the factory.
 */
package com.taldeto.code.ui.activity;

import com.taldeto.code.mvp.presenter.PayAccountPresenter;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class PayAccountPresenterFactory extends Lambda<PayAccountPresenter> implements Function0<PayAccountPresenter> {
    public static final PayAccountPresenterFactory INSTANCE = new PayAccountPresenterFactory();

    public PayAccountPresenterFactory() {
        // The value 0 passed to the Kotlin Lambda base is the arity, matching Function0.
        super(0);
    }

    @Override
    public final PayAccountPresenter invoke() {
        return new PayAccountPresenter();
    }
}
