/*
 * Error handler for picking a warehouse on the transfer bill screen: it clears the loading
 * indicator and shows a fixed select-warehouse-failed toast.
 */
package app.warehouse.allocation.callback;

import app.warehouse.allocation.BillView;
import app.util.ToastUtils;
import kotlin.jvm.internal.Intrinsics;
import io.reactivex.functions.Consumer;

public final class SelectDepotErrorConsumer implements Consumer<Throwable> {
	public final TransferPresenter presenter;

	public SelectDepotErrorConsumer(TransferPresenter presenter) {
		this.presenter = presenter;
	}

	@Override
	public final void accept(Throwable throwable) {
		TransferPresenter presenter = this.presenter;
		Intrinsics.checkNotNullParameter(presenter, "this$0");

		// The view is null-checked, since it may be detached by the time the error arrives.
		BillView v = presenter.getMRootView();
		if (v != null) v.hideLoading();

		ToastUtils.showToast("选择仓库失败，请稍后重试");
	}
}
