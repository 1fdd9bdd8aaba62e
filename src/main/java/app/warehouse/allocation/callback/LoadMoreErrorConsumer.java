/*
 * Error handler for loading more outbound bills: it gives the view an ERROR load-more result with
 * a null list.
 */
package app.warehouse.allocation.callback;

import app.warehouse.allocation.DeptInOutView2;
import app.util.LoadStatus;
import kotlin.jvm.internal.Intrinsics;
import io.reactivex.functions.Consumer;

public final class LoadMoreErrorConsumer implements Consumer<Throwable> {
	public final OutboundListPresenter presenter;

	public LoadMoreErrorConsumer(OutboundListPresenter presenter) {
		this.presenter = presenter;
	}

	@Override
	public final void accept(Throwable throwable) {
		OutboundListPresenter presenter = this.presenter;
		Intrinsics.checkNotNullParameter(presenter, "this$0");
		// Loading is not hidden here; only the load-more status changes.
		DeptInOutView2 v = presenter.getMRootView();
		if (v != null) v.showLoadMoreStatusResult(LoadStatus.ERROR, null);
	}
}
