/*
 * Handles the reply to an update request from the DeptInOut presenter. Loading is hidden first;
 * then code 200 calls the view's updateSuccess and any other code shows a fixed edit-failed toast.
 */
package app.warehouse.allocation.callback;

import app.client.core.ui.warehouse.contract.DeptInOutView;
import app.util.ToastUtils;
import com.taldeto.code.net.vo.BaseWHResp;
import kotlin.jvm.internal.Intrinsics;
import io.reactivex.functions.Consumer;

public final class UpdateResultConsumer implements Consumer<BaseWHResp> {
	public final DeptInOutPresenter presenter;

	public UpdateResultConsumer(DeptInOutPresenter presenter) {
		this.presenter = presenter;
	}

	@Override
	public final void accept(BaseWHResp it) {
		DeptInOutPresenter presenter = this.presenter;
		Intrinsics.checkNotNullParameter(presenter, "this$0");
		DeptInOutView v = presenter.getMRootView();
		if (v != null) v.hideLoading();

		// Only 200 counts as success; the server's message is not read here.
		if (it.getCode() == 200) {
			DeptInOutView v2 = presenter.getMRootView();
			if (v2 != null) v2.updateSuccess();
		} else {
			ToastUtils.showToast("修改失败，请稍后重试");
		}
	}
}
