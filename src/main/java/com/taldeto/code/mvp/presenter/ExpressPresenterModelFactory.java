/*
 * A Kotlin Function0 singleton that creates a separate ExpressModel each time it is invoked, so it
 * fits a property delegated by lazy.
 */
package com.taldeto.code.mvp.presenter;

import com.taldeto.code.mvp.model.ExpressModel;

import kotlin.jvm.internal.Lambda;

import kotlin.jvm.functions.Function0;

public final class ExpressPresenterModelFactory extends Lambda<ExpressModel> implements Function0<ExpressModel> {
    public static final ExpressPresenterModelFactory INSTANCE = new ExpressPresenterModelFactory();

    public ExpressPresenterModelFactory() {
        // The argument is the function's arity, which is zero parameters.
        super(0);
    }

    @Override // kotlin.jvm.functions.Function0
    public final ExpressModel invoke() {
        return new ExpressModel();
    }
}
