/*
 * Handles the delete reply for the depot list. It hides loading, tells the view deleteSuccess on
 * code 200, and otherwise toasts either the server's message or a default text.
 */
package app.warehouse.allocation.callback;

import app.ui.warehouse.allocation.DepotListView;
import app.util.ToastUtils;
import com.taldeto.code.net.vo.BaseWHResp;
import kotlin.jvm.internal.Intrinsics;
import io.reactivex.functions.Consumer;

import java.util.Map;

public final class DeleteResultConsumer implements Consumer<BaseWHResp> {
	public final DepotListPresenter presenter;

	public DeleteResultConsumer(DepotListPresenter presenter) {
		this.presenter = presenter;
	}

	@Override
	public final void accept(BaseWHResp it) {
		DepotListPresenter presenter = this.presenter;
		Intrinsics.checkNotNullParameter(presenter, "this$0");
		DepotListView v = presenter.getMRootView();
		if (v != null) v.hideLoading();

		if (it.getCode() == 200) {
			DepotListView v2 = presenter.getMRootView();
			if (v2 != null) v2.deleteSuccess();
		} else {
			String message = "删除失败，请稍后重试";
			// data is cast to a Map, so non-null data of another type throws ClassCastException; a
			// null message keeps the default text.
			if (it.getData() != null) {
				if (it.getData() != null) {
					String msg = (String) ((Map) it.getData()).get("message");
					if (msg != null) message = msg;
				}
			}

			ToastUtils.showToast(message);
		}
	}
}
