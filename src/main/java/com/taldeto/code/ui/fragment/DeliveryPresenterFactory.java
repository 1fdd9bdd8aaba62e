/*
 * A zero-argument Kotlin function object that builds a new DeliveryPresenter on each invoke; the
 * shared INSTANCE fits any () -> DeliveryPresenter parameter.
 */
package com.taldeto.code.ui.fragment;

import com.taldeto.code.mvp.presenter.DeliveryPresenter;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class DeliveryPresenterFactory extends Lambda<DeliveryPresenter> implements Function0<DeliveryPresenter> {

    public static final DeliveryPresenterFactory INSTANCE = new DeliveryPresenterFactory();

    public DeliveryPresenterFactory() {
        // Arity passed to Lambda: invoke takes no arguments.
        super(0);
    }

    @Override
    public final DeliveryPresenter invoke() {
        return new DeliveryPresenter();
    }
}
