/*
 * Supplies a fresh TrashPresenter through a zero-argument Kotlin function object; the shared
 * INSTANCE can be handed wherever a `() -> TrashPresenter` is expected.
 */
package com.taldeto.code.ui.activity;

import com.taldeto.code.mvp.presenter.TrashPresenter;

import kotlin.jvm.internal.Lambda;

import kotlin.jvm.functions.Function0;

public final class TrashPresenterFactory extends Lambda<TrashPresenter> implements Function0<TrashPresenter> {
   public static final TrashPresenterFactory INSTANCE = new TrashPresenterFactory();

   public TrashPresenterFactory() {
      // Arity 0 matches Function0, since invoke takes no arguments.
      super(0);
   }

   @Override
   public final TrashPresenter invoke() {
      // Each call builds a new presenter, so callers that want one presenter per screen must keep
      // the result.
      return new TrashPresenter();
   }
}
