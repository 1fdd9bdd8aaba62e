/*
 * Error handler for saving a transfer bill: it clears the loading state, then picks the toast text
 * from the presenter's deptInOut field.
 */
package app.warehouse.allocation.callback;

import app.warehouse.allocation.BillView;
import app.util.ToastUtils;
import kotlin.jvm.internal.Intrinsics;
import io.reactivex.functions.Consumer;

public final class AllocationSaveErrorConsumer implements Consumer<Throwable> {
	public final TransferPresenter presenter;

	public AllocationSaveErrorConsumer(TransferPresenter presenter) {
		this.presenter = presenter;
	}

	@Override
	public final void accept(Throwable throwable) {
		TransferPresenter presenter = this.presenter;
		Intrinsics.checkNotNullParameter(presenter, "this$0");

		BillView v = presenter.getMRootView();
		if (v != null) v.hideLoading();

		// A null deptInOut means a new bill was being created, so the create-failed text is shown;
		// otherwise the edit-failed text is shown.
		ToastUtils.showToast(presenter.deptInOut == null
				? "新增调拨单失败，请稍后重试" : "修改调拨单失败，请稍后重试");
	}
}
