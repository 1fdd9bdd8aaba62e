/*
 * A Kotlin zero-argument function written in Java: invoke returns a new ScanSettingPresenter on
 * every call, and INSTANCE is one shared copy of the factory.
 */
package com.taldeto.code.ui.activity;

import com.taldeto.code.mvp.presenter.ScanSettingPresenter;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ScanSettingPresenterFactory extends Lambda<ScanSettingPresenter> implements Function0<ScanSettingPresenter> {
    public static final ScanSettingPresenterFactory INSTANCE = new ScanSettingPresenterFactory();

    public ScanSettingPresenterFactory() {
        // The value 0 passed to the Kotlin Lambda base is the arity, matching Function0.
        super(0);
    }

    @Override
    public final ScanSettingPresenter invoke() {
        return new ScanSettingPresenter();
    }
}
