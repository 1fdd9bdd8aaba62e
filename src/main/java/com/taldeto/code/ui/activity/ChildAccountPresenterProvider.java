/*
 * A singleton zero-argument kotlin function that builds a fresh ChildAccountPresenter on each
 * invoke; ChildAccountActivity passes it to lazyPresenter.
 */
package com.taldeto.code.ui.activity;

import com.taldeto.code.mvp.presenter.ChildAccountPresenter;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ChildAccountPresenterProvider extends Lambda<ChildAccountPresenter> implements Function0<ChildAccountPresenter> {
    public static final ChildAccountPresenterProvider INSTANCE = new ChildAccountPresenterProvider();

    public ChildAccountPresenterProvider() {
        // Arity 0 matches the no-argument invoke.
        super(0);
    }

    @Override
    public final ChildAccountPresenter invoke() {
        return new ChildAccountPresenter();
    }
}
