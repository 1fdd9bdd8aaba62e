/*
 * Factory for the lazy presenter in KucunActivity: each invoke returns a new KucunPresenter, and
 * the shared INSTANCE is the function that lazy calls once.
 */
package com.taldeto.code.ui.activity;

import com.taldeto.code.mvp.presenter.KucunPresenter;

import kotlin.jvm.internal.Lambda;

import kotlin.jvm.functions.Function0;

public final class KucunPresenterProvider extends Lambda<KucunPresenter> implements Function0<KucunPresenter>{

	public final static KucunPresenterProvider INSTANCE = new KucunPresenterProvider();

	public KucunPresenterProvider(){
		super(0);
    }

	@Override
	public final KucunPresenter invoke(){
		return new KucunPresenter();
    }
}
