/*
 * A zero-argument Kotlin function object that returns a new ExceptionPresenter on every invoke;
 * the single INSTANCE serves wherever a () -> ExceptionPresenter is expected.
 */
package com.taldeto.code.ui.fragment;

import com.taldeto.code.mvp.presenter.ExceptionPresenter;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ExceptionPresenterFactory extends Lambda<ExceptionPresenter> implements Function0<ExceptionPresenter> {

    public static final ExceptionPresenterFactory INSTANCE = new ExceptionPresenterFactory();

    public ExceptionPresenterFactory() {
        // Arity passed to Lambda: invoke takes no arguments.
        super(0);
    }

    @Override
    public final ExceptionPresenter invoke() {
        return new ExceptionPresenter();
    }
}
