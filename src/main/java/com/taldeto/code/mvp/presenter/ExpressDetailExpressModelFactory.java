/*
 * A zero-argument Kotlin function, with one shared INSTANCE, that builds a new ExpressModel on
 * every call and can serve as a lazy initializer.
 */
package com.taldeto.code.mvp.presenter;

import com.taldeto.code.mvp.model.ExpressModel;

import kotlin.jvm.internal.Lambda;

import kotlin.jvm.functions.Function0;

public final class ExpressDetailExpressModelFactory extends Lambda<ExpressModel> implements Function0<ExpressModel> {
    public static final ExpressDetailExpressModelFactory INSTANCE = new ExpressDetailExpressModelFactory();

    public ExpressDetailExpressModelFactory() {
        // The 0 tells Kotlin's Lambda base class that this function takes no arguments.
        super(0);
    }

    @Override // kotlin.jvm.functions.Function0
    public final ExpressModel invoke() {
        return new ExpressModel();
    }
}
