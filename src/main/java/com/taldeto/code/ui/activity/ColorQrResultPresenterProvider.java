/*
 * A singleton zero-argument kotlin function that creates a new ColorQrResultPresenter per invoke;
 * ColorQrResultActivity hands it to lazyPresenter.
 */
package com.taldeto.code.ui.activity;

import com.taldeto.code.mvp.presenter.ColorQrResultPresenter;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ColorQrResultPresenterProvider extends Lambda<ColorQrResultPresenter> implements Function0<ColorQrResultPresenter> {
    public static final ColorQrResultPresenterProvider INSTANCE = new ColorQrResultPresenterProvider();

    public ColorQrResultPresenterProvider() {
        // Arity 0 matches invoke's empty parameter list.
        super(0);
    }

    @Override
    public final ColorQrResultPresenter invoke() {
        return new ColorQrResultPresenter();
    }
}
