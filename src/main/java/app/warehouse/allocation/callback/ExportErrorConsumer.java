/*
 * Error handler for the export stream of the depot stock screen: it clears the loading indicator
 * and switches the materials view to its error status.
 */
package app.warehouse.allocation.callback;

import app.ui.warehouse.allocation.DepotMaterialsView;
import app.util.LoadStatus;
import app.ads.helper.ViewExtKt;
import kotlin.jvm.internal.Intrinsics;
import io.reactivex.functions.Consumer;

public final class ExportErrorConsumer implements Consumer<Throwable> {
	public final DepotStockPresenter2 presenter;

	public ExportErrorConsumer(DepotStockPresenter2 presenter) {
		this.presenter = presenter;
	}

	@Override
	public final void accept(Throwable throwable) {
		DepotStockPresenter2 presenter = this.presenter;
		Intrinsics.checkNotNullParameter(presenter, "this$0");
		DepotMaterialsView v = presenter.getMRootView();
		if (v != null) v.hideLoading();

		// The view is fetched again instead of reusing v, so a view that was detached in between
		// is skipped.
		DepotMaterialsView view = presenter.getMRootView();
		if (view != null) ViewExtKt.showLoadStatus(view, LoadStatus.ERROR, null, 2, null);
	}
}
