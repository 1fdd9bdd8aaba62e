package com.taldeto.code.ui.activity;

import com.taldeto.code.mvp.presenter.PayAccountPresenter;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Factory used by the lazy presenter delegate in PayAccountActivity; there is one shared stateless
 * instance.
 */
public final class PayAccountActivity$mPresenter$2 extends Lambda<PayAccountPresenter> implements Function0<PayAccountPresenter> {
    public static final PayAccountActivity$mPresenter$2 INSTANCE = new PayAccountActivity$mPresenter$2();

    public PayAccountActivity$mPresenter$2() {
        super(0);
    }

    @Override
    public final PayAccountPresenter invoke() {
        // Each call returns a new presenter; the lazy delegate makes sure it is called at most
        // once per activity.
        return new PayAccountPresenter();
    }
}
