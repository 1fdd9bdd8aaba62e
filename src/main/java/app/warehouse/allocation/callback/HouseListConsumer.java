/*
 * Fills the depot list from a reply: on code 200 the rows entry of the data map is round-tripped
 * through JSON into WHHouse objects and shown.
 */
package app.warehouse.allocation.callback;

import app.ui.warehouse.allocation.DepotListView;
import app.util.JsonUtils;
import com.taldeto.code.net.vo.BaseWHResp;
import com.taldeto.code.net.vo.WHHouse;
import kotlin.jvm.internal.Intrinsics;
import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.Map;

public final class HouseListConsumer implements Consumer<BaseWHResp> {
	public final DepotListPresenter presenter;

	public HouseListConsumer(DepotListPresenter presenter) {
		this.presenter = presenter;
	}

	@Override
	public final void accept(BaseWHResp it) {
		DepotListPresenter presenter = this.presenter;
		Intrinsics.checkNotNullParameter(presenter, "this$0");
		// Any other code does nothing here: loading is not hidden and no message is shown.
		if (it.getCode() == 200) {
			List<WHHouse> list = JsonUtils.parseList(JsonUtils.toJson(
					((Map<?, ?>) it.getData()).get("rows")),
					WHHouse.class);
			DepotListView v = presenter.getMRootView();
			if (v != null) {
				// Throws if parsing returned null, before showList sees it.
				Intrinsics.checkNotNullExpressionValue(list, "list");
				v.showList(list);
			}
		}
	}
}
