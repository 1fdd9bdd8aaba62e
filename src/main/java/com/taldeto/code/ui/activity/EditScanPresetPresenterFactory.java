/*
 * Lazy-initialisation function whose invoke builds a new EditScanPresetPresenter;
 * EditScanPresetActivity passes the shared INSTANCE to its lazy presenter, so the presenter is
 * created on first use.
 */
package com.taldeto.code.ui.activity;

import com.taldeto.code.mvp.presenter.EditScanPresetPresenter;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class EditScanPresetPresenterFactory extends Lambda<EditScanPresetPresenter> implements Function0<EditScanPresetPresenter> {
    final public static EditScanPresetPresenterFactory INSTANCE = new EditScanPresetPresenterFactory();

    public EditScanPresetPresenterFactory() {
        super(0);
    }

    @Override
    public final EditScanPresetPresenter invoke() {
        return new EditScanPresetPresenter();
    }
}
