/*
 * Builds RelatePhonePresenter objects as a zero-argument Kotlin function, returning a new one per
 * invoke. RelatePhoneActivity passes the shared INSTANCE to its lazy property, so its presenter is
 * made on first use.
 */
package com.taldeto.code.ui.activity;

import com.taldeto.code.mvp.presenter.RelatePhonePresenter;

import kotlin.jvm.internal.Lambda;

import kotlin.jvm.functions.Function0;

public final class RelatePhonePresenterFactory extends Lambda<RelatePhonePresenter> implements Function0<RelatePhonePresenter> {
   public static final RelatePhonePresenterFactory INSTANCE = new RelatePhonePresenterFactory();

   public RelatePhonePresenterFactory() {
      super(0);
   }

   @Override
   public final RelatePhonePresenter invoke() {
      return new RelatePhonePresenter();
   }
}
