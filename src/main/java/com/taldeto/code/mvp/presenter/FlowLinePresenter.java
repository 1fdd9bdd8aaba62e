/*
 * Lists flow catalogs, copies a catalog and deletes one, reporting to the view. refresh pulls the
 * whole list without a loading indicator and calls loadSuccess or loadError. doCopy shows a loader
 * and, on success, shows a toast and calls refresh so the copy appears in the list. deleteItem
 * does not reload; it passes the removed item to deleteSuccess so the view can drop that entry
 * itself. Every request runs on the IO scheduler, replies on the main thread, and its Disposable
 * is handed to addSubscription.
 */
package com.taldeto.code.mvp.presenter;

import com.taldeto.code.mvp.FlowLineContract;
import com.taldeto.code.net.RetrofitCreateHelper;
import com.taldeto.code.net.api.FlowLine;
import com.taldeto.code.net.dto.FlowCatalogDto;

import app.util.ToastUtils;

import app.base.BasePresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public final class FlowLinePresenter extends BasePresenter<FlowLineContract.View>
		implements FlowLineContract.Presenter
{
	@Override
	public void doCopy(FlowCatalogDto item)
	{
		final FlowLinePresenter presenter$ = this;
		FlowLineContract.View mRootView = getMRootView();
		if (mRootView != null)
		{
			// The loading text here is a literal string, not a resource.
			mRootView.showLoading("正在复制...");
		}
		Disposable disposable = RetrofitCreateHelper.createApi(FlowLine.class)
				.copy(item.getUuid())
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(response -> {
					FlowLinePresenter presenter = presenter$;
					FlowLineContract.View mRootView2 = presenter.getMRootView();
					if (mRootView2 != null)
					{
						mRootView2.hideLoading();
					}
					if (response.isResult())
					{
						ToastUtils.show("复制成功");
						// The reload starts a second request with its own Disposable, so copy
						// success triggers two network calls in total.
						presenter.refresh();
					}
					else
					{
						FlowLineContract.View mRootView3 = presenter.getMRootView();
						if (mRootView3 != null)
						{
							// Copy failures go through loadError, the same callback that list
							// failures use.
							mRootView3.loadError(response.getErrorMsg());
						}
					}
				}, it -> {
					FlowLinePresenter presenter = presenter$;
					FlowLineContract.View mRootView2 = presenter.getMRootView();
					if (mRootView2 != null)
					{
						mRootView2.hideLoading();
					}
					FlowLineContract.View mRootView3 = presenter.getMRootView();
					if (mRootView3 != null)
					{
						mRootView3.loadError(it.getMessage());
					}
				});
		addSubscription(disposable);
	}

	@Override
	public void deleteItem(final FlowCatalogDto item)
	{
		final FlowLinePresenter presenter$ = this;
		FlowLineContract.View mRootView = getMRootView();
		if (mRootView != null)
		{
			// Delete shows the loader with an empty text.
			mRootView.showLoading("");
		}
		Disposable disposable = RetrofitCreateHelper.createApi(FlowLine.class)
				.delete(item.getUuid())
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(response -> {
					FlowLinePresenter presenter = presenter$;
					FlowLineContract.View mRootView2 = presenter.getMRootView();
					if (mRootView2 != null)
					{
						mRootView2.hideLoading();
					}
					boolean isResult = response.isResult();
					FlowLineContract.View mRootView3 = presenter.getMRootView();
					if (isResult)
					{
						if (mRootView3 != null)
						{
							// The captured item is the exact object that was passed in, so the
							// view can remove it without a reload.
							mRootView3.deleteSuccess(item);
						}
					}
					else
					{
						if (mRootView3 != null)
						{
							mRootView3.loadError(response.getErrorMsg());
						}
					}
				}, it -> {
					FlowLinePresenter presenter = presenter$;
					FlowLineContract.View mRootView2 = presenter.getMRootView();
					if (mRootView2 != null)
					{
						mRootView2.hideLoading();
					}
					FlowLineContract.View mRootView3 = presenter.getMRootView();
					if (mRootView3 != null)
					{
						mRootView3.loadError(it.getMessage());
					}
				});
		addSubscription(disposable);
	}

	@Override
	public void refresh()
	{
		final FlowLinePresenter presenter$ = this;
		// No showLoading here, so calls from doCopy's success path do not bring the spinner back.
		Disposable disposable = RetrofitCreateHelper.createApi(FlowLine.class)
				.pull()
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(response -> {
					FlowLinePresenter presenter = presenter$;
					boolean isResult = response.isResult();
					FlowLineContract.View mRootView = presenter.getMRootView();
					if (isResult)
					{
						if (mRootView != null)
						{
							// getObj is passed without a cast, so its type comes from
							// FlowLine.pull's declaration.
							mRootView.loadSuccess(response.getObj());
						}
					}
					else
					{
						if (mRootView != null)
						{
							mRootView.loadError(response.getErrorMsg());
						}
					}
				}, it -> {
					FlowLinePresenter presenter = presenter$;
					FlowLineContract.View mRootView = presenter.getMRootView();
					if (mRootView != null)
					{
						mRootView.loadError(it.getMessage());
					}
				});
		addSubscription(disposable);
	}
}
