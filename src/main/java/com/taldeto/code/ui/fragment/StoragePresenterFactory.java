/*
 * A zero-argument Kotlin function object that returns a new StoragePresenter on every invoke; the
 * shared INSTANCE, created in the static initializer, serves as a () -> StoragePresenter.
 */
package com.taldeto.code.ui.fragment;

import com.taldeto.code.mvp.presenter.StoragePresenter;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class StoragePresenterFactory extends Lambda<StoragePresenter> implements Function0<StoragePresenter> {
    public static final StoragePresenterFactory INSTANCE;

    static {
        INSTANCE = new StoragePresenterFactory();
    }

    public StoragePresenterFactory() {
        // Arity passed to Lambda: invoke takes no arguments.
        super(0);
    }

    @Override
    public final com.taldeto.code.mvp.presenter.StoragePresenter invoke() {
        return new StoragePresenter();
    }
}
