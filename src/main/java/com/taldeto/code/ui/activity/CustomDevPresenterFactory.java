package com.taldeto.code.ui.activity;

import com.taldeto.code.mvp.presenter.CustomDevPresenter;

import kotlin.jvm.internal.Lambda;

import kotlin.jvm.functions.Function0;

/**
 * Factory for the lazy presenter. The shared INSTANCE holds no state, and every invoke returns a
 * new CustomDevPresenter.
 */
public final class CustomDevPresenterFactory extends Lambda<CustomDevPresenter> implements Function0<CustomDevPresenter> {
    public static final CustomDevPresenterFactory INSTANCE = new CustomDevPresenterFactory();

    public CustomDevPresenterFactory() {
        // 0 is the arity, matching Function0.
        super(0);
    }

    @Override
    public final CustomDevPresenter invoke() {
        // No caching here; keeping a single presenter is up to the caller's lazy delegate.
        return new CustomDevPresenter();
    }
}
