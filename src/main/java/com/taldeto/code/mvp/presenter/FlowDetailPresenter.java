/*
 * Exports a flow catalog to a local .xlsx file, and loads one catalog's detail together with its
 * nodes. Both methods show a loading text and call a FlowLine endpoint on the IO scheduler. On the
 * main thread they hide the loader, then pass either the result or an error to the view, checking
 * the view for null at each step. doExport turns the response body into a file name through
 * flatMap and uses an empty name to mean that writing failed.
 */
package com.taldeto.code.mvp.presenter;

import com.fjg.android.scan.R;
import com.taldeto.code.MyApp;
import com.taldeto.code.mvp.FlowDetailContract;
import com.taldeto.code.net.RetrofitCreateHelper;
import com.taldeto.code.net.api.FlowLine;
import com.taldeto.code.net.dto.FlowCatalogDto;
import com.taldeto.code.net.dto.TtFlowCataNodesDto;
import com.taldeto.code.net.vo.ExportFlowReqVo;

import app.util.ExcelExporter;

import app.base.BasePresenter;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

public final class FlowDetailPresenter extends BasePresenter<FlowDetailContract.View>
		implements FlowDetailContract.Presenter
{
	@Override
	public void doExport(String catalogId, final String name, long equipementId, long taskId)
	{
		final FlowDetailPresenter presenter$ = this;
		FlowDetailContract.View mRootView = getMRootView();
		if (mRootView != null)
		{
			mRootView.showLoading(MyApp.provider.getContext().getString(R.string.exporting));
		}
		// The request carries the catalog id with the equipment and task ids.
		Disposable disposable = RetrofitCreateHelper.createApi(FlowLine.class)
				.exportCatalogFile(new ExportFlowReqVo(catalogId, equipementId, taskId))
				.flatMap(body -> {
					// Emits exactly one name and then completes. Because subscribeOn sits
					// downstream of flatMap, the file is created and written on the IO thread, not
					// the main thread.
					return Observable.<String>unsafeCreate(it -> {
						ExcelExporter exporter = ExcelExporter.INSTANCE;
						File file = exporter.createFile(name, ".xlsx");
						// Only the file's name is sent to the view, not its path. It is "" when
						// writeBody returns false.
						it.onNext(exporter.writeBody(body, file) ? file.getName() : "");
						it.onComplete();
					});
				})
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(file -> {
					FlowDetailPresenter presenter = presenter$;
					FlowDetailContract.View mRootView2 = presenter.getMRootView();
					if (mRootView2 != null)
					{
						mRootView2.hideLoading();
					}
					// A null or empty name maps to export_failed. For example, writeBody returning
					// false gives "" with length 0, which leads to the error branch.
					boolean good = file != null && file.length() != 0;
					FlowDetailContract.View mRootView3 = presenter.getMRootView();
					if (good)
					{
						if (mRootView3 != null)
						{
							mRootView3.exportSuccess(file);
						}
					}
					else
					{
						if (mRootView3 != null)
						{
							mRootView3.showError(MyApp.provider.getContext().getString(R.string.export_failed));
						}
					}
				}, it -> {
					FlowDetailPresenter presenter = presenter$;
					FlowDetailContract.View mRootView2 = presenter.getMRootView();
					if (mRootView2 != null)
					{
						mRootView2.hideLoading();
					}
					FlowDetailContract.View mRootView3 = presenter.getMRootView();
					if (mRootView3 != null)
					{
						mRootView3.showError(it.getMessage());
					}
				});
		addSubscription(disposable);
	}

	@Override
	public void loadDetail(FlowCatalogDto category)
	{
		final FlowDetailPresenter presenter$ = this;
		FlowDetailContract.View mRootView = getMRootView();
		if (mRootView != null)
		{
			mRootView.showLoading(MyApp.provider.getContext().getString(R.string.loading));
		}
		// Details are fetched by the catalog's uuid alone.
		Disposable disposable = RetrofitCreateHelper.createApi(FlowLine.class)
				.getDetail(category.getUuid())
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(response -> {
					FlowDetailPresenter presenter = presenter$;
					FlowDetailContract.View mRootView2 = presenter.getMRootView();
					if (mRootView2 != null)
					{
						mRootView2.hideLoading();
					}
					boolean isResult = response.isResult();
					FlowDetailContract.View mRootView3 = presenter.getMRootView();
					if (isResult)
					{
						if (mRootView3 != null)
						{
							// obj is cast to TtFlowCataNodesDto, and its catalog and nodes reach
							// the view in a single call.
							mRootView3.showCatalogAndNodes(
									((TtFlowCataNodesDto) response.getObj()).getCatalog(),
									((TtFlowCataNodesDto) response.getObj()).getNodes());
						}
					}
					else
					{
						if (mRootView3 != null)
						{
							// Server-side failures show the response's own error message rather
							// than a resource string.
							mRootView3.showError(response.getErrorMsg());
						}
					}
				}, it -> {
					FlowDetailPresenter presenter = presenter$;
					FlowDetailContract.View mRootView2 = presenter.getMRootView();
					if (mRootView2 != null)
					{
						mRootView2.hideLoading();
					}
					FlowDetailContract.View mRootView3 = presenter.getMRootView();
					if (mRootView3 != null)
					{
						mRootView3.showError(it.getMessage());
					}
				});
		addSubscription(disposable);
	}
}
