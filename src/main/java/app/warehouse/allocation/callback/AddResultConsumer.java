/*
 * Handles the server reply to an add request from the edit presenter. It clears the loading
 * indicator first, then tells the view addSuccess on code 200 or shows a fixed failure toast for
 * any other code.
 */
package app.warehouse.allocation.callback;

import app.warehouse.allocation.DeptInOutEditView;
import app.util.ToastUtils;
import com.taldeto.code.net.vo.BaseWHResp;
import kotlin.jvm.internal.Intrinsics;
import io.reactivex.functions.Consumer;

public final class AddResultConsumer implements Consumer<BaseWHResp> {
	public final DeptEditPresenter presenter;

	public AddResultConsumer(DeptEditPresenter presenter) {
		this.presenter = presenter;
	}

	@Override
	public final void accept(BaseWHResp it) {
		DeptEditPresenter presenter = this.presenter;
		// Throws if the presenter is null, before the view is touched.
		Intrinsics.checkNotNullParameter(presenter, "this$0");
		DeptInOutEditView v = presenter.getMRootView();
		if (v != null) v.hideLoading();

		if (it.getCode() == 200) {
			DeptInOutEditView v2 = presenter.getMRootView();
			if (v2 != null) v2.addSuccess();
		} else {
			ToastUtils.showToast("新增失败，请稍后重试");
		}
	}
}
