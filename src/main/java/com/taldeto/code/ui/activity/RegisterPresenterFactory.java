/*
 * Supplies RegisterPresenter objects as a zero-argument Kotlin function. Each invoke builds a new
 * presenter, and RegisterActivity uses the shared INSTANCE as its lazy presenter source.
 */
package com.taldeto.code.ui.activity;

import com.taldeto.code.mvp.presenter.RegisterPresenter;

import kotlin.jvm.internal.Lambda;

import kotlin.jvm.functions.Function0;

public final class RegisterPresenterFactory extends Lambda<RegisterPresenter> implements Function0<RegisterPresenter> {
   public static final RegisterPresenterFactory INSTANCE = new RegisterPresenterFactory();

   public RegisterPresenterFactory() {
      super(0);
   }

   @Override
   public final RegisterPresenter invoke() {
      return new RegisterPresenter();
   }
}
