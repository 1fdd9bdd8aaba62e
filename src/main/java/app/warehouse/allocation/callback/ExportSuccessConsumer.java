/*
 * Success handler for the export stream: once the export emits its string result, loading is
 * hidden and that string is handed to the view's exportSuccess.
 */
package app.warehouse.allocation.callback;

import app.ui.warehouse.allocation.DepotMaterialsView;
import kotlin.jvm.internal.Intrinsics;
import io.reactivex.functions.Consumer;

public final class ExportSuccessConsumer implements Consumer<String> {
	public final DepotStockPresenter2 presenter;

	public ExportSuccessConsumer(DepotStockPresenter2 presenter) {
		this.presenter = presenter;
	}

	@Override
	public final void accept(String it) {
		DepotStockPresenter2 presenter = this.presenter;
		Intrinsics.checkNotNullParameter(presenter, "this$0");

		DepotMaterialsView v = presenter.getMRootView();
		if (v != null) v.hideLoading();

		DepotMaterialsView view = presenter.getMRootView();
		if (view != null) {
			// Throws if the emitted string is null, before the view sees it.
			Intrinsics.checkNotNullExpressionValue(it, "it");
			view.exportSuccess(it);
		}
	}
}
