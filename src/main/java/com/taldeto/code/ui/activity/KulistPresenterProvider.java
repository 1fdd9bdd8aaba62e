/*
 * Factory for the lazy presenter in KulistActivity: each invoke builds a new KulistPresenter, and
 * INSTANCE is the function that lazy calls once.
 */
package com.taldeto.code.ui.activity;

import com.taldeto.code.mvp.presenter.KulistPresenter;

import kotlin.jvm.internal.Lambda;

import kotlin.jvm.functions.Function0;

public final class KulistPresenterProvider extends Lambda<KulistPresenter> implements Function0<KulistPresenter>{

	public final static KulistPresenterProvider INSTANCE = new KulistPresenterProvider();

	public KulistPresenterProvider(){
		super(0);
    }

	@Override
	public final KulistPresenter invoke(){
		return new KulistPresenter();
    }
}
