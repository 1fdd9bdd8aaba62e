/*
 * Wraps the creation of an UnUploadCodesPresenter in a zero-argument Kotlin function object, so
 * the shared INSTANCE can be passed wherever a `() -> UnUploadCodesPresenter` factory is expected.
 */
package com.taldeto.code.ui.activity;

import com.taldeto.code.mvp.presenter.UnUploadCodesPresenter;

import kotlin.jvm.internal.Lambda;

import kotlin.jvm.functions.Function0;

public final class UnUploadCodesPresenterFactory extends Lambda<UnUploadCodesPresenter> implements Function0<UnUploadCodesPresenter> {
   public static final UnUploadCodesPresenterFactory INSTANCE = new UnUploadCodesPresenterFactory();

   public UnUploadCodesPresenterFactory() {
      super(0);
   }

   @Override
   public final UnUploadCodesPresenter invoke() {
      // Nothing is cached: every invoke returns a separate presenter.
      return new UnUploadCodesPresenter();
   }
}
