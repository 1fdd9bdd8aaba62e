/*
 * Handles the delete reply for one bill in the outbound list. It hides loading, then on code 200
 * passes the captured deptInOut back to the view's deleteSuccess so the view knows which entry
 * went; otherwise it toasts an error.
 */
package app.warehouse.allocation.callback;

import app.warehouse.allocation.DeptInOutView2;
import app.util.ToastUtils;
import com.taldeto.code.net.vo.BaseWHResp;
import com.taldeto.code.net.vo.DeptInOut;
import kotlin.jvm.internal.Intrinsics;
import io.reactivex.functions.Consumer;

import java.util.Map;

public final class DeleteDeptInOutConsumer implements Consumer<BaseWHResp> {
	/**
	 * The bill that was deleted, held so the success path can name the item to remove.
	 */
	public final DeptInOut deptInOut;
	public final OutboundListPresenter presenter;

	public DeleteDeptInOutConsumer(OutboundListPresenter presenter, DeptInOut deptInOut) {
		this.presenter = presenter;
		this.deptInOut = deptInOut;
	}

	@Override
	public final void accept(BaseWHResp t) {
		OutboundListPresenter presenter = this.presenter;
		DeptInOut deptInOut = this.deptInOut;
		Intrinsics.checkNotNullParameter(presenter, "this$0");
		Intrinsics.checkNotNullParameter(deptInOut, "$deptInOut");
		DeptInOutView2 v = presenter.getMRootView();
		if (v != null) v.hideLoading();

		if (t.getCode() == 200) {
			DeptInOutView2 v2 = presenter.getMRootView();
			if (v2 != null) v2.deleteSuccess(deptInOut);
		} else {
			String message = "删除失败，请稍后重试";
			// A server message in the data map overrides the default text; missing data or a
			// missing message key keeps the default.
			if (t.getData() != null) {
				if (t.getData() != null) {
					String msg = (String) ((Map) t.getData()).get("message");
					if (msg != null) message = msg;
				}
			}

			ToastUtils.showToast(message);
		}
	}
}
