package com.taldeto.code.ui.activity;

import com.taldeto.code.mvp.presenter.CustomDevPresenter;

import kotlin.jvm.internal.Lambda;

import kotlin.jvm.functions.Function0;

/**
 * Factory for the lazy presenter. The shared INSTANCE holds no state, and every invoke returns a
 * new CustomDevPresenter.
 */
public final class CustomDevActivity$mPresenter$2 extends Lambda<CustomDevPresenter> implements Function0<CustomDevPresenter> {
    public static final CustomDevActivity$mPresenter$2 INSTANCE = new CustomDevActivity$mPresenter$2();

    public CustomDevActivity$mPresenter$2() {
        super(0);
    }

    @Override
    public final CustomDevPresenter invoke() {
        return new CustomDevPresenter();
    }
}
