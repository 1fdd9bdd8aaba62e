/*
 * Network-error handler for a delete in the outbound list: it hides the loading indicator and
 * shows a fixed delete-failed toast, with no server message to read.
 */
package app.warehouse.allocation.callback;

import app.warehouse.allocation.DeptInOutView2;
import app.util.ToastUtils;
import kotlin.jvm.internal.Intrinsics;
import io.reactivex.functions.Consumer;

public final class DeleteFailureConsumer implements Consumer<Throwable> {
	public final OutboundListPresenter presenter;

	public DeleteFailureConsumer(OutboundListPresenter presenter) {
		this.presenter = presenter;
	}

	@Override
	public final void accept(Throwable throwable) {
		OutboundListPresenter presenter = this.presenter;
		Intrinsics.checkNotNullParameter(presenter, "this$0");
		DeptInOutView2 v = presenter.getMRootView();
		// The view may already be detached, so it is null-checked before use.
		if (v != null) v.hideLoading();

		ToastUtils.showToast("删除失败，请稍后重试");
	}
}
