/*
 * Handles the first-page refresh of the simple goods list. It hides loading, then shows the parsed
 * rows. It shows an EMPTY status when the rows text is empty, or ERROR when the SaveResult is
 * null.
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

public final class RefreshGoodsConsumer implements Consumer<SaveResult> {
	public final MaterialListPresenter presenter;

	public RefreshGoodsConsumer(MaterialListPresenter presenter) {
		this.presenter = presenter;
	}

	@Override
	public final void accept(SaveResult it) {
		MaterialListPresenter presenter = this.presenter;
		Intrinsics.checkNotNullParameter(presenter, "this$0");

		SimpleGoodView v = presenter.getMRootView();
		if (v != null) v.hideLoading();

		if (it != null) {
			String rows = JsonUtils.toJson(it.get("rows"));

			Intrinsics.checkNotNullExpressionValue(rows, "rows");
			if (rows.length() > 0) {
				List<WHSimpleGood> simpleGoods = JsonUtils.parseList(rows,
						WHSimpleGood.class);
				// Only a non-empty refresh advances pageNo, for example from 1 to 2, so the next
				// load-more asks for the following page; EMPTY and ERROR leave it as it was.
				++presenter.pageNo;
				SimpleGoodView v2 = presenter.getMRootView();
				if (v2 != null) v2.showRefreshStatusResult(LoadStatus.SUCCESS, simpleGoods);
			} else {
				SimpleGoodView v2 = presenter.getMRootView();
				if (v2 != null) ViewExtKt.showRefreshStatus(v2, LoadStatus.EMPTY, null, 2, null);
			}
		} else {

			SimpleGoodView v2 = presenter.getMRootView();
			if (v2 != null) ViewExtKt.showRefreshStatus(v2, LoadStatus.ERROR, null, 2, null);
		}
	}
}
