/*
 * A Kotlin Function0 written in Java. INSTANCE can be passed wherever a no-argument lambda is
 * expected, and each invoke returns a new CountHistoryDetailPresenter. super(0) gives the Lambda
 * base an arity of zero.
 */
package com.taldeto.code.ui.activity;

import com.taldeto.code.mvp.presenter.CountHistoryDetailPresenter;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class CountHistoryDetailPresenterFactory extends Lambda<CountHistoryDetailPresenter> implements Function0<CountHistoryDetailPresenter> {
    public static final CountHistoryDetailPresenterFactory INSTANCE = new CountHistoryDetailPresenterFactory();

    public CountHistoryDetailPresenterFactory() {
        super(0);
    }

    @Override // kotlin.jvm.functions.Function0
    public final CountHistoryDetailPresenter invoke() {
        return new CountHistoryDetailPresenter();
    }
}
