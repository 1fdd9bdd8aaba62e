/*
 * Handles a load-more reply for the simple goods list, where the SaveResult itself is the payload.
 * Its rows entry is turned into JSON and, when non-empty, parsed into WHSimpleGood items that are
 * appended after pageNo is advanced.
 */
package app.warehouse.allocation.callback;

import app.ui.warehouse.allocation.SimpleGoodView;
import app.util.JsonUtils;
import app.util.LoadStatus;
import com.taldeto.code.net.vo.WHSimpleGood;
import data.SaveResult;
import app.ads.helper.ViewExtKt;
import kotlin.jvm.internal.Intrinsics;
import io.reactivex.functions.Consumer;

import java.util.List;

public final class LoadMoreSimpleGoodsConsumer implements Consumer<SaveResult> {
	public final MaterialListPresenter presenter;

	public LoadMoreSimpleGoodsConsumer(MaterialListPresenter presenter) {
		this.presenter = presenter;
	}

	@Override
	public final void accept(SaveResult it) {
		MaterialListPresenter presenter = this.presenter;

		LoadStatus status = LoadStatus.SUCCESS;
		Intrinsics.checkNotNullParameter(presenter, "this$0");
		// A null SaveResult counts as a failure and shows the ERROR footer; unlike the depot stock
		// handler, there is no code check.
		if (it != null) {
			String rows = JsonUtils.toJson(it.get("rows"));

			Intrinsics.checkNotNullExpressionValue(rows, "rows");
			if (rows.length() > 0) {
				++presenter.pageNo;
				List<WHSimpleGood> simpleGoods = JsonUtils.parseList(rows,
						WHSimpleGood.class);

				SimpleGoodView v = presenter.getMRootView();
				if (v != null) v.showLoadMoreStatusResult(status, simpleGoods);
			} else {
				// Empty rows text keeps pageNo unchanged and shows a plain SUCCESS footer with no
				// items.
				SimpleGoodView v = presenter.getMRootView();
				if (v != null) ViewExtKt.showLoadMoreStatus(v, status, null, 2, null);
			}
		} else {

			SimpleGoodView v = presenter.getMRootView();
			if (v != null) ViewExtKt.showLoadMoreStatus(v, LoadStatus.ERROR, null, 2, null);
		}
	}
}
