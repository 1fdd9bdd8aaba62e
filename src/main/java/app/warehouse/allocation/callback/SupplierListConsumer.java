/*
 * Fills the supplier list: on code 200 the rows entry of the data map is converted through JSON
 * into WHSupplier objects and handed to the view; other codes are ignored.
 */
package app.warehouse.allocation.callback;

import app.warehouse.allocation.DeptInOutDetailView;
import app.util.JsonUtils;
import com.taldeto.code.net.vo.BaseWHResp;
import com.taldeto.code.net.vo.WHSupplier;
import kotlin.jvm.internal.Intrinsics;
import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.Map;

public final class SupplierListConsumer implements Consumer<BaseWHResp> {
	public final SupplierListPresenter presenter;

	public SupplierListConsumer(SupplierListPresenter presenter) {
		this.presenter = presenter;
	}

	@Override
	public final void accept(BaseWHResp resp) {
		SupplierListPresenter presenter = this.presenter;
		Intrinsics.checkNotNullParameter(presenter, "this$0");
		// No loading indicator is hidden in either branch.
		if (resp.getCode() == 200) {
			List<WHSupplier> list = JsonUtils.parseList(JsonUtils.toJson(((Map<?, ?>) resp.getData())
							.get("rows")),
					WHSupplier.class);
			DeptInOutDetailView v = presenter.getMRootView();
			if (v != null) v.showList(list);
		}
	}
}
