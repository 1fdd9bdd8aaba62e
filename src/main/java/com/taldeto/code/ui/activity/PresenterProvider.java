/*
 * Supplies a new SyncDataPresenter each time invoke() is called, as a no-argument Kotlin function
 * object shared through the single INSTANCE.
 */
package com.taldeto.code.ui.activity;

import com.taldeto.code.mvp.presenter.SyncDataPresenter;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class  PresenterProvider extends Lambda<SyncDataPresenter> implements Function0<SyncDataPresenter> {
    public static final PresenterProvider INSTANCE = new PresenterProvider();


    public PresenterProvider() {
        super(0);
    }

    @Override
    public final SyncDataPresenter invoke() {
        return new SyncDataPresenter();
    }
}
