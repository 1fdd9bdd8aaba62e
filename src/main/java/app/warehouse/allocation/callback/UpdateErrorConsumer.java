/*
 * Network-error handler for an edit request from the edit presenter: it hides loading and shows a
 * fixed edit-failed toast.
 */
package app.warehouse.allocation.callback;

import app.warehouse.allocation.DeptInOutEditView;
import app.util.ToastUtils;
import kotlin.jvm.internal.Intrinsics;
import io.reactivex.functions.Consumer;

public final class UpdateErrorConsumer implements Consumer<Throwable> {
	public final DeptEditPresenter presenter;

	public UpdateErrorConsumer(DeptEditPresenter presenter) {
		this.presenter = presenter;
	}

	@Override
	public final void accept(Throwable throwable) {
		DeptEditPresenter presenter = this.presenter;
		Intrinsics.checkNotNullParameter(presenter, "this$0");
		DeptInOutEditView v = presenter.getMRootView();
		// hideLoading runs before the toast, so the spinner is gone when the message appears.
		if (v != null) v.hideLoading();

		ToastUtils.showToast("修改失败，请稍后重试");
	}
}
