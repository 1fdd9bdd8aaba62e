/*
 * Handles a paged load-more reply for the depot stock list. On code 200 it serializes the rows
 * entry of data back to JSON. When that text is non-empty, it advances the presenter's page and
 * appends the parsed goods. Otherwise it reports a plain load-more status, and any other code
 * reports ERROR.
 */
package app.warehouse.allocation.callback;

import app.ui.warehouse.allocation.DepotMaterialsView;
import app.util.JsonUtils;
import app.util.LoadStatus;
import com.taldeto.code.net.vo.BaseWHResp;
import com.taldeto.code.net.vo.WHGood;
import app.ads.helper.ViewExtKt;
import kotlin.jvm.internal.Intrinsics;
import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.Map;

public final class GoodsLoadMoreConsumer implements Consumer<BaseWHResp> {
	public final DepotStockPresenter2 presenter;

	public GoodsLoadMoreConsumer(DepotStockPresenter2 presenter) {
		this.presenter = presenter;
	}

	@Override
	public final void accept(BaseWHResp it) {
		DepotStockPresenter2 presenter = this.presenter;

		LoadStatus status = LoadStatus.SUCCESS;
		Intrinsics.checkNotNullParameter(presenter, "this$0");
		if (it.getCode() == 200) {
			String rows = JsonUtils.toJson(((Map<?, ?>) it.getData()).get("rows"));

			Intrinsics.checkNotNullExpressionValue(rows, "rows");
			if (rows.length() > 0) {
				// The page only moves after a non-empty result, so an empty or failed reply leaves
				// the next request on the same page; for example, page 3 stays 3.
				presenter.setPage(presenter.getPage() + 1);
				List<WHGood> goods = JsonUtils.parseList(rows,
						WHGood.class);

				DepotMaterialsView v = presenter.getMRootView();
				if (v != null) v.showLoadMoreStatusResult(status, goods);
			} else {
				DepotMaterialsView v = presenter.getMRootView();
				if (v != null) ViewExtKt.showLoadMoreStatus(v, status, null, 2, null);
			}
		} else {
			DepotMaterialsView v = presenter.getMRootView();
			if (v != null) {
				ViewExtKt.showLoadMoreStatus(v, LoadStatus.ERROR, null, 2, null);
			}
		}
	}
}
