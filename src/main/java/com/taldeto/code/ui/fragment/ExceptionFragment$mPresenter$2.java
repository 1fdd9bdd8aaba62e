package com.taldeto.code.ui.fragment;

import com.taldeto.code.mvp.presenter.ExceptionPresenter;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Lazy factory for ExceptionFragment's presenter; each invocation creates a new
 * ExceptionPresenter.
 */
public final class ExceptionFragment$mPresenter$2 extends Lambda<ExceptionPresenter> implements Function0<ExceptionPresenter> {

    public static final ExceptionFragment$mPresenter$2 INSTANCE = new ExceptionFragment$mPresenter$2();

    public ExceptionFragment$mPresenter$2() {
        super(0);
    }

    @Override
    public final ExceptionPresenter invoke() {
        return new ExceptionPresenter();
    }
}
