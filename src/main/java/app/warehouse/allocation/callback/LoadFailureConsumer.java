/*
 * Error handler for loading more materials: it marks the simple goods view's load-more footer as
 * ERROR and leaves the loading indicator untouched.
 */
package app.warehouse.allocation.callback;

import app.ui.warehouse.allocation.SimpleGoodView;
import app.util.LoadStatus;
import app.ads.helper.ViewExtKt;
import kotlin.jvm.internal.Intrinsics;
import io.reactivex.functions.Consumer;

public final class LoadFailureConsumer implements Consumer<Throwable> {
	public final MaterialListPresenter presenter;

	public LoadFailureConsumer(MaterialListPresenter presenter) {
		this.presenter = presenter;
	}

	@Override
	public final void accept(Throwable throwable) {
		MaterialListPresenter presenter = this.presenter;
		Intrinsics.checkNotNullParameter(presenter, "this$0");

		// The view is null-checked, since it may be gone when the error arrives.
		SimpleGoodView v = presenter.getMRootView();
		if (v != null) ViewExtKt.showLoadMoreStatus(v, LoadStatus.ERROR, null, 2, null);
	}
}
