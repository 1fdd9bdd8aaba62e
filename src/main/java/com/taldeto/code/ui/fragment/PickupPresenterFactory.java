/*
 * A zero-argument Kotlin function object that creates a new PickupPresenter on each invoke;
 * INSTANCE is built once in the static initializer and can be passed as a () -> PickupPresenter.
 */
package com.taldeto.code.ui.fragment;

import com.taldeto.code.mvp.presenter.PickupPresenter;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class PickupPresenterFactory extends Lambda<PickupPresenter> implements Function0<PickupPresenter> {
    public static final PickupPresenterFactory INSTANCE;

    static {
        INSTANCE = new PickupPresenterFactory();
    }

    public PickupPresenterFactory() {
        // Arity passed to Lambda: invoke takes no arguments.
        super(0);
    }

    @Override
    public final com.taldeto.code.mvp.presenter.PickupPresenter invoke() {
        return new PickupPresenter();
    }
}
