package com.taldeto.code.ui.activity;

import com.taldeto.code.mvp.presenter.KulistPresenter;

import h.m.a.q;

import kotlin.jvm.functions.Function0;

/**
 * Factory for KulistActivity's lazy presenter; each invoke returns a new KulistPresenter.
 */
public final class KulistPresenterProvider extends q implements Function0<KulistPresenter>{

	public final static KulistPresenterProvider INSTANCE = new KulistPresenterProvider();

	public KulistPresenterProvider(){
		super(0);
    }

	@Override
	public final KulistPresenter invoke(){
		return new KulistPresenter();
    }
}
