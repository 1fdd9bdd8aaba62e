/*
 * A singleton zero-argument kotlin function that returns a new ColorQrPresenter on each invoke;
 * ColorQrActivity uses it for its lazy presenter.
 */
package com.taldeto.code.ui.activity;

import com.taldeto.code.mvp.presenter.ColorQrPresenter;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ColorQrPresenterProvider extends Lambda<ColorQrPresenter> implements Function0<ColorQrPresenter> {
    public static final ColorQrPresenterProvider INSTANCE = new ColorQrPresenterProvider();

    public ColorQrPresenterProvider() {
        // Arity 0 matches the no-argument invoke.
        super(0);
    }

    @Override
    public final ColorQrPresenter invoke() {
        return new ColorQrPresenter();
    }
}
